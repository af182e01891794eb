/*
 * Shows the detail screen for one fixed-income product and lets the user share it, book an
 * appointment, save it, fetch its attachments or open a linked roadshow. getProductDetail issues a
 * GET request, and DetailResponse stores the result in mProduct before calling bindView, which
 * fills the list header: term, yield, attribute rows, progress bars, sub-product term chips and
 * fee rows. Every bind method reads mProduct, so it may only run after a product has loaded.
 * Sharing and booking first check login, then a user status of "2"; any other status triggers a
 * refresh request that may raise the status locally. The dialog field holds at most one tips
 * dialog at a time.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.mine.JobCertificationActivity;
import com.evnovik.bestwealth.model.CertificationRequestModel;
import com.evnovik.bestwealth.model.ProductDetailModel;
import com.evnovik.bestwealth.model.RoadshowModel;
import com.evnovik.bestwealth.model.SubProductModel;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GeneralRequest;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own buttons, the popup menu, roadshow list rows, the hot-line
 * dialog and the action sheet. Each callback is routed by view id, menu position or item index.
 */
public class FixedIncomeDetailActivity extends BaseProductDetailActivity
        implements View.OnClickListener,
        ProductDetailPopupMenu.OnMenuClickListener,
        AdapterView.OnItemClickListener, SimpleDialogFragment.OnDialogClickListener,ActionSheet.OnchooseItemListener {
    /**
     * Tags for the queued requests. Suffix 1 is the detail load, 2 the attachment list, 3 sending
     * data, 4 saving, 5 the saved-state check and 6 un-saving. TAG comes from the base class.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";
    public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";
    public static final String TAG_REQUEST_CANCEL_4 = TAG + "$4";
    public static final String TAG_REQUEST_CANCEL_5 = TAG + "$5";
    public static final String TAG_REQUEST_CANCEL_6 = TAG + "$6";

    /**
     * Tag for the hot-line prompt. doNegativeClick dials through navigatorPhone without checking
     * the tag, and doPositiveClick does nothing.
     */
    public static final String TAG_SHOW_DIALOG_HOT_LINE = TAG + "$hot_line";

    /**
     * The four keys are filled in the constructor with empty values, and the map is passed with
     * the product's attribute map to splitAttrInSet after each detail load.
     */
    private Map<String, String> mTrendFieldMap = new HashMap<>();
    private LinearLayout mTermView;
    /**
     * The single tips dialog. Any showing one is dismissed before it is replaced, and it is
     * dismissed again in onDestroy.
     */
    private Dialog dialog;

    /**
     * Adds the keys at construction so the map is ready before the first detail response arrives.
     */
    public FixedIncomeDetailActivity() {
        mTrendFieldMap.put("Subscription", "");
        mTrendFieldMap.put("gdglf", "");
        mTrendFieldMap.put("shf", "");
        mTrendFieldMap.put("qtfy", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_simple_activity);
        mTitleView = findViewById(R.id.title_View);
        ((TextView) findViewById(R.id.title_content)).setText(R.string.product_detail);
        findViewById(R.id.back).setOnClickListener(this);
        ImageButton rightMenu = ((ImageButton) findViewById(R.id.right_ImageButton));
        rightMenu.setImageResource(R.drawable.ic_menu_bg);
        rightMenu.setOnClickListener(this);
        rightMenu.setVisibility(View.VISIBLE);

        mDoAppointmentView = findViewById(R.id.doAppointment_TextView);
        mDoAppointmentView.setOnClickListener(this);
        findViewById(R.id.share_ImageView).setOnClickListener(this);

        // inflater is reused by every bind method below, so it must be set before startInit can
        // trigger bindView.
        inflater = getLayoutInflater();
        mListView = (ListView) findViewById(R.id.list);
        // Passing the list as parent with attachToRoot false gives the header the right layout
        // params without attaching it twice, because addHeaderView attaches it.
        mHeaderView = inflater.inflate(R.layout.fixed_income_detail_header_view
                , mListView, false);
        mHeaderView.findViewById(R.id.more_View).setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new ProductDetailRelatedAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Runs last so the views above exist before any response callback binds into them.
        startInit();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before rebinding so this runs once per set. bindTermItemView(0)
        // reads sub-product 0, so it waits until the detail has loaded with at least one sub-product.
        if (hasBeenLogin && mProduct != null && mProduct.getSubProductList() != null
                && !mProduct.getSubProductList().isEmpty()) {
            hasBeenLogin = false;
            bindTermItemView(0);
        }
        // A screen view is sent on every resume, not only the first, keyed by provider and product
        // id.
        AnalyticsHelper.sendScreenView(ProductHelper.getAnalyticsDetailUrl(mProvider, mId));
    }

    @Override
    public void startInit() {
        super.startInit();
        getProductDetail();
        if (!needToLogin()) {
            // -1 marks the saved state as unknown until the request tagged 5 returns. The menu
            // button in onClick ignores taps while it is -1.
            hasBeenCollected = -1;
            getHasBeenCollected(TAG_REQUEST_CANCEL_5);
        } else {
            // A logged-out user is treated as not having saved the product, so the menu opens at
            // once.
            hasBeenCollected = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_ImageView:
                hideSoftInput(v);
                if (needToLogin()) {
                    // 300 is the request code used for every login redirect in this class.
                    mNavigator.navigateLogin(this, 300);
                }else {
                    // Only status "2" shares at once. Any other status first refreshes it, and the
                    // share runs from the callback if the refresh raises it to "2".
                    if (!"2".equals(getUserEntity().getStatus())) {
                        setRefreshCertificationRequest(true);
                    }else {
                        shareTo();
                    }
                }
                break;
            case R.id.more_View:
                // Reads the provider from mProduct, so it expects the detail to have loaded.
                mNavigator.navigateFixedIncomeMore(this, mMoreSet, mProduct.getProvider());
                break;
            case R.id.doAppointment_TextView:
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else {
                    // Booking is only possible once the product has loaded and isDoAppointment
                    // allows it. Otherwise the tap does nothing.
                    if (isDoAppointment && mProduct != null) {
                        if (!"2".equals(getUserEntity().getStatus())) {
                              setRefreshCertificationRequest(false);
                            //当提交预约的时候实名认证状态如果是除通过之外的其他状态，都需要请求刷新接口，获取数据
                        } else {
                            refreshView();
                        }
                    }
                }
                break;
            case R.id.right_ImageButton:
                // Blocks the popup while the saved state is still unknown, so the menu can choose
                // between save and un-save.
                if (hasBeenCollected != -1) {
                    showPopup(this, mTitleView, this);
                }
                break;
            default:
                break;
        }

    }

    //分享
    private void shareTo() {
        // getUserId_2 supplies the user id for the share, and the analytics event is sent after
        // the share call.
        sharePlatform(this, getUserId_2());

        AnalyticsHelper.sendEvent(
                ProductHelper.getShareEvent(mId),
                ProductHelper.getAnalyticsDetailUrl(mProvider, mId));
    }
    //分享和提交预约情况下，均需要重新刷新获取审核结果
    //isShare = true,分享调用，如果是false，提交预约认购调用
    private void setRefreshCertificationRequest(final boolean isShare){
        // The loading dialog opened here is closed first in both the success and the error
        // callbacks.
        showLoadingDialog(R.string.refreshing);
        MyProjectApi.PostEntity entity = getRefreshRequestEntity();
        GeneralRequest<CertificationRequestModel> request = new GeneralRequest<>(this);
        request.setGeneralRequest(entity, CertificationRequestModel.class, new GeneralRequest.GeneralResponseListener<CertificationRequestModel>() {
            @Override
            public void onGeneralResponse(CertificationRequestModel result) {
                dismissLoadingDialog();
                // If result or its data is null, the catch absorbs the exception, and the finally
                // block still continues the share or booking with the current status.
                try {
                    //认证状态
                    String cardStatu = result.getData().getCardStatus();//卡片状态
                    String AfpStatu = result.getData().getCertStatus();
                    // Either status equal to "1" is enough. For example, card "0" with cert "1"
                    // sets the user status to "2", rebinds the header, and the share proceeds in
                    // finally.
                    if("1".equals(cardStatu) || "1".equals(AfpStatu)) {
                        getUserEntity().setStatus("2");
                        //刷新当前界面内容
                        bindView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so the share or booking always continues, including
                    // after a parse failure. The earlier status update decides which branch is
                    // taken.
                    if (isShare) {
                        if ("2".equals(getUserEntity().getStatus())) {
                            shareTo();
                        } else {
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            // The tips dialog reports to this activity through onClickItem, where
                            // item 0 opens JobCertificationActivity.
                            dialog = ActionSheet.showTipsDialogs(FixedIncomeDetailActivity.this,getResources().getString(R.string.job_tips7),getResources().getString(R.string.job_tips2),getResources().getString(R.string.job_tips3),FixedIncomeDetailActivity.this);
                        }
                    } else {
                        //刷新界面
                        refreshView();
                    }
                }

            }

            @Override
            public void onGeneralErrorResponse(int stautsCode) {
                dismissLoadingDialog();
                if (isShare) {
                    if ("2".equals(getUserEntity().getStatus())) {
                        sharePlatform(FixedIncomeDetailActivity.this, getUserId_2());
                    } else {
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        dialog = ActionSheet.showTipsDialogs(FixedIncomeDetailActivity.this,getResources().getString(R.string.job_tips7),getResources().getString(R.string.job_tips2),getResources().getString(R.string.job_tips3),FixedIncomeDetailActivity.this);
                    }
                } else {
                    refreshView();
                }
            }
        });

    }
    /**
     * Shared by the booking tap and the refresh callbacks. It books with appointment(true) only at
     * status "2" and otherwise shows the job_tips1 variant of the tips dialog.
     */
    private void refreshView(){
        if (isDoAppointment && mProduct != null) {
            if ("2".equals(getUserEntity().getStatus())) {
                appointment(true);
            } else {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog = ActionSheet.showTipsDialogs(FixedIncomeDetailActivity.this,getResources().getString(R.string.job_tips1),getResources().getString(R.string.job_tips2),getResources().getString(R.string.job_tips3),FixedIncomeDetailActivity.this);
            }
        }
    }

    @Override
    public void onMenuClick(int position) {
        switch (position) {
            case 0:
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else {
                    showLoading(TAG, R.string.data_obtaining);
                    getAttachmentList(this, TAG_REQUEST_CANCEL_2, getUserId_2());
                }
                break;
            case 1:
                showDialog(TAG_SHOW_DIALOG_HOT_LINE, getString(R.string.hot_line_tip)
                        , getString(R.string.cancel), getString(R.string.call), null);
                break;
            case 2:
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else {
                    showLoading(TAG, R.string.collecting);
                    postCollect(this, TAG_REQUEST_CANCEL_4);
                }
                break;
            case 3:
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else {
                    showLoading(TAG, R.string.cancel_collecting);
                    postCancelCollect(this, TAG_REQUEST_CANCEL_6);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    /**
     * Listeners are separate inner classes because GsonRequest takes a success and an error
     * listener apart. Queuing under tag 1 lets the load be cancelled by that tag.
     */
    public void getProductDetail() {
        DetailResponse r = new DetailResponse();
        DetailError e = new DetailError();
        MyProjectApi.GetEntity entity = myProjectApi.getProductDetail(mId, mProvider);
        GsonRequest<ProductDetailModel.Result> request =
                new GsonRequest<>(Request.Method.GET
                        , entity.getUrl(), ProductDetailModel.Result.class, r, e);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }


    /**
     * Runs on the response for tag 1 and replaces mProduct with whatever the body holds.
     */
    public class DetailResponse implements Response.Listener<ProductDetailModel.Result> {
        @Override
        public void onResponse(ProductDetailModel.Result response) {
            try {
                // A missing body or a null product makes the calls below throw. The catch then
                // reports the load as FAILED instead of binding.
                mProduct = response.getDataBody().getJsonData();
                if (mProduct != null) {
                    newShareModel(mProduct);
                    splitAttrInSet(mProduct.getProductAttributeValueMap()
                            , mTrendFieldMap
                    );
                }
                bindView();
                // The roadshow list feeds the adapter behind the rows under the header.
                // onItemClick reads it back by adapter position.
                mAdapter.notifyDataSet(mProduct.getRoadShowList());
                mAdapter.notifyDataSetChanged();
                refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
                // A non-null mIntention triggers a simulated tap on the appointment button once
                // the product is bound, so the usual login and status checks still apply.
                if (mIntention != null) {
                    onClick(mDoAppointmentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
            }
        }

    }

    /**
     * Any Volley error, including timeouts, is reported as a failed initial load, which lets
     * onNetworkClick retry.
     */
    public class DetailError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
        }
    }

    /**
     * Binds the header from mProduct. The term text depends on deadline type and data type. For
     * type 1, data type 1, min 6 and max 12, it shows a month range from 6 to 12; with min and max
     * both 12 it shows a single 12-month term. Any other combination leaves the text as it was.
     */
    public void bindView() {
        bindNameAndStateView();
        TextView term = (TextView) mHeaderView.findViewById(R.id.term_TextView);
        if (mProduct.getDeadlineType() == 2) {
            term.setText(R.string.unset);
        } else if (mProduct.getDeadlineType() == 1) {
            if (mProduct.getDeadlineDataType() == 1){
                if (mProduct.getMinDeadline() == mProduct.getMaxDeadline()) {
                    term.setText(getString(R.string.var_1_term_month, ""+mProduct.getMaxDeadline()));
                } else {
                    term.setText(getString(R.string.var_2_term_month, ""+mProduct.getMinDeadline(), ""+mProduct.getMaxDeadline()));
                }
            }else if (mProduct.getDeadlineDataType() == 2){
                if (mProduct.getMinDeadline() == mProduct.getMaxDeadline()) {
                    term.setText(getString(R.string.var_1_term_day, ""+mProduct.getMaxDeadline()));
                } else {
                    term.setText(getString(R.string.var_2_term_day, ""+mProduct.getMinDeadline(), ""+mProduct.getMaxDeadline()));
                }
            }
        }
        TextView yield = (TextView) mHeaderView.findViewById(R.id.yield_TextView);
        // Profit type 1 shows the fluctuating label. Type 2 shows one value when max equals min,
        // else "min%-max%". Other types leave the yield text unchanged.
        if (mProduct.getProfitType() == 1) {
            yield.setText(R.string.fluctuate);
        } else if (mProduct.getProfitType() == 2) {
            if (mProduct.getMaxProfitRatio() != null
                    && mProduct.getMaxProfitRatio().equals(mProduct.getMinProfitRatio())) {
                yield.setText(NumberUtil.formatMaxProfitRatio(mProduct.getMaxProfitRatio()));
            } else {
                yield.setText(NumberUtil.formatMaxProfitRatio(mProduct.getMinProfitRatio()) + "%-"
                        + NumberUtil.formatMaxProfitRatio(mProduct.getMaxProfitRatio()) + "%");
            }
        }

        // The sub-binders run after the term and yield because bindTermView also binds the first
        // sub-product's start point, scale and fees.
        bindPropertyView();
        bindProcessView();
        bindTermView();
        bindBottomView();
        bindRelatedView();
        checkShareNoteView(this);
    }

    /**
     * Clearing first keeps rows from piling up when bindView runs again after a certification
     * refresh.
     */
    public void bindPropertyView() {
        LinearLayout mAttrView = (LinearLayout) mHeaderView.findViewById(R.id.attr_View);
        mAttrView.removeAllViews();
        // The index selects one of ten fixed rows. Rows 0 to 7 are each followed by a separator.
        // Row 8 has none, and row 9 adds its own separator only when it is shown.
        for (int i = 0; i < 10; i++) {
            View view = inflater.inflate(R.layout.product_detail_attr_view, mAttrView, false);
            TextView key = (TextView) view.findViewWithTag("key");
            TextView value = (TextView) view.findViewWithTag("value");
            if (i == 0) {
                key.setText(R.string.product_name);
                value.setText(mProduct.getName());
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 1) {
                key.setText(R.string.product_type);
                // Assumes the product classification is present, since no null check is made on
                // it.
                value.setText(mProduct.getProductClassIfy().getName());
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 2) {
                key.setText(R.string.subscription_starting_point);
                String format = NumberUtil.formatYuan(mProduct.getIncrementalShare(),
                        getResources().getStringArray(R.array.rmb_unit));
                // The starting share is shown raw, and only the increment goes through formatYuan
                // with the RMB unit array.
                value.setText(mProduct.getBeginningShare() + " | "
                        + getString(R.string.var_increasing_amount, format));
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 3) {
                key.setText(R.string.raise_quota);
                value.setText(ProductHelper.getHandleMaxTotalShare(this, mProduct.getMaxTotalShare()));
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 4) {
                key.setText(R.string.raise_time);
                // A missing end date is replaced by a placeholder, so a range is still shown.
                if (StringUtil.isEmpty(mProduct.getRaiseEndTime())) {
                    value.setText(mProduct.getRaiseStartTime() + "--XXXX-XX-XX");
                } else {
                    value.setText(mProduct.getRaiseStartTime() + "--" + mProduct.getRaiseEndTime());
                }
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 5) {
                key.setText(R.string.interest_payment_method);
                if (!StringUtil.isEmpty(mProduct.getWithInterest())) {
                    value.setText(mProduct.getWithInterest());
                } else {
                    value.setText("--");
                }
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 6) {
                key.setText(R.string.product_edge);
                value.setText(mProduct.getEdges());
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 7) {
                key.setText(R.string.capital_investment);
                if (mProduct.getInvestCategory() == null || mProduct.getInvestCategory().getName() == null) {
                    value.setText("--");
                } else {
                    value.setText(mProduct.getInvestCategory().getName());
                }
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 8) {
                key.setText(R.string.risk_control_measures);
                value.setText(mProduct.getRiskMeasures());
                mAttrView.addView(view);
            } else if (i == 9) {
                // The remittance row is shown only when sub-product 0 has isRemittance equal to 1.
                // A null list, an empty list or a null flag all hide it as GONE, but it is still
                // added.
                if (mProduct.getSubProductList()!= null) {
                    if ( mProduct.getSubProductList().size()>0 && mProduct.getSubProductList().get(0).getIsRemittance()!= null) {
                        if (mProduct.getSubProductList().get(0).getIsRemittance() == 1) {
                            /**
                             * 汇款账号
                             * 1 待定,2 见合同,3 有账号
                             */
                            addLineView(mAttrView);
                            key.setText(R.string.remittance_account);
                            // A bank type outside 1 to 3 leaves the row with the layout's default
                            // value text.
                            if (mProduct.getRaiseBankType() == 1) {
                                value.setText(R.string.undetermined);
                            } else if (mProduct.getRaiseBankType() == 2) {
                                value.setText(R.string.see_contract);
                            } else if (mProduct.getRaiseBankType() == 3) {
                                value.setText("[" + getString(R.string.account_name) + "] "
                                        + mProduct.getRaiseBankAccountName() + "\n");
                                value.append("[" + getString(R.string.account_no) + "] "
                                        + mProduct.getRaiseBankAccount() + "\n");
                                value.append("[" + getString(R.string.bank_of_deposit) + "] "
                                        + mProduct.getRaiseBankName());
                                // The remark line is added only when remarks are present, so the
                                // value ends without a trailing newline.
                                if (!StringUtil.isEmpty(mProduct.getRaiseBankRemarks())) {
                                    value.append("\n[" + getString(R.string.remark) + "] "
                                            + mProduct.getRaiseBankRemarks());
                                }
                            }
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
                mAttrView.addView(view);
            }
        }
    }

    /**
     * Inflates each separator with the container as parent for its layout params, then adds it by
     * hand.
     */
    public void addLineView(ViewGroup container) {
        View line = inflater.inflate(R.layout.view_horizontal_line, container, false);
        container.addView(line);
    }

    public void bindProcessView() {
        ProgressBar aProgress = (ProgressBar) mHeaderView.findViewById(R.id.appointment_ProgressBar);
        TextView aText = (TextView) mHeaderView.findViewById(R.id.appointment_TextView);

        View rContainer = mHeaderView.findViewById(R.id.raise_View);
        ProgressBar rProgress = (ProgressBar) mHeaderView.findViewById(R.id.raise_ProgressBar);
        TextView rText = (TextView) mHeaderView.findViewById(R.id.raise_TextView);

        // An empty or non-positive max total share means no cap. The raise bar is hidden as
        // INVISIBLE, which keeps its space, and the appointment text says unlimited.
        if (StringUtil.isEmpty(mProduct.getMaxTotalShare())) {
            rContainer.setVisibility(View.INVISIBLE);
            aText.setText(R.string.raise_scale_unlimited);
        } else {
            // new BigDecimal throws on a string that is not a number. That would propagate into
            // DetailResponse's catch.
            BigDecimal shareTotal = new BigDecimal(mProduct.getMaxTotalShare());
            if (shareTotal.compareTo(BigDecimal.ZERO) <= 0) {
                rContainer.setVisibility(View.INVISIBLE);
                aText.setText(R.string.raise_scale_unlimited);
            } else {
                // 预约进度
                if (!StringUtil.isEmpty(mProduct.getPreSurplus())) {
                    BigDecimal preSurplus = new BigDecimal(mProduct.getPreSurplus());
                    String aProcess = ProductHelper.getProcess(shareTotal, preSurplus);
                    aText.setText(getString(R.string.reservation_process, aProcess
                            , NumberUtil.formatYuan(mProduct.getPreSurplus(),
                                    getResources().getStringArray(R.array.rmb_unit))));
                    aProgress.setProgress(Integer.valueOf(aProcess));
                }
                // 认购进度
                if (!StringUtil.isEmpty(mProduct.getSurplus())) {
                    BigDecimal surplus = new BigDecimal(mProduct.getSurplus());
                    String rProcess = ProductHelper.getProcess(shareTotal, surplus);
                    rText.setText(getString(R.string.raise_process, rProcess
                            , NumberUtil.formatYuan(mProduct.getSurplus(),
                                    getResources().getStringArray(R.array.rmb_unit))));
                    rProgress.setProgress(Integer.valueOf(rProcess));
                }
            }
        }

        TextView updateTextView = (TextView) mHeaderView.findViewById(R.id.update_TextView);
        // The progress note is hidden when empty and shown again when present, so a rebind can
        // restore it.
        if (StringUtil.isEmpty(mProduct.getProgress())) {
            updateTextView.setVisibility(View.GONE);
        } else {
            updateTextView.setVisibility(View.VISIBLE);
            updateTextView.setText(mProduct.getProgress());
        }
    }

    /**
     * Builds one selectable chip per sub-product. Each chip's tag holds its list index for
     * termClick. Chip 0 starts selected and is bound at once.
     */
    public void bindTermView() {
        mTermView = (LinearLayout) mHeaderView.findViewById(R.id.termContainer_View);
        mTermView.removeAllViews();
        if (mProduct.getSubProductList() != null && mProduct.getSubProductList().size() > 0) {
            int size = mProduct.getSubProductList().size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One params object with a 4dp left margin is shared by chips after the first, so the
            // first chip sits flush.
            params.leftMargin = DensityUtil.dip2px(this, 4);
            for (int i = 0; i < size; i++) {
                View view = inflater.inflate(R.layout.fixed_income_term_view, mTermView, false);
                TextView text = (TextView) view;
                int deadLine = mProduct.getSubProductList().get(i).getDeadline();
                // A deadline of -1 marks an unset term. Other values are shown in days for data
                // type 2 and in months otherwise.
                if (deadLine == -1) {
                    text.setText(getString(R.string.unset));
                } else if (mProduct.getDeadlineDataType() == 2) {
                    text.setText(getString(R.string.var_1_term_day, "" + deadLine));
                } else {
                    text.setText(getString(R.string.var_1_term_month, "" + deadLine));
                }
                if (i > 0) {
                    view.setSelected(false);
                    view.setLayoutParams(params);
                } else {
                    view.setSelected(true);
                }
                view.setTag(i);
                view.setOnClickListener(termClick);
                mTermView.addView(view);
            }
            // Binds sub-product 0 so the start point, scale and fees match the chip that starts
            // selected.
            bindTermItemView(0);
        }
    }

    /**
     * Clears selection on every chip, then selects the tapped one. This keeps exactly one chip
     * selected before its index is rebound.
     */
    public View.OnClickListener termClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int size = mTermView.getChildCount();
            for (int i = 0; i < size; i++) {
                mTermView.getChildAt(i).setSelected(false);
            }
            v.setSelected(true);
            int position = (int) v.getTag();
            bindTermItemView(position);
        }
    };

    /**
     * position must be a valid index into the sub-product list. The start point and scale come
     * from that sub-product, while the increment is read from the product itself.
     */
    public void bindTermItemView(int position) {
        TextView startPoint = (TextView) mHeaderView.findViewById(R.id.startPoint_TextView);

        if (StringUtil.isEmpty(mProduct.getSubProductList().get(position).getBeginningShare())) {
            startPoint.setText("--");
        } else {
            startPoint.setText(NumberUtil.formatYuan(mProduct.getSubProductList()
                    .get(position).getBeginningShare(), getResources().getStringArray(R.array.rmb_unit)));
        }
        TextView subscription = (TextView) mHeaderView.findViewById(R.id.subscription_TextView);
        if (StringUtil.isEmpty(mProduct.getIncrementalShare())) {
            subscription.setText("--");
        } else {
            subscription.setText(NumberUtil.formatYuan(mProduct.getIncrementalShare(),
                    getResources().getStringArray(R.array.rmb_unit)));
        }
        TextView scale = (TextView) mHeaderView.findViewById(R.id.scale_TextView);
        String maxTotalShare = mProduct.getSubProductList().get(position).getMaxTotalShare();
        if (StringUtil.isEmpty(maxTotalShare)) {
            scale.setText("--");
        } else {
            BigDecimal bigDecimal = new BigDecimal(maxTotalShare);
            // For the scale, a zero or negative max reads as unlimited, and an empty value shows
            // "--". For example, "0" becomes unlimited, and "5000000" is formatted with the RMB
            // units.
            if (bigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
                scale.setText(R.string.unlimited);
            } else {
                scale.setText(NumberUtil.formatYuan(maxTotalShare,
                        getResources().getStringArray(R.array.rmb_unit)));
            }
        }

        LinearLayout container = (LinearLayout) mHeaderView.findViewById(R.id.fee_View);
        // The fee rows are rebuilt on every chip change, so old rows must be cleared first.
        container.removeAllViews();

        List<Map<String, String>> list = mProduct.getSubProductList()
                .get(position).getProfitCommissionRatioList();
        // A null commission list is treated as empty. The loop then adds no rows, but
        // bindEmptyFeeLabel still runs.
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        //隐藏或者显示佣金相关的内容
        TextView titleLabelView = (TextView)findViewById(R.id.incomeAdvisoryLabel_TextView);
        TextView feeLabelView = (TextView)findViewById(R.id.feeLabel_TextView);
        bindEmptyFeeLabel(titleLabelView, feeLabelView);
        // Each fee row is preceded by a separator and read from a map keyed by ProfitRatio,
        // MinShareThreshold, MaxShareThreshold and ServiceChargeCoefficient.
        for (int i = 0; i < size; i ++) {
            View lineView = inflater.inflate(R.layout.view_horizontal_line, container, false);
            container.addView(lineView);
            View itemView = inflater.inflate(R.layout.product_detail_fee_view, container, false);
            TextView yieldView = (TextView) itemView.findViewWithTag("yield");
            yieldView.setText(list.get(i).get("ProfitRatio"));
            TextView amountView = (TextView) itemView.findViewWithTag("amount");
            String min = NumberUtil.formatFen(list.get(i).get("MinShareThreshold"));
            // With no maximum threshold the row reads as "over min". Otherwise it shows the min to
            // max range, both formatted by formatFen.
            if (StringUtil.isEmpty(list.get(i).get("MaxShareThreshold"))) {
                amountView.setText(getString(R.string.var_over, min));
            } else {
                String max = NumberUtil.formatFen(list.get(i).get("MaxShareThreshold"));
                amountView.setText(getString(R.string.var_amount_speculation, min, max));
            }
            TextView advisoryView = (TextView) itemView.findViewWithTag("advisory");
            bindPersonalCommission(advisoryView, list.get(i).get("ServiceChargeCoefficient"));
            container.addView(itemView);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_CODE_SEND_DATA sends data, using the "Email" extra from
        // the returned intent.
        if (requestCode == REQUEST_CODE_SEND_DATA
                && resultCode == Activity.RESULT_OK) {
            // The email comes from the returned intent and is sent with the request tagged 3.
            postSendData(this, TAG_REQUEST_CANCEL_3, data.getStringExtra("Email"), getUserId_2());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A logged-out user is sent to login instead of the roadshow, whatever row was tapped.
        if (needToLogin()) {
            mNavigator.navigateLogin(this, 300);
        } else {
            // The list position counts header rows, so they are subtracted. With one header,
            // position 3 maps to adapter item 2. Taps on the header or past the adapter's end are
            // ignored.
            int headerCount = mListView.getHeaderViewsCount();
            int adapterCount = mAdapter.getCount();
            if (position >= headerCount
                    && (position - headerCount < adapterCount)) {
                RoadshowModel model = mAdapter.getItem(position - headerCount);
                mNavigator.navigateRoadshowDetail(this, model.getId());
            }
        }
    }

    @Override
    public void doPositiveClick(String tag, String callback) {

    }

    @Override
    public void doNegativeClick(String tag, String callback) {
        navigatorPhone();
    }


    @Override
    public void onBackPressed() {
        // An open popup menu takes the back press first and only closes itself.
        if (isPopupShowing()) {
            dismissPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked dialog window if the activity finishes while the tips
        // dialog is showing.
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    public void onClickItem(int which) {
        if (which == 0){
            Navigator.GotoActivity(this, null, null, JobCertificationActivity.class);
        }
    }
}
