/*
 * Shows a paged list of customer records from one of three server endpoints, chosen by the "which"
 * argument, with pull-to-refresh and load-more. Every load path (first start, network retry, pull,
 * load-more and the deferred refresh) passes a shared isRequesting guard and then calls
 * setRequestToServer. That method's callbacks correct mPageNumber through modifyPageNumber and
 * update the list views. mList is shared with the adapter, so it is changed in place and followed
 * by notifyDataSetChanged. An AddCustomerEventModel from EventBus only sets a flag, and the reload
 * runs on the next onResume.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.AddCustomerEventModel;
import com.evnovik.bestwealth.model.CustomerModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.BackHandlerHelper;
import com.evnovik.bestwealth.util.FragmentBackHandler;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向客户fragment
 */
public class IntentionalCustomerFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, LoadMoreHandler, AdapterView.OnItemClickListener, IntentionalCustomerAdapter.clickWholeViewListener, FragmentBackHandler {
    private static final String TAG = "IntentionalCustomerFragment";
    /**
     * Argument keys for the search filters; parseArgument reads their values again before every
     * request, and they are sent as searchType and searchValue.
     */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final String EXTRA_SEARCH_VALUE = "extra_search_value";
    private View root;
    /**
     * The 1-based page asked for last; setRequestToServer moves it forward before a load-more
     * request, and modifyPageNumber moves it back when that page is empty or fails.
     */
    private int mPageNumber = 1;
    private ListView mListView;
    private IntentionalCustomerAdapter mAdapter;
    /**
     * Handed to the adapter in initView; every update below is done on this same list and followed
     * by notifyDataSetChanged.
     */
    private List<CustomerModel.DataList> mList = new ArrayList<CustomerModel.DataList>();
    private LinearLayout mNoDataFoundLayout;
    /**
     * Selects the endpoint and how rows are added: 1 gives clients, 2 gives customer intentions
     * with date headers, and any other value gives the order list.
     */
    private int isCustomer;
    private String mSearchType, mSearchValue;
    /**
     * Date part of the last item placed under a header; it is kept across load-more pages, so a
     * page that continues the same day adds no second header, and it is cleared when page 1 is
     * reloaded.
     */
    private String lastDate="";
    /**
     * Set by onEventMainThread so that onResume reloads page 1 once.
     */
    private boolean mNeedToRefresh;

    /**
     * The arguments bundle must be set here, because onCreate reads "which" from it and
     * parseArgument reads the filters.
     */
    public static IntentionalCustomerFragment newInstance(int which, String serachType, String searchValue) {
        IntentionalCustomerFragment fragment = new IntentionalCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("which", which);
        bundle.putString(EXTRA_SEARCH_TYPE, serachType);
        bundle.putString(EXTRA_SEARCH_VALUE, searchValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called at the start of each request; with no bundle the previous filter values stay.
     */
    private void parseArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchType = bundle.getString(EXTRA_SEARCH_TYPE);
            mSearchValue = bundle.getString(EXTRA_SEARCH_VALUE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the whole life of the
        // fragment, including while its view is gone.
        EventBus.getDefault().register(this);
        // The view is inflated once per fragment instance, not in each onCreateView, so the same
        // root and list are returned every time and initView runs only once.
        root = LayoutInflater.from(mBaseActivity).inflate(
                R.layout.intentional_customer_fragment, null);
        // 获取页面选项标签值
        isCustomer = getArguments().getInt("which", 0);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no logged-in user the login screen is opened, but the list view is still returned
        // and onViewCreated still starts loading.
        if (getUserEntity() == null) {
            // 未登录
            Intent intent = new Intent();
            intent.putExtra("Type", 500);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refreshing so each event causes one reload; refreshData drops the call if
        // a request is already running, and the flag is not set again.
        if (mNeedToRefresh) {
            mNeedToRefresh = false;
            refreshData();
        }
    }

    private void initView() {
        root.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        mNoDataFoundLayout = (LinearLayout) root.findViewById(R.id.noDataFound);

        PullToRefreshLayout mPullView = (PullToRefreshLayout) root.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (ListView) root.findViewById(R.id.list);
        LoadMoreListViewContainer mLoadView = (LoadMoreListViewContainer) root.findViewById(R.id.load);
        mLoadView.useDefaultFooter();
        mLoadView.setLoadMoreHandler(this);
        // isCustomer must already be set, since the adapter receives it here; onCreate reads it
        // before calling initView.
        mAdapter = new IntentionalCustomerAdapter(getContext(), mList, isCustomer);
        mAdapter.setClickWholeViewListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Tapping the network image retries the first load through startInit.
        root.findViewById(R.id.network_ImageView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInit();
                    }
                });
    }

    private void setRequestToServer(RequestStatus requestStatus) {
        parseArgument();
        startAppLoadingAnim();
        // INIT and REFRESH always ask for page 1; LOADING asks for the page after the current one,
        // for example 2 when page 1 is showing.
        if (requestStatus == RequestStatus.INIT || requestStatus == RequestStatus.REFRESH) {
            mPageNumber = 1;
        } else {
            mPageNumber++;
        }
        String[] keys = {"memberID", "searchType", "searchValue", "page", "rows"};
        String[] values = {getUserId(), mSearchType, mSearchValue, mPageNumber + "", "20"};
        String url_part;
        if (isCustomer == 1) {
            url_part = "/" + "clients";
        } else if (isCustomer == 2) {
            url_part = "/" + "clientIntentions";
        } else {
            url_part = "/" + "intent" + "/" + "order_list";
        }
        MyProjectApi.PostEntity entity = mApi.getPostEntity(url_part, keys, values, false);
        GsonRequest<CustomerModel> request = new GsonRequest<>(entity,
                CustomerModel.class, new Response.Listener<CustomerModel>() {
            @Override
            public void onResponse(CustomerModel result) {
                // The requesting flag is cleared first, so even a response that fails to read lets
                // the next refresh or load-more start.
                setIsRequesting(false);
                stopAppLoadingAnim();
                try {
                    dismissLoadingDialog();
                    int status = result.getStatus();
                    int flag = result.getFlag();
                    // Either a status or a flag of 1 counts as success. Any other response leaves
                    // the list unchanged and is handled as a failed request.
                    if (status == 1 || flag == 1) {
                        // The check time, when present, is saved under "lastTime" in preferences;
                        // nothing in this fragment reads it back.
                        if (null != result.getDataBody().getCheckTime()) {
                            PreferencesUtils.putString(mBaseActivity, "lastTime", result.getDataBody().getCheckTime());
                        }
                        List<CustomerModel.DataList> tempList = result.getDataBody().getJsonData().getDataList();
                        // Both helpers are told whether this page held any rows; after a load-more
                        // with no rows the page number steps back.
                        modifyPageNumber(RequestResult.SUCCEED, requestStatus, tempList != null && tempList.size() > 0);
                        refreshViewOnRequestEnd(RequestResult.SUCCEED, requestStatus, tempList != null && tempList.size() > 0);
                        if (tempList != null && tempList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            mNoDataFoundLayout.setVisibility(View.GONE);
                            // Only page 1 replaces the list, and lastDate is reset so the date
                            // headers start over.
                            if (requestStatus == RequestStatus.INIT || requestStatus == RequestStatus.REFRESH) {
                                mList.clear();
                                lastDate = "";
                            }
                            if (isCustomer == 2) {//意向客户
                                dealListData(tempList);
                            } else if (isCustomer == 1) {//客户

                                mList.addAll(tempList);
                                mAdapter.notifyDataSetChanged();
                            } else {// 其它
                                mList.addAll(tempList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty load-more keeps the rows already shown; an empty page 1
                            // swaps the list for the no-data layout.
                            if (requestStatus != RequestStatus.LOADING) {
                                mListView.setVisibility(View.GONE);
                                mNoDataFoundLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                        refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while reading the response, such as a missing data body, is
                    // handled like a failed request unless the fragment has been destroyed.
                    if (!hasBeenDestroyed()) {
                        stopAppLoadingAnim();
                        modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                        refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley network and parse errors take the same failure path; here the requesting
                // flag is cleared last.
                stopAppLoadingAnim();
                modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
                setIsRequesting(false);
            }
        });
        mApi.addToRequestQueue(request, TAG);
    }

    /**
     * Inserts a header row, a new DataList with isTitle set and only the date as its create time,
     * whenever an item's date differs from lastDate. The date is the text before the first space
     * of createTime. For example, items A and B on day X and then C on day Y give header X, A, B,
     * header Y, C. If the next page starts with another day-Y item, it gets no header. Items with
     * a null createTime are dropped.
     */
    private void dealListData(List<CustomerModel.DataList> listData) {
        if (listData == null || listData.size() == 0) {
            return;
        }
        List<CustomerModel.DataList> finalList = new ArrayList<CustomerModel.DataList>();
        for (CustomerModel.DataList dl : listData) {
            String createTime = dl.getCreateTime();
            if (createTime != null) {
                String[] split = createTime.split(" ");
                String date = split[0];
                if (lastDate.equals(date)) {
                    // 相等，添加普通的
                    finalList.add(dl);
                } else {
                    // 不等
                    CustomerModel.DataList d = new CustomerModel.DataList();
                    d.setIsTitle(true);
                    d.setCreateTime(date);
                    finalList.add(d);
                    finalList.add(dl);
                    lastDate = date;
                }
            }
        }
        // No notification is sent when every item was dropped.
        if (finalList.size() > 0) {
            mList.addAll(finalList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startInit();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Public entry for a page-1 reload, used by onResume; it is ignored while another request
     * runs.
     */
    public void refreshData() {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.REFRESH);
        }
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        // The isRequesting guard, shared by every load path, allows one request at a time; a call
        // made while one runs is dropped, not queued.
        if (!isRequesting()) {
            setIsRequesting(true);
            refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
            setRequestToServer(RequestStatus.INIT);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.LOADING);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.REFRESH);
        }
    }

    /**
     * Corrects mPageNumber after a response. INIT and REFRESH always end at 1. A load-more that
     * failed, or that succeeded with no rows, steps back one page but never below 1. With page 1
     * showing, load-more asks for 2; if page 2 is empty the number returns to 1, and the next
     * load-more asks for 2 again.
     */
    public synchronized void modifyPageNumber(RequestResult requestResult, RequestStatus requestStatus, boolean hasMoreData) {
        if (requestResult == RequestResult.SUCCEED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (!hasMoreData) {
                    if (mPageNumber >= 2) {
                        mPageNumber--;
                    }
                }
            }
        } else if (requestResult == RequestResult.FAILED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (mPageNumber >= 2) {
                    mPageNumber--;
                }
            }
        }
    }

    @Override
    public void OnClickViewItem(CustomerModel.DataList customer) {
        if (isCustomer == 1) {//我的客户
            Navigator.goToAddCustomerActivity(mBaseActivity, 1, String.valueOf(customer.getId()), "3");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns the helper's answer to the host as whether Back was handled here.
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Called by EventBus on the main thread for each AddCustomerEventModel posted; it only marks
     * the list stale and leaves the reload to onResume.
     */
    public void onEventMainThread(AddCustomerEventModel callback) {
        if (callback != null) {
            mNeedToRefresh = true;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
