/*
 * Shows the detail page of a private equity product. onCreate builds a list whose header holds the
 * product's attributes and whose rows are related roadshows, then startInit starts the detail
 * request and, for a logged-in user, the collected-state query. DetailResponse stores the parsed
 * product in the inherited mProduct, copies attribute values into mTrendFieldMap, and calls
 * bindView, which rebuilds every header section from those two. Share and appointment taps need a
 * login and a cached certification status of "2"; when the status is anything else,
 * setRefreshCertificationRequest asks the server first and then shares, opens the appointment, or
 * shows a tip dialog kept in the dialog field. The top-right popup menu handles attachments, the
 * hot-line dialog, collecting and cancelling a collect.
 */
package com.evnovik.bestwealth.product;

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
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GeneralRequest;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私募股权_产品详情页面
 */
public class PrivateStockDetailActivity extends BaseProductDetailActivity implements View.OnClickListener, ProductDetailPopupMenu.OnMenuClickListener,
        AdapterView.OnItemClickListener, SimpleDialogFragment.OnDialogClickListener, ActionSheet.OnchooseItemListener {

    /**
     * Volley queue tags, one per request kind so each can be cancelled on its own: $1 product
     * detail, $2 attachment list, $3 send data, $4 collect, $5 collected-state query, $6 cancel
     * collect. The hot-line tag names the call dialog opened from the menu.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1",
            TAG_REQUEST_CANCEL_2 = TAG + "$2",
            TAG_REQUEST_CANCEL_3 = TAG + "$3",
            TAG_REQUEST_CANCEL_4 = TAG + "$4",
            TAG_REQUEST_CANCEL_5 = TAG + "$5",
            TAG_REQUEST_CANCEL_6 = TAG + "$6",
            TAG_SHOW_DIALOG_HOT_LINE = TAG + "$hot_line";// 拨打客服电话

    /**
     * Holds at most one tip dialog from ActionSheet.showTipsDialogs; each place that shows a new
     * one first dismisses the one still showing, and onDestroy dismisses it so it does not outlive
     * the activity.
     */
    private Dialog dialog;
    /**
     * 产品趋势字段值的存放位置
     */
    private Map<String, String> mTrendFieldMap = new HashMap<String, String>();

    {
        // Seeding the five keys with empty strings means that, unless splitAttrInSet writes a
        // value for a key, bindPropertyView shows empty text for it instead of the string "null".
        mTrendFieldMap.put("Subscription", "");
        mTrendFieldMap.put("gdglf", "");
        mTrendFieldMap.put("shf", "");
        mTrendFieldMap.put("qtfy", "");
        mTrendFieldMap.put("Manager", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.product_detail_simple_activity);
        // mTitleView is the anchor that showPopup uses for the menu.
        mTitleView = findViewById(R.id.title_View);
        ((TextView) findViewById(R.id.title_content)).setText(R.string.product_detail);
        findViewById(R.id.back).setOnClickListener(this);
        ImageButton rightMenu = (ImageButton) findViewById(R.id.right_ImageButton);
        rightMenu.setImageResource(R.drawable.ic_menu_bg);
        rightMenu.setOnClickListener(this);
        // The menu button is visible at once, but onClick opens the popup only after
        // hasBeenCollected is no longer -1.
        rightMenu.setVisibility(View.VISIBLE);
        mDoAppointmentView = findViewById(R.id.doAppointment_TextView);
        mDoAppointmentView.setOnClickListener(this);
        findViewById(R.id.share_ImageView).setOnClickListener(this);

        inflater = getLayoutInflater();
        mListView = (ListView) findViewById(R.id.list);
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without attaching it; addHeaderView adds it next.
        mHeaderView = inflater.inflate(R.layout.private_stock_detail_header_view, mListView, false);
        mHeaderView.findViewById(R.id.more_View).setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require; it also
        // counts as a list position, which onItemClick must subtract.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new ProductDetailRelatedAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Nothing is bound here; the header stays empty until DetailResponse arrives.
        startInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requiring mProduct keeps bindTermItemView from running before the detail has loaded,
        // since it dereferences mProduct.
        if (hasBeenLogin && mProduct != null) {// 登录之后刷新收费标准
            // Cleared first so the fee rows are rebuilt only once per login.
            hasBeenLogin = false;
            bindTermItemView();// 不重新绑定页面的话，产品的收费标准的信息还是未登陆的状态
        }
        // Sent on every resume, including returns from the login and other pages.
        AnalyticsHelper.sendScreenView(ProductHelper.getAnalyticsDetailUrl(mProvider, mId));
    }

    @Override
    public void startInit() {
        super.startInit();
        getProductDetail();
        if (needToLogin()) {
            // 0 lets a guest open the menu, whose login-only items then route to login; -1 marks
            // the logged-in user's collected state as unknown while the query tagged $5 runs.
            hasBeenCollected = 0;
        } else {
            hasBeenCollected = -1;
            getHasBeenCollected(TAG_REQUEST_CANCEL_5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 分享
            case R.id.share_ImageView:
                hideSoftInput(v);
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else {
                    // Any status other than "2" triggers a server refresh with isShare true before
                    // deciding between sharing and the tip dialog.
                    if (!"2".equals(getUserEntity().getStatus())) {
                        //访问我的项目认证接口 刷新本地保存的认证信息
                        setRefreshCertificationRequest(true);
                    } else {
                        shareTo();
                    }
                }
                break;
            case R.id.more_View:
                // Opens the extra-information page with the inherited mMoreSet and the product's
                // provider.
                mNavigator.navigatePrivateStockMore(this, mMoreSet, mProduct.getProvider());
                break;
            case R.id.doAppointment_TextView:
                if (needToLogin()) {// 登录
                    mNavigator.navigateLogin(this, 300);
                } else {
                    // Taps are ignored until the product is loaded and the inherited
                    // isDoAppointment flag allows an appointment.
                    if (isDoAppointment && mProduct != null) {
                        // 认证信息，0 未填写，1 待审核，2 审核通过，3 审核不通过
                        if (!"2".equals(getUserEntity().getStatus())) {
                            //访问我的项目认证接口 刷新本地保存的认证信息 并 弹框提示信息
                            setRefreshCertificationRequest(false);
                        } else {
                            // 刷新本地认证信息，弹出提示框或者进入预约页面
                            refreshView();
                        }
                    }
                }
                break;
            case R.id.right_ImageButton:
                // While the collected state is -1 the tap does nothing, so the menu opens only
                // once the state is known or the user is a guest.
                if (hasBeenCollected != -1) {
                    showPopup(this, mTitleView, this);
                }
                break;
        }
    }

    //分享
    private void shareTo() {
        sharePlatform(this, getUserId_2());
        // Records the share under the product id, with the detail page URL as the second value.
        AnalyticsHelper.sendEvent(ProductHelper.getShareEvent(mId), ProductHelper.getAnalyticsDetailUrl(mProvider, mId));
    }

    /**
     * 刷新认证信息
     *
     * @param isShare true:点击分享时弹框提示，false:点击按钮预约时弹框提示
     */
    private void setRefreshCertificationRequest(final boolean isShare) {
        // The loading dialog stays up until either callback below dismisses it.
        showLoadingDialog(R.string.refreshing);
        MyProjectApi.PostEntity entity = getRefreshRequestEntity();
        GeneralRequest<CertificationRequestModel> request = new GeneralRequest<CertificationRequestModel>(this);
        request.setGeneralRequest(entity, CertificationRequestModel.class, new GeneralRequest.GeneralResponseListener<CertificationRequestModel>() {

            @Override
            public void onGeneralResponse(CertificationRequestModel result) {
                dismissLoadingDialog();
                try {
                    // A null result or data object throws here; the catch only prints it, and
                    // finally still runs the follow-up.
                    String cardStatu = result.getData().getCardStatus();// 实名认证状态
                    String AfpStatu = result.getData().getCertStatus();// 职业认证状态
                    // Either status being "1" is enough to mark the cached user approved ("2") and
                    // rebind the header. Any other pair, for example card "0" and cert "3", leaves
                    // the cached status as it was, so the tip dialog or refreshView decides next.
                    if ("1".equals(cardStatu) || "1".equals(AfpStatu)) {
                        getUserEntity().setStatus("2");
                        bindView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this sits in finally, the user gets a share, a tip or the
                    // appointment path even when the response could not be read.
                    if (isShare) {// 是分享时弹框
                        // 认证信息，0 未填写，1 待审核，2 审核通过，3 审核不通过
                        if ("2".equals(getUserEntity().getStatus())) {
                            shareTo();
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The share case shows the job_tips7 text, where refreshView shows
                            // job_tips1; picking item 0 of the sheet leads to onClickItem.
                            dialog = ActionSheet.showTipsDialogs(PrivateStockDetailActivity.this, getResources().getString(R.string.job_tips7), getResources().getString(R.string.job_tips2),
                                    getResources().getString(R.string.job_tips3), PrivateStockDetailActivity.this);

                        }
                    } else {// 预约时弹框或进入预约页面
                        refreshView();
                    }
                }
            }

            @Override
            public void onGeneralErrorResponse(int stautsCode) {
                // On a network error the cached status is used as it stands.
                dismissLoadingDialog();
                if (isShare) {// 是分享时弹框
                    if ("2".equals(getUserEntity().getStatus())) {
                        // Calls sharePlatform directly instead of shareTo, so this path sends no
                        // share analytics event.
                        sharePlatform(PrivateStockDetailActivity.this, getUserId_2());
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = ActionSheet.showTipsDialogs(PrivateStockDetailActivity.this, getResources().getString(R.string.job_tips7), getResources().getString(R.string.job_tips2),
                                getResources().getString(R.string.job_tips3), PrivateStockDetailActivity.this);
                    }
                } else {
                    refreshView();
                }
            }
        });

    }

    /**
     * 刷新本地认证信息，弹出提示框或者进入预约页面
     */
    private void refreshView() {
        // Repeats the guards from onClick because this method is also reached from the
        // certification callback.
        if (mProduct != null && isDoAppointment) {
            // 认证信息，0 未填写，1 待审核，2 审核通过，3 审核不通过
            if ("2".equals(getUserEntity().getStatus())) {
                appointment(false);// 预约
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = ActionSheet.showTipsDialogs(PrivateStockDetailActivity.this, getResources().getString(R.string.job_tips1), getResources().getString(R.string.job_tips2),
                        getResources().getString(R.string.job_tips3), PrivateStockDetailActivity.this);
            }
        }
    }

    @Override
    public void onMenuClick(int position) {
        // Menu positions: 0 attachment list, 1 hot-line dialog, 2 collect, 3 cancel collect.
        // Positions 0, 2 and 3 send a guest to login with request code 300 instead.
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
                // The button press from this dialog arrives in doNegativeClick, which starts the
                // phone call.
                showDialog(TAG_SHOW_DIALOG_HOT_LINE, getString(R.string.hot_line_tip), getString(R.string.cancel), getString(R.string.call), null);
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
        }

    }

    @Override
    public void onNetworkClick() {
        // The retry action reruns the whole init: the detail request and, when logged in, the
        // collected-state query.
        startInit();
    }

    /**
     * 获取产品详情
     */
    public void getProductDetail() {
        Response.Listener<ProductDetailModel.Result> listener = new DetailResponse();
        Response.ErrorListener errorListener = new DetailError();
        // mId and mProvider identify the product; the entity supplies the GET URL.
        MyProjectApi.GetEntity entity = myProjectApi.getProductDetail(mId, mProvider);
        // Gson parses the body into ProductDetailModel.Result and hands it to DetailResponse; any
        // Volley error goes to DetailError.
        GsonRequest<ProductDetailModel.Result> request = new GsonRequest<>(Request.Method.GET, entity.getUrl(), ProductDetailModel.Result.class, listener, errorListener);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    // 绑定所有的View
    public void bindView() {
        // Every step here assumes mProduct is not null; a null product throws, and DetailResponse
        // catches that and reports the load as failed.
        bindNameAndStateView();

        // 投资方向
        TextView investment = (TextView) mHeaderView.findViewById(R.id.investment_TextView);
        // Both the category and its name must exist; otherwise "--" is shown.
        if (mProduct.getInvestCategory() != null && mProduct.getInvestCategory().getName() != null) {
            investment.setText(mProduct.getInvestCategory().getName());
        } else {
            investment.setText("--");
        }

        // 产品期限
        TextView term = (TextView) mHeaderView.findViewById(R.id.term_TextView);
        // Deadline type 2 shows the unset text; type 1 shows a range whose unit comes from the
        // data type, 1 for months and 2 for days. Example: type 1, data type 1, min 12 and max 12
        // gives var_1_term_month with "12"; min 6 and max 12 gives var_2_term_month with "6" and
        // "12". Any other combination leaves the text as it was.
        if (mProduct.getDeadlineType() == 2) {
            term.setText(R.string.unset);
        } else if (mProduct.getDeadlineType() == 1) {
            if (mProduct.getDeadlineDataType() == 1) {// 按月
                if (mProduct.getMinDeadline() == mProduct.getMaxDeadline()) {
                    term.setText(getString(R.string.var_1_term_month, "" + mProduct.getMaxDeadline()));
                } else {
                    term.setText(getString(R.string.var_2_term_month, "" + mProduct.getMinDeadline(), "" + mProduct.getMaxDeadline()));
                }
            } else if (mProduct.getDeadlineDataType() == 2) {
                if (mProduct.getMinDeadline() == mProduct.getMaxDeadline()) {
                    term.setText(getString(R.string.var_1_term_day, "" + mProduct.getMaxDeadline()));
                } else {
                    term.setText(getString(R.string.var_2_term_day, "" + mProduct.getMinDeadline(), "" + mProduct.getMaxDeadline()));
                }
            }
        }

        // bindPropertyView 参数信息
        bindPropertyView();
        bindProcessView();
        bindTermItemView();
        bindBottomView();
        bindRelatedView();
        checkShareNoteView(this);
    }

    /**
     * 参数信息
     */
    public void bindPropertyView() {
        mAttrView = (LinearLayout) mHeaderView.findViewById(R.id.attr_View);
        // Cleared first because bindView can run again after a certification refresh, which would
        // otherwise duplicate every row.
        mAttrView.removeAllViews();
        // 参数信息
        for (int i = 0; i < 10; i++) {
            // Ten fixed rows, with the index choosing each row's content. Rows 0 to 7 are each
            // followed by a separator, row 8 has none after it, and row 9 adds a separator before
            // itself only when it is shown.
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
                value.setText(mProduct.getProductClassIfy().getName());
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 2) {
                key.setText(R.string.subscription_starting_point);
                // The increment is formatted with the rmb_unit array, while the starting share is
                // shown unformatted before the " | " separator.
                String format = NumberUtil.formatYuan(mProduct.getIncrementalShare(), getResources().getStringArray(R.array.rmb_unit));
                value.setText(mProduct.getBeginningShare() + " | " + getString(R.string.var_increasing_amount, format));
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 3) {
                key.setText(R.string.raise_quota);
                value.setText(ProductHelper.getHandleMaxTotalShare(this, mProduct.getMaxTotalShare()));
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 4) {
                key.setText(R.string.raise_time);
                if (StringUtil.isEmpty(mProduct.getRaiseEndTime())) {
                    // An empty end time is shown as an open-ended raise period using the
                    // placeholder date.
                    value.setText(mProduct.getRaiseStartTime() + "--XXXX-XX-XX");
                } else {
                    value.setText(mProduct.getRaiseStartTime() + "--" + mProduct.getRaiseEndTime());
                }
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 5) {
                key.setText(R.string.expected_yield);
                // Profit type 1 shows the floating text. Type 2 shows one formatted ratio when max
                // equals min, and a min-to-max range otherwise. Any other type leaves the value
                // empty.
                if (mProduct.getProfitType() == 1) {
                    value.setText(R.string.fluctuate);
                } else if (mProduct.getProfitType() == 2) {
                    if (mProduct.getMaxProfitRatio() != null && mProduct.getMaxProfitRatio().equals(mProduct.getMinProfitRatio())) {
                        value.setText(NumberUtil.formatMaxProfitRatio(mProduct.getMaxProfitRatio()));
                    } else {
                        value.setText(NumberUtil.formatMaxProfitRatio(mProduct.getMinProfitRatio()) + "%-" + NumberUtil.formatMaxProfitRatio(mProduct.getMaxProfitRatio()) + "%");
                    }
                }
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 6) {
                // 产品经理
                key.setText(R.string.manager);
                // The manager name comes from mTrendFieldMap, which splitAttrInSet fills from the
                // product's attribute map.
                value.setText(mTrendFieldMap.get("Manager"));
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 7) {
                // 产品优势
                key.setText(R.string.product_edge);
                value.setText(mProduct.getEdges());
                mAttrView.addView(view);
                addLineView(mAttrView);
            } else if (i == 8) {
                // 费用设置
                key.setText(R.string.cost);
                // One line per fee key from mTrendFieldMap; only the last line has no trailing
                // newline.
                value.setText("[" + getString(R.string.subscription_fee) + "] " + mTrendFieldMap.get("Subscription") + "\n");
                value.append("[" + getString(R.string.management_fee) + "] " + mTrendFieldMap.get("gdglf") + "\n");
                value.append("[" + getString(R.string.redemption_fee) + "] " + mTrendFieldMap.get("shf") + "\n");
                value.append("[" + getString(R.string.other) + "] " + mTrendFieldMap.get("qtfy"));
                mAttrView.addView(view);
            } else if (i == 9) {

                // The remittance row is shown only when the first sub-product's isRemittance is
                // exactly 1; the null checks come first so the Integer is never unboxed from null.
                if (mProduct.getSubProductList() != null && mProduct.getSubProductList().size() > 0
                        && mProduct.getSubProductList().get(0).getIsRemittance() != null
                        && mProduct.getSubProductList().get(0).getIsRemittance() == 1) {// 打款账户
                    addLineView(mAttrView);
                    key.setText(R.string.remittance_account);
                    // Bank type 1 shows undetermined, 2 shows see-contract, and 3 lists account
                    // name, number and bank, plus the remark only when it is not empty.
                    if (mProduct.getRaiseBankType() == 1) {
                        value.setText(R.string.undetermined);
                    } else if (mProduct.getRaiseBankType() == 2) {
                        value.setText(R.string.see_contract);
                    } else if (mProduct.getRaiseBankType() == 3) {
                        value.setText("[" + getString(R.string.account_name) + "] " + mProduct.getRaiseBankAccountName() + "\n");
                        value.append("[" + getString(R.string.account_no) + "] " + mProduct.getRaiseBankAccount() + "\n");
                        value.append("[" + getString(R.string.bank_of_deposit) + "] " + mProduct.getRaiseBankName());
                        if (!StringUtil.isEmpty(mProduct.getRaiseBankRemarks())) {
                            value.append("\n[" + getString(R.string.remark) + "] " + mProduct.getRaiseBankRemarks());
                        }
                    }
                } else {
                    // The hidden row is still added, but GONE makes it take no space.
                    view.setVisibility(View.GONE);
                }
                mAttrView.addView(view);
            }
        }
    }

    /**
     * 添加分隔线
     */
    public void addLineView(ViewGroup container) {
        // Inflated unattached, then added explicitly, so the separator gets the container's layout
        // params.
        View line = inflater.inflate(R.layout.view_horizontal_line, container, false);
        container.addView(line);
    }

    /**
     * 产品的预约进度与融资进度
     */
    public void bindProcessView() {
        // The whole progress section, update time included, is skipped when the maximum total
        // share is empty.
        if (!StringUtil.isEmpty(mProduct.getMaxTotalShare())) {
            ProgressBar rProgress = (ProgressBar) mHeaderView.findViewById(R.id.raise_ProgressBar);
            ProgressBar aProgress = (ProgressBar) mHeaderView.findViewById(R.id.appointment_ProgressBar);
            // new BigDecimal throws NumberFormatException for non-numeric text; during a detail
            // load that exception lands in DetailResponse's catch.
            BigDecimal shareTotal = new BigDecimal(mProduct.getMaxTotalShare());
            //有剩余预约规模且总规模大于0的时候才显示进度
            TextView aText = (TextView) mHeaderView.findViewById(R.id.appointment_TextView);
            // Reservation progress needs a remaining amount and a total above zero. Otherwise the
            // unlimited text is shown, the reservation bar is set to 0, and both the raise bar and
            // the view with id text are hidden.
            if (!StringUtil.isEmpty(mProduct.getPreSurplus()) && shareTotal.compareTo(BigDecimal.ZERO) > 0) {

                //预约进度
                BigDecimal preSurplus = new BigDecimal(mProduct.getPreSurplus());
                String aProcess = ProductHelper.getProcess(shareTotal, preSurplus);
                aText.setText(getString(R.string.reservation_process, aProcess, NumberUtil.formatYuan(mProduct.getPreSurplus(), getResources().getStringArray(R.array.rmb_unit))));
                // Integer.valueOf needs getProcess to return plain integer text; a decimal string
                // would throw.
                aProgress.setProgress(Integer.valueOf(aProcess));

                //融资进度
                if (!StringUtil.isEmpty(mProduct.getSurplus())) {
                    TextView rText = (TextView) mHeaderView.findViewById(R.id.raise_TextView);
                    BigDecimal surplus = new BigDecimal(mProduct.getSurplus());
                    String rProcess = ProductHelper.getProcess(shareTotal, surplus);
                    rText.setText(getString(R.string.raise_process, rProcess, NumberUtil.formatYuan(mProduct.getSurplus(), getResources().getStringArray(R.array.rmb_unit))));
                    rProgress.setProgress(Integer.valueOf(rProcess));
                }
            } else {
                mHeaderView.findViewById(R.id.text).setVisibility(View.GONE);
                aText.setText(R.string.raise_scale_unlimited);
                aProgress.setProgress(0);
                rProgress.setVisibility(View.GONE);
            }

            // 更新时间
            TextView updateTextView = (TextView) mHeaderView.findViewById(R.id.update_TextView);
            if (StringUtil.isEmpty(mProduct.getProgress())) {
                updateTextView.setVisibility(View.GONE);
            } else {
                updateTextView.setVisibility(View.VISIBLE);
                updateTextView.setText(mProduct.getProgress());
            }
        }

    }

    /**
     * 绑定收益及费用项
     */
    public void bindTermItemView() {
        LinearLayout container = (LinearLayout) mHeaderView.findViewById(R.id.fee_View);
        // Cleared before rebuilding, because onResume calls this again after a login.
        container.removeAllViews();

        //若收益定义、费用设置均为空
        TextView titleLabelView = (TextView) findViewById(R.id.incomeAdvisoryLabel_TextView);
        TextView feeLabelView = (TextView) findViewById(R.id.feeLabel_TextView);
        // The inherited helper sets the income and fee labels before any rows are added.
        bindEmptyFeeLabel(titleLabelView, feeLabelView);

        ArrayList<SubProductModel> subList = mProduct.getSubProductList();
        if (subList != null && subList.size() > 0) {
            // Only the first sub-product's tiers are shown; a null tier list gives size 0 and adds
            // no rows.
            List<Map<String, String>> list = subList.get(0).getProfitCommissionRatioList();
            int size = 0;
            if (list != null) {
                size = list.size();
            }
            // Each tier adds a separator and then its row, so the first row also has a line above
            // it.
            for (int i = 0; i < size; i++) {
                View lineView = inflater.inflate(R.layout.view_horizontal_line, container, false);
                container.addView(lineView);
                View itemView = inflater.inflate(R.layout.product_detail_fee_view, container, false);
                TextView yieldView = (TextView) itemView.findViewWithTag("yield");
                yieldView.setText(list.get(i).get("ProfitRatio"));
                TextView amountView = (TextView) itemView.findViewWithTag("amount");
                // Thresholds are formatted with formatFen. A missing maximum uses the "over min"
                // string; otherwise the min-to-max string.
                String min = NumberUtil.formatFen(list.get(i).get("MinShareThreshold"));
                if (StringUtil.isEmpty(list.get(i).get("MaxShareThreshold"))) {
                    amountView.setText(getString(R.string.var_over, min));// 绑定范围
                } else {
                    String max = NumberUtil.formatFen(list.get(i).get("MaxShareThreshold"));
                    amountView.setText(getString(R.string.var_amount_speculation, min, max));
                }
                TextView advisoryView = (TextView) itemView.findViewWithTag("advisory");
                // The commission text comes from the inherited bindPersonalCommission; onResume
                // rebinds this list after login because of that text.
                bindPersonalCommission(advisoryView, list.get(i).get("ServiceChargeCoefficient"));
                container.addView(itemView);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE_SEND_DATA is the request code for the email screen, and its result carries the address under
        // "Email".
        if (requestCode == REQUEST_CODE_SEND_DATA && resultCode == RESULT_OK) {
            // A cancelled or failed return from the email screen sends nothing.
            postSendData(this, TAG_REQUEST_CANCEL_3, data.getStringExtra("Email"), getUserId_2());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (needToLogin()) {// 登录
            mNavigator.navigateLogin(this, 300);
        } else {
            // Positions include the header. With one header, position 0 is the header and is
            // ignored, while position 3 maps to adapter item 2; the upper bound drops anything
            // past the adapter, such as footers.
            int headerCount = mListView.getHeaderViewsCount();
            int adapterCount = mAdapter.getCount();
            if (position >= headerCount && (position - headerCount) < adapterCount) {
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
        // The hot-line dialog's button press lands here and starts the call; the tag is not
        // checked.
        navigatorPhone();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the menu popup and leaves the page only when no popup is showing.
        if (isPopupShowing()) {
            dismissPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the tip dialog's window is not left attached to a
        // destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    // 跳转到职业认证页面
    @Override
    public void onClickItem(int which) {
        // Item 0 of the certification tip sheet opens the job certification page; other items do
        // nothing here.
        if (which == 0) {
            Navigator.GotoActivity(this, null, null, JobCertificationActivity.class);
        }
    }

    public class DetailError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Reports the initial load as failed; the retry action then calls onNetworkClick,
            // which reruns startInit.
            refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
        }
    }

    public class DetailResponse implements Response.Listener<ProductDetailModel.Result> {
        @Override
        public void onResponse(ProductDetailModel.Result response) {
            try {
                mProduct = response.getDataBody().getJsonData();
                if (mProduct != null) {
                    // The share model and trend fields are set only for a non-null product; a null
                    // product still reaches bindView, which throws, so the catch reports failure.
                    newShareModel(mProduct);
                    splitAttrInSet(mProduct.getProductAttributeValueMap(), mTrendFieldMap);
                }
                bindView();
                // Hands the product's roadshow list to the adapter and then redraws the rows under
                // the header.
                mAdapter.notifyDataSet(mProduct.getRoadShowList());
                mAdapter.notifyDataSetChanged();
                refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);

                // When the inherited mIntention is set, an appointment tap is replayed once the
                // data is bound, going through the same login and certification checks as a real
                // tap.
                if (mIntention != null) {
                    onClick(mDoAppointmentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
            }
        }
    }
}
