/*
 * Builds the account ("mine") screen: it shows certification status, a client-count badge, the
 * total amount, a pie chart of amounts by product category, an invite-code panel and message
 * badges. Most rows in the layout open other screens through the click handler. Server data
 * arrives through chained Volley requests: MyRequest fills the status area and may trigger the
 * invite-code request, setPieRequest fills the chart and setMsgRequest fills the intention badge.
 * Any failure swaps the content for a placeholder image, and tapping that image reloads all three
 * requests. Badge counts live in fields, are seeded from preferences and are changed by EventBus
 * events.
 */
package com.evnovik.bestwealth.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.CertificationRequestModel;
import com.evnovik.bestwealth.model.CustomerIntentionalMsgModel;
import com.evnovik.bestwealth.model.InviteCodeModel;
import com.evnovik.bestwealth.model.InviteCodeShareModel;
import com.evnovik.bestwealth.model.MineModel;
import com.evnovik.bestwealth.model.MinePieModel;
import com.evnovik.bestwealth.model.Msg;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.order.MyOrderActivity;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.DeviceInfo;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PieUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for every tappable row in the layout and as the ActionSheet listener
 * for the invite-method chooser, so both onClick and onClickItem below receive events from widgets
 * created here.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, ActionSheet.OnchooseItemListener {
    /**
     * Date pattern for the default lastTime sent to the center endpoint when the user entity has
     * no stored time.
     */
    private static final String formatPart = "yyyy-MM-dd";
    private TextView msgTextView, mMyOrderMsgTextView, mMessageCenterTextView,
            customerIntentionalMsgTextView, mCertificateStatus, mAuthenticationStatus;
    private View root;
    /**
     * Badge counters: messageCount drives the msgs badge, mMessageCenterCount the center badge and
     * mOrderMsgCount the order badge; each starts from the preference with the matching
     * activity-name key.
     */
    private int messageCount,mMessageCenterCount,mOrderMsgCount;
    private PieChart mChart;
    private ImageView mNoDataShowPic;
    private ScrollView mContentScrollview;
    private LinearLayout inviteCodeLayout;
    private TextView inviteCode;
    /**
     * Holds the invite chooser dialog so a second tap on the invite row can dismiss the earlier
     * dialog before creating a new one.
     */
    private Dialog mDialog;

    /**
     * Rebuilt from each successful center response in initview and passed to the job certification
     * screen; it stays null until the first such response arrives.
     */
    private CertificationRequestModel certificationRequestModel;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; both onEventMainThread
        // overloads below receive events only between these calls.
        EventBus.getDefault().register(this);
        // The root is inflated once with no parent, so initView can look up children before
        // onCreateView runs and every onCreateView call returns this same view.
        root = LayoutInflater.from(mBaseActivity).inflate(R.layout.mine_fragment, null);
        // These preference keys are the same ones that the reset branches of the Msg event handler
        // write back to 0.
        messageCount = PreferencesUtils.getInt(getActivity(), "IntentionalCustomerActivity",0);
        mMessageCenterCount = PreferencesUtils.getInt(getActivity(), "MessageCenterActivity",0);
        mOrderMsgCount = PreferencesUtils.getInt(getActivity(), "MyOrderActivity",0);
        // initView also sends the pie request, so the chart loads once at creation; onResume does
        // not reload it.
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 判断是否登陆
        if (getUserEntity() == null) {
            // With no logged-in user, the login screen is started with Type 500 and the host
            // activity is finished; the root view is still returned below.
            Intent intent = new Intent();
            intent.putExtra("Type", 500);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
        return root;
    }

    private void initView() {
        msgTextView = (TextView) root.findViewById(R.id.msgs);
        root.findViewById(R.id.clear_tips).setOnClickListener(this);
        mAuthenticationStatus = (TextView) root.findViewById(R.id.authentication_status);
        mCertificateStatus = (TextView) root.findViewById(R.id.certificate_status);
        mChart = (PieChart) root.findViewById(R.id.Piechart);
        root.findViewById(R.id.inviteFriend).setOnClickListener(this);
        root.findViewById(R.id.invite).setOnClickListener(this);
        root.findViewById(R.id.inviteEdit).setOnClickListener(this);
        inviteCode = (TextView) root.findViewById(R.id.inviteCode);
        root.findViewById(R.id.intentional_View).setOnClickListener(this); // 意向
        root.findViewById(R.id.collect_View).setOnClickListener(this); // 收藏
        root.findViewById(R.id.Ub_linearlayout).setOnClickListener(this);
        root.findViewById(R.id.customer_intentional_View).setOnClickListener(this);// 意向
        root.findViewById(R.id.getOpinion).setOnClickListener(this);// 意见反馈
        root.findViewById(R.id.faq).setOnClickListener(this);// 常见问题
        root.findViewById(R.id.callPhone_layout).setOnClickListener(this); // 电话
        root.findViewById(R.id.accountSetting).setOnClickListener(this); // 设置
        root.findViewById(R.id.authentication).setOnClickListener(this); // 认证
        root.findViewById(R.id.messageCenter_view).setOnClickListener(this); //消息中心
        root.findViewById(R.id.myOrder).setOnClickListener(this); // 我的订单
        root.findViewById(R.id.transaction_detail).setOnClickListener(this); // 交易明细
        root.findViewById(R.id.my_custormer_View).setOnClickListener(this); // 客户
        root.findViewById(R.id.certification).setOnClickListener(this); // 认证
        root.findViewById(R.id.add_custormer_View).setOnClickListener(this); // 添加
        inviteCodeLayout = (LinearLayout) root.findViewById(R.id.inviteCodeLayout);
        mNoDataShowPic = (ImageView) root.findViewById(R.id.noData_ImageView);
        mContentScrollview = (ScrollView) root.findViewById(R.id.scrollView);
        mNoDataShowPic.setOnClickListener(this);
        customerIntentionalMsgTextView = (TextView) root.findViewById(R.id.customer_msgs);
         // Only the center and order badges are drawn from stored counts here; the msgs badge is
         // set later by refreshMain or by Msg events.
         newMessageCenterMsg(mMessageCenterCount);
         newMyOrderMsg(mOrderMsgCount);
        // The chart request starts immediately, so the placeholder may replace the content before
        // the user sees the screen.
        setPieRequest();
    }


    @Override
    public void onClick(View v) {
        // Each case either opens another screen through Navigator or shows a dialog; the "which"
        // extras select a mode inside the target activity.
        switch (v.getId()) {
            case R.id.inviteEdit:
                Navigator.GotoActivity(mBaseActivity, null, null, EditInviteInfoActivity.class);
                break;
            case R.id.invite:
                // Dismissing the old chooser first keeps at most one invite dialog showing at a
                // time.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The chooser reports the chosen option back to this fragment's onClickItem.
                mDialog = ActionSheet.ChooseListDialog(mBaseActivity, "选择邀请方式",
                        "短信", "微信", this);
                break;
            case R.id.inviteFriend:
                mNavigator.navigateInviteFriendActivity(mBaseActivity); // 发起增员
                break;
            case R.id.myOrder:
                Navigator.GotoActivity(mBaseActivity, null, null, MyOrderActivity.class); // 我的订单
                break;
            case R.id.transaction_detail:
                Navigator.GotoActivity(mBaseActivity, null, null, AccountTransactionDetailActivity.class);
                break;
            case R.id.add_custormer_View:
                Navigator.goToAddCustomerActivity(mBaseActivity, 0, null); // 添加
                break;
            case R.id.clear_tips:
                root.findViewById(R.id.tips_layout).setVisibility(View.GONE); // 清除tips
                break;
            case R.id.my_custormer_View:
                // Both this row and intentional_View open the same activity; only the "which"
                // value, 1 here and 2 there, differs.
                Navigator.GotoActivity(mBaseActivity, new String[]{"which"}, new Object[]{1},
                        IntentionalCustomerActivity.class); // 我的
                break;
            case R.id.intentional_View:
                // Clearing the count hides the badge at once; the stored preference is not changed
                // here, only by a type 0 Msg event.
                if (messageCount > 0) {
                    messageCount = 0;
                    msgTextView.setVisibility(View.GONE);
                }
                Navigator.GotoActivity(mBaseActivity, new String[]{"which"}, new Object[]{2},
                        IntentionalCustomerActivity.class); // 意向
                break;
            case R.id.customer_intentional_View:
                Navigator.GotoActivity(mBaseActivity, null, null, CustomerIntentionalActivity.class);
                break;
            case R.id.collect_View:
                Navigator.GotoActivity(mBaseActivity, null, null, MyNewCollectActivity.class);
                break;
          //跳转到消息中心
            case R.id.messageCenter_view:
                Navigator.GotoActivity(mBaseActivity, null, null, MessageCenterActivity.class);
                break;
            case R.id.certification:
                Navigator.GotoActivity(mBaseActivity, null, null, CertificationActivity.class);
                break;
            case R.id.authentication:
                // The model may still be null when the center response has not arrived or failed,
                // and it is passed as is.
                Navigator.GotoActivity(mBaseActivity, new String[]{"which"}, new Object[]{certificationRequestModel},
                        JobCertificationActivity.class);
                break;
            case R.id.accountSetting:
                Navigator.GotoActivity(mBaseActivity, null, null, SettingActivity.class);// 个人设置
                break;
            case R.id.Ub_linearlayout:
                Navigator.GotoActivity(mBaseActivity, new String[]{"which"}, new Object[]{UbAndFaqActivity.UB}, UbAndFaqActivity.class);
                break;
            case R.id.faq:
                Navigator.GotoActivity(mBaseActivity, new String[]{"which"}, new Object[]{UbAndFaqActivity.FAQ}, UbAndFaqActivity.class);
                break;
            case R.id.getOpinion:
                Navigator.GotoActivity(mBaseActivity, new String[]{"which"}, new Object[]{0}, GetOpinionActivity.class);
                break;
            case R.id.callPhone_layout:
                // This dialog uses its own listener instead of the fragment, so its positions
                // never reach onClickItem; only position 0 places the call.
                ActionSheet.showTipsDialogs(mBaseActivity, "全国服务热线 400－123－4567\n" +
                                "服务时间：9：00~18：00（周一至周五）", getActivity().getResources().getString(R.string.cancel),
                        "拨打", new ActionSheet.OnchooseItemListener() {
                            @Override
                            public void onClickItem(int position) {
                                if (position == 0) {
                                    calllphone();
                                }
                            }
                        });
                break;
            case R.id.noData_ImageView:
                // The placeholder image acts as a retry button that repeats the center, pie and
                // intention-count requests.
                MineRequest();


                break;
            default:
                break;
        }
    }

    // 打电话的方法
    private void calllphone() {
        // The number is dialed through DeviceInfo with the host activity as context.
        DeviceInfo.callPhone(mBaseActivity, "4001234567");
    }

    /**
     * Passing true shows the placeholder image and hides the scrolling content; false does the
     * reverse. Every failure path in the requests calls it with true.
     */
    private void changeView(boolean isChange) {
        if (isChange) {
            mNoDataShowPic.setVisibility(View.VISIBLE);
            mContentScrollview.setVisibility(View.GONE);
        } else {
            mNoDataShowPic.setVisibility(View.GONE);
            mContentScrollview.setVisibility(View.VISIBLE);
        }

    }


    //我的请求
    private void MyRequest() {

        // With no user entity nothing is sent and the loading animation is not started, so the
        // screen keeps its current content.
        final UserEntity entity1 = UserEntity.getEntity();
        if (entity1 != null) {
            startAppLoadingAnim();
            String lastTime = entity1.getTime();
            // A missing or empty time falls back to today in the yyyy-MM-dd pattern. It is written
            // back to the entity, so later calls send that same date instead of a new one.
            if (lastTime == null || "".equals(lastTime)) {
                SimpleDateFormat df = new SimpleDateFormat(formatPart, Locale.CHINA);
                lastTime = df.format(new Date());
                entity1.setTime(lastTime);
            } else {
                lastTime = entity1.getTime();
            }
            // Posts lastTime and the member ID to the center endpoint; the response is parsed into
            // MineModel.
            MyProjectApi.PostEntity mEntity = mApi.getPostEntity("/center",
                    new String[]{"lastTime", "memberID"}, new String[]{lastTime, getUserId()}, false);
            GsonRequest<MineModel> request = new GsonRequest<>(mEntity, MineModel.class, new Response.Listener<MineModel>() {
                @Override
                public void onResponse(MineModel result) {
                    stopAppLoadingAnim();
                    try {
                        int status = result.getStatus();
                        // Any status other than 1 leaves both the content and the placeholder
                        // exactly as they were.
                        if (status == 1) {
                            String flag = result.getDataBody().getFlag();
                            if ("1".equals(flag)) {
                                MineModel.DataBody body = result.getDataBody();
                                initview(body, entity1); // 更新界面
                            }
                            // A flag of "1" shows the refreshed content. Any other flag, including
                            // null, shows the placeholder.
                            changeView(!"1".equals(flag));
                        }
                    } catch (Exception e) {
                        // Covers parse gaps such as a null data body: the stack trace is printed
                        // and the placeholder is shown.
                        e.printStackTrace();
                        changeView(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    stopAppLoadingAnim();
                    // A network or server error stops the animation and shows the placeholder,
                    // with no toast, unlike the other requests.
                    changeView(true);
                }
            });
            // This is the only request sent under the "MineFragment" tag.
            mApi.addToRequestQueue(request, "MineFragment");
        }
    }

    //我的消息
    private void newMsg(int type) {
        // The lookup falls back to the root view in case the field was not set yet; initView
        // normally sets it.
        if (msgTextView == null) {
            msgTextView = (TextView) root.findViewById(R.id.msgs);
        }
        if (type > 0) {
            // The count is padded with spaces for the badge, so 3 becomes " 3 ". A zero or
            // negative count hides the badge.
            String length_type = " " + type + " ";
            msgTextView.setVisibility(View.VISIBLE);
            msgTextView.setText(length_type);
        }else {
            msgTextView.setVisibility(View.GONE);
        }
    }
    //客户意向个数
    private void newCustomerIntentionalMsg(int type) {
        if (customerIntentionalMsgTextView == null) {
            customerIntentionalMsgTextView = (TextView) root.findViewById(R.id.customer_msgs);
        }
        // Same badge rule for the customer-intention count that setMsgRequest delivers.
        if (type > 0) {
            String hexToString = " " + type + " ";
            customerIntentionalMsgTextView.setVisibility(View.VISIBLE);
            customerIntentionalMsgTextView.setText(hexToString);
        } else {
            customerIntentionalMsgTextView.setVisibility(View.GONE);
        }
    }

    //我的订单显示红点
    private void newMyOrderMsg(int type) {
        // Finds the order badge lazily, since initView never assigns this field before calling
        // this method.
        if (mMyOrderMsgTextView == null) {
            mMyOrderMsgTextView = (TextView) root.findViewById(R.id.msgs_order);
        }
        if (type > 0) {
            String hexToString = " " + type + " ";
            mMyOrderMsgTextView.setVisibility(View.VISIBLE);
            mMyOrderMsgTextView.setText(hexToString);
        } else {
            mMyOrderMsgTextView.setVisibility(View.GONE);
        }
    }
    //消息中心显示红点
    private void newMessageCenterMsg(int type) {
        // Finds the message-center badge lazily on its first use from initView.
        if (mMessageCenterTextView == null) {
            mMessageCenterTextView = (TextView) root.findViewById(R.id.center_msgs);
        }
        if (type > 0) {
            String hexToString = " " + type + " ";
            mMessageCenterTextView.setVisibility(View.VISIBLE);
            mMessageCenterTextView.setText(hexToString);
        } else {
            mMessageCenterTextView.setVisibility(View.GONE);
        }
    }
    //初始化界面
    private void initview(MineModel.DataBody body, UserEntity entity) {

        // When jsonData is null, no view or entity field changes, including the invite panel and
        // the amount.
        String jobcertificateFlag = "";
        if (body.getJsonData() == null) {
            return;
        }
        jobcertificateFlag = body.getJsonData().getCertificateFlag();
        if (!(jobcertificateFlag == null || "".equals(jobcertificateFlag))) {

            // Job certificate flags map as follows: "3" shows red unverified text, "1" shows
            // passed, "2" shows failed, and any other non-empty value shows pending. A null or
            // empty flag leaves the previous text.
            if ("3".equals(jobcertificateFlag)) {
                mAuthenticationStatus.setText("未认证");
                mAuthenticationStatus.setTextColor(Color.RED);
            } else if ("1".equals(jobcertificateFlag)) {
                // Storing status "2" on the entity is one of the two conditions checked below for
                // showing the invite code.
                entity.setStatus("2");
                mAuthenticationStatus.setText("已通过认证");
                mAuthenticationStatus.setTextColor(mBaseActivity.getResources().getColor(R.color.app_body_text_13));
            } else if ("2".equals(jobcertificateFlag)) {
                mAuthenticationStatus.setText("未通过认证");
                mAuthenticationStatus.setTextColor(mBaseActivity.getResources().getColor(R.color.app_body_text_13));
            } else {
                mAuthenticationStatus.setText("等待审核");
                mAuthenticationStatus.setTextColor(mBaseActivity.getResources().getColor(R.color.app_body_text_13));
            }
        }

        String certificateFlag = body.getJsonData().getRealNameStatus();
        if (!(certificateFlag == null || "".equals(certificateFlag))) {

            if ("0".equals(certificateFlag)) {
                mCertificateStatus.setText("未认证");
                mCertificateStatus.setTextColor(Color.RED);
            } else if ("1".equals(certificateFlag)) {
                String certificate = entity.getRealNameStatus();
                // The entity's real-name status is only set to "1" when it is not already "1". A
                // server value of "0" does not reset it.
                if (!"1".equals(certificate)) {
                    entity.setRealNameStatus("1");
                }
                mCertificateStatus.setText("已通过认证");
                mCertificateStatus.setTextColor(mBaseActivity.getResources().getColor(R.color.app_body_text_13));
            }
        }
        // Both conditions are read from the entity, so a value set by an earlier response still
        // counts. When either fails, the invite panel is hidden and no invite request is sent.
        if ("1".equals(entity.getRealNameStatus()) && "2".equals(entity.getStatus())) {
            getInviteCodeRequest();
        } else {
            inviteCodeLayout.setVisibility(View.GONE);
        }
        try {
            // A new model is built on every response, so the certification screen always receives
            // the latest card and certificate fields.
            certificationRequestModel = new CertificationRequestModel();
            String cardIfAuth = body.getJsonData().getCardIfAuth();
            certificationRequestModel.setCardIfAuth(cardIfAuth);
            certificationRequestModel.setCardPath(body.getJsonData().getCardPath());
            certificationRequestModel.setCardStatus(body.getJsonData().getCardStatus());
            certificationRequestModel.setCertIfAuth(body.getJsonData().getCertIfAuth());
            certificationRequestModel.setCertPath(body.getJsonData().getCertPath());
            certificationRequestModel.setCertStatus(body.getJsonData().getCertStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // refreshMain shows the client count on the msgs badge and broadcasts whether that red
        // point should be cancelled.
        int clientCount = body.getJsonData().getTotalClientCount();
        refreshMain(clientCount);
        float totalPayAmount = body.getJsonData().getTotalPayAmount();
        if (totalPayAmount > 0) {
            // With the ".00" pattern, a total of 1234.5 is shown as "1234.50". Zero or a negative
            // total is shown as "0".
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String b = decimalFormat.format(totalPayAmount);
            ((TextView) root.findViewById(R.id.totalAmount)).setText(b);
        } else {
            ((TextView) root.findViewById(R.id.totalAmount)).setText("0");
        }
    }

    // 显示客户数并广播红点状态
    private void refreshMain(int clientCount) {
        // The broadcast goes to receivers of this action string. cancel_point is true only when
        // the client count is zero or less, and the activity extra is always empty.
        Intent intent2 = new Intent("com.evnovik.bestwealth.RECEIVER");
        newMsg(clientCount);
        if (clientCount > 0) {
            intent2.putExtra("cancel_point", false);
        } else {
            intent2.putExtra("cancel_point", true);
        }
        intent2.putExtra("activity", "");
        mBaseActivity.sendBroadcast(intent2);

    }
    //设置饼图请求
    private void setPieRequest() {
        // The animation is stopped by either listener below, whatever the result.
        startAppLoadingAnim();
        // Only the member ID is sent; the response lists payment amounts by category name.
        MyProjectApi.PostEntity mEntity = mApi.getPostEntity("/myPerformance", new String[]{"memberID"}, new String[]{getUserId()}, false);
        GsonRequest<MinePieModel> request = new GsonRequest<>(mEntity, MinePieModel.class, new Response.Listener<MinePieModel>() {
            @Override
            public void onResponse(MinePieModel result) {
                stopAppLoadingAnim();
                try {
                    int status = result.getStatus();
                    if (status == 1) {
                        List<MinePieModel.JsonData> data = result.getDataBody().getJsonData();
                        // A null list shows the placeholder. An empty list still shows the content
                        // and draws the all-zero chart in setChart.
                        if (data != null) {
                            setChart(data);
                        }
                        changeView(data == null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(mBaseActivity, "服务器异常！");
                    changeView(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopAppLoadingAnim();
                SimpleToast.showToastShort(mBaseActivity, "服务器异常！");
                changeView(true);
            }
        });
        // setMsgRequest queues its request under this same tag string.
        mApi.addToRequestQueue(request, "MineFragment2");
    }


    //获取邀请
    private void getInviteCodeRequest() {
        startAppLoadingAnim();
        MyProjectApi.PostEntity mEntity = mApi.getPostEntity("/get_invite_info", new String[]{"memberID"}, new String[]{getUserId()}, true);
        GsonRequest<InviteCodeModel> request = new GsonRequest<>(mEntity, InviteCodeModel.class, new Response.Listener<InviteCodeModel>() {
            @Override
            public void onResponse(InviteCodeModel result) {
                stopAppLoadingAnim();
                try {
                    // A null jsonData changes nothing, so the invite panel keeps whatever
                    // visibility it had before.
                    InviteCodeModel.JsonDataBean data = result.getJsonData();
                    if (data != null) {
                        getInviteInfo(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(mBaseActivity, "服务器异常!");
                    changeView(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopAppLoadingAnim();

                SimpleToast.showToastShort(mBaseActivity, "服务器异常!");
                changeView(true);
            }
        });
        mApi.addToRequestQueue(request, "MineFragment3");
    }

    private void getInviteInfo(InviteCodeModel.JsonDataBean data) {
        try {
            // The panel is only made visible here, after a successful invite response.
            inviteCodeLayout.setVisibility(View.VISIBLE);
            inviteCode.setText( data.getInviteCode());
            String inviteCode = data.getInviteCode();
            String inviteDesc = data.getInviteDesc();

            // The code, its description and the download address are saved under fixed keys, with
            // null saved as empty strings. onClickItem reads these keys to build the SMS text.
            PreferencesUtils.putString(mBaseActivity, "invite_code", inviteCode == null ? "" : inviteCode);// 保存邀请码
            PreferencesUtils.putString(mBaseActivity, "invite_code_info", inviteDesc == null ? "" : inviteDesc);
            PreferencesUtils.putString(mBaseActivity, "android_addr", data.getDown_address() == null ? "" : data.getDown_address());
        } catch (Exception e) {
            // Any exception while filling the panel only shows a toast; the content view is not
            // swapped for the placeholder.
            SimpleToast.showToastShort(mBaseActivity, "返回数据异常！！");
            e.printStackTrace();
        }




    }



    private void setMsgRequest() {
        startAppLoadingAnim();
        // Fetches the member's intention statistics; only the intent count is used.
        MyProjectApi.PostEntity mEntity = mApi.getPostEntity("/intent/my_statis_num",
                new String[]{"memberID"}, new String[]{getUserId()}, false);
        GsonRequest<CustomerIntentionalMsgModel> request = new GsonRequest<>(mEntity, CustomerIntentionalMsgModel.class, new Response.Listener<CustomerIntentionalMsgModel>() {
            @Override
            public void onResponse(CustomerIntentionalMsgModel result) {
                stopAppLoadingAnim();
                try {
                    CustomerIntentionalMsgModel.JsonDataBean data = result.getJsonData();
                    // A null jsonData is treated as a count of 0, which hides the badge.
                    if (data != null) {
                        newCustomerIntentionalMsg(data.getIntentNum()); // 显示意向个数
                    } else {
                        newCustomerIntentionalMsg(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(mBaseActivity, "服务器异常!");
                    changeView(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopAppLoadingAnim();
                SimpleToast.showToastShort(mBaseActivity, "服务器异常!");
                changeView(true);
            }
        });
        // This tag string is the same one used by the pie request.
        mApi.addToRequestQueue(request, "MineFragment2");
    }

    private void setChart(List<MinePieModel.JsonData> data) {
        LogUtils.LOGE("setChart","setChart");
        // A category missing from the list keeps its 0, so a list with one category gives that
        // category 100%.
        float c1 = 0, c2 = 0, c3 = 0;
        // Names are compared with exact equality; a name matching none of the three is ignored,
        // and a repeated name keeps the amount from its last entry.
        for (MinePieModel.JsonData jd : data) {
            if ("固定收益".equals(jd.getClassflyName())) {
                c1 = jd.getPayAmount();
            } else if ("私募证券".equals(jd.getClassflyName())) {
                c2 = jd.getPayAmount();
            } if ("私募股权".equals(jd.getClassflyName())) {
                c3 = jd.getPayAmount();
            }
        }

        // Only a positive total is split into percentages. Otherwise all three labels read "0%"
        // and the chart receives 0, 0, 0 with 1 as the last argument, instead of the 0 that
        // setPercentValue passes.
        if ((c1+c2+c3) > 0) {
            setPercentValue(c1, c2, c3, 0);
        } else {
            ((TextView) root.findViewById(R.id.gd)).setText("0%");
            ((TextView) root.findViewById(R.id.zq)).setText("0%");
            ((TextView) root.findViewById(R.id.gq)).setText("0%");
            PieUtil.setPievalue(mChart, 0, 0, 0, 1);
        }
    }

    private void setPercentValue(float c1, float c2, float c3, float c4) {
        // Example: amounts 50, 30 and 20 give d3 = 20 and d2 = 30, so gq = 20, cq = 30 and gd
        // takes the remaining 50. Amounts 1, 1 and 1 give 33, 33 and 34.
        float d3 = c3 / (c1 + c2 + c3) * 100;
        float d2 = c2 / (c1 + c2 + c3) * 100;
        int cq = Math.round(d2);
        int gq = Math.round(d3);
        // 固定收益取剩余百分比，保证三项之和为100
        int gd = 100 - (gq + cq);
        gd = Math.round(gd);
        ((TextView) root.findViewById(R.id.gd)).setText(gd + "%");
        ((TextView) root.findViewById(R.id.zq)).setText(cq + "%");
        ((TextView) root.findViewById(R.id.gq)).setText(gq + "%");
        // The rounded integer percentages, not the raw amounts, are handed to the chart, with c4
        // as given by setChart.
        PieUtil.setPievalue(mChart, gd, cq, gq, c4);
    }


    /**
     * A RefreshUi event whose flag is true reloads the center, pie and intention-count data. A
     * false flag or a null event is ignored.
     */
    public void onEventMainThread(RefreshUi event) {
        if (event != null) {
            if (event.isRefreshUi()) {
                MineRequest();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.LOGE("MineFragment","onHiddenChanged hidden "+hidden);
        // Becoming visible again refreshes the center data and intention count, but not the chart.
        if (!hidden) {
            MyRequest();
            setMsgRequest();
        }
    }

    //刷新小红点
    public void onEventMainThread(Msg event) {
        // Types 1, 2 and 3 add the event count to the msgs, center and order badges. Types 0, -1
        // and -2 zero the matching counter and preference, then are remapped to 1, 2 or 3 so the
        // same badge is redrawn. Example: messageCount 2 plus a type 1 event with count 3 shows "
        // 5 ". Any other type changes nothing.
        if (event != null) {
            LogUtils.LOGE("Msg","event");
            int type = event.getType();
            // Increments are kept only in the fields and are not written to preferences, so the
            // stored values come back after the fragment is created again.
            if (type == 1) {
                messageCount += event.getCount();
            } else if (type == 2) {
                mMessageCenterCount += event.getCount();
            } else if (type == 3) {
                mOrderMsgCount += event.getCount();
            }
            if (type == 0) {
                messageCount = 0;
                PreferencesUtils.putInt(mBaseActivity, "IntentionalCustomerActivity",0);
                type = 1;
            } else if(type == -1){
                mMessageCenterCount = 0;
                PreferencesUtils.putInt(mBaseActivity, "MessageCenterActivity",0);
                type = 2;
            }else if(type == -2){
                PreferencesUtils.putInt(mBaseActivity, "MyOrderActivity",0);
                mOrderMsgCount = 0;
                type = 3;
            }
            // Redraws only the badge for the final type, which hides it when the counter is now 0.
            if (type == 1) {
                LogUtils.LOGE("Msg","event1");
                newMsg(messageCount);
            } else if (type == 2){
                LogUtils.LOGE("Msg","event2");
                newMessageCenterMsg(mMessageCenterCount);
            }else if(type==3){
                LogUtils.LOGE("Msg","event3");
                newMyOrderMsg(mOrderMsgCount);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.LOGE("MineFragment","onResume");
        // Each resume resends the center and intention-count requests; their responses redraw
        // status, amount and badges.
        MyRequest();
        setMsgRequest();
        // Reports a screen view through AnalyticsHelper.
        AnalyticsHelper.sendScreenView("https://www.portal.example/other");
    }

    private void MineRequest(){
        // The three requests run independently, so their responses may arrive in any order. Each
        // handler stops the loading animation and may swap in the placeholder on its own.
        MyRequest();
        setPieRequest();
        setMsgRequest();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so no events reach the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickItem(int which) {
        // A value of 1 starts the share request and 2 sends an SMS. Any other value only dismisses
        // the chooser if it is still showing.
        switch (which) {
            case 1:
                getShareDataRequest();
                break;
            case 2:
                // The message joins the saved description, the labelled invite code and the
                // download address, each followed by a newline. Before any invite response is
                // saved, all three values are empty, so only the label and the newlines remain.
                String desc = PreferencesUtils.getString(mBaseActivity, "invite_code_info", "")
                        + "\n";
                String code = "邀请码是：" + PreferencesUtils.getString(mBaseActivity, "invite_code", "") + "\n";
                String url = PreferencesUtils.getString(mBaseActivity, "android_addr", "") + "\n";
                DeviceInfo.sendMessage(mBaseActivity, "", desc + code + url);
                break;
            default:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    // 获取分享数据并打开分享页面
    private void getShareDataRequest() {
        // A blocking loading dialog is used here instead of the app loading animation, and both
        // listeners dismiss it.
        showLoadingDialog(R.string.share_ing);
        MyProjectApi.PostEntity mEntity = mApi.getPostEntity("/activityStatus",
                new String[]{"activityType"}, new String[]{"3"}, true);
        GsonRequest<InviteCodeShareModel> request = new GsonRequest<>(mEntity, InviteCodeShareModel.class, new Response.Listener<InviteCodeShareModel>() {
            @Override
            public void onResponse(InviteCodeShareModel result) {
                dismissLoadingDialog();
                try {
                    InviteCodeShareModel.DataBodyBean.JsonDataBean data = result.getDataBody().getJsonData();
                    if (data != null) {
                        String describe = data.getDescribe();
                        // The description, short name and image URL are saved with null as "", for
                        // the screen opened below to read.
                        PreferencesUtils.putString(mBaseActivity, "share_describe", describe == null ? "" : describe);
                        String shortname = data.getConfig2();
                        PreferencesUtils.putString(mBaseActivity, "share_shortname", shortname == null ? "" : shortname);
                        String imgUrl = data.getConfig1();
                        PreferencesUtils.putString(mBaseActivity, "share_imgUrl", imgUrl == null ? "" : imgUrl);
                        String share_url = data.getConfig3();
                        // 跳转页面
                        String open_url = "";
                        // When config3 is null, both saved pages are empty and the screen below
                        // still opens with an empty URL.
                        if (share_url != null) {
                            // The open and share pages differ only in the flag, N here and Y
                            // below. Both pass the member ID through StringUtil.getEncode as
                            // tempID.
                            open_url = share_url + "?tempID=" + StringUtil.getEncode("memberID=" + getUserId() + "&flag=" + "N");
                        }
                        PreferencesUtils.putString(mBaseActivity, "open_page", open_url);
                        PreferencesUtils.putString(mBaseActivity, "share_page", share_url != null ? share_url + "?tempID=" + StringUtil.getEncode("memberID=" + getUserId() + "&flag=" + "Y") : "");
                        // The share mode and the open URL are passed under the "which" and "title"
                        // extras.
                        Navigator.GotoActivity(mBaseActivity, new String[]{"which", "title"}, new Object[]{UbAndFaqActivity.SHARE_TO_WX, open_url}, UbAndFaqActivity.class);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(mBaseActivity, "服务器异常!");
                    changeView(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                SimpleToast.showToastShort(mBaseActivity, "服务器异常");
                changeView(true);
            }
        });
        // Queued under the same tag string as the invite-code request.
        mApi.addToRequestQueue(request, "MineFragment3");
    }
}
