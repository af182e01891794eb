/*
 * Loads one list of searchable items from the server when the screen opens, then filters that list
 * on the device as the user types. The "which" extra picks the source: 0 posts a name to the
 * product-list endpoint, and any other value posts a title plus that value as "types" to the
 * information endpoint. A good response is cached in preferences under a key for that source. A
 * failed response falls back to the cache read in getData. The field stays disabled until the
 * request finishes, and taps come back through getWhichOne, which stores id and type for
 * onEventMainThread.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.MinePieModel;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.GsonUtil;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchAdapter.OnWhichItemListener {

    private EditText mSearchView;
    private ListView mListview; ///搜索的结果
    private ImageButton mClearBtn;
    /**
     * The adapter keeps this same list object as its display list, so setData fills it in place
     * until the first filter result replaces the adapter's reference.
     */
    private List<MinePieModel.JsonData> mData = new ArrayList<MinePieModel.JsonData>();

    private SearchAdapter mAdapter;
    /**
     * Also passed to the adapter, where it picks the row layout and which text field of each item
     * is matched.
     */
    private int index; ///标记搜索来源，0为首页
    /**
     * Set only in the non-home branch of getWhichOne, so onEventMainThread can reopen the last
     * tapped item.
     */
    private long id;     //获取请求的id
    private String type = ""; //获取请求返回的type
    /**
     * Read from preferences in getData before the request is sent; the success handler declares
     * its own local json, so this field keeps the cached value for noDatashow.
     */
    private String json = "";//获取请求缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        // Registered so onEventMainThread receives RefreshUi events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Missing extra defaults to 0, the home-page source.
        index = getIntent().getIntExtra("which", 0);

        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.sample-site.example/other");
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    public void backTofinish(View view) {
        finish();
    }

    private void initview() {
        mSearchView = (EditText) findViewById(R.id.search_content);
        mListview = (ListView) findViewById(R.id.listview);
        mClearBtn = (ImageButton) findViewById(R.id.clear_text);
        mAdapter = new SearchAdapter(this, mData, index, this);
        // Disabled so nothing can be typed and filtered before the adapter has the server or
        // cached list; both response callbacks re-enable it.
        mSearchView.setEnabled(false);
        setclickListener();
        // Runs last because it reads index and sends the request that fills mAdapter.
        getData();
    }

    private void getData() {
        if (index == 0) {
            mSearchView.setHint("输入产品名称进行搜索");
            // Loaded before the request so noDatashow has the last good result if the request
            // fails.
            json = PreferencesUtils.getString(this, "first_search_json");
        } else {
            mSearchView.setHint("输入关键字进行搜索");
            json = PreferencesUtils.getString(this, "second_search_json");
        }

        setSearchRequest();

    }

    private void setclickListener() {
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes rows before the filter runs, so any highlight text already set is
                // applied to the current rows.
                mAdapter.notifyDataSetChanged();
                if (s.length() > 0) {
                    String searchString = s.toString();
                    mClearBtn.setVisibility(View.VISIBLE);
                    mListview.setVisibility(View.VISIBLE);
                    // Filtering is asynchronous: the adapter's NameFilter matches on a worker
                    // thread and swaps its list on the UI thread. For example, typing "A" keeps
                    // only items whose chosen field contains "A".
                    mAdapter.getFilter().filter(searchString);
                } else {
                    mClearBtn.setVisibility(View.GONE);
                    // An empty field hides the list instead of filtering, so clearing the text
                    // shows nothing rather than every item.
                    mListview.setVisibility(View.GONE);
                }
            }
        });
        mClearBtn.setOnClickListener(this);
    }

    /**
     * 搜索接口获取数据
     */
    private void setSearchRequest() {
        startAppLoadingAnim();
        // Sends whatever text the field holds at this point; the server list is then filtered
        // locally as the user types.
        String name = mSearchView.getText().toString();

        MyProjectApi.PostEntity mEntity = null;
        if (index == 0) { ///表示的是首页进来
            String url = "/product/partProductList";
            String[] keys = {"name"};
            String[] values = {name};
            // The last argument is false in both branches; the two branches differ only in
            // endpoint and parameters.
            mEntity = myProjectApi.getPostEntity(url, keys, values, false);

        } else { ///不是首页进来
            String url = "/information/getInfoContainRoadShow";
            String[] keys = {"title", "types"};
            String[] values = {name, String.valueOf(index)};
            mEntity = myProjectApi.getPostEntity(url, keys, values, false);

        }

        GsonRequest<MinePieModel> request = new GsonRequest<MinePieModel>(mEntity, MinePieModel.class,
                new Response.Listener<MinePieModel>() {
                    @Override
                    public void onResponse(MinePieModel result) {
                        try {
                            // Callbacks can arrive after the screen closes; this guard stops UI
                            // work on a destroyed activity.
                            if (!hasBeenDestroyed()) {
                                mSearchView.setEnabled(true);
                                stopAppLoadingAnim();
                                // Opens the keyboard once data is ready, since the field was just
                                // enabled.
                                showSoftInput();
                                int status = result.getStatus();
                                // Only status 1 counts as success; any other status shows the
                                // cached list instead.
                                if (status == 1) {
                                    List<MinePieModel.JsonData> datas = result.getDataBody().getJsonData();
                                    String json = GsonUtil.toJson(datas);
                                    // Caches the list only when both the list and its JSON are
                                    // non-null, so a null list never overwrites the stored cache.
                                    if (json != null && datas != null) {
                                        if (index == 0) {
                                            PreferencesUtils.putString(SearchActivity.this, "first_search_json", json);
                                        } else {
                                            PreferencesUtils.putString(SearchActivity.this, "second_search_json", json);
                                        }
                                        mAdapter.setData(datas);
                                        // Kept hidden until the user types, because
                                        // afterTextChanged shows it only for non-empty text.
                                        mListview.setVisibility(View.GONE);
                                        mListview.setAdapter(mAdapter);
                                    } else {
                                        noDatashow();
                                    }
                                } else {
                                    noDatashow();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in parsing or binding, such as a null data body, falls
                            // back to the cached list.
                            e.printStackTrace();
                            stopAppLoadingAnim();
                            noDatashow();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!hasBeenDestroyed()) {
                            mSearchView.setEnabled(true);
                            stopAppLoadingAnim();
                            noDatashow();
                        }
                    }
                });

        // The tag groups this screen's requests in the shared queue.
        myProjectApi.addToRequestQueue(request, "SearchActivity");
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; onDestroy hides it.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 请求失败，显示上一次的缓存
     */
    private void noDatashow() {
        // With no cache for this source, nothing is shown and the list stays empty.
        if (!StringUtil.isEmpty(json)) {
            List<MinePieModel.JsonData> datas = (List<MinePieModel.JsonData>) GsonUtil.fromJson(json,
                    new TypeToken<List<MinePieModel.JsonData>>() {
                    });
            if (datas != null) {
                mAdapter.setData(datas);
                // Hidden for the same reason as after a good response: rows appear only once the
                // user types.
                mListview.setVisibility(View.GONE);
                mListview.setAdapter(mAdapter);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Setting empty text triggers afterTextChanged, which hides the list and this button.
        mSearchView.setText("");
    }

    /**
     * 获取是哪一个item项
     *
     * @param data
     */
    @Override
    public void getWhichOne(MinePieModel.JsonData data) {

        try {
            if (index == 0) {///表明是从首页跳转过来
                // The "not found" placeholder (type "") opens nothing.
                if (!"".equals(data.getType())) {
                    mNavigator.navigateProductDetail(this, data.getProductClassIfyID(), data.getId(), data.getProviderID());
                }
            } else {
                type = data.getType();
                // A null or empty type opens nothing, and id and type keep their earlier values.
                if (type != null && !"".equals(type)) {
                    id = data.getId();
                    if ("22".equals(type) || "23".equals(type)) {
                        // Types "22" and "23" open without a login check, and the type string
                        // itself is passed as a long.
                        mNavigator.navigateStrategyAndViewpoint(this, Long.valueOf(type), data.getId());
                    } else {
                        // Every other type needs a logged-in user; without one, LoginActivity
                        // opens with Type 600 and the stored id and type are used later by
                        // onEventMainThread.
                        if (getUserEntity() == null) {
                            Intent intent = new Intent(this,LoginActivity.class);
                            intent.putExtra("Type", 600);
                            startActivity(intent);
                        } else {
                            if ("-1".equals(type)) {//路演
                                mNavigator.navigateRoadshowDetail(this, data.getId());
                            } else if ("1".equals(type)) {//订阅
                                mNavigator.navigateRoadshowDetail(this, id, true);
                            }
                            else if ("2".equals(type)) {//星广播
                                // These detail screens take the id as a string, built by
                                // concatenating it with "".
                                mNavigator.navigateBestRadioDetailActivity(this, data.getId() + "", getString(R.string.best_radio));
                            } else if ("3".equals(type)) {//星直播
                                mNavigator.navigateBestLiveDetailActivity(this, data.getId() + "", getString(R.string.best_live));
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It acts only
     * when isRefreshUi() is false, id was set by a tap, and the stored type is "-1".
     */
    public void onEventMainThread(RefreshUi protocol) {
        if (protocol != null && !protocol.isRefreshUi()) {
            if (id > 0) {
                if ("-1".equals(type)) {
                    mNavigator.navigateRoadshowDetail(this, id);
                }
            }
        }
    }

    /**
     * 没有找到匹配的结果
     */
    @Override
    public void showNofoundTips() {

    }

    /**
     * SearchActivity 生命周期执行完的时候，隐藏软件盘
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Hides the keyboard that showSoftInput forced open.
        hideSoftInput(mSearchView);
    }
}
