/*
 * Entry screen that decides where the app goes at start. onCreate first pulls an optional JSON
 * payload from the launching URI, then fires a version check and, independently, a token login.
 * The version check either shows an update dialog or moves on to fetching app settings. Stored
 * settings lead to message 0 on LauncherHandler, which opens the guide on first run or the main
 * screen otherwise, carrying the JSON along. Server errors or bad statuses post message 1, which
 * shows a toast and closes the screen. The fields update and updateUrl are shared between the
 * version response and the dialog callback onClickItem.
 */
package com.evnovik.bestwealth.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ConfigureModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.model.UserModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AndroidUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.UrlUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class LauncherActivity extends BaseActivity implements ActionSheet.OnchooseItemListener {

    /**
     * Created in onCreate before any request is queued, so every response callback can post to it.
     */
    private LauncherHandler mHandler;
    private String updateUrl = "";
    private String update = "";
    private String mOutJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);
        Intent intent=getIntent();
        if (intent !=null){
            // Runs before the handler and the requests so mOutJson is ready when navigation reads
            // it.
            handleOutJson(intent);
        }
        mHandler = new LauncherHandler(this);
        // The version check and the login below run in parallel; navigation waits only on the
        // version and settings chain, never on login.
        getUpdate();

        loginRequest();
    }

    /**
     *
     * 获取外部跳转传来的Json数据
     * @param intent
     */
    public void handleOutJson(Intent intent){
        // Only a launch with a data URI carries a payload, taken from its "json" query parameter;
        // without a URI mOutJson stays null. If UrlUtil.decode throws, the stack trace is printed
        // and mOutJson keeps the raw query value.
        Uri data = intent.getData();
        if (data !=null){
            mOutJson= data.getQueryParameter("json");
            try {
                mOutJson = UrlUtil.decode(mOutJson);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    private void getUpdate() {

        String version = AndroidUtil.getVersion(this);
        // Sends the installed version and the platform name "Android" as the clientVersion and
        // type fields.
        MyProjectApi.PostEntity mEntity = myProjectApi.getPostEntity("/versionInfo", new String[]{"clientVersion", "type"}, new String[]{version, "Android"}, true);
        GsonRequest<ConfigureModel> request = new GsonRequest<>(mEntity, ConfigureModel.class,
                new Response.Listener<ConfigureModel>() {
                    @Override
                    public void onResponse(ConfigureModel result) {
                        try {
                            int status = result.getStatus();
                            // A status of 1 means success; any other status logs and posts message
                            // 1 after two seconds, which toasts and finishes.
                            if (status == 1) {
                                // A missing Android version section (null andver) skips the update
                                // decision and continues to settings.
                                ConfigureModel.Android andver = result.getDataBody().getJsonData().getAndver();
                                if (andver != null) {
                                    update = andver.getUpdate();
                                    updateUrl = andver.getUrl();
                                    // A null or empty update code goes straight on to settings.
                                    if(update==null||"".equals(update)){
                                        getInfoFromServer();
                                        return;
                                    }
                                    // "0" goes straight on to settings. "2" shows a dialog whose
                                    // other choice exits the app. "1" shows a dialog whose other
                                    // choice continues to settings. Any other code goes straight
                                    // on to settings.
                                    if ("0".equals(update)) {
                                        getInfoFromServer();
                                    } else if ("2".equals(update)) {
                                        // For both dialogs the server's mark text is shown when
                                        // non-empty, otherwise a fixed default; the user's choice
                                        // comes back through onClickItem, since this activity is
                                        // passed as the listener.
                                        ActionSheet.showTipsDialog(LauncherActivity.this, andver.getMark() != null && !"".equals(andver.getMark()) ? andver.getMark() : "您需要更新！", "退出应用", "立刻更新", LauncherActivity.this);
                                    } else if ("1".equals(update)) {
                                        ActionSheet.showTipsDialog(LauncherActivity.this, andver.getMark() != null && !"".equals(andver.getMark()) ? andver.getMark() : "有最新版本，现在要更新吗？", "稍后再说", "现在就更新", LauncherActivity.this);
                                    } else {
                                        getInfoFromServer();
                                    }
                                } else {
                                    getInfoFromServer();
                                }
                            } else {
                                LogUtils.LOGE("LauncherActivity", "status");
                                mHandler.sendEmptyMessageDelayed(1, 2000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.LOGE("LauncherActivity", "onErrorResponse");
                // Network or parse failures wait three seconds, then message 1 toasts and
                // finishes.
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        });
        myProjectApi.addToRequestQueue(request, "LauncherActivity");
    }

    /**
     * Fetches app-wide settings and copies six of them into preferences under fixed keys before
     * navigation is allowed to proceed.
     */
    private void getInfoFromServer() {
        MyProjectApi.PostEntity mEntity = myProjectApi.getPostEntity("/getAPPSetting", null,
                null, true);
        GsonRequest<ConfigureModel> request = new GsonRequest<>(mEntity, ConfigureModel.class,
                new Response.Listener<ConfigureModel>() {
                    @Override
                    public void onResponse(ConfigureModel result) {
                        try {
                            int status = result.getStatus();
                            if (status == 1) {
                                // All six values are written before message 0 is posted, because
                                // navigation follows that message.
                                PreferencesUtils.putString(LauncherActivity.this, "commissionAuthority", result.getDataBody().getJsonData().getCommissionAuthority());
                                PreferencesUtils.putString(LauncherActivity.this, "infoShareUrl", result.getDataBody().getJsonData().getInfoShareUrl());
                                PreferencesUtils.putString(LauncherActivity.this, "productShareUrl", result.getDataBody().getJsonData().getProductShareUrl());
                                PreferencesUtils.putString(LauncherActivity.this, "overseasProductList", result.getDataBody().getJsonData().getOverseasProductList());
                                PreferencesUtils.putString(LauncherActivity.this, "resourceUrl", result.getDataBody().getJsonData().getResourceUrl());
                                PreferencesUtils.putString(LauncherActivity.this, "kShareLogoAddress", result.getDataBody().getJsonData().getkShareLogoAddress());
                                // Message 0 is handled one second later and leads to the guide or
                                // the main screen.
                                mHandler.sendEmptyMessageDelayed(0, 1000);
                            } else {
                                LogUtils.LOGE("LauncherActivity", "getInfoFromServer status");
                                mHandler.sendEmptyMessageDelayed(1, 3000);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the body, such as a null part of the
                            // getter chain, takes the same path as a bad status: message 1 after
                            // three seconds.
                            e.printStackTrace();
                            LogUtils.LOGE("LauncherActivity", "getInfoFromServer Exception");
                            mHandler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.LOGE("LauncherActivity", "getInfoFromServer onErrorResponse");
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        });
        myProjectApi.addToRequestQueue(request, "LauncherActivity1");

    }

    @Override
    public void onClickItem(int which) {
        if (which == 0) {
            if (!StringUtil.isEmpty(updateUrl)) {
                Uri uri = Uri.parse(updateUrl);
                // ACTION_VIEW hands the URL to whichever installed app handles that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        } else if (which == 1) {
            if ("2".equals(update)) {
                finish();
                return;
            }

            getInfoFromServer();
        }
    }

    /**
     * Refreshes the stored session only when a user entity is already saved; with no saved user no
     * request is sent. The result never affects navigation.
     */
    private void loginRequest() {
        final UserEntity entity = getUserEntity();
        if (entity != null) {
            MyProjectApi.PostEntity entity1 = myProjectApi.getPostEntity("/login", new String[]{"appToken", "deviceToken"},
                    new String[]{entity.getToken(), device_token}, true);
            // Unlike the other calls, this one is sent as a GET to the URL taken from the built
            // post entity.
            GsonRequest<UserModel.Result> request = new GsonRequest<>(Request.Method.GET, entity1.getUrl(), UserModel.Result.class, new Response.Listener<UserModel.Result>() {
                @Override
                public void onResponse(UserModel.Result response) {
                    try {
                        // A flag of 2 clears the saved user; any other flag stores the returned
                        // user data and token as the new session.
                        if (response.getDataBody().getFlag() == 2) {
                            UserEntity.clear();
                        } else {
                            UserEntity.create(response.getDataBody().getJsonData(), response.getDataBody().getToken());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.LOGE("LauncherActivity", "loginRequest onErrorResponse");
                }
            });
            myProjectApi.addToRequestQueue(request, "ss");
        }
    }

    /**
     * Static and holding only a weak reference, so a delayed message does not keep a finished
     * activity alive; if the activity has been collected, the message is dropped.
     */
    public static class LauncherHandler extends Handler {

        private WeakReference<LauncherActivity> mActivityReference;


        LauncherHandler(LauncherActivity activity) {
            mActivityReference = new WeakReference<LauncherActivity>(activity);
        }

        @Override
        public synchronized void handleMessage(Message msg) {
            LauncherActivity activity = mActivityReference.get();

            if (activity != null) {
                if (msg.what == 0) {
                    // A missing "isFirst" preference reads as false and sends the user to the
                    // guide; the guide's start button stores true, so later launches go to the
                    // main screen.
                    boolean isFirst = PreferencesUtils.getBoolean(activity, "isFirst", false);
                    if (isFirst == false) {
                        activity.mNavigator.navigateFlingViewPagerActivity(activity,activity.mOutJson);
                        activity.finish();
                        // Called right after finish so the fade-in replaces the default transition
                        // for the screen just started.
                        activity.overridePendingTransition(R.anim.image_fade_in, 0);
                    } else {
                        activity.mNavigator.navigateMainActivity(activity,activity.mOutJson);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.image_fade_in, 0);
                    }

                } else if (msg.what == 1) {
                    // Message 1 is the shared failure path: a short toast, then the launcher
                    // closes.
                    SimpleToast.showToastShort(activity, "服务器异常！");
                    activity.finish();
                }
            }
        }
    }

}
