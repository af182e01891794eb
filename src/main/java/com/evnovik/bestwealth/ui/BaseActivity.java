/*
 * Base screen whose subclasses inherit shared setup, queued runtime permission requests,
 * push-message routing and common loading and error view states. onCreate gets the API and
 * navigator singletons, the display size and the Umeng push agent. It then turns push on or off
 * from a per-user preference, tags the device by login state, and runs permission checks on
 * Android M and above. requestPermission keeps one system permission dialog open at a time and
 * replays queued requests from onRequestPermissionsResult. A receiver registered in onResume and
 * removed in onPause turns push broadcasts into screen launches, routing through the login screen
 * first when the broadcast requires it.
 */
package com.evnovik.bestwealth.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.widget.FocusDialog;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.PullableLoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AndroidUtil;
import com.evnovik.bestwealth.util.FileTypeUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.MyPushIntentService;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses get all shared state from onCreate, so they must call super.onCreate before using
 * myProjectApi, mNavigator, host_url or the push helpers.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Filled only by addTag, and only while push is enabled; it stays null otherwise.
     */
    protected String device_token;// token

    /**
     * Set to this in onCreate after push setup, so it is null during anything that runs earlier.
     */
    protected BaseActivity baseActivity;// 全局实例

    public Navigator mNavigator;

    private PushAgent mPushAgent;

    protected MyProjectApi myProjectApi;

    /**
     * This class reads and writes the flag only through the two accessors below, so callers decide
     * what it means.
     */
    private boolean isRequesting = false;// 是否正在请求

    // 手机分辨率
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    /**
     * Read once in onCreate from the website_host_name string resource.
     */
    protected String host_url;

    // 标签任务
    private AddTagTask mTagTask;

    // 是否已经销毁
    private boolean mDestroyed = false;

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setIsRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    /**
     * Becomes true only when the current user's realNameStatus equals "1". When no user is logged
     * in, initData skips the assignment and the field keeps its previous value.
     */
    public boolean isCertification = false;

    /**
     * Callbacks are keyed by request id, and a later requestPermission with the same id replaces
     * the earlier callback. For example, getPermission and getFilePathDirectory both use 1000 for
     * write storage. Entries are never removed.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();
    /**
     * LinkedHashMap keeps insertion order, so queued requests replay first in, first out. Reusing
     * an id keeps its original place in the queue but stores the new permission string.
     */
    private Map<Integer, String> pendingPermissionRequests = new LinkedHashMap<Integer, String>();
    /**
     * True while a system permission dialog opened by requestPermission is pending. It is cleared
     * at the start of onRequestPermissionsResult.
     */
    private boolean isPermissionRequesting = false;

    /**
     * Class name of the screen named by the latest push broadcast. onClickItem reads it after the
     * tip dialog closes.
     */
    public String activity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myProjectApi = MyProjectApi.getInstance(getApplicationContext());
        mNavigator = Navigator.getInstance();
        mDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = getWindowManager().getDefaultDisplay().getHeight();
        host_url = getResources().getString(R.string.website_host_name);


        // The agent must exist before pushRequest and addTag below, because both call into it.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

        baseActivity = this;

        // pushRequest must run before addTag, since addTag only tags when the agent reports it is
        // enabled.
        pushRequest();

        addTag();

        // One receiver instance is created here and reused by every onResume/onPause register and
        // unregister pair.
        msgReceiver = new UmengReceiver();

        initData();
    }

    private void initData() {
        // Runtime permission prompts exist only from M onward; older versions grant manifest
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission();
        }
        UserEntity userEntity = getUserEntity();
        if (userEntity != null) {
            String realNameStatus = userEntity.getRealNameStatus();
            if (realNameStatus != null && "1".equals(realNameStatus)) {
                isCertification = true;
            } else {
                isCertification = false;
            }
        }
    }

    /**
     * With no user logged in, push is enabled. Otherwise the boolean preference keyed "jhlc" plus
     * the user id decides, defaulting to true. For example, user id "42" reads key "jhlc42", and a
     * stored false disables push.
     */
    public void pushRequest() {
        // 消息提示
        boolean currentState = true;// 当前状态
        UserEntity userEntity = getUserEntity();
        if (userEntity == null) {
            // 默认开启
            currentState = true;
        } else {
            currentState = PreferencesUtils.getBoolean(BaseActivity.this,
                    "jhlc" + getUserId_2(), true);
        }
        if (currentState) {
            mPushAgent.enable();
        } else {
            mPushAgent.disable();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-applies the stored push preference each time an existing instance receives a new
        // intent.
        if (intent != null) {
            pushRequest();
        }
    }

    /**
     * Runs only while push is enabled. A null or empty registration id ends the method with no
     * task started.
     */
    public void addTag() {
        if (mPushAgent.isEnabled()) {
            device_token = UmengRegistrar.getRegistrationId(this);
            LogUtils.LOGE("device_token", "   " + device_token);
            if (device_token == null || "".equals(device_token)) {
                return;
            }
            UserEntity entity = UserEntity.getEntity();
            if (entity != null) {
                // The tag is "1" when a user entity exists and "2" otherwise. Each call starts a
                // new task and overwrites mTagTask.
                mTagTask = new AddTagTask("1");// yes
            } else {
                mTagTask = new AddTagTask("2");// no
            }
            mTagTask.execute();
        }
    }

    /**
     * 标签任务
     */
    public class AddTagTask extends AsyncTask<Void, Void, String> {
        /**
         * Single tag string handed to TagManager.add in the background.
         */
        String tags;

        public AddTagTask(String tag) {
            tags = tag;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The result is the TagManager result's text, "fail" when the result is null, or
            // "Fail" when add throws. onPostExecute discards it.
            String s;
            try {
                TagManager.Result result = mPushAgent.getTagManager().add(tags);
                if (result == null) {
                    s = "fail";
                } else {
                    s = result.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                s = "Fail";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Does nothing when allowableRunnable is null. If the permission is already granted, or the OS
     * is below M, allowableRunnable runs synchronously on the calling thread. Otherwise either a
     * dialog opens or, while one is already pending, the request joins pendingPermissionRequests.
     * The callbacks are stored first, so a later replay can find them.
     */
    protected void requestPermission(int id, String permission, final Runnable allowableRunnable, final Runnable disallowableRunnable) {
        if (allowableRunnable != null) {
            allowablePermissionRunnables.put(id, allowableRunnable);
            if (null != disallowableRunnable) {
                disallowablePermissionRunnables.put(id, disallowableRunnable);
            }
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    // Only one system dialog is allowed at a time. For example, if a CAMERA
                    // request with id 5000 arrives while another dialog is open, it waits in the
                    // queue until that result comes back.
                    if (isPermissionRequesting) {
                        pendingPermissionRequests.put(id, permission);
                    } else {
                        isPermissionRequesting = true;
                        ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, id);
                    }
                } else {
                    allowableRunnable.run();
                }
            } else {
                allowableRunnable.run();
            }
        }
    }

    /**
     * Written by the write-storage callbacks in getFilePathDirectory.
     */
    private String filePath = "";

    /**
     * Requests read storage (id 6000, no-op callbacks), then write storage (id 1000). Granting
     * write storage sets filePath to the root photo directory, and denying it sets an empty
     * string. The method returns filePath as it stands when the calls return. When write storage
     * is already granted, the runnable has run synchronously and the path is current.
     */
    protected String getFilePathDirectory() {
        requestPermission(6000, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
        requestPermission(1000, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                filePath = FileTypeUtil.getRootPhotoDirectory();
            }
        }, new Runnable() {
            @Override
            public void run() {
                filePath = "";
            }
        });
        return filePath;
    }

    /**
     * 获得访问读写，照相机,访问网络状态,访问WIFI状态，电话允许权限
     */
    protected void getPermission() {
        requestPermission(1000, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
        requestPermission(5000, Manifest.permission.CAMERA, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
        requestPermission(4000, Manifest.permission.CHANGE_WIFI_STATE, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
        requestPermission(3000, Manifest.permission.CHANGE_NETWORK_STATE, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
        requestPermission(2000, Manifest.permission.READ_PHONE_STATE, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before the callbacks run, so a callback that calls requestPermission can open
        // its dialog immediately instead of queueing.
        isPermissionRequesting = false;
        // Only grantResults[0] is read, because requestPermission always asks for a single
        // permission. An empty array runs neither callback but still advances the queue below.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Runnable allowRun = allowablePermissionRunnables.get(requestCode);
                allowRun.run();
            } else {
                Runnable disallowRun = disallowablePermissionRunnables.get(requestCode);
                disallowRun.run();
            }
        }
        // If a callback has just started a new request, isPermissionRequesting is true again, and
        // the queue waits for that result.
        if (!isPermissionRequesting && !pendingPermissionRequests.isEmpty()) {
            // The oldest entry is removed before it is re-issued. requestPermission checks the
            // grant state again, so a permission granted in the meantime runs its allow callback
            // without a dialog.
            Integer nextId = pendingPermissionRequests.keySet().iterator().next();
            String nextPermission = pendingPermissionRequests.remove(nextId);
            requestPermission(nextId, nextPermission, allowablePermissionRunnables.get(nextId), disallowablePermissionRunnables.get(nextId));
        }
    }

    /**
     * Cached device id; an empty string means it has not been read yet.
     */
    String id = "";

    /**
     * Returns the cached id once it is set. Otherwise it requests phone-state permission under id
     * 2000, which replaces getPermission's callbacks for that id, and reads
     * TelephonyManager.getDeviceId in the grant callback. It returns id as it stands when
     * requestPermission returns, which is filled only when the permission was already granted.
     */
    public String getDeviceId_2() {
        if (!"".equals(id)) {
            return id;
        } else {
            requestPermission(2000, Manifest.permission.READ_PHONE_STATE, new Runnable() {
                @Override
                public void run() {
                    try {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        id = tm.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    id = "";
                }
            });
            return id;
        }
    }

    /**
     * 开始加载动画
     */
    public void startAppLoadingAnim() {
        // Works only in layouts with an appLoading_View container and an appLoading_ImageView
        // whose drawable is an AnimationDrawable. Without the container it does nothing.
        View containerView = findViewById(R.id.appLoading_View);
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
            ImageView image = (ImageView) findViewById(R.id.appLoading_ImageView);
            AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
            drawable.start();
        }
    }

    /**
     * 结束加载动画
     */
    public void stopAppLoadingAnim() {
        // Same view ids as startAppLoadingAnim. The drawable is null-checked here before stopping.
        View containerView = findViewById(R.id.appLoading_View);
        if (containerView != null) {
            ImageView image = (ImageView) findViewById(R.id.appLoading_ImageView);
            AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
            if (drawable != null) {
                drawable.stop();
            }
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this holds the loading FocusDialog shown by showLoadingDialog.
     */
    private FocusDialog mLoginDialog;

    /**
     * 显示loading框
     *
     * @param resTips
     */
    public void showLoadingDialog(int resTips) {
        // A new dialog is created only when none is showing, so repeated calls never stack
        // dialogs. A tip passed while one is already showing is ignored.
        if (mLoginDialog == null || !mLoginDialog.isShowing()) {
            mLoginDialog = new FocusDialog(this, resTips);
            mLoginDialog.show();
        }
    }

    /**
     * 关闭dialog
     */

    public void dismissLoadingDialog() {
        if (null != mLoginDialog && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoadingDialog always
        // builds a fresh dialog.
        mLoginDialog = null;
    }

    /**
     * 初始化开始，用于加载条显示
     */
    public void startInit() {
        // Hides every state view before the loading animation starts, so only the animation is
        // visible during the first load.
        hideContentView();
        hideNetWorkView();
        hideNoDataView();
        startAppLoadingAnim();
    }

    /**
     * For SUCCEED, FAILED and NO_DATA, exactly one of the content, network-error and no-data views
     * ends up visible. For any other value, only the animation stops.
     */
    public void stopInit(RequestResult result) {
        if (result == RequestResult.SUCCEED) {
            showContentView();
            hideNetWorkView();
            hideNoDataView();
        } else if (result == RequestResult.FAILED) {
            showNetworkView();
            hideContentView();
            hideNoDataView();
        } else if (result == RequestResult.NO_DATA) {
            showNoDataView();
            hideContentView();
            hideNetWorkView();
        }
        stopAppLoadingAnim();
    }

    /**
     * Maps a request outcome to view updates. For example, SUCCEED with LOADING and hasMore false
     * calls loadMoreFinish(false, false). NO_DATA is handled only for INIT; with REFRESH or
     * LOADING it changes nothing.
     */
    public void refreshViewOnRequestEnd(RequestResult result, RequestStatus status, boolean hasMore) {
        if (result == RequestResult.SUCCEED) {
            if (status == RequestStatus.INIT) {
                stopInit(result);
                // After a successful initial load or refresh, hasMore is forced to true whatever
                // the argument was, so the list footer allows another page load.
                setLoadMore(result, status, true, null);
            } else if (status == RequestStatus.REFRESH) {
                setRefresh(result);
                setLoadMore(result, status, true, null);
            } else if (status == RequestStatus.LOADING) {
                setLoadMore(result, status, hasMore, null);
            }
        } else if (result == RequestResult.FAILED) {
            if (status == RequestStatus.INIT) {
                stopInit(result);
            } else if (status == RequestStatus.REFRESH) {
                setRefresh(result);
            } else if (status == RequestStatus.LOADING) {
                setLoadMore(result, status, hasMore, null);
            }
        } else if (result == RequestResult.NO_DATA) {
            if (status == RequestStatus.INIT) {
                stopInit(result);
            }
        }
    }

    /**
     * 显示网络异常视图
     */
    public void showNetworkView() {
        // The shared networkClick listener is attached each time, so tapping the error view calls
        // onNetworkClick.
        View networkView = findViewById(R.id.network_ImageView);
        if (networkView != null) {
            networkView.setOnClickListener(networkClick);
            networkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏网络异常视图
     */
    public void hideNetWorkView() {
        View networkView = findViewById(R.id.network_ImageView);
        if (networkView != null) {
            networkView.setVisibility(View.GONE);
        }
    }

    public void showNoDataView() {
        View noDataView = findViewById(R.id.noData_ImageView);
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoDataView() {
        View noDataView = findViewById(R.id.noData_ImageView);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first id found, in the order content, pull, list, load, web, is made visible. For
     * example, a layout holding pull and list shows pull and leaves list untouched.
     */
    public void showContentView() {
        View contentView = findViewById(R.id.content);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView = findViewById(R.id.pull);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView = findViewById(R.id.list);
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView = findViewById(R.id.load);
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        contentView = findViewById(R.id.web);
                        if (contentView != null) {
                            contentView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Searches in the same order as showContentView, so show and hide always act on the same view.
     */
    public void hideContentView() {
        View contentView = findViewById(R.id.content);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView = findViewById(R.id.pull);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView = findViewById(R.id.list);
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView = findViewById(R.id.load);
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    } else {
                        contentView = findViewById(R.id.web);
                        if (contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks content first, then pull, for a PullToRefreshLayout. It then finishes the refresh
     * with code 0 on success or 1 on failure. Any other result, including NO_DATA, leaves the
     * refresh view as it is.
     */
    public void setRefresh(RequestResult result) {
        // 默认loadView布局IDR.id.content 其它的进行判断，如果是swipeView，则赋值refreshView
        PullToRefreshLayout refreshView = null;
        View contentView = findViewById(R.id.content);
        if (contentView != null && contentView instanceof PullToRefreshLayout) {
            refreshView = (PullToRefreshLayout) contentView;
        } else {
            contentView = findViewById(R.id.pull);
            if (contentView != null) {
                if (contentView instanceof PullToRefreshLayout) {
                    refreshView = (PullToRefreshLayout) contentView;
                }
            }
        }
        if (refreshView != null) {
            if (result == RequestResult.SUCCEED) {
                refreshView.refreshFinish(0);
            } else if (result == RequestResult.FAILED) {
                refreshView.refreshFinish(1);
            }
        }
    }

    /**
     * Checks content first, then load, for a PullableLoadMoreListViewContainer. A layout with
     * neither makes the call do nothing.
     */
    public void setLoadMore(RequestResult result, RequestStatus status, boolean hasMore, String errorMessage) {
        // 默认loadView布局IDR.id.content 其它的进行判断，如果是PullableListView，则赋值PullableListView
        PullableLoadMoreListViewContainer loadMoreView = null;
        View contentView = findViewById(R.id.content);
        if (contentView != null && contentView instanceof PullableLoadMoreListViewContainer) {
            loadMoreView = (PullableLoadMoreListViewContainer) contentView;
        } else {
            contentView = findViewById(R.id.load);
            if (contentView != null) {
                if (contentView instanceof PullableLoadMoreListViewContainer) {
                    loadMoreView = (PullableLoadMoreListViewContainer) contentView;
                }
            }
        }
        if (loadMoreView != null) {
            if (result == RequestResult.SUCCEED) {
                if (status == RequestStatus.INIT) {
                    loadMoreView.setHasMore(true);
                } else if (status == RequestStatus.REFRESH) {
                    loadMoreView.setHasMore(true);
                } else if (status == RequestStatus.LOADING) {
                    loadMoreView.loadMoreFinish(false, hasMore);
                }
            } else if (result == RequestResult.FAILED) {
                // FAILED with INIT goes back through stopInit. A failed page load shows the
                // container's load-more error with code 0.
                if (status == RequestStatus.INIT) {
                    stopInit(result);
                } else if (status == RequestStatus.LOADING) {
                    loadMoreView.loadMoreError(0, null);
                }
            }
        }
    }

    /**
     * One listener instance is shared by every showNetworkView call.
     */
    public View.OnClickListener networkClick = new View.OnClickListener() {// 网络重连
        @Override
        public void onClick(View v) {
            onNetworkClick();
        }
    };

    /**
     * Empty hook that subclasses override to react to a tap on the network-error view.
     */
    public void onNetworkClick() {
    }

    public boolean needToLogin() {
        return UserEntity.needToLogin();
    }

    /**
     * Returns null when no user is logged in. pushRequest calls it only after confirming a user
     * exists.
     */
    public String getUserId_2() {
        UserEntity mUserEntity = UserEntity.getEntity();
        if (mUserEntity == null)
            return null;
        return mUserEntity.getId();
    }

    public UserEntity getUserEntity() {
        return UserEntity.getEntity();
    }

    /**
     * Asks for the keyboard on the given view, then toggles forced input as well.
     */
    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A non-empty message takes precedence over the resource id. A resId of 0 with an empty
     * message shows nothing.
     */
    public void showMessage(Context context, String message, int resId) {
        if (!StringUtil.isEmpty(message)) {
            SimpleToast.showToastShort(context, message);
        } else {
            if (resId != 0) {
                SimpleToast.showToastShort(context, resId);
            }
        }
    }

    /**
     * Same precedence as the int overload, with a string fallback; two empty strings show nothing.
     */
    public void showMessage(Context context, String message, String resMsg) {
        if (!StringUtil.isEmpty(message)) {
            SimpleToast.showToastShort(context, message);
        } else {
            if (!StringUtil.isEmpty(resMsg)) {
                SimpleToast.showToastShort(context, resMsg);
            }
        }
    }

    // 网络监听功能
    public boolean isNetworkConnected(Context context) {
        // A null context, or no active network, yields false. Otherwise the active network's
        // isAvailable decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Current tip dialog, kept so that a newer broadcast can dismiss it before showing another.
     */
    private Dialog dialog;

    public class UmengReceiver extends BroadcastReceiver implements ActionSheet.OnchooseItemListener {

        /**
         * Kept from the latest broadcast so onClickItem can apply the same login check after the
         * dialog is closed.
         */
        private boolean isNeedLogin;

        @Override
        public void onReceive(Context context, final Intent intent) {
            LogUtils.LOGE("UmengReceiver", "onReceive");
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Each broadcast overwrites the outer activity field with the extra named
                // "activity".
                activity = bundle.getString("activity");
                // 是否进行需登录
                isNeedLogin = bundle.getBoolean("isLogin", false);
                LogUtils.LOGE("onReceive", "消息isNeedLogin " + isNeedLogin);
                // 是否处于上层任务栈中的判断
                if (intent.getAction().equals("com.evnovik.bestwealth" + ".fore_showtips")) {
                    // Foreground broadcast: if login is required and no user exists, LoginActivity
                    // opens with Type 700 and the target name. This check comes before the
                    // empty-target check.
                    if (isNeedLogin && null == getUserEntity()) {
                        Intent intent1 = new Intent();
                        intent1.setClass(BaseActivity.this, LoginActivity.class);
                        intent1.putExtra("Type", 700);
                        intent1.putExtra("activity", activity);
                        startActivity(intent1);
                    } else {
                        if (activity != null && !"".equals(activity)) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // 是否应该显示通知提示
                            if (AndroidUtil.isApplicationBroughtToBackground(
                                    BaseActivity.this, activity)) {
                                // The receiver itself is the dialog listener, so the button choice
                                // arrives in onClickItem below.
                                dialog = ActionSheet.showTipsDialogs(BaseActivity.this,
                                        "您有一条消息，现在就去看看吧！", "忽略", "去看看", this);
                            } else {
                                Intent intent1 = new Intent();
                                intent1.setClassName(BaseActivity.this, activity);
                                startActivity(intent1);
                            }
                        }
                    }
                } else if (intent.getAction().equals("com.evnovik.bestwealth" + ".back_showtips")) {
                    // Background broadcast: nothing happens without a target name. There is no tip
                    // dialog, only the login check and then a direct launch.
                    if (activity != null && !"".equals(activity)) {
                        if (isNeedLogin && null == getUserEntity()) {
                            Intent intent1 = new Intent();
                            intent1.setClass(BaseActivity.this, LoginActivity.class);
                            intent1.putExtra("Type", 700);
                            intent1.putExtra("activity", activity);
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setClassName(BaseActivity.this, activity);
                            startActivity(intent1);
                        }
                    }
                }
            }
        }

        @Override
        public void onClickItem(int which) {
            // Only choice 0 acts, using the activity and isNeedLogin values saved by the last
            // onReceive; any other choice closes without navigating.
            if (which == 0) {
                if (isNeedLogin && null == getUserEntity()) {
                    Intent intent1 = new Intent();
                    intent1.setClass(BaseActivity.this, LoginActivity.class);
                    intent1.putExtra("Type", 700);
                    intent1.putExtra("activity", activity);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClassName(BaseActivity.this, activity);
                    startActivity(intent1);
                }
            }
        }
    }

    /**
     * Created once in onCreate and re-registered on every resume.
     */
    private UmengReceiver msgReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause calls are paired so the analytics session covers the
        // time the screen is in front.
        MobclickAgent.onResume(this);
        // 注册PUSH模块消息接收广播
        IntentFilter intentFilter = new IntentFilter();
        // Both push actions are received only between onResume and onPause, so only the resumed
        // activity reacts to a broadcast.
        intentFilter.addAction("com.evnovik.bestwealth" + ".fore_showtips");
        intentFilter.addAction("com.evnovik.bestwealth" + ".back_showtips");
        // only senders that hold the app's own signature permission reach it, so no other app
        // can name a screen for it to open
        registerReceiver(msgReceiver, intentFilter, getPackageName() + ".permission.SHOW_TIPS", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a failed registration does not crash the pause.
        try {
            if (msgReceiver != null)
                unregisterReceiver(msgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loading 管理
    public void showLoading(String tag, int title) {
        // Any fragment with the same tag is removed in the same transaction, so each tag holds at
        // most one loading fragment. commitAllowingStateLoss lets this run after state is saved,
        // but the change may then be lost if the activity is restored.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        SimpleLoadingFragment newFragment = SimpleLoadingFragment.newInstance(title);
        ft.add(newFragment, tag);
        ft.commitAllowingStateLoss();
    }

    public void dismissLoading(String tag) {
        // Commits only when a fragment with that tag exists; otherwise the transaction is
        // discarded.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
    }

    // Dialog 管理
    public void showDialog(String tag, String title, String positive, String negative, String callback) {
        // Replaces any dialog fragment with the same tag. The callback string is handed to the
        // fragment only when it is non-null.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        SimpleDialogFragment newFragment = SimpleDialogFragment.newInstance(title, positive, negative);
        if (callback != null) {
            newFragment.setCallback(callback);
        }
        ft.add(newFragment, tag);
        ft.commitAllowingStateLoss();
    }

    public void dismissDialog(String tag) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * True once onDestroy has run, for callbacks that finish after the screen is gone.
     */
    public boolean hasBeenDestroyed() {
        return mDestroyed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Only the reference is cleared; a task that is already running finishes on its own.
        if (mTagTask != null) {
            mTagTask = null;
        }
    }

    /**
     * 自定义标题颜色
     *
     * @param mTitleview
     * @param titleText
     * @param bgColor
     * @param resImg
     * @param titleTextColor
     */
    public void setTitleview(TitleView mTitleview, int resImg, String titleText, int bgColor, int titleTextColor) {
        // The right-hand text is always set to an empty string. getMiddleText must return a view
        // for the text color to apply.
        mTitleview.setValue(resImg, titleText, "");
        mTitleview.setBkColor(bgColor);
        mTitleview.getMiddleText().setTextColor(titleTextColor);
    }

    /**
     * Returns null when no user is logged in. Otherwise it builds a post entity for
     * "/getCertAuthInfo" with memberId set to the current user id.
     */
    public MyProjectApi.PostEntity getRefreshRequestEntity() {
        MyProjectApi.PostEntity postEntity = null;
        UserEntity userEntity = getUserEntity();
        if (userEntity == null) {
            return null;
        } else {

            // 请求参数
            // 设置数据
            String[] keys = new String[]{"memberId"};
            String[] values = new String[]{getUserId_2()};
            String url = "/getCertAuthInfo";
            postEntity = MyProjectApi.getInstance(this).getPostEntity(
                    url, keys, values, true);
        }
        return postEntity;
    }

    public void showNetworkErrorToast(VolleyError error) {
        // NoConnectionError is checked first because Volley's NoConnectionError is a subclass of
        // NetworkError. Reversing the order would give it the generic network message.
        if (error instanceof NoConnectionError) {
            SimpleToast.showToastLong(getApplicationContext(), R.string.no_connection_error);
        } else if (error instanceof NetworkError) {
            SimpleToast.showToastLong(getApplicationContext(), R.string.network_error);
        } else {
            SimpleToast.showToastLong(getApplicationContext(), R.string.server_error_tip);
        }
    }

    protected void gotoAddCustomerActivity() {

        // Opens the add-customer screen with 0 and a null argument.
        Navigator.goToAddCustomerActivity(this, 0, null);
    }
}
