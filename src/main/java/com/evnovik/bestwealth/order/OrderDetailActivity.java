/*
 * Shows one order, fetched from the server by the id passed in the launching intent. It fills a
 * summary, a six-step progress bar, two mailing-address panels, a pager of remittance certificates
 * with page dots, and consultancy-fee rows. onCreate sets up the views, registers with EventBus
 * and calls startInit, which runs getOrderDetail. OrderDetailResponse stores the result in
 * mDetailModel and calls bindView, and bindView fans out to the four bind helpers. Deleting a
 * certificate goes through a confirmation dialog, postDeleteCertificate and then a fresh
 * getOrderDetail. EventBus events whose from is 1001 set needToRefresh, and onResume then reloads.
 * Every bind helper and click handler reads mDetailModel, so they need a successful load first.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evnovik.bestwealth.model.OrderDetailModel;
import com.evnovik.bestwealth.model.OrderProofModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.TimeUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        RecyclerViewPager.OnPageChangedListener, SimpleDialogFragment.OnDialogClickListener {
    /**
     * Used as the log tag, as the tag for showLoading and dismissLoading, and as the prefix for
     * the request and dialog tags below.
     */
    public static final String TAG = LogUtils.makeLogTag(OrderDetailActivity.class);

    /**
     * The detail request is queued under the $1 tag and the delete request under the $2 tag.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";

    /**
     * doPositiveClick compares the dialog tag with this value to tell the delete confirmation
     * apart from other dialogs.
     */
    public static final String TAG_SHOW_DIALOG_DELETE = TAG + "$delete";

    /**
     * getCallingIntent writes these extra keys and onCreate reads them back, so both sides must
     * use the same constants.
     */
    private static final String INTENT_EXTRA_PARAM_ID = "Id";
    private static final String INTENT_EXTRA_PARAM_FROM = "From";

    /**进度序号文字颜色*/
    private int mProcessNor = Color.rgb(110, 110, 110);
    /**
     * In bindProcessView, step numbers up to the current step get mProcessSel (white) and later
     * steps get mProcessNor (gray).
     */
    private int mProcessSel = Color.rgb(255, 255, 255);

    /**
     * isCanUploadCertificate returns one of these three values, and bindCertificateView hands it
     * to the adapter's setAddButtonStatus.
     */
    public static final int ADD_CERTIFICATE_STATUS_GONE = -1;       //按钮隐藏状态
    public static final int ADD_CERTIFICATE_STATUS_NORMAL = 1;      //按钮显示状态
    public static final int ADD_CERTIFICATE_STATUS_NOT_WORK = 0;    //按钮禁用状态

    /**请求接口工具类*/
    private MyProjectApi mApi;
    /**全部信息*/
    private OrderDetailModel mDetailModel;
    /**邮寄地址*/
    private ContractAddressModel addressModel;

    /**
     * The order id from the intent; getOrderDetail sends it to the server.
     */
    private String mId;
    /**来源标识*/
    private int mFrom;

    /**
     * onEventMainThread sets this when a 1001 event arrives, and onResume clears it and reloads
     * the order.
     */
    protected boolean needToRefresh;

    /**截图的适配器*/
    private OrderDetailCertificateAdapter mAdapter;
    /**
     * Scrolls horizontally through certificates; its page changes drive OnPageChanged, which
     * updates the dots in mPointView.
     */
    private RecyclerViewPager mRecyclerView;
    /**
     * Holds one ImageView dot per certificate; initPoints rebuilds it on every bind.
     */
    private LinearLayout mPointView;

    /**
     * The from value ends up in mFrom and is sent back as the first argument of the
     * EventBusCallback posted after a successful delete.
     */
    public static Intent getCallingIntent(Context context, String id, int from) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_ID, id);
        intent.putExtra(INTENT_EXTRA_PARAM_FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_detail_activity);

        // The activity stays registered until onDestroy, so events posted while another screen is
        // on top still set needToRefresh.
        EventBus.getDefault().register(this);

        mApi = MyProjectApi.getInstance(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra(INTENT_EXTRA_PARAM_ID);
        // A missing extra leaves mFrom at 0.
        mFrom = intent.getIntExtra(INTENT_EXTRA_PARAM_FROM, 0);

        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText(R.string.order_detail);
        findViewById(R.id.back).setOnClickListener(this);

        mRecyclerView = (RecyclerViewPager) findViewById(R.id.pager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // An empty adapter is attached here so the pager has one before any data arrives;
        // bindCertificateView swaps in a new one on each bind.
        mAdapter = new OrderDetailCertificateAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnPageChangedListener(this);

        mPointView = (LinearLayout) findViewById(R.id.point_View);

        // The first load passes isRefresh=false, because no loading dialog has been shown yet for
        // the listeners to dismiss.
        startInit();
    }

    /**
     * Only the back button is wired here; the product-name and edit listeners are attached in
     * bindView and bindPostAddressView, so those cases can only fire after mDetailModel is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.productName_TextView:
            case R.id.productName2_TextView:
                // The classification, product and provider ids are stored as strings and parsed
                // with Long.parseLong, so they must hold decimal numbers.
                mNavigator.navigateProductDetail(this, Long.parseLong(mDetailModel.getProductClassIfyID()),
                        Long.parseLong(mDetailModel.getProductID()), Long.parseLong(mDetailModel.getProviderID()));
                break;
            case R.id.pEdit_TextView:
                // Opens the address editor with the addressModel filled in by bindPostAddressView,
                // using request code 1001.
                mNavigator.navigateAddOrEditContractAddressActivity(this, AddOrEditContractAddressActivity.MODE_ADDRESS_DETAIL_EDIT, addressModel, 1001);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needToRefresh) {
            // The flag is cleared before the request starts, so a later resume does not start a
            // second reload for the same event.
            needToRefresh = false;

            // The loading dialog shown here is dismissed by OrderDetailResponse or
            // OrderDetailError, because isRefresh=true is passed along.
            showLoading(TAG, R.string.loading);
            getOrderDetail(true);
        }
        // The screen view is reported on every resume, not only on the first one.
        AnalyticsHelper.sendScreenView("https://app.example/other");
    }

    @Override
    public void startInit() {
        super.startInit();

        // Every load path (first load, network retry, resume refresh and post-delete refresh)
        // funnels into getOrderDetail; only the isRefresh argument differs.
        getOrderDetail(false);
    }

    @Override
    public void onNetworkClick() {
        // Retrying from the network error state repeats the first load, again without a loading
        // dialog.
        startInit();
    }

    /**
     * Builds the GET URL from the user id and mId, and GsonRequest parses the reply into
     * OrderDetailModel.Result. Both listeners keep isRefresh so that only they close a dialog
     * their caller opened.
     */
    public void getOrderDetail(boolean isRefresh) {
        OrderDetailResponse r = new OrderDetailResponse(isRefresh);
        OrderDetailError e = new OrderDetailError(isRefresh);

        MyProjectApi.GetEntity entity = mApi.getOrderDetail(getUserId_2(), mId);
        GsonRequest<OrderDetailModel.Result> request = new GsonRequest<>(
                Request.Method.GET, entity.getUrl(), OrderDetailModel.Result.class, r, e);

        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * Called only from OrderDetailResponse once mDetailModel is set. It can run again on each
     * refresh because each optional row is set to both VISIBLE and GONE by condition, not only
     * shown.
     */
    public void bindView() {
        View tipView = findViewById(R.id.tip_View);
        // An empty prompt hides the whole tip banner.
        if (StringUtil.isEmpty(mDetailModel.getPrompt())) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);

            TextView tipTextView = (TextView) findViewById(R.id.tip_TextView);
            tipTextView.setText(mDetailModel.getPrompt());
        }

        TextView expectFeeKeyView = (TextView) findViewById(R.id.expectFeeKey_TextView);
        expectFeeKeyView.setText(mDetailModel.getCommissionShow());

        TextView productNameView = (TextView) findViewById(R.id.productName_TextView);
        productNameView.setOnClickListener(this);
        productNameView.setText(mDetailModel.getProductShortName());

        ImageView productSeal = (ImageView) findViewById(R.id.productSeal_ImageView);
        // Trade status 6 shows the overdue seal and takes precedence over the refund check.
        // Otherwise refund status "2", compared as a string, shows the refunded seal, and any
        // other value hides the seal.
        if (mDetailModel.getTradeStatus() == 6) {
            productSeal.setVisibility(View.VISIBLE);
            productSeal.setImageResource(R.drawable.ic_order_overdue_bg);
        } else {
            if ("2".equals(mDetailModel.getRefundStatus())) {
                productSeal.setVisibility(View.VISIBLE);
                productSeal.setImageResource(R.drawable.ic_order_refunded_bg);
            } else {
                productSeal.setVisibility(View.GONE);
            }
        }

        TextView orderNoView = (TextView) findViewById(R.id.orderNo_TextView);
        orderNoView.setText(mDetailModel.getOrderNumber());

        TextView customerNameView = (TextView) findViewById(R.id.customerName_TextView);
        customerNameView.setText(mDetailModel.getClientName());

        TextView productStatusView= (TextView) findViewById(R.id.productStatus_TextView);
        productStatusView.setText(mDetailModel.getProductStatusMsg());

        TextView remittanceStatusView = (TextView) findViewById(R.id.remittanceStatus_TextView);
        remittanceStatusView.setText(mDetailModel.getRemittanceMsg());

        // The amount row is shown and filled only when the value is non-empty; var_wan is a format
        // string that takes the raw amount text.
        if (setVisibility(R.id.reservationAmount_View, mDetailModel.getInvestAmount())) {
            TextView remittanceAmountView = (TextView) findViewById(R.id.reservationAmount_TextView);
            remittanceAmountView.setText(getString(R.string.var_wan, mDetailModel.getInvestAmount()));
        }

        TextView reservationTimeView = (TextView) findViewById(R.id.reservationTime_TextView);
        reservationTimeView.setText(mDetailModel.getOrderTime());

        if (setVisibility(R.id.assignedAmount_View, mDetailModel.getShare())) {
            TextView assignedAmountView = (TextView) findViewById(R.id.assignedAmount_TextView);
            assignedAmountView.setText(getString(R.string.var_wan, mDetailModel.getShare()));
        }

        if (setVisibility(R.id.expectEndRemittance_View, mDetailModel.getRaiseFinishTime())) {
            TextView expectEndRemittanceView = (TextView) findViewById(R.id.expectEndRemittance_TextView);
            expectEndRemittanceView.setText(mDetailModel.getRaiseFinishTime());
        }

        if (setVisibility(R.id.arrivalAmount_View, mDetailModel.getPayAmount())) {
            TextView arrivalAmountView = (TextView) findViewById(R.id.arrivalAmount_TextView);
            arrivalAmountView.setText(getString(R.string.var_wan, mDetailModel.getPayAmount()));
        }

        if (setVisibility(R.id.productEstablishmentTime_View, mDetailModel.getFoundDate())) {
            TextView productEstablishmentTimeView = (TextView) findViewById(R.id.productEstablishmentTime_TextView);
            productEstablishmentTimeView.setText(mDetailModel.getFoundDate());
        }

        if (setVisibility(R.id.contractStatus_View, mDetailModel.getDocumentStatusMsg())) {
            TextView contractStatusView = (TextView) findViewById(R.id.contractStatus_TextView);
            contractStatusView.setText(mDetailModel.getDocumentStatusMsg());
            // Document flag 2 makes the contract status tappable, opening the address selector
            // with request code 1001. Any other flag clears the listener, so one set by an earlier
            // bind does not stay attached.
            if (mDetailModel.getDocumentFlag() == 2) {
                contractStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNavigator.navigateContractAddressActivity(OrderDetailActivity.this,
                                ContractAddressActivity.MODE_SELECT, mDetailModel.getId(), 1001);
                    }
                });
            } else {
                contractStatusView.setOnClickListener(null);
            }
        }

        TextView productName2View = (TextView) findViewById(R.id.productName2_TextView);
        productName2View.setOnClickListener(this);
        productName2View.setText(mDetailModel.getProductShortName());

        TextView amountNameView = (TextView) findViewById(R.id.amountName_TextView);
        amountNameView.setText(mDetailModel.getRaiseBankAccountName());

        TextView openingBankView = (TextView) findViewById(R.id.openingBank_TextView);
        openingBankView.setText(mDetailModel.getRaiseBankName());

        TextView amountNoView = (TextView) findViewById(R.id.amountNo_EditText);
        amountNoView.setText(mDetailModel.getRaiseBankAccount());

        // Each of these helpers reads mDetailModel directly, so they must run after it is
        // assigned.
        bindProcessView();
        bindPostAddressView();
        bindCertificateView();
        bindConsultancyFeeView();
    }

    /**
     * Shows or hides the view with id resId depending on whether data is empty, and returns true
     * when it was shown so the caller knows to fill it. For example, "" gives GONE and false,
     * while "12" gives VISIBLE and true.
     */
    public boolean setVisibility(int resId, String data) {
        boolean flag = false;
        if (StringUtil.isEmpty(data)) {
            findViewById(resId).setVisibility(View.GONE);
        } else {
            findViewById(resId).setVisibility(View.VISIBLE);
            flag = true;
        }
        return flag;
    }

    /**
     * Hidden when progress1 is empty. Otherwise, for orderProgress n from 1 to 6: steps 1..n get
     * white numbers on app_button_bg_10 and later steps get gray numbers on bg_11. Only step n has
     * a bold label and end time. End times 1..n are filled and the rest are blank. Connector k
     * shows end when k<n, half when k==n, and none when k>n. A value outside 1..6 matches no
     * branch, so the styling from the layout or from a previous bind stays as it was.
     */
    public void bindProcessView() {
        View container = findViewById(R.id.process_View);
        if (StringUtil.isEmpty(mDetailModel.getProgress1())) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            TextView p1 = (TextView) findViewById(R.id.process1_TextView);
            TextView p2 = (TextView) findViewById(R.id.process2_TextView);
            TextView p3 = (TextView) findViewById(R.id.process3_TextView);
            TextView p4 = (TextView) findViewById(R.id.process4_TextView);
            TextView p5 = (TextView) findViewById(R.id.process5_TextView);
            TextView p6 = (TextView) findViewById(R.id.process6_TextView);

            ImageView t1 = (ImageView) findViewById(R.id.transition1_ImageView);
            ImageView t2 = (ImageView) findViewById(R.id.transition2_ImageView);
            ImageView t3 = (ImageView) findViewById(R.id.transition3_ImageView);
            ImageView t4 = (ImageView) findViewById(R.id.transition4_ImageView);
            ImageView t5 = (ImageView) findViewById(R.id.transition5_ImageView);

            TextView s1 = (TextView) findViewById(R.id.step1_TextView);
            TextView s2 = (TextView) findViewById(R.id.step2_TextView);
            TextView s3 = (TextView) findViewById(R.id.step3_TextView);
            TextView s4 = (TextView) findViewById(R.id.step4_TextView);
            TextView s5 = (TextView) findViewById(R.id.step5_TextView);
            TextView s6 = (TextView) findViewById(R.id.step6_TextView);

            TextView e1 = (TextView) findViewById(R.id.endTime1_TextView);
            TextView e2 = (TextView) findViewById(R.id.endTime2_TextView);
            TextView e3 = (TextView) findViewById(R.id.endTime3_TextView);
            TextView e4 = (TextView) findViewById(R.id.endTime4_TextView);
            TextView e5 = (TextView) findViewById(R.id.endTime5_TextView);
            TextView e6 = (TextView) findViewById(R.id.endTime6_TextView);

            // The step numbers are fixed text; only their colors and backgrounds change with
            // progress.
            p1.setText("1");
            p2.setText("2");
            p3.setText("3");
            p4.setText("4");
            p5.setText("5");
            p6.setText("6");

            s1.setText(mDetailModel.getProgress1());
            s2.setText(mDetailModel.getProgress2());
            s3.setText(mDetailModel.getProgress3());
            s4.setText(mDetailModel.getProgress4());
            s5.setText(mDetailModel.getProgress5());
            s6.setText(mDetailModel.getProgress6());

            // n=1: only step 1 is selected, t1 shows half and t2..t5 show none, and only the first
            // end time has a date.
            if (mDetailModel.getOrderProgress() == 1) {

                p1.setTextColor(mProcessSel);
                p2.setTextColor(mProcessNor);
                p3.setTextColor(mProcessNor);
                p4.setTextColor(mProcessNor);
                p5.setTextColor(mProcessNor);
                p6.setTextColor(mProcessNor);

                s1.getPaint().setFakeBoldText(true);
                s2.getPaint().setFakeBoldText(false);
                s3.getPaint().setFakeBoldText(false);
                s4.getPaint().setFakeBoldText(false);
                s5.getPaint().setFakeBoldText(false);
                s6.getPaint().setFakeBoldText(false);

                e1.setText(formatDate(mDetailModel.getProgressTime1()));
                e2.setText("");
                e3.setText("");
                e4.setText("");
                e5.setText("");
                e6.setText("");
                e1.getPaint().setFakeBoldText(true);
                e2.getPaint().setFakeBoldText(false);
                e3.getPaint().setFakeBoldText(false);
                e4.getPaint().setFakeBoldText(false);
                e5.getPaint().setFakeBoldText(false);
                e6.getPaint().setFakeBoldText(false);

                p1.setBackgroundResource(R.color.app_button_bg_10);
                p2.setBackgroundResource(R.color.app_button_bg_11);
                p3.setBackgroundResource(R.color.app_button_bg_11);
                p4.setBackgroundResource(R.color.app_button_bg_11);
                p5.setBackgroundResource(R.color.app_button_bg_11);
                p6.setBackgroundResource(R.color.app_button_bg_11);

                t1.setImageResource(R.drawable.order_detail_process_half);
                t2.setImageResource(R.drawable.order_detail_process_none);
                t3.setImageResource(R.drawable.order_detail_process_none);
                t4.setImageResource(R.drawable.order_detail_process_none);
                t5.setImageResource(R.drawable.order_detail_process_none);

            } else if (mDetailModel.getOrderProgress() == 2) {

                p1.setTextColor(mProcessSel);
                p2.setTextColor(mProcessSel);
                p3.setTextColor(mProcessNor);
                p4.setTextColor(mProcessNor);
                p5.setTextColor(mProcessNor);
                p6.setTextColor(mProcessNor);

                s1.getPaint().setFakeBoldText(false);
                s2.getPaint().setFakeBoldText(true);
                s3.getPaint().setFakeBoldText(false);
                s4.getPaint().setFakeBoldText(false);
                s5.getPaint().setFakeBoldText(false);
                s6.getPaint().setFakeBoldText(false);

                e1.setText(formatDate(mDetailModel.getProgressTime1()));
                e2.setText(formatDate(mDetailModel.getProgressTime2()));
                e3.setText("");
                e4.setText("");
                e5.setText("");
                e6.setText("");
                e1.getPaint().setFakeBoldText(false);
                e2.getPaint().setFakeBoldText(true);
                e3.getPaint().setFakeBoldText(false);
                e4.getPaint().setFakeBoldText(false);
                e5.getPaint().setFakeBoldText(false);
                e6.getPaint().setFakeBoldText(false);

                p1.setBackgroundResource(R.color.app_button_bg_10);
                p2.setBackgroundResource(R.color.app_button_bg_10);
                p3.setBackgroundResource(R.color.app_button_bg_11);
                p4.setBackgroundResource(R.color.app_button_bg_11);
                p5.setBackgroundResource(R.color.app_button_bg_11);
                p6.setBackgroundResource(R.color.app_button_bg_11);

                t1.setImageResource(R.drawable.order_detail_process_end);
                t2.setImageResource(R.drawable.order_detail_process_half);
                t3.setImageResource(R.drawable.order_detail_process_none);
                t4.setImageResource(R.drawable.order_detail_process_none);
                t5.setImageResource(R.drawable.order_detail_process_none);
            } else if (mDetailModel.getOrderProgress() == 3) {

                p1.setTextColor(mProcessSel);
                p2.setTextColor(mProcessSel);
                p3.setTextColor(mProcessSel);
                p4.setTextColor(mProcessNor);
                p5.setTextColor(mProcessNor);
                p6.setTextColor(mProcessNor);

                s1.getPaint().setFakeBoldText(false);
                s2.getPaint().setFakeBoldText(false);
                s3.getPaint().setFakeBoldText(true);
                s4.getPaint().setFakeBoldText(false);
                s5.getPaint().setFakeBoldText(false);
                s6.getPaint().setFakeBoldText(false);

                e1.setText(formatDate(mDetailModel.getProgressTime1()));
                e2.setText(formatDate(mDetailModel.getProgressTime2()));
                e3.setText(formatDate(mDetailModel.getProgressTime3()));
                e4.setText("");
                e5.setText("");
                e6.setText("");
                e1.getPaint().setFakeBoldText(false);
                e2.getPaint().setFakeBoldText(false);
                e3.getPaint().setFakeBoldText(true);
                e4.getPaint().setFakeBoldText(false);
                e5.getPaint().setFakeBoldText(false);
                e6.getPaint().setFakeBoldText(false);

                p1.setBackgroundResource(R.color.app_button_bg_10);
                p2.setBackgroundResource(R.color.app_button_bg_10);
                p3.setBackgroundResource(R.color.app_button_bg_10);
                p4.setBackgroundResource(R.color.app_button_bg_11);
                p5.setBackgroundResource(R.color.app_button_bg_11);
                p6.setBackgroundResource(R.color.app_button_bg_11);

                t1.setImageResource(R.drawable.order_detail_process_end);
                t2.setImageResource(R.drawable.order_detail_process_end);
                t3.setImageResource(R.drawable.order_detail_process_half);
                t4.setImageResource(R.drawable.order_detail_process_none);
                t5.setImageResource(R.drawable.order_detail_process_none);
            } else if (mDetailModel.getOrderProgress() == 4) {

                p1.setTextColor(mProcessSel);
                p2.setTextColor(mProcessSel);
                p3.setTextColor(mProcessSel);
                p4.setTextColor(mProcessSel);
                p5.setTextColor(mProcessNor);
                p6.setTextColor(mProcessNor);

                s1.getPaint().setFakeBoldText(false);
                s2.getPaint().setFakeBoldText(false);
                s3.getPaint().setFakeBoldText(false);
                s4.getPaint().setFakeBoldText(true);
                s5.getPaint().setFakeBoldText(false);
                s6.getPaint().setFakeBoldText(false);

                e1.setText(formatDate(mDetailModel.getProgressTime1()));
                e2.setText(formatDate(mDetailModel.getProgressTime2()));
                e3.setText(formatDate(mDetailModel.getProgressTime3()));
                e4.setText(formatDate(mDetailModel.getProgressTime4()));
                e5.setText("");
                e6.setText("");
                e1.getPaint().setFakeBoldText(false);
                e2.getPaint().setFakeBoldText(false);
                e3.getPaint().setFakeBoldText(false);
                e4.getPaint().setFakeBoldText(true);
                e5.getPaint().setFakeBoldText(false);
                e6.getPaint().setFakeBoldText(false);

                p1.setBackgroundResource(R.color.app_button_bg_10);
                p2.setBackgroundResource(R.color.app_button_bg_10);
                p3.setBackgroundResource(R.color.app_button_bg_10);
                p4.setBackgroundResource(R.color.app_button_bg_10);
                p5.setBackgroundResource(R.color.app_button_bg_11);
                p6.setBackgroundResource(R.color.app_button_bg_11);

                t1.setImageResource(R.drawable.order_detail_process_end);
                t2.setImageResource(R.drawable.order_detail_process_end);
                t3.setImageResource(R.drawable.order_detail_process_end);
                t4.setImageResource(R.drawable.order_detail_process_half);
                t5.setImageResource(R.drawable.order_detail_process_none);
            }else if (mDetailModel.getOrderProgress() == 5) {

                p1.setTextColor(mProcessSel);
                p2.setTextColor(mProcessSel);
                p3.setTextColor(mProcessSel);
                p4.setTextColor(mProcessSel);
                p5.setTextColor(mProcessSel);
                p6.setTextColor(mProcessNor);

                s1.getPaint().setFakeBoldText(false);
                s2.getPaint().setFakeBoldText(false);
                s3.getPaint().setFakeBoldText(false);
                s4.getPaint().setFakeBoldText(false);
                s5.getPaint().setFakeBoldText(true);
                s6.getPaint().setFakeBoldText(false);

                e1.setText(formatDate(mDetailModel.getProgressTime1()));
                e2.setText(formatDate(mDetailModel.getProgressTime2()));
                e3.setText(formatDate(mDetailModel.getProgressTime3()));
                e4.setText(formatDate(mDetailModel.getProgressTime4()));
                e5.setText(formatDate(mDetailModel.getProgressTime5()));
                e6.setText("");
                e1.getPaint().setFakeBoldText(false);
                e2.getPaint().setFakeBoldText(false);
                e3.getPaint().setFakeBoldText(false);
                e4.getPaint().setFakeBoldText(false);
                e5.getPaint().setFakeBoldText(true);
                e6.getPaint().setFakeBoldText(false);

                p1.setBackgroundResource(R.color.app_button_bg_10);
                p2.setBackgroundResource(R.color.app_button_bg_10);
                p3.setBackgroundResource(R.color.app_button_bg_10);
                p4.setBackgroundResource(R.color.app_button_bg_10);
                p5.setBackgroundResource(R.color.app_button_bg_10);
                p6.setBackgroundResource(R.color.app_button_bg_11);

                t1.setImageResource(R.drawable.order_detail_process_end);
                t2.setImageResource(R.drawable.order_detail_process_end);
                t3.setImageResource(R.drawable.order_detail_process_end);
                t4.setImageResource(R.drawable.order_detail_process_end);
                t5.setImageResource(R.drawable.order_detail_process_half);
            } else if (mDetailModel.getOrderProgress() == 6) {

                p1.setTextColor(mProcessSel);
                p2.setTextColor(mProcessSel);
                p3.setTextColor(mProcessSel);
                p4.setTextColor(mProcessSel);
                p5.setTextColor(mProcessSel);
                p6.setTextColor(mProcessSel);

                s1.getPaint().setFakeBoldText(false);
                s2.getPaint().setFakeBoldText(false);
                s3.getPaint().setFakeBoldText(false);
                s4.getPaint().setFakeBoldText(false);
                s5.getPaint().setFakeBoldText(false);
                s6.getPaint().setFakeBoldText(true);

                e1.setText(formatDate(mDetailModel.getProgressTime1()));
                e2.setText(formatDate(mDetailModel.getProgressTime2()));
                e3.setText(formatDate(mDetailModel.getProgressTime3()));
                e4.setText(formatDate(mDetailModel.getProgressTime4()));
                e5.setText(formatDate(mDetailModel.getProgressTime5()));
                e6.setText(formatDate(mDetailModel.getProgressTime6()));
                e1.getPaint().setFakeBoldText(false);
                e2.getPaint().setFakeBoldText(false);
                e3.getPaint().setFakeBoldText(false);
                e4.getPaint().setFakeBoldText(false);
                e5.getPaint().setFakeBoldText(false);
                e6.getPaint().setFakeBoldText(true);

                p1.setBackgroundResource(R.color.app_button_bg_10);
                p2.setBackgroundResource(R.color.app_button_bg_10);
                p3.setBackgroundResource(R.color.app_button_bg_10);
                p4.setBackgroundResource(R.color.app_button_bg_10);
                p5.setBackgroundResource(R.color.app_button_bg_10);
                p6.setBackgroundResource(R.color.app_button_bg_10);

                t1.setImageResource(R.drawable.order_detail_process_end);
                t2.setImageResource(R.drawable.order_detail_process_end);
                t3.setImageResource(R.drawable.order_detail_process_end);
                t4.setImageResource(R.drawable.order_detail_process_end);
                t5.setImageResource(R.drawable.order_detail_process_end);
            }
        }
    }

    /**
     * Parses str as yyyy-MM-dd and passes the Date to TimeUtil.date2YR. Any exception, including a
     * null str or text that does not match the pattern, leaves the result as "". DateFormat.parse
     * reads only from the start of the string, so trailing text after the date part does not cause
     * a failure.
     */
    public String formatDate(String str) {
        // A new formatter is made on each call; SimpleDateFormat instances are not thread-safe, so
        // none is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String resultValue = "";
        try {
            resultValue = TimeUtil.date2YR(format.parse(str));
        } catch (Exception e) {}

        return resultValue;
    }

    /**
     * Two panels are handled: address_View holds the order's own contact details and address2_View
     * holds the product document config's contact. Both are hidden when documentFlag is 0, when
     * the config is null, or when the contact address is empty. Otherwise both are shown, and
     * addressModel is filled for the edit screen opened from pEdit.
     */
    public void bindPostAddressView() {
        View container = findViewById(R.id.address_View);
        View container2 = findViewById(R.id.address2_View);
        if (mDetailModel.getDocumentFlag() == 0) {
            container.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
        } else {
            if (mDetailModel.getProductDocConfig() == null || StringUtil.isEmpty(mDetailModel.getContactInformationAddress())) {
                container.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);

                final ImageView pArrow = (ImageView) findViewById(R.id.pArrow_ImageView);
                // Tapping the arrow switches the detail container between VISIBLE and GONE and
                // swaps the arrow icon; a container that is INVISIBLE is left unchanged.
                pArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View pContainer = findViewById(R.id.pContainer_View);
                        if (pContainer.getVisibility() == View.VISIBLE) {
                            pContainer.setVisibility(View.GONE);
                            pArrow.setImageResource(R.drawable.ic_home_arrow_bg);
                        } else if (pContainer.getVisibility() == View.GONE) {
                            pContainer.setVisibility(View.VISIBLE);
                            pArrow.setImageResource(R.drawable.ic_home_arrow_up);
                        }
                    }
                });

                // The model's own address object is reused when present, and a new one is made
                // otherwise. The edit parameters set below overwrite its fields in either case.
                addressModel = mDetailModel.getContractInformation();
                if (addressModel == null) {
                    addressModel = new ContractAddressModel();
                }

                TextView mName = (TextView) findViewById(R.id.pName_TextView);
                TextView phone = (TextView) findViewById(R.id.pPhone_TextView);
                TextView mAddress = (TextView) findViewById(R.id.pAddress_TextView);

                // Each null field is replaced with "" before it is shown and copied into
                // addressModel, so the edit screen receives empty strings rather than nulls.
                String name = mDetailModel.getContactInformationName();
                if (name == null) {
                    name = "";
                }
                mName.setText(name);
                addressModel.setEditFirstParam(name);

                String tel = mDetailModel.getChecContactInformationPhonekNum();
                if (tel == null) {
                    tel = "";
                }
                phone.setText(tel);
                addressModel.setEditSecondParam(tel);

                String address = mDetailModel.getContactInformationAddress();
                if (address == null) {
                    address = "";
                }
                mAddress.setText(address);
                addressModel.setEditThirdParam(address);

                String id = mDetailModel.getId();
                if (id == null) {
                    id = "";
                }
                addressModel.setEditId(id);

                View pEdit = findViewById(R.id.pEdit_TextView);
                // Only document flag 1 shows the edit link; any other nonzero flag, such as 2,
                // hides it.
                if (mDetailModel.getDocumentFlag() == 1) {      //可编辑的时候
                    pEdit.setVisibility(View.VISIBLE);
                    pEdit.setOnClickListener(this);
                } else {
                    pEdit.setVisibility(View.GONE);
                }

                container2.setVisibility(View.VISIBLE);

                final ImageView pArrow2 = (ImageView) findViewById(R.id.pArrow2_ImageView);
                pArrow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View pContainer = findViewById(R.id.pContainer2_View);
                        if (pContainer.getVisibility() == View.VISIBLE) {
                            pContainer.setVisibility(View.GONE);
                            pArrow2.setImageResource(R.drawable.ic_home_arrow_bg);
                        } else if (pContainer.getVisibility() == View.GONE) {
                            pContainer.setVisibility(View.VISIBLE);
                            pArrow2.setImageResource(R.drawable.ic_home_arrow_up);
                        }
                    }
                });

                TextView name2 = (TextView) findViewById(R.id.pName2_TextView);
                name2.setText(mDetailModel.getProductDocConfig().getContact());

                TextView phone2 =  (TextView) findViewById(R.id.pPhone2_TextView);
                // The phone shown is the cellphone if non-empty, otherwise the telephone,
                // otherwise "".
                if (!StringUtil.isEmpty(mDetailModel.getProductDocConfig().getCellphone())) {
                    phone2.setText(mDetailModel.getProductDocConfig().getCellphone());
                } else {
                    if (!StringUtil.isEmpty(mDetailModel.getProductDocConfig().getTelephone())) {
                        phone2.setText(mDetailModel.getProductDocConfig().getTelephone());
                    } else {
                        phone2.setText("");
                    }
                }

                TextView address2 = (TextView) findViewById(R.id.pAddress2_TextView);
                address2.setText(mDetailModel.getProductDocConfig().getAddress());
            }
        }
    }

    /**
     * A new adapter is made on each bind so that no items or button status carry over from the
     * previous load, and the button status is set before the data. The pager then jumps to the
     * last item and initPoints selects the last dot. For example, a count of 3 scrolls to position
     * 2, makes 3 dots and enables the third; a count of 0 scrolls to 0 and makes no dots.
     */
    public void bindCertificateView() {
        mAdapter = new OrderDetailCertificateAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setAddButtonStatus(isCanUploadCertificate());
        mAdapter.setDataSet(mDetailModel.getOrderProofList());
        int count = mAdapter.getItemCount();
        if (count > 0) {
            mRecyclerView.scrollToPosition(count - 1);
        } else {
            mRecyclerView.scrollToPosition(0);
        }

        initPoints(count);
    }

    /**
     * Both rows are first shown or hidden by their data. When team id "67" matches, order status
     * "1" hides both rows, while status "2" or "3" keeps the money row only if it has data and
     * hides the ratio row. Any other team or status keeps the data-driven result.
     */
    public void bindConsultancyFeeView() {
        View consultancyFeeMoneyView = findViewById(R.id.consultancyFeeMoney_View);
        View consultancyFeeRatioView = findViewById(R.id.consultancyFeeRatio_View);
        if (setVisibility(R.id.consultancyFeeMoney_View, mDetailModel.getCommissionShowRight())) {
            TextView moneyView = (TextView) findViewById(R.id.money_TextView);
            moneyView.setText(mDetailModel.getCommissionShowRight());
        }

        if (setVisibility(R.id.consultancyFeeRatio_View, mDetailModel.getConsultantFeeRadio())) {
            TextView consultancyFeeRatioTextView = (TextView) findViewById(R.id.consultancyFeeRatio_TextView);
            // The ratio goes through NumberUtil.formatFee, and the percent string resource is
            // appended after it.
            consultancyFeeRatioTextView.setText(NumberUtil.formatFee(mDetailModel.getConsultantFeeRadio()));
            consultancyFeeRatioTextView.append(getString(R.string.percent));
        }

        if ("1".equals(mDetailModel.getOrderStatus())) {
            if ("67".equals(getUserEntity().getTeamId())) {
                consultancyFeeMoneyView.setVisibility(View.GONE);
                consultancyFeeRatioView.setVisibility(View.GONE);
            }
        } else if ("2".equals(mDetailModel.getOrderStatus())) {
            if ("67".equals(getUserEntity().getTeamId())) {
                // setVisibility has already set the money row to VISIBLE when it returns true, so
                // this block leaves the row as the data decided.
                if (setVisibility(R.id.consultancyFeeMoney_View, mDetailModel.getCommissionShowRight())) {
                    consultancyFeeMoneyView.setVisibility(View.VISIBLE);
                }
                consultancyFeeRatioView.setVisibility(View.GONE);
            }
        } else if ("3".equals(mDetailModel.getOrderStatus())) {
            if ("67".equals(getUserEntity().getTeamId())) {
                if (setVisibility(R.id.consultancyFeeMoney_View, mDetailModel.getCommissionShowRight())) {
                    consultancyFeeMoneyView.setVisibility(View.VISIBLE);
                }
                consultancyFeeRatioView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否能上传凭证
     */
    public int isCanUploadCertificate() {
        // Every branch below overwrites this starting value. Trade status 4 or above gives GONE
        // (-1). Trade status 2 with remittance 0 or 1 gives NORMAL (1). For example, trade 5 gives
        // -1, trade 2 with remittance 1 gives 1, trade 2 with remittance 2 gives 0, and trade 3
        // gives 0.
        int result = ADD_CERTIFICATE_STATUS_NORMAL;
        if (mDetailModel.getTradeStatus() >= 4) {
            result = ADD_CERTIFICATE_STATUS_GONE;           //按钮隐藏
        } else {
            if (((mDetailModel.getIsRemittance() == 0) || (mDetailModel.getIsRemittance() == 1)) &&
                    (mDetailModel.getTradeStatus() == 2)) {
                result = ADD_CERTIFICATE_STATUS_NORMAL;         //按钮显示
            } else {
                result = ADD_CERTIFICATE_STATUS_NOT_WORK;       //按钮禁用
            }
        }
        return result;
    }

    /**
     * 初始化点
     */
    private void initPoints(int size) {
        // Old dots are removed first so that a refresh replaces the row instead of appending to
        // it.
        mPointView.removeAllViews();

        // 以一个View当做一个点，设置点的尺寸、左右间隔
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 3dp is converted to pixels and used as both the left and right margin, so neighbouring
        // dots sit 6dp apart.
        int mPointLeftRightMargin = DensityUtil.dip2px(this, 3.0F);
        lp.setMargins(mPointLeftRightMargin, 0, mPointLeftRightMargin, 0);

        for (int i = 0; i < size; i++) {
            // View子项设置点的样式，初始时不选中
            ImageView imageView = new ImageView(this);
            // Each dot starts disabled; in this code the enabled state is what marks the selected
            // dot.
            imageView.setEnabled(false);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.selector_bgabanner_point);
            mPointView.addView(imageView);
        }

        if (mPointView.getChildCount() > 0) {
            // 给最后一个点设置：选中
            mPointView.getChildAt(mPointView.getChildCount() - 1).setEnabled(true);
        }
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        // Clears every dot, then enables the one at newPosition. This relies on initPoints having
        // made one dot per pager item, so that newPosition is a valid child index.
        for (int i = 0; i < mPointView.getChildCount(); i++) {
            mPointView.getChildAt(i).setEnabled(false);
        }
        mPointView.getChildAt(newPosition).setEnabled(true);
    }

    /**
     * These accessors return the public listener fields below, which are set as soon as the
     * activity object is constructed.
     */
    public View.OnClickListener getAddCertificateClick() {
        return addCertificateClick;
    }

    public View.OnClickListener getEditCertificateClick() {
        return editCertificateClick;
    }

    public View.OnClickListener getDeleteCertificateClick() {
        return deleteCertificateClick;
    }

    /**
     * Reads mDetailModel when clicked, so it only works after a successful load.
     */
    public View.OnClickListener addCertificateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // MODE_CERTIFICATE_ADD with a null model opens the upload screen for a new certificate. Request code
            // 1001 is the value that onEventMainThread watches for.
            mNavigator.navigateUploadRemittanceCertificateActivity(OrderDetailActivity.this,
                    UploadRemittanceCertificateActivity.MODE_CERTIFICATE_ADD,
                    mDetailModel.getId(), mDetailModel.getOrderNumber(),
                    mDetailModel.getProductID(), null, 1001);
        }
    };

    public View.OnClickListener editCertificateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the certificate's OrderProofModel; it is forwarded
            // unchanged to the edit screen.
            OrderProofModel model = (OrderProofModel) v.getTag();

            // MODE_CERTIFICATE_EDIT with the tapped certificate opens the same screen for editing.
            mNavigator.navigateUploadRemittanceCertificateActivity(OrderDetailActivity.this,
                    UploadRemittanceCertificateActivity.MODE_CERTIFICATE_EDIT,
                    mDetailModel.getId(), mDetailModel.getOrderNumber(),
                    mDetailModel.getProductID(), model, 1001);
        }
    };

    public View.OnClickListener deleteCertificateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the certificate id as a String. It rides along as
            // the dialog callback and comes back in doPositiveClick.
            String id = (String) v.getTag();

            // The arguments are, in order: dialog tag, message, positive label, negative label and
            // the callback value.
            showDialog(TAG_SHOW_DIALOG_DELETE,
                    getString(R.string.tip_delete_certificate),
                    getString(R.string.delete),
                    getString(R.string.cancel),
                    id);
        }
    };

    @Override
    public void doPositiveClick(String tag, String callback) {
        // Only the delete confirmation acts here, and callback is the certificate id that
        // deleteCertificateClick passed in.
        if (tag.equals(TAG_SHOW_DIALOG_DELETE)) {
            // This dialog is dismissed by the delete listeners on failure. On success it stays up
            // until the follow-up getOrderDetail(true) ends.
            showLoading(TAG, R.string.deleting_2);
            postDeleteCertificate(callback);
        }
    }

    /**
     * Cancelling needs no action, because nothing is started until the user confirms.
     */
    @Override
    public void doNegativeClick(String tag, String callback) {

    }

    /**
     * 删除截图文件的接口
     * @param id  主键
     */
    public void postDeleteCertificate(String id) {
        // Sends a POST whose URL and parameters come from the API helper, parsed as
        // BasicModel.Result.
        DeleteCertificateResponse r = new DeleteCertificateResponse();
        DeleteCertificateError e = new DeleteCertificateError();

        MyProjectApi.PostEntity entity = mApi.postDeleteCertificate(id);
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST,
                entity.getUrl(), entity.getParam(), BasicModel.Result.class, r, e);

        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    public class DeleteCertificateResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            // After destroy, the dialog is closed but no events or reloads are started.
            if (hasBeenDestroyed()) {
                dismissLoading(TAG);
                return ;
            }

            try {
                // A flag of 1 counts as success. The event is posted first, then the order is
                // reloaded with isRefresh=true so the same dialog stays up until the reload ends.
                // Any other flag only closes the dialog.
                if (response.getDataBody().getFlag() == 1) {
                    // onEventMainThread here reacts only to from 1001, so this event marks this
                    // activity for refresh only when it was opened with from 1001.
                    EventBusCallback event = new EventBusCallback(mFrom, 2003, 100);
                    EventBus.getDefault().post(event);

                    getOrderDetail(true);
                } else {
                    dismissLoading(TAG);
                }
            } catch (Exception e) {
                dismissLoading(TAG);
                e.printStackTrace();
            }

            // The requesting state is cleared after success, failure or an exception alike.
            setIsRequesting(false);
        }
    }

    public class DeleteCertificateError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The dialog is closed before the destroyed check, so it is dismissed even when the
            // activity is gone.
            dismissLoading(TAG);

            if (hasBeenDestroyed()) {
                return ;
            }

            setIsRequesting(false);
        }
    }

    /**接收EventBus返回的消息*/
    public void onEventMainThread(EventBusCallback callback) {
        // A null event is ignored.
        if (callback == null) {
            return ;
        }

        // Only from 1001, the request code used by this screen's navigations, marks a refresh. The
        // reload waits for onResume so it runs when this screen is visible again.
        if (callback.getFrom() == 1001) {
            needToRefresh = true;
        }
    }

    /**
     * 获取详细数据的相应
     */
    public class OrderDetailResponse implements Response.Listener<OrderDetailModel.Result> {
        /**
         * True when the caller showed a loading dialog that this listener must close.
         */
        private boolean isRefresh;

        public OrderDetailResponse(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponse(OrderDetailModel.Result response) {
            // The dialog is closed before the destroyed check, matching the order in
            // OrderDetailError.
            if (isRefresh) {
                dismissLoading(TAG);
            }

            if (hasBeenDestroyed()) {
                return ;
            }

            try {
                // mDetailModel is assigned before bindView runs. If bindView or the body lookup
                // throws, the outcome is reported as FAILED, but any model already assigned stays
                // in place.
                mDetailModel = response.getDataBody().getJsonData();
                bindView();
                refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
            } catch (Exception e) {
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
            }
            setIsRequesting(false);
        }
    }

    /**
     * 获取详细数据的错误回调
     */
    public class OrderDetailError implements Response.ErrorListener {
        /**
         * Same meaning as in OrderDetailResponse: close the dialog only if the caller opened one.
         */
        private boolean isRefresh;

        public OrderDetailError(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isRefresh) {
                dismissLoading(TAG);
            }

            if (hasBeenDestroyed()) {
                return ;
            }

            // The failure is reported with the same INIT status as a successful load, and
            // onNetworkClick can then retry.
            refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
            setIsRequesting(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This pairs with the register call in onCreate and the listener added to the pager there,
        // so neither keeps a reference to the finished activity.
        EventBus.getDefault().unregister(this);
        mRecyclerView.removeOnPageChangedListener(this);
    }
}
