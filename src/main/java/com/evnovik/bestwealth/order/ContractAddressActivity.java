/*
 * Shows the user's contract addresses from the server in one of two modes taken from the starting
 * intent: edit mode manages addresses in a plain list, and select mode binds a chosen address to
 * an order in a sweep list. Each network call is a GsonRequest queued through MyProjectApi with
 * its own cancel tag and listener pair, and listeners check hasBeenDestroyed before touching
 * views. Row views get their click listeners from the getters here and carry an address id or
 * model as their tag. An EventBus event from the add/edit screen marks the list for reload on the
 * next onResume.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.ContractAddressModel;
import com.evnovik.bestwealth.model.EventBusCallback;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.SweepListView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

/**
 * 合约地址列表页面。
 */
public class ContractAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SimpleDialogFragment.OnDialogClickListener {
    /**
     * 日志TAG
     */
    public static final String TAG = LogUtils.makeLogTag(ContractAddressActivity.class);
    /**
     * 请求取消的tag，用于地址列表请求的取消
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    /**
     * 请求取消的tag，用于删除指定合约地址请求的取消
     */
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";
    /**
     * 请求取消的tag，用于设置默认合约地址请求的取消
     */
    public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";
    /**
     * 请求取消的tag，用于订单绑定合约地址请求的取消
     */
    public static final String TAG_REQUEST_CANCEL_4 = TAG + "$4";
    /**
     * Tag，用于确认删除对话框
     */
    public static final String TAG_SHOW_DIALOG_DELETE = TAG + "$delete";
    /**
     * Tag，用于选择收货地址对话框
     */
    public static final String TAG_SHOW_DIALOG_SELECT_ADDRESS = TAG + "$select_address";
    /**
     * 模式，不可更改。修改地址或删除地址
     */
    public static final int MODE_EDIT = 0;
    /**
     * 模式，不可更改。下单选择地址。
     */
    public static final int MODE_SELECT = 1;
    /**
     * 意图EXTRA key，用于传入模式
     */
    private static final String INTENT_EXTRA_PARAM_MODE = "Mode";
    /**
     * 意图EXTRA key，用于传入订单ID
     */
    private static final String INTENT_EXTRA_PARAM_ORDER_ID = "Order_Id";
    /**
     * 意图EXTRA key，用于传入来源
     */
    private static final String INTENT_EXTRA_PARAM_FROM = "From";
    /**
     * 我的Api
     */
    private MyProjectApi mApi;
    /**
     * 列表数据适配器
     */
    private BaseContractAddressAdapter mAdapter;
    /**
     * ListView
     */
    private ListView mListView;
    /**
     * 模式
     */
    private int mMode;
    /**
     * 进入本页面的来源。
     */
    private int mFrom;
    /**
     * 订单ID
     */
    private String mOrderId;
    /**
     * 是否需要刷新
     */
    protected boolean needToRefresh;

    /**
     * 启动intent
     *
     * @param context      context
     * @param mode         目标模式
     * @param orderId      订单ID
     * @param fromActivity 从哪个activity跳转而来
     * @return intent
     */
    public static Intent getCallingIntent(Context context, int mode, String orderId, int fromActivity) {
        // onCreate reads these extras back; a missing mode falls back to 0, which is MODE_EDIT.
        Intent intent = new Intent(context, ContractAddressActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_MODE, mode);
        intent.putExtra(INTENT_EXTRA_PARAM_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_PARAM_FROM, fromActivity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_address_activity);
        // Lets onEventMainThread receive the reload signal; onDestroy undoes it so a finished
        // activity stops getting events.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mMode = intent.getIntExtra(INTENT_EXTRA_PARAM_MODE, 0);
        mOrderId = intent.getStringExtra(INTENT_EXTRA_PARAM_ORDER_ID);
        mFrom = intent.getIntExtra(INTENT_EXTRA_PARAM_FROM, 0);
        mApi = MyProjectApi.getInstance(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_TextView).setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.title_content);
        // Both list views are in the layout; the mode picks one, hides the other and pairs it with
        // the matching adapter, so mListView and mAdapter are only set for these two mode values.
        if (mMode == MODE_EDIT) { //修改地址
            titleTV.setText(R.string.manage_contract_address);
            mListView = (ListView) findViewById(R.id.normal_ListView);
            findViewById(R.id.sweep_ListView).setVisibility(View.GONE);
            mAdapter = new NormalContractAddressAdapter(this);
        } else if (mMode == MODE_SELECT) { //选择地址
            titleTV.setText(R.string.select_contract_address);
            mListView = (ListView) findViewById(R.id.sweep_ListView);
            findViewById(R.id.normal_ListView).setVisibility(View.GONE);
            mAdapter = new SweepContractAddressAdapter(this);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The first load passes isRefresh false, so no loading dialog is opened for it.
        startInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is raised by onEventMainThread after an add or edit; clearing it first stops
        // later resumes from reloading again, and passing true makes the listeners close the
        // loading dialog opened here.
        if (needToRefresh) { //如果需要刷新，则发起网络请求
            needToRefresh = false;
            showLoading(TAG, R.string.loading);
            getAddressList(true);
        }
        AnalyticsHelper.sendScreenView("https://www.shop.example/other");
    }

    @Override
    public void onClick(View v) { //各按钮点击事件
        // Only the select-mode list is a SweepListView, so edit mode skips this reset.
        if (mListView instanceof SweepListView) {
            ((SweepListView) mListView).setInitState();
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_TextView:
                // MODE_ADDRESS_ADD with no model is used for adding. The returning 1002 event triggers the reload
                // in onResume.
                mNavigator.navigateAddOrEditContractAddressActivity(this, AddOrEditContractAddressActivity.MODE_ADDRESS_ADD, null, 1002);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        //只有选择模式才可以点击条目
        if (mMode == MODE_SELECT) {
            // ListView positions include header views, so the header count is subtracted and
            // positions outside the data are ignored; with one header, position 3 maps to item 2
            // and position 0 is skipped.
            int headerCount = mListView.getHeaderViewsCount();
            int count = mAdapter.getCount();
            if (position >= headerCount && position - headerCount < count) {
                ContractAddressModel model = mAdapter.getItem(position - headerCount);
                showSelectAddressDialog(model.getId());
            }
        }
    }

    /**
     * 展示选择地址对话框
     *
     * @param id 要选择的地址的ID
     */
    public void showSelectAddressDialog(String id) {
        // The address id rides along as the dialog callback and comes back in doNegativeClick; the
        // labels are passed in the opposite order to the delete dialog.
        showDialog(TAG_SHOW_DIALOG_SELECT_ADDRESS, getString(R.string.tip_select_address), getString(R.string.cancel), getString(R.string.ok), id);
    }

    @Override
    public void onNetworkClick() {
        // A retry after a network failure repeats the initial load.
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        // With isRefresh false, the listeners leave the loading dialog alone and report the
        // outcome only through refreshViewOnRequestEnd.
        getAddressList(false);
    }

    /**
     * 从服务端获取合约地址列表
     */
    public void getAddressList(boolean isRefresh) {
        Response.Listener<ContractAddressModel.Result> resultListener = new AddressListResponse(isRefresh);
        Response.ErrorListener errorListener = new AddressListError(isRefresh);
        MyProjectApi.GetEntity entity = mApi.getContractAddressList(getUserId_2());
        GsonRequest<ContractAddressModel.Result> request = new GsonRequest<>(Request.Method.GET, entity.getUrl(), ContractAddressModel.Result.class, resultListener, errorListener);
        // The separate tag lets this request be cancelled apart from the delete, default and bind
        // requests.
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * Carries isRefresh so only loads started from onResume close the loading dialog.
     */
    public class AddressListResponse implements Response.Listener<ContractAddressModel.Result> {
        private boolean isRefresh;

        public AddressListResponse(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponse(ContractAddressModel.Result response) {
            if (isRefresh) {
                // Dismissed before the destroyed check, so the dialog closes even when the
                // activity is gone.
                dismissLoading(TAG);
            }
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            try {
                // A null body, null list or empty list counts as no data, and in that case the
                // adapter is not given a new list and keeps its previous one.
                if (null == response.getDataBody() || null == response.getDataBody().getJsonData() || 0 == response.getDataBody().getJsonData().size()) { //无数据
                    refreshViewOnRequestEnd(RequestResult.NO_DATA, RequestStatus.INIT, false);
                } else { //有数据
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
                    // notifyDataSet only swaps the list, so the invalidate call right after is
                    // what redraws the rows.
                    mAdapter.notifyDataSet(response.getDataBody().getJsonData());
                    mAdapter.notifyDataSetInvalidated();
                }
            } catch (Exception e) {
                // Any exception while reading the response, such as a missing body part, is
                // reported as a failed load.
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
            }
            // Reached on the success, empty and failure paths alike.
            setIsRequesting(false);
        }
    }

    public class AddressListError implements Response.ErrorListener {
        private boolean isRefresh;

        public AddressListError(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isRefresh) {
                dismissLoading(TAG);
            }
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            // Network errors pass true as the last argument, while failures inside
            // AddressListResponse pass false.
            refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, true);
            setIsRequesting(false);
        }
    }

    /**
     * 获取删除按钮点击监听器
     */
    public View.OnClickListener getDeleteClick() {
        return deleteClick;
    }

    @Override
    public void doPositiveClick(String tag, String callback) {
        // The callback is the address id that deleteClick gave the dialog; the other button does
        // nothing for this dialog.
        if (TAG_SHOW_DIALOG_DELETE.equals(tag)) { //确认删除
            showLoading(TAG, R.string.deleting_2);
            postDeleteAddress(callback);
        }
    }

    @Override
    public void doNegativeClick(String tag, String callback) {
        // The select dialog's confirmation arrives here; the mode check keeps edit mode from
        // binding.
        if (TAG_SHOW_DIALOG_SELECT_ADDRESS.equals(tag) && mMode == MODE_SELECT) {
            ContractAddressModel model = mAdapter.getModelById(callback);
            // Marks the row selected before the bind request so the choice shows while it runs;
            // the bind listeners clear it again if binding does not succeed.
            model.setSelected(true);
            mAdapter.notifyDataSetChanged();
            showLoading(TAG, R.string.binding);
            postBindContract(model.getId());
        }
    }

    /**
     * 发出删除收货地址请求
     *
     * @param id 删除收货地址的ID
     */
    public void postDeleteAddress(String id) {
        // The listener keeps the id so the same row can be removed locally once the server
        // confirms.
        Response.Listener<BasicModel.Result> resultListener = new DeleteAddressResponse(id);
        Response.ErrorListener errorListener = new DeleteAddressError();
        MyProjectApi.PostEntity entity = mApi.postDeleteContractAddress(id, getUserId_2());
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST, entity.getUrl(), entity.getParam(), BasicModel.Result.class, resultListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    public class DeleteAddressResponse implements Response.Listener<BasicModel.Result> {
        private String id;

        public DeleteAddressResponse(String id) {
            this.id = id;
        }

        @Override
        public void onResponse(BasicModel.Result response) {
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            try {
                dismissDialog(TAG);
                // A flag of 1 counts as success; the row is then removed from the adapter's list
                // and redrawn without reloading from the server.
                if (response.getDataBody().getFlag() == 1) {
                    mAdapter.removeFromDataSet(id);
                    mAdapter.notifyDataSetChanged();
                } else {
                    SimpleToast.showToastShort(getBaseContext(), R.string.delete_failed);
                }
            } catch (Exception e) {
                // Exceptions are caught here so setIsRequesting still runs.
                e.printStackTrace();
            }
            setIsRequesting(false);
        }
    }

    public class DeleteAddressError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            // On a network error the list stays unchanged.
            dismissDialog(TAG);
            setIsRequesting(false);
        }
    }

    /**
     * 发出设置默认合约地址请求
     *
     * @param id 要设为默认的数据ID
     */
    public void postSetDefault(String id) {
        // Called only from setDefaultClick, which skips an address already marked default.
        Response.Listener<BasicModel.Result> resultListener = new SetDefaultResponse(id);
        Response.ErrorListener errorListener = new SetDefaultError();
        MyProjectApi.PostEntity entity = mApi.postSetDefault(id, getUserId_2(), 1);
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST, entity.getUrl(), entity.getParam(), BasicModel.Result.class, resultListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_3);
    }

    public class SetDefaultResponse implements Response.Listener<BasicModel.Result> {
        private String id;

        public SetDefaultResponse(String id) {
            this.id = id;
        }

        @Override
        public void onResponse(BasicModel.Result response) {
            // Loading and requesting state are cleared before the destroyed check, unlike in the
            // delete listeners.
            dismissLoading(TAG);
            setIsRequesting(false);
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            try {
                if (response.getDataBody().getFlag() == 1) {
                    // Updates each model locally: with ids A, B, C and B as default, setting C
                    // leaves A at 0, B at 0 and C at 1.
                    mAdapter.setDefault(id);
                    mAdapter.notifyDataSetChanged();
                } else {
                    SimpleToast.showToastShort(getBaseContext(), R.string.set_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SetDefaultError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the loading and requesting state is reset; the list keeps its earlier default.
            dismissLoading(TAG);
            setIsRequesting(false);

        }
    }

    /**
     * 获取设置默认合约地址监听器
     */
    public View.OnClickListener getSetDefaultClick() {
        return setDefaultClick;
    }

    /**
     * 获取编辑按钮点击监听器
     */
    public View.OnClickListener getEditClick() {
        return editClick;
    }

    /**
     * 获取选择收货地址监听器
     */
    public View.OnClickListener getSetReceiptClick() {
        return setReceiptClick;
    }

    /**
     * 设置默认合约地址点击监听器
     */
    private View.OnClickListener setDefaultClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rows using this listener must carry the address id as a String tag, and that id must
            // be in the adapter's list for the default check.
            String id = (String) view.getTag();
            ContractAddressModel model = mAdapter.getModelById(id);
            if (model.getIsDefault() != 1) {
                showLoading(TAG, R.string.setting);
                postSetDefault(id);
            }
        }
    };

    /**
     * 点击修改地址的监听器
     */
    public View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same row reset as in onClick before leaving for the edit screen.
            if (mListView instanceof SweepListView) {
                ((SweepListView) mListView).setInitState();
            }
            // The tag must be a ContractAddressModel. MODE_ADDRESS_EDIT with the model is used for
            // editing and MODE_ADDRESS_ADD with null for adding. 1002 is the code onEventMainThread checks before reloading.
            ContractAddressModel model = (ContractAddressModel) v.getTag();
            mNavigator.navigateAddOrEditContractAddressActivity(ContractAddressActivity.this, AddOrEditContractAddressActivity.MODE_ADDRESS_EDIT, model, 1002);
        }
    };

    /**
     * 删除合约地址点击事件
     */
    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListView instanceof SweepListView) {
                ((SweepListView) mListView).setInitState();
            }
            // Unlike editClick and setReceiptClick, this tag is the id string, not the model.
            String id = (String) view.getTag();
            showDialog(TAG_SHOW_DIALOG_DELETE, getString(R.string.tip_delete_address), getString(R.string.delete), getString(R.string.cancel), id);
        }
    };

    /**
     * 选择收货地址的点击监听器
     */
    public View.OnClickListener setReceiptClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag here is the whole model; only its id moves on, and binding starts once the
            // dialog is confirmed.
            ContractAddressModel model = (ContractAddressModel) v.getTag();
            showSelectAddressDialog(model.getId());
        }
    };

    /**
     * 订单绑定地址
     *
     * @param addressId 地址ID
     */
    public void postBindContract(String addressId) {
        Response.Listener<BasicModel.Result> resultListener = new BindContractResponse(addressId);
        Response.ErrorListener errorListener = new BindContractError(addressId);
        // Binds to mOrderId from the starting intent, so select mode needs an order id in its
        // intent.
        MyProjectApi.PostEntity entity = mApi.postBindContract(addressId, mOrderId, getUserId_2());
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST, entity.getUrl(), entity.getParam(), BasicModel.Result.class, resultListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_4);
    }

    /**
     * Keeps the address id so a failed bind can undo that row's selection.
     */
    public class BindContractResponse implements Response.Listener<BasicModel.Result> {
        private String id;

        public BindContractResponse(String id) {
            this.id = id;
        }

        @Override
        public void onResponse(BasicModel.Result response) {
            // Loading and requesting state are cleared before the destroyed check.
            dismissLoading(TAG);
            setIsRequesting(false);
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            try {
                if (response.getDataBody().getFlag() == 1) { //绑定成功
                    // The event carries mFrom, so the screen that opened this one can recognise
                    // it, plus the order id as data; the activity then closes.
                    EventBusCallback callback = new EventBusCallback(mFrom, 2000, 100);
                    callback.setData(mOrderId);
                    EventBus.getDefault().post(callback);
                    finish();
                } else {
                    // Undoes the selection set in doNegativeClick before showing the failure
                    // toast.
                    setReceiptButtonState(id, false);
                    SimpleToast.showToastShort(getBaseContext(), R.string.set_failed);
                }
            } catch (Exception e) {
                setReceiptButtonState(id, false);
                e.printStackTrace();
            }
        }
    }

    public class BindContractError implements Response.ErrorListener {
        private String id;

        public BindContractError(String id) {
            this.id = id;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoading(TAG);
            // Unlike BindContractResponse, setIsRequesting is skipped when the activity is already
            // destroyed.
            if (hasBeenDestroyed()) { //页面是否销毁，如果已销毁，则不处理，否则会应崩溃
                return;
            }
            setReceiptButtonState(id, false);
            setIsRequesting(false);
        }
    }

    /**
     * 设置地址条目的选中状态
     *
     * @param id     地址ID
     * @param enable 是否选中
     */
    public void setReceiptButtonState(String id, boolean enable) {
        // Does nothing when no list is loaded or the id is not found; only the first matching row
        // changes.
        if (null == mAdapter || null == mAdapter.getDataSet()) {
            return;
        }
        for (ContractAddressModel model : mAdapter.getDataSet()) {
            if (model.getId().equals(id)) {
                model.setSelected(enable);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread; an event from source
     * 1002 only raises the flag, and onResume does the reload.
     */
    public void onEventMainThread(EventBusCallback callback) {
        if (null == callback) {
            return;
        }
        if (callback.getFrom() == 1002) { //地址新增或修改后需要刷新列表
            needToRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
