/*
 * Gathers the app's screen transitions behind one lazily created shared instance. Almost every
 * method checks that the Context is not null, gets an Intent from the target activity's static
 * getCallingIntent, and starts it, in some cases for a result or with the dialog_enter animation.
 * Opening a product detail screen is gated twice. canEnterProductDetail first sends users who need
 * to log in to the login screen. Then a questionnaire status of "0" triggers a server request,
 * whose callback either shows a tips dialog leading to UbAndFaqActivity or re-enters
 * navigateProductDetail. The static GotoActivity and goToAddCustomerActivity build Intents
 * directly, and the ForPush variants return the Intent instead of starting it.
 */
package com.evnovik.bestwealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnovik.bestwealth.constant.HomeNavigation;
import com.evnovik.bestwealth.constant.ServerType;
import com.evnovik.bestwealth.home.NewProductDetailActivity;
import com.evnovik.bestwealth.home.OverseaActivity;
import com.evnovik.bestwealth.home.OverseaAppointmentActivity;
import com.evnovik.bestwealth.home.PromotionActivity;
import com.evnovik.bestwealth.home.PromotionDetailActivity;
import com.evnovik.bestwealth.launcher.FlingViewPagerActivity;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.login.RegisterPromotionActivity;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.mine.AddCustomerActivity;
import com.evnovik.bestwealth.mine.ClientSearchActivity;
import com.evnovik.bestwealth.mine.InviteFriendActivity;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.model.AttachmentModel;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.model.ContractAddressModel;
import com.evnovik.bestwealth.model.HoldReportModel;
import com.evnovik.bestwealth.model.OrderProofModel;
import com.evnovik.bestwealth.model.ProductAttrEntity;
import com.evnovik.bestwealth.model.ProductDetailIntentionModel;
import com.evnovik.bestwealth.model.ProductFundManagerModel;
import com.evnovik.bestwealth.model.ProviderModel;
import com.evnovik.bestwealth.model.SubProductModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.order.AddOrEditContractAddressActivity;
import com.evnovik.bestwealth.order.ContractAddressActivity;
import com.evnovik.bestwealth.order.MyOrderActivity;
import com.evnovik.bestwealth.order.OrderDetailActivity;
import com.evnovik.bestwealth.order.ProductReportActivity;
import com.evnovik.bestwealth.order.ProductReportSendActivity;
import com.evnovik.bestwealth.order.ProductReportViewActivity;
import com.evnovik.bestwealth.order.UploadRemittanceCertificateActivity;
import com.evnovik.bestwealth.product.AppointmentActivity;
import com.evnovik.bestwealth.product.AppointmentSucceedActivity;
import com.evnovik.bestwealth.product.FixedIncomeDetailActivity;
import com.evnovik.bestwealth.product.FixedIncomeMoreActivity;
import com.evnovik.bestwealth.product.PrivateEquityDetailActivity;
import com.evnovik.bestwealth.product.PrivateEquityMoreActivity;
import com.evnovik.bestwealth.product.PrivateStockDetailActivity;
import com.evnovik.bestwealth.product.PrivateStockMoreActivity;
import com.evnovik.bestwealth.product.SendDataActivity;
import com.evnovik.bestwealth.strategy.BestLiveDetailActivity;
import com.evnovik.bestwealth.strategy.BestRadioDetailActivity;
import com.evnovik.bestwealth.strategy.RoadshowDetailActivity;
import com.evnovik.bestwealth.strategy.StrategyDetailActivity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.CollectInfoToServerRequest;
import com.evnovik.bestwealth.util.request.GeneralRequest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 页面跳转
 */
public class Navigator {

    /**
     * Set on the first getInstance call and reused afterwards; the class keeps no other state, so
     * every method works only from its arguments and the static UserEntity.
     */
    private static Navigator instance;

    /**
     * Lazy creation: the first call constructs the Navigator, and later calls return that same
     * object.
     */
    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /**
     * Private, so the only way to get a Navigator is getInstance.
     */
    private Navigator() {

    }

    /**
     * 固收 更多按钮的点击事件
     *
     * @param productAttrEntities 产品亮点 按顺序排放的 亮点
     * @param providerModel       基础信息 条目 产品提供者参数
     */
    public void navigateFixedIncomeMore(Context activity, ArrayList<ProductAttrEntity> productAttrEntities, ProviderModel providerModel) {
        // A null Context turns the call into a silent no-op: no Intent is built and nothing is
        // started. Most navigate methods below follow the same pattern.
        if (activity != null) {
            // The extras are packed by FixedIncomeMoreActivity.getCallingIntent; this method only
            // forwards the highlight list and provider model unchanged.
            Intent intentToLaunch = FixedIncomeMoreActivity.getCallingIntent(activity, productAttrEntities, providerModel);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 私募证券跳转至“详细介绍”
     *
     * @param productAttrEntities 产品亮点 按顺序排放的 亮点
     * @param providerModel       基础信息 条目 产品提供者参数
     */
    public void navigatePrivateStockMore(Context activity, ArrayList<ProductAttrEntity> productAttrEntities, ProviderModel providerModel) {
        if (activity != null) {
            Intent intentToLaunch = PrivateStockMoreActivity.getCallingIntent(activity, productAttrEntities, providerModel);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 私募股权跳转至“详细介绍”
     *
     * @param productAttrEntities   产品亮点 按顺序排放的 亮点
     * @param productFundManagerMode 基础信息 条目 基金经理参数
     * @param providerModel         基础信息 条目 产品提供者参数
     */
    public void navigatePrivateEquityMore(Context activity, ArrayList<ProductAttrEntity> productAttrEntities, ProductFundManagerModel productFundManagerMode, ProviderModel providerModel, String essence) {
        if (activity != null) {
            // essence is passed straight through with the other arguments and is not checked here.
            Intent intentToLaunch = PrivateEquityMoreActivity.getCallingIntent(activity, productAttrEntities, productFundManagerMode, providerModel, essence);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 预约框
     */
    public void navigateAppointment(Context context, long productId, ArrayList<SubProductModel> arryProductChild, boolean isDetail, String productPrompt,
                                    String productName, ProductDetailIntentionModel intendentModelInfo) {
        // Every argument, including the sub-product list and intention model, is handed to
        // AppointmentActivity.getCallingIntent. A null list or model is not rejected here.
        if (context != null) {
            Intent intentToLaunch = AppointmentActivity.getCallingIntent(context, productId, arryProductChild, isDetail, productPrompt, productName, intendentModelInfo);
            context.startActivity(intentToLaunch);

            // overridePendingTransition exists only on Activity. A plain Context, such as the
            // application context, still starts the screen but skips the dialog_enter enter
            // animation. The exit animation of 0 means the current screen plays none.
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
        }
    }

    /**
     * 预约成功
     */
    public void navigateAppointmentSucceed(Context context, String productCat, String amount, String assesStr) {
        if (context != null) {
            // productCat, amount and assesStr are forwarded as strings with no parsing or
            // validation here.
            Intent intentToLaunch = AppointmentSucceedActivity.getCallingIntent(context, productCat, amount, assesStr);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转到“优惠”页面
     */
    public void navigatePromotion(Context context, String title, String title1) {
        if (context != null) {
            Intent intentToLaunch = PromotionActivity.getCallingIntent(context, title, title1);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Requires an Activity because startActivityForResult is defined there. scanType serves only
     * as the request code, so the caller's onActivityResult receives it back; it is not put into
     * the Intent.
     */
    public void navigateSendData(Activity activity, ArrayList<AttachmentModel> attachmentModels, int scanType) {
        if (activity != null) {
            Intent intentToLaunch = SendDataActivity.getCallingIntent(activity, attachmentModels);
            activity.startActivityForResult(intentToLaunch, scanType);

            // The animation override has to come right after starting the activity so it applies
            // to this transition.
            activity.overridePendingTransition(R.anim.dialog_enter, 0);

        }
    }

    /**
     * 蜂会详情
     */
    public void navigateRoadshowDetail(Context context, long roadshowId) {
        if (context != null) {
            // The shortest overload: batchNo and isLogin are null and isOMNo is false.
            Intent intentToLaunch = RoadshowDetailActivity.getCallingIntent(context, roadshowId, null, null, false);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateRoadshowDetail(Context context, long roadshowId, boolean isOMNo) {
        if (context != null) {
            // Same as the two-argument form, except the caller chooses isOMNo.
            Intent intentToLaunch = RoadshowDetailActivity.getCallingIntent(context, roadshowId, null, null, isOMNo);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateRoadshowDetail(Context context, long roadshowId, String batchNo) {
        // Delegates to the four-argument overload with isLogin set to null.
        navigateRoadshowDetail(context, roadshowId, batchNo, null);
    }

    /**
     * 蜂会详情
     */
    public void navigateRoadshowDetail(Context context, long roadshowId, String batchNo, String isLogin) {
        if (context != null) {

            // isOMNo is always false on this path; only the three-argument boolean overload sets
            // it.
            Intent intentToLaunch = RoadshowDetailActivity.getCallingIntent(context, roadshowId, batchNo, isLogin, false);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Builds the Intent without starting it and returns null when context is null. isLogin is
     * passed as an empty string here, unlike the null used by the other roadshow overloads.
     */
    public Intent navigateRoadshowDetailForPush(Context context, long roadshowId, String batchNo) {
        Intent intentToLaunch = null;
        if (context != null) {
            intentToLaunch = RoadshowDetailActivity.getCallingIntent(context, roadshowId, batchNo, "", false);
        }
        return intentToLaunch;
    }

    /**
     * 策略详情
     */
    private void navigateStrategyDetail(Context context, String ListName, long strategyId, long type) {
        // Private; reached only through navigateStrategyAndViewpoint. It passes a null batchNo,
        // and the list title is resolved from string resources by the caller.
        if (context != null) {
            Intent intentToLaunch = StrategyDetailActivity.getCallingIntent(context, ListName, strategyId, type, null);
            context.startActivity(intentToLaunch);
        }
    }

    public Intent navigateStrategyDetailForPush(Context context, String ListName, long strategyId, long type, String batchNo) {
        // There is no null check here: the context goes straight to
        // StrategyDetailActivity.getCallingIntent, and the Intent is returned unstarted.
        return StrategyDetailActivity.getCallingIntent(context, ListName, strategyId, type, batchNo);

    }

    /**
     * 海外
     */
    public void navigateOversea(Context context) {
        if (context != null) {
            Intent intentToLaunch = OverseaActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 需要登录时强制跳转到登录界面
     */
    private boolean canEnterProductDetail(Context context) {
        // When UserEntity reports that a login is needed, this opens the login screen with login
        // type 300 and returns false, so the caller stops before opening the product screen.
        if (UserEntity.needToLogin()) {
            navigateLogin(context, 300);
            return false;
        }

        return true;
    }

    public void navigateOverseaAppointment(Context context,
                                           String detailstr, Bundle bundle, boolean isShowTerm) {
        // Public entry point. It always passes isLogin as false to the private overload.
        navigateOverseaAppointment(context, detailstr, bundle,
                isShowTerm, false);
    }

    /**
     * 海外预约
     */
    private void navigateOverseaAppointment(Context context,
                                            String detailstr, Bundle bundle, boolean isShowTerm, boolean isLogin) {
        // The && short-circuits, so canEnterProductDetail, which may open the login screen, runs
        // only for a non-null context. If it returns false, nothing else happens.
        if (context != null && canEnterProductDetail(context))
            {navigateOverseaAppointment1(context, detailstr, bundle, isShowTerm);}

    }

    private void navigateOverseaAppointment1(Context context, String detailstr, Bundle bundle, boolean isShowTerm) {

        if (context != null) {
            // detailstr, bundle and isShowTerm go to OverseaAppointmentActivity.getCallingIntent
            // unchanged.
            Intent intentToLaunch = OverseaAppointmentActivity.getCallingIntent(context, detailstr, bundle, isShowTerm);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateProductDetail(Context context, long productClassIfyID, long productID, long providerID) {
        // Chain of overloads: the 4-argument form adds a null intention model, and the 5-argument
        // form adds null batchNo and isLogin, ending in the 7-argument method.
        navigateProductDetail(context, productClassIfyID, productID, providerID, null);
    }

    /**
     * 跳转到对应产品的详情页面
     *
     * @param productClassIfyID 产品创建的 规范分类
     * @param productID         产品的唯一标识
     */
    public void navigateProductDetail(Context context, long productClassIfyID, long productID, long providerID, ProductDetailIntentionModel obj) {
        // Delegates with batchNo and isLogin both null, so the branches below never report to the
        // server on this path.
        navigateProductDetail(context, productClassIfyID, productID, providerID, obj, null, null);
    }

    /**
     * 跳转到对应产品的详情页面
     *
     * @param productClassIfyID 产品创建的 规范分类
     * @param productID         产品的唯一标识
     */
    public void navigateProductDetail(Context context, long productClassIfyID, long productID, long providerID, final ProductDetailIntentionModel intendentModelInfo, final String batchNo, final String isLogin) {
        // After the login gate, the screen is chosen by productClassIfyID. FIXED_INCOME,
        // PRIVATE_EQUITY and PRIVATE_STOCK each open their own detail activity, and any other
        // value reaches no branch, so nothing is started.
        if (context != null && canEnterProductDetail(context)) {
            // getEntity() is dereferenced without a null check on this line; a null status string
            // skips the "0" branch below.
            String isQuestionnaire = UserEntity.getEntity().getQuestionnaireStatus();
            // 状态为 "0" 时先向服务器确认测评状态
            if (isQuestionnaire != null && "0".equals(isQuestionnaire)) {
                // Opens nothing directly: the request's callback decides later whether to show the
                // tips dialog or call this method again.
                setRefreshCertificationRequest(context, productClassIfyID, productID, providerID, intendentModelInfo, batchNo, isLogin);
            } else if (productClassIfyID == HomeNavigation.FIXED_INCOME) {

                // A non-empty batchNo is reported to the server with the value "2" before the
                // detail screen opens. An empty or null batchNo skips the report.
                if (!StringUtil.isEmpty(batchNo)) {
                    CollectInfoToServerRequest.Request(context, batchNo, "2");
                }
                /*
                 * 固收
                 */
                Intent intentToLaunch = FixedIncomeDetailActivity
                        .getCallingIntent(context,
                                FixedIncomeDetailActivity.class,
                                productClassIfyID, productID, providerID,
                                intendentModelInfo, batchNo, isLogin);
                context.startActivity(intentToLaunch);

            } else if (productClassIfyID == HomeNavigation.PRIVATE_EQUITY) {
                // Same batchNo report as the fixed-income branch, then the private-equity detail
                // screen is opened.
                if (!StringUtil.isEmpty(batchNo)) {
                    CollectInfoToServerRequest.Request(context, batchNo, "2");
                }
                /*
                 * 私募股权
                 */
                Intent intentToLaunch = PrivateEquityDetailActivity
                        .getCallingIntent(context,
                                PrivateEquityDetailActivity.class,
                                productClassIfyID, productID, providerID,
                                intendentModelInfo, batchNo, isLogin);
                context.startActivity(intentToLaunch);

            } else if (productClassIfyID == HomeNavigation.PRIVATE_STOCK) {
                // Same batchNo report, then the private-stock detail screen is opened.
                if (!StringUtil.isEmpty(batchNo)) {
                    CollectInfoToServerRequest.Request(context, batchNo, "2");
                }
                /*
                 * 私募证券
                 */
                Intent intentToLaunch = PrivateStockDetailActivity
                        .getCallingIntent(context,
                                PrivateStockDetailActivity.class,
                                productClassIfyID, productID, providerID,
                                intendentModelInfo, batchNo, isLogin);
                context.startActivity(intentToLaunch);
            }
        }
    }

    /*
    * 发起网络请求 获取状态
    * */
    private void setRefreshCertificationRequest(final Context context, final long productClassIfyID,
                                                final long productID, final long providerID,
                                                final ProductDetailIntentionModel obj, final String batchNo,
                                                final String isLogin) {
        // If there is no current UserEntity, the whole request is skipped and the user sees
        // nothing.
        final UserEntity userEntity = UserEntity.getEntity();

        if (userEntity != null) {
            // POST to /getQuestionnaireCount with one key, memberID, set to the current user's id.
            // The keys and values arrays are paired by index.
            String urlpart = "/getQuestionnaireCount";
            String[] keys = new String[]{"memberID"};
            // The loading dialog below needs the context to be a BaseActivity. Any other Context
            // fails at the cast before the request is made, and the callbacks make the same cast.
            String[] values = new String[]{userEntity.getId()};
            ((BaseActivity) context).showLoadingDialog(R.string.refreshing);
            MyProjectApi.PostEntity postEntity = MyProjectApi.getInstance(
                    context).getPostEntity(urlpart, keys,
                    values, true);
            // The response is parsed into BaseModel.DataBody, and its count decides what happens
            // next.
            GeneralRequest<BaseModel.DataBody> request = new GeneralRequest<BaseModel.DataBody>(
                    context);
            request.setGeneralRequest(postEntity,
                    BaseModel.DataBody.class,
                    new GeneralRequest.GeneralResponseListener<BaseModel.DataBody>() {
                        // Belongs to this listener instance and starts at 0. Each call to
                        // setRefreshCertificationRequest creates a new listener, so count only
                        // changes when onGeneralResponse assigns it.
                        private int count = 0;

                        @Override
                        public void onGeneralResponse(BaseModel.DataBody entity) {
                            ((BaseActivity) context).dismissLoadingDialog();
                            try {
                                // If entity is null or getCount throws, the exception is printed
                                // and count keeps its previous value, normally 0, which leads to
                                // the dialog in finally.
                                count = entity.getCount();
                                // Stored as a string so that the next navigateProductDetail call
                                // reads it. For example, a count of 3 becomes "3", which no longer
                                // matches "0".
                                userEntity.setQuestionnaireStatus(count + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block makes sure a screen decision is taken even
                                // when parsing threw. A count of 0 shows the tips dialog; any
                                // other count re-enters navigation.
                                if (count == 0) {
                                    // A dialog with two buttons. Only index 0 leads anywhere (see
                                    // the listener below); the other choice just closes it.
                                    ActionSheet.showDialogTips(
                                            context,
                                            "优财富严格遵守《私募投资基金监督管理暂行办法》规定，仅对经风验调查评估合格者进行私募产品的推介，请您先完成风险等级评估，谢谢",
                                            "暂不填写", "我要评估", new ActionSheet.OnchooseItemListener() {
                                                @Override
                                                public void onClickItem(int which) {
                                                    // Only choice 0 opens UbAndFaqActivity, with "which"
                                                    // set to DCWJ; any other choice does nothing here.
                                                    // batchNo is passed on only when it is non-null.
                                                    if (which == 0) {

                                                        if (batchNo != null) {
                                                            GotoActivity(
                                                                    context,
                                                                    new String[]{
                                                                            "which",
                                                                            "batchNo"},
                                                                    new Object[]{UbAndFaqActivity.DCWJ,
                                                                            batchNo},
                                                                    UbAndFaqActivity.class);
                                                        } else {
                                                            GotoActivity(
                                                                    context,
                                                                    new String[]{
                                                                            "which"},
                                                                    new Object[]{UbAndFaqActivity.DCWJ},
                                                                    UbAndFaqActivity.class);
                                                        }


                                                    }
                                                }
                                            });
                                } else {
                                    // Re-entry repeats the login gate and reads the updated
                                    // status. Because a non-zero count was just written as a
                                    // string other than "0", this call goes to the product-type
                                    // branches and does not request again.
                                    navigateProductDetail(context, productClassIfyID, productID, providerID, obj, batchNo, isLogin);
                                }
                            }
                        }

                        @Override
                        public void onGeneralErrorResponse(int stautsCode) {
                            ((BaseActivity) context).dismissLoadingDialog();
                            // Since the listener is new for each request, count here is still 0
                            // unless onGeneralResponse ran first, so a failed request normally
                            // shows the same tips dialog.
                            if (count == 0) {
                                ActionSheet.showDialogTips(
                                        context,
                                        "优财富严格遵守《私募投资基金监督管理暂行办法》规定，仅对经风验调查评估合格者进行私募产品的推介，请您先完成风险等级评估，谢谢",
                                        "暂不填写", "我要评估",
                                        new ActionSheet.OnchooseItemListener() {

                                            @Override
                                            public void onClickItem(int which) {
                                                // Same handling as the success path: choice 0 opens
                                                // UbAndFaqActivity with "which" set to DCWJ, and
                                                // adds batchNo only when it is non-null.
                                                if (which == 0) {
                                                    if (batchNo != null) {
                                                        GotoActivity(
                                                                context,
                                                                new String[]{
                                                                        "which",
                                                                        "batchNo"},
                                                                new Object[]{UbAndFaqActivity.DCWJ,
                                                                        batchNo},
                                                                UbAndFaqActivity.class);
                                                    } else {
                                                        GotoActivity(
                                                                context,
                                                                new String[]{"which"},
                                                                new Object[]{UbAndFaqActivity.DCWJ},
                                                                UbAndFaqActivity.class);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // Reached only if count is non-zero when the error arrives; it
                                // re-enters navigateProductDetail with the original arguments.
                                navigateProductDetail(context, productClassIfyID, productID, providerID, obj, batchNo, isLogin);
                            }
                        }
                    });
        }
    }

    /**
     * 跳转至最新观点 最新策略 详情页面
     *
     * @param type，策略类型
     * @param moduleId，模块Id
     */
    public void navigateStrategyAndViewpoint(Context context, long type, long moduleId) {
        // Null context means nothing happens; the getString calls below also need a live context.
        if (context != null) {

            // Only ServerType.STRATEGY and ServerType.VIEWPOINT are handled, each with its own
            // list title from resources. Any other type value is silently ignored.
            if (ServerType.STRATEGY == type) {
                navigateStrategyDetail(context, context.getString(R.string.best_strategy), moduleId, type);

            } else if (ServerType.VIEWPOINT == type) {
                navigateStrategyDetail(context, context.getString(R.string.best_viewpoint), moduleId, type);
            }
        }
    }

    /**
     * 跳转界面（登录） 另一种强制登录
     */
    public void navigateLoginByFinishOthers(Context context) {
        if (context != null) {
            // Unlike navigateLogin, this Intent is changed after it is built, so the flags below
            // apply only to this path.
            Intent intentToLaunch = LoginActivity.getCallingIntent(context);
            // CLEAR_TASK only takes effect together with NEW_TASK. The pair clears the existing
            // task so the login screen becomes its root and Back cannot return to earlier screens.
            intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // "Type" is set to 400 here, unlike the 300 passed by canEnterProductDetail;
            // LoginActivity reads this extra under the key "Type".
            intentToLaunch.putExtra("Type", 400);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转界面（优惠 详情）
     */
    public void navigatePromotionDetail(Context context, String title, String url) {
        if (context != null) {
            Intent intentToLaunch = PromotionDetailActivity.getCallingIntent(context, title, url);
            context.startActivity(intentToLaunch);
        }
    }


    /**
     * 新产品的 跳转界面
     */
    public void navigateNewProductDetail(Context context, String title, String url, long productId) {
        if (context != null) {
            // productId is passed as a long together with the title and url.
            Intent intentToLaunch = NewProductDetailActivity.getCallingIntent(context, title, url, productId);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转至个人中心-我的订单页面
     */
    public void navigateMyOrderActivity(Context context) {
        if (context != null) {
            Intent intentToLaunch = MyOrderActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转至订单-订单详情页面
     */
    public void navigateOrderDetailActivity(Context context, String orderId, int type) {
        if (context != null) {
            // type is forwarded as an int with no range check here.
            Intent intentToLaunch = OrderDetailActivity.getCallingIntent(context, orderId, type);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Starts any BaseActivity subclass with extras built from two arrays paired by index. Extras
     * are added only when both arrays are non-null, non-empty and of equal length; otherwise the
     * activity still starts, with no extras. Example: {"which","batchNo"} with {DCWJ, batchNo}
     * puts two extras.
     */
    public static void GotoActivity(Context act, @Nullable String[] name, @Nullable Object[] page, @NonNull Class<? extends BaseActivity> activity) {
        if (act != null) {
            Intent intent = new Intent(act, activity);
            if (name != null && name.length > 0 && page != null && name.length == page.length) {
                for (int i = 0; i < name.length; i++) {
                    // A null element matches none of the instanceof tests, so its key is skipped.
                    // An object that is none of the listed types and not Serializable is skipped
                    // the same way.
                    Object object = page[i];
                    String aName = name[i];
                    // The boxed primitives are tested before Serializable because Integer, Long
                    // and the others are also Serializable. Checking Serializable first would
                    // store them as Serializable extras, and typed getters such as getIntExtra
                    // would not find them as ints.
                    if (object instanceof Integer) {
                        // The cast unboxes, so the extra is stored as a primitive int; the other
                        // branches do the same for their types.
                        intent.putExtra(aName, (int) object);
                    } else if (object instanceof String) {
                        intent.putExtra(aName, (String) object);
                    } else if (object instanceof Boolean) {
                        intent.putExtra(aName, (boolean) object);
                    } else if (object instanceof Float) {
                        intent.putExtra(aName, (float) object);
                    } else if (object instanceof Double) {
                        intent.putExtra(aName, (double) object);
                    } else if (object instanceof Byte) {
                        intent.putExtra(aName, (byte) object);
                    } else if (object instanceof Long) {
                        intent.putExtra(aName, (long) object);
                    } else if (object instanceof Serializable) {
                        intent.putExtra(aName, (Serializable) object);
                    }
                }
            }
            // Always started with startActivity, so no result comes back, and no transition
            // override is applied.
            act.startActivity(intent);
        }
    }

    /**
     * 跳转至添加 收款地址
     */
    public void navigateAddOrEditContractAddressActivity(Activity activity, int mode, ContractAddressModel model, int status) {
        if (activity != null) {
            // The activity is started with plain startActivity here, so no result comes back to
            // the caller even though an Activity is required.
            Intent intentToLaunch = AddOrEditContractAddressActivity.getCallingIntent(activity, mode, model, status);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转至填写 汇款凭证 页面(上传汇款凭证)
     *
     * @param orderId    订单id
     * @param orderNo    订单编号
     * @param productId  产品id
     */
    public void navigateUploadRemittanceCertificateActivity(Activity activity, int mode, String orderId, String orderNo, String productId, OrderProofModel model, int LoginEvent) {
        if (activity != null) {
            // mode, the order identifiers, the proof model and LoginEvent are all forwarded to
            // UploadRemittanceCertificateActivity.getCallingIntent unchanged.
            Intent intentToLaunch = UploadRemittanceCertificateActivity.getCallingIntent(activity, mode, orderId, orderNo, productId, model, LoginEvent);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转至“查看收款地址” 页面
     *
     * @param orderId    订单id
     */
    public void navigateContractAddressActivity(Context context, int mode, String orderId, int LoginEvent) {

        if (context != null) {
            // mode, orderId and LoginEvent are forwarded unchanged to
            // ContractAddressActivity.getCallingIntent.
            Intent intentToLaunch = ContractAddressActivity.getCallingIntent(context, mode, orderId, LoginEvent);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转至推广
     */
    public void navigateRegisterPromotionActivity(Context context, String phone, String uuid, String memberId) {

        if (context != null) {
            // This overload passes no type; the next one adds an int type to the same factory
            // call.
            Intent intentToLaunch = RegisterPromotionActivity.getCallingIntent(context, phone, uuid, memberId);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 跳转至推广
     */
    public void navigateRegisterPromotionActivity(Context context, String phone, String uuid, String memberId, int type) {

        if (context != null) {
            Intent intentToLaunch = RegisterPromotionActivity.getCallingIntent(context, phone, uuid, memberId, type);
            context.startActivity(intentToLaunch);
        }
    }


    public void navigateMainActivity(Context context, String memberId) {
        // Public entry point. It passes a currentType of -1 to the private overload.
        navigateMainActivity(context, -1, memberId);
    }

    private void navigateMainActivity(Context context, int currentType, String memberId) {
        if (context != null) {
            // currentType and memberId are handed to MainActivity.getCallingIntent, which builds
            // the extras.
            Intent intentToLaunch = MainActivity.getCallingIntent(context, currentType, memberId);
            context.startActivity(intentToLaunch);
        }
    }


    public void navigateFlingViewPagerActivity(Context context, String memberId) {
        if (context != null) {
            // Only memberId is passed on to FlingViewPagerActivity.getCallingIntent.
            Intent intentToLaunch = FlingViewPagerActivity.getCallingIntent(context, memberId);
            context.startActivity(intentToLaunch);
        }
    }


    public void navigateLogin(Context context) {
        if (context != null) {
            // Plain login with no login type. The overloads below add loginType and then memberId
            // to the same factory.
            Intent intentToLaunch = LoginActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateLogin(Context context, int loginType) {
        if (context != null) {
            // canEnterProductDetail calls this overload with 300.
            Intent intentToLaunch = LoginActivity.getCallingIntent(context, loginType);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateLogin(Context context, int loginType, String memberId) {
        if (context != null) {
            Intent intentToLaunch = LoginActivity.getCallingIntent(context, loginType, memberId);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 我们邀请您
     */
    public void navigateInviteFriendActivity(Context context) {
        if (context != null) {
            Intent intentToLaunch = InviteFriendActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * highlight页面跳转
     */
    public void navigateBestRadioDetailActivity(Context context, String id, String title) {
        if (context != null) {
            // id and title are passed as strings to BestRadioDetailActivity.getCallingIntent
            // unchanged.
            Intent intentToLaunch = BestRadioDetailActivity.getCallingIntent(context, id, title);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * live页面跳转
     */
    public void navigateBestLiveDetailActivity(Context context, String id, String title) {
        if (context != null) {
            // id and title are passed as strings to BestLiveDetailActivity.getCallingIntent
            // unchanged.
            Intent intentToLaunch = BestLiveDetailActivity.getCallingIntent(context, id, title);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * 提交用户信息 1个值
     */
    public static void goToAddCustomerActivity(Context context, int which, @Nullable String memberId) {
        // Static and, unlike the instance methods, without a null check, so callers must pass a
        // real context. It builds the Intent directly instead of using a getCallingIntent factory.
        Intent intent = new Intent(context, AddCustomerActivity.class);
        intent.putExtra("which", which);
        // memberId is stored under the key "type", not "memberId". A null memberId still adds the
        // key, with a null String value.
        intent.putExtra("type", memberId);
        context.startActivity(intent);
    }

    /**
     * 提交用户信息
     */
    public static void goToAddCustomerActivity(Context context, int which, String id, @Nullable String memberId) {

        // Same as the three-argument overload, plus an "id" extra. The same "type" key holds
        // memberId.
        Intent intent = new Intent(context, AddCustomerActivity.class);
        intent.putExtra("which", which);
        intent.putExtra("type", memberId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /* 产品报告列表 */
    public void navigateProductReportActivity(Context context, ArrayList<HoldReportModel> datas) {
        if (context != null) {
            // The whole report list is handed to ProductReportActivity.getCallingIntent.
            Intent intentToLaunch = ProductReportActivity.getCallingIntent(context, datas);
            context.startActivity(intentToLaunch);
        }
    }

    // 报告阅读界面
    public void navigateProductReportViewActivity(Context context, HoldReportModel data) {
        if (context != null) {
            // A single report model is passed; a null model is not rejected here.
            Intent intentToLaunch = ProductReportViewActivity.getCallingIntent(context, data);
            context.startActivity(intentToLaunch);
        }
    }

	public void navigateProductReportSendActivity(Activity mActivity,
                                                  HoldReportModel data, int requestType){
        if(mActivity!=null){
            Intent intentToLaunch = ProductReportSendActivity.getCallingIntent(mActivity, data);
            // requestType is only the request code returned to mActivity's onActivityResult; it is
            // not put into the Intent.
            mActivity.startActivityForResult(intentToLaunch, requestType);
            // Same dialog_enter enter animation with no exit animation, applied right after the
            // start.
            mActivity.overridePendingTransition(R.anim.dialog_enter, 0);

        }

	}

    /**
     * 客户搜索界面
     */
    public void navigateClientSearchActivity(Activity mActivity, int handleType) {
        if (mActivity != null) {
            Intent intentToLaunch = ClientSearchActivity.getCallingIntent(mActivity);
            // handleType is only the request code; ClientSearchActivity.getCallingIntent gets no
            // arguments beyond the activity, and no transition override is applied here.
            mActivity.startActivityForResult(intentToLaunch, handleType);
        }

    }

}
