/*
 * Shows one product's details and the actions around it. onCreate reads the product id, provider,
 * intention and batch number from the launching intent, then either redirects to login or the main
 * screen, or reports to the server that the product was viewed. The bind methods read mProduct and
 * mHeaderView, which must be set before they run. bindNameAndStateView derives mIsOpenDay, and
 * bindBottomView then uses it together with the first sub-product to set isDoAppointment. Each
 * network action builds an entity from myProjectApi, wraps it in a GsonRequest with inner listener
 * classes, and queues it under a tag. The listeners update shared fields such as hasBeenCollected
 * and hasOrNoData, which showPopup reads later.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.AttachmentModel;
import com.evnovik.bestwealth.model.BasicModel.Result;
import com.evnovik.bestwealth.model.InfoListModel;
import com.evnovik.bestwealth.model.ProductAttrEntity;
import com.evnovik.bestwealth.model.ProductDetailIntentionModel;
import com.evnovik.bestwealth.model.ProductDetailModel;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.model.ShareModel;
import com.evnovik.bestwealth.model.SubProductModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.product.ProductDetailPopupMenu.OnMenuClickListener;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi.GetEntity;
import com.evnovik.bestwealth.util.MyProjectApi.PostEntity;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseProductDetailActivity extends BaseActivity{

	/**
	 * Used both as the key for showing and dismissing the loading dialog and as the base of the
	 * cancel tag below.
	 */
	public static final String TAG = LogUtils.makeLogTag(BaseProductDetailActivity.class);
	/**
	 * Queue tag for the intention-state request sent by postSetIntentionState.
	 */
	private static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
	/**
	 * Values of mIsOpenDay, set by bindNameAndStateView and read by bindBottomView and the state
	 * icon lookup.
	 */
	public static final int PRODUCT_DETAIL_OPEN_SEASON = 1;
	public static final int PRODUCT_DETAIL_OPEN_DAY = 2;

	/**
	 * Request code passed to navigateSendData when there are attachments to send.
	 */
	public static final int REQUEST_CODE_SEND_DATA = 100;

	public static final String INTENT_EXTRA_PARAM_EMAIL = "Email";
	public static final String INTENT_EXTRA_PARAM_USER_ID = "Id";
	public static final String INTENT_EXTRA_PARAM_PROVIDER_ID = "Provider";
	public static final String INTENT_EXTRA_PARAM_INTENTION = "Intention";
	public static final String INTENT_EXTRA_PARAM_LOGIN = "isLogin";

	protected LayoutInflater inflater;
	protected View mTitleView, mHeaderView, mDoAppointmentView;
	protected ListView mListView;
	protected ProductDetailRelatedAdapter mAdapter;

	protected ProductDetailPopupMenu mPopup;
	private Activity activity;

	protected ProductDetailModel mProduct;

	protected LinearLayout mAttrView;
	/**
	 * Attributes from the request list whose Code has no matching key in the response map;
	 * refilled by splitAttrInSet.
	 */
	protected ArrayList<ProductAttrEntity> mMoreSet = new ArrayList<ProductAttrEntity>();
	protected long mId, mProvider;
	protected String mBatchNo;

	protected ProductDetailIntentionModel mIntention;
	protected boolean hasBeenLogin;
	protected boolean isDoAppointment = false;//判断预约按钮
	protected boolean isCanShare = true;
	protected ShareModel model = null;
	/**
	 * -1 means unknown. 1 or 0 is set by the collected check and by the collect and cancel
	 * listeners. showPopup only passes this value on when the product's IsFavorites is "1".
	 */
	protected int hasBeenCollected = -1;
	/**
	 * Starts true and is set by AttachmentResponse; showPopup hands it to the menu.
	 */
	protected boolean hasOrNoData = true;

	/**
	 * Stays 0 until bindNameAndStateView runs with sell status sort 2, so other sorts keep the
	 * earlier value.
	 */
	private int mIsOpenDay;
	/**
	 * Builds a result intent that carries only the email, under the "Email" key.
	 */
	public static Intent getResultIntent(String email) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_EXTRA_PARAM_EMAIL, email);
		return intent;
	}

	/**
	 * The id goes into the "Id" extra, which onCreate reads back into mId, and provider goes into
	 * "Provider".
	 */
	public static Intent getCallingIntent(Context context, Class<?> target,
			long productClassIfyID, long id, long provider,
			ProductDetailIntentionModel model, String batchNo, String isLogin) {
		Intent intent = new Intent(context, target);
		intent.putExtra(INTENT_EXTRA_PARAM_USER_ID, id);
		intent.putExtra(INTENT_EXTRA_PARAM_PROVIDER_ID, provider);
		intent.putExtra(INTENT_EXTRA_PARAM_INTENTION, model);
		intent.putExtra("batchNo", batchNo);
		intent.putExtra(INTENT_EXTRA_PARAM_LOGIN, isLogin);
		intent.putExtra("productClassIfyID", productClassIfyID);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onEventMainThread receives RefreshUi; onDestroy unregisters, even when
		// onCreate finishes early below.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		// Missing extras default to 0.
		mId = intent.getLongExtra(INTENT_EXTRA_PARAM_USER_ID, 0);
		mProvider = intent.getLongExtra(INTENT_EXTRA_PARAM_PROVIDER_ID, 0);
		mIntention = (ProductDetailIntentionModel) intent
				.getParcelableExtra(INTENT_EXTRA_PARAM_INTENTION);
		intent.getStringExtra(INTENT_EXTRA_PARAM_LOGIN);
		mBatchNo = intent.getStringExtra("batchNo");
		
		// The launching intent is reused with all its extras and sent to LoginActivity with a Type
		// of 901 when a batch number came in, or 300 otherwise. finish and return stop the rest of
		// onCreate.
		if (UserEntity.needToLogin()) {
			if (mBatchNo != null) {
				intent.putExtra("Type", 901);
			} else {
				intent.putExtra("Type", 300);
			}
			intent.setClass(BaseProductDetailActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		
		String questionnaireStatus = null;		
		// questionnaireStatus is read only when no login is needed; otherwise it stays null.
		if(!UserEntity.needToLogin()){
			questionnaireStatus = UserEntity.getEntity().getQuestionnaireStatus();
		}
		// 客户未做风险评测且经过预约进入时跳转到主页
		if (questionnaireStatus != null && "0".equals(questionnaireStatus) && (mBatchNo != null) ) {
			intent.putExtra("Type", 300);
			intent.setClass(BaseProductDetailActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			// 通知后台已查看产品
			postSetIntentionState();
		}
	}

	// 告诉后台已查看该产品
	public void postSetIntentionState() {
		// Sends only when an intention with a non-empty ID arrived. It posts state "2", and both
		// listeners ignore the outcome.
		if (mIntention != null && !StringUtil.isEmpty(mIntention.getID())) {
			StateResponse l = new StateResponse();
			StateError e = new StateError();
			PostEntity entity = myProjectApi.postSetIntentionState(
					mIntention.getID(), "2");
			entity.setRequestmethod(Request.Method.POST);
			GsonRequest<Result> request = new GsonRequest<Result>(entity,
					Result.class, l, e);
			myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
		}
	}

	/**
	 * Each request map is read through its "Code", "Name" and "Value" keys. When its Code equals a
	 * response key, that key's value is replaced by the request Value; otherwise a Name/Value
	 * entity goes into mMoreSet. Example: request
	 * [{Code:a,Name:A,Value:1},{Code:b,Name:B,Value:2}] and response {a:x} give response {a:1} and
	 * mMoreSet [B=2]. Null or empty input returns before mMoreSet is cleared.
	 */
	public void splitAttrInSet(List<Map<String, String>> requestAttr,
			Map<String, String> responseAttr) {
		if (requestAttr == null || requestAttr.size() == 0
				|| responseAttr == null)
			return;
		int size = requestAttr.size(), i;
		Map<String, String> map;
		mMoreSet.clear();
		for (i = 0; i < size; i++) {
			boolean isExist = false;
			map = requestAttr.get(i);
			for (Map.Entry<String, String> entry : responseAttr.entrySet()) {
				if (entry.getKey().equals(map.get("Code"))) {
					isExist = true;
					// put on a key already present adds no entry, and the loop breaks right after,
					// so the map is not changed structurally while it is being iterated.
					responseAttr.put(entry.getKey(), map.get("Value"));
					break;
				}
			}
			if (!isExist) {
				ProductAttrEntity entity = new ProductAttrEntity(
						map.get("Name"), map.get("Value"));
				// mMoreSet is cleared at the start, so a repeated call does not append twice.
				mMoreSet.add(entity);
			}
		}
	}

	/**
	 * 跳转到预约页面
	 */
	public void appointment(boolean isShowTerm) {
		// Does nothing until mProduct is loaded; the sub-product list and the intention are passed
		// through to the appointment screen.
		if (mProduct != null) {
			ArrayList<SubProductModel> mList = mProduct.getSubProductList();
			mNavigator.navigateAppointment(this, mProduct.getId(), mList,
					isShowTerm, mProduct.getIncrementalShare(),
					mProduct.getShortName(), mIntention);
		}
	}

	/**
	 * 绑定产品名称，产品状态
	 */
	public void bindNameAndStateView() {
		// mProduct must be non-null whenever mHeaderView is set. Products with IsSelf 1 show their
		// short name in the package-style view instead of the plain one.
		if (mHeaderView != null) {
			TextView name = (TextView) mHeaderView
					.findViewById(R.id.name_TextView);
			TextView namePackage = (TextView) mHeaderView
					.findViewById(R.id.namePackage_TextView);
			
			if(mProduct.getIsSelf() == 1){
				name.setVisibility(View.GONE);
				namePackage.setVisibility(View.VISIBLE);
				namePackage.setText(mProduct.getShortName());
			}else{
				name.setVisibility(View.VISIBLE);
				namePackage.setVisibility(View.GONE);
				name.setText(mProduct.getShortName());
			}
			
			// Only sort 2 sets mIsOpenDay: remaining days that are null or non-zero give SEASON,
			// and 0 gives DAY. For example, 5 days gives SEASON and 0 gives DAY, which makes the
			// icon lookup below receive true.
			if (mProduct.getSellStatusSort() == 2) {
				if(mProduct.getRemainDays() == null){
					mIsOpenDay = PRODUCT_DETAIL_OPEN_SEASON;
				}else
					if(mProduct.getRemainDays().intValue() != 0){
						mIsOpenDay = PRODUCT_DETAIL_OPEN_SEASON;
					}else if (mProduct.getRemainDays().intValue() == 0) {
						mIsOpenDay = PRODUCT_DETAIL_OPEN_DAY;
				}
			}
			ImageView state = (ImageView) mHeaderView
					.findViewById(R.id.state_ImageView);
			// The icon stays hidden unless ProductHelper returns a non-zero resource for this
			// status.
			state.setVisibility(View.INVISIBLE);
			int resId = ProductHelper.getStateResId(mProduct.getSellStatusSort(),
					mProduct.getSellStatus(), mIsOpenDay == PRODUCT_DETAIL_OPEN_DAY);
			if (resId != 0) {
				state.setVisibility(View.VISIBLE);
				state.setImageResource(resId);
			}
		}
	}

	/**
	 * 绑定底部试图
	 */
	public void bindBottomView() {
		// Reads mIsOpenDay, so it must run after bindNameAndStateView. The remaining-days strip
		// shows only for SEASON with a non-null, non-zero count; for example, 3 displays "3".
		View v = findViewById(R.id.bottom_View);
		if (v != null) {
			if(mIsOpenDay == PRODUCT_DETAIL_OPEN_SEASON){
				if(mProduct.getRemainDays() == null){
					v.findViewById(R.id.productRemainDays_View)
					.setVisibility(View.GONE);
				}else
					if (mProduct.getRemainDays() != null
						&& mProduct.getRemainDays().intValue() != 0) {
					v.findViewById(R.id.productRemainDays_View)
							.setVisibility(View.VISIBLE);
					TextView day = (TextView) v.findViewById(R.id.day_TextView);
					day.setText(String.valueOf(mProduct.getRemainDays()));
				}else if(mProduct.getRemainDays().intValue() == 0){
					v.findViewById(R.id.productRemainDays_View)
					.setVisibility(View.GONE);
				}
			}else{
				v.findViewById(R.id.productRemainDays_View)
				.setVisibility(View.GONE);
			}
			
			// The status strip appears only for sell status sort 1 with sell status 9.
			if (mProduct.getSellStatusSort() == 1
					&& mProduct.getSellStatus() == 9) {
				v.findViewById(R.id.productStatus_View).setVisibility(
						View.VISIBLE);
			} else {
				v.findViewById(R.id.productStatus_View).setVisibility(View.GONE);
			}
			
			// Only hides the share icon; nothing here shows it again.
			if ("0".equals(mProduct.getIsShare())) {
				findViewById(R.id.share_ImageView).setVisibility(View.GONE);
			}
			
			TextView bottomDoAppointment = (TextView) v.findViewById(R.id.doAppointment_TextView);

			// A null sub-product list leaves both the button background and isDoAppointment as
			// they were. Otherwise the first sub-product decides: the button is red and enabled
			// when IsOrder is 1, when IsRemittance is 1, when IsRemittance is 0 and the sell
			// status is not 9, 5 or 4, or when the sort is 2. Example: IsOrder 0, IsRemittance 0
			// and status 3 give red, while status 5 gives grey unless the sort is 2.
			if(mProduct != null && mProduct.getSubProductList() != null ){
				List<SubProductModel> subMos = mProduct.getSubProductList();
				if (subMos.size() <= 0) {
					bottomDoAppointment.setBackgroundResource(R.drawable.shape_grey_button);
					isDoAppointment = false;
				}else{
					SubProductModel subModel = subMos.get(0);
					if(subModel == null){
						bottomDoAppointment.setBackgroundResource(R.drawable.shape_grey_button);
						isDoAppointment = false;
					} else if(subModel.getIsOrder() == 1
							|| (subModel.getIsRemittance() != null && subModel.getIsRemittance() == 1)
							|| (subModel.getIsRemittance() != null && subModel.getIsRemittance() == 0 
							&& mProduct.getSellStatus() != 9 && mProduct.getSellStatus() != 5 && mProduct.getSellStatus() != 4)
							|| (mProduct.getSellStatusSort() == 2)) {
						bottomDoAppointment.setBackgroundResource(R.drawable.shape_red_button);
						isDoAppointment = true;
					} else {
						bottomDoAppointment.setBackgroundResource(R.drawable.shape_grey_button);
						isDoAppointment = false;
					}
				}
			}
		}
	}

	/**
	 * 绑定相关策略信息
	 */
	public void bindRelatedView() {
		// removeAllViews lets repeated calls rebuild the list without duplicates. The title row is
		// always added. A container hidden on an empty list is not made visible again here.
		LinearLayout relatedStrategy = (LinearLayout) mHeaderView
				.findViewById(R.id.relatedStrategy_View);
		if (relatedStrategy != null) {
			List<InfoListModel> list = mProduct.getInfoList();
			relatedStrategy.removeAllViews();

			LayoutInflater inflater = getLayoutInflater();
			View child;
			TextView text;

			child = inflater.inflate(
					R.layout.product_detail_related_strategy_title,
					relatedStrategy, false);
			text = (TextView) child.findViewWithTag("title");
			text.setText(R.string.related_strategy);
			relatedStrategy.addView(child);

			if (list != null && list.size() > 0) {
				int i, size = list.size();
				for (i = 0; i < size; i++) {
					child = inflater
							.inflate(
									R.layout.product_detail_related_strategy_item,
									relatedStrategy, false);
					text = (TextView) child.findViewWithTag("item");
					// strategyClick reads this tag back to choose the navigation target.
					text.setTag(list.get(i));
					text.setText(list.get(i).getTitle());
					text.setOnClickListener(strategyClick);
					relatedStrategy.addView(child);
				}
			} else {
				mHeaderView.findViewById(R.id.relatedStrategyContainer_View).setVisibility(
						View.GONE);
			}
			
			if (mProduct.getRoadShowList() == null || mProduct.getRoadShowList().size() == 0) {
				mHeaderView.findViewById(R.id.relatedRoadshowContainer_View).setVisibility(
						View.GONE);
			}
		}
	}

	public void checkShareNoteView(Context context) {
		return;
	}

	/**
	 * The menu gets hasBeenCollected only when the product is marked as a favorite, otherwise -1.
	 * A showing menu is reused and shown again, but its listener is replaced on every call. Does
	 * nothing while mProduct is null.
	 */
	public void showPopup(Context context, View v,
			OnMenuClickListener l) {
		if (mProduct != null) {
			int isCollected = "1".equals(mProduct.getIsFavorites()) ? hasBeenCollected
					: -1;
			if (mPopup == null || !mPopup.isShowing()) {
				mPopup = new ProductDetailPopupMenu(context, hasOrNoData,
						isCollected);
			}
			mPopup.setMenuClickListener(l);
			mPopup.showAtLocation(v, Gravity.TOP, 0, 0);
		}
	}

	public void dismissPopup() {
		if (mPopup != null) {
			mPopup.dismiss();
		}
	}

	public boolean isPopupShowing() {
		return mPopup != null && mPopup.isShowing();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoading(TAG);
		dismissPopup();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 查询是否有待发送资料
	 */
	public void getAttachmentList(Activity activity, String TAG,
			String userId) {
		this.activity = activity;
		AttachmentResponse l = new AttachmentResponse();
		AttachmentError e = new AttachmentError();
		GetEntity entity = myProjectApi.getAttachmentList(userId, mId);
		GsonRequest<AttachmentModel.Result> request = new GsonRequest<AttachmentModel.Result>(
				Request.Method.GET, entity.getUrl(), AttachmentModel.Result.class, l, e);
		myProjectApi.addToRequestQueue(request, TAG);
	}

	/**
	 * A null or empty list sets hasOrNoData false and shows a toast; otherwise it opens the send
	 * screen for a result. Exceptions, such as a missing body, are only printed.
	 */
	public class AttachmentResponse implements Listener<AttachmentModel.Result> {
		@Override
		public void onResponse(AttachmentModel.Result result) {
			dismissLoading(TAG);
			try {
				ArrayList<AttachmentModel> list = result.getDataBody()
						.getJsonData();
				if (list == null || list.size() == 0) {
					hasOrNoData = false;
					SimpleToast.showToastShort(activity, R.string.no_data_to_send);
				} else {
					hasOrNoData = true;
					mNavigator.navigateSendData(activity, list,
							REQUEST_CODE_SEND_DATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only closes the loading dialog; hasOrNoData keeps its value.
	 */
	public class AttachmentError implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoading(TAG);
		}
	}

	/**
	 * 调接口发送资料
	 */
	public void postSendData(Activity activity, String tag,
			String email, String userId) {
		this.activity = activity;
		showLoading(TAG, R.string.sending);
		SendResponse l = new SendResponse();
		SendError e = new SendError();
		PostEntity entity = myProjectApi.pstSendData(mId, mProvider, email,
				userId);
		GsonRequest<Result> request = new GsonRequest<Result>(
				Request.Method.POST, entity.getUrl(), entity.getParam(),
				Result.class, l, e);
		myProjectApi.addToRequestQueue(request, tag);
	}

	/**
	 * Flag 1 means sent and any other flag means failed. A parse exception shows no toast.
	 */
	public class SendResponse implements Listener<Result> {
		@Override
		public void onResponse(Result result) {
			dismissLoading(TAG);
			try {
				int flag = result.getDataBody().getFlag();
				if (flag == 1) {
					SimpleToast.showToastShort(activity, R.string.sent);
				} else {
					SimpleToast.showToastShort(activity, R.string.send_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class SendError implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoading(TAG);
		}
	}

	/**
	 * 调接口收藏产品
	 */
	public void postCollect(Activity activity, String TAG) {
		this.activity = activity;
		CollectResponse l = new CollectResponse();
		CollectError e = new CollectError();
		PostEntity entity = myProjectApi.postCollect(getUserId_2(), "1", mId);
		GsonRequest<Result> request = new GsonRequest<Result>(
				Request.Method.POST, entity.getUrl(), entity.getParam(),
				Result.class, l, e);
		myProjectApi.addToRequestQueue(request, TAG);
	}

	/**
	 * Only flag 1 sets hasBeenCollected to 1. A failing flag or an exception toasts failure and
	 * leaves the state unchanged.
	 */
	public class CollectResponse implements Listener<Result> {
		@Override
		public void onResponse(Result result) {
			dismissLoading(TAG);
			try {
				int flag = result.getDataBody().getFlag();
				if (flag == 1) {
					SimpleToast
							.showToastShort(activity, R.string.collect_succeed);
					hasBeenCollected = 1;
				} else {
					SimpleToast.showToastShort(activity, R.string.collect_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				SimpleToast.showToastShort(activity, R.string.collect_failed);
			}
		}
	}

	public class CollectError implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoading(TAG);
			SimpleToast.showToastShort(activity, R.string.collect_failed);
		}
	}
	
	/**
	 * Mirrors postCollect with the delete call; a success sets hasBeenCollected to 0.
	 */
	public void postCancelCollect(Activity activity, String TAG) {
		this.activity = activity;
		CancelCollectResponse l = new CancelCollectResponse();
		CancelCollectError e = new CancelCollectError();
		PostEntity entity = myProjectApi.postDelCollect(getUserId_2(), "1", mId);
		GsonRequest<Result> request = new GsonRequest<Result>(Request.Method.POST, entity.getUrl(), entity.getParam(), Result.class, l, e);
		myProjectApi.addToRequestQueue(request, TAG);
	}

	public class CancelCollectResponse implements Listener<Result> {
		@Override
		public void onResponse(Result result) {
			dismissLoading(TAG);
			try {
				int flag = result.getDataBody().getFlag();
				if (flag == 1) {
					SimpleToast.showToastShort(activity, R.string.collect_remove_succeed);
					hasBeenCollected = 0;
				} else {
					SimpleToast
							.showToastShort(activity, R.string.collect_remove_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				SimpleToast.showToastShort(activity, R.string.collect_remove_failed);
			}
		}
	}

	public class CancelCollectError implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoading(TAG);
			SimpleToast.showToastShort(activity, R.string.collect_remove_failed);
		}
	}

	/**
	 * Silent check with no loading and no toasts. Flag 1 gives 1, any other flag or a network
	 * error gives 0, and a parse exception leaves the earlier value, for example -1.
	 */
	public void getHasBeenCollected(String TAG) {
		CollectedResponse l = new CollectedResponse();
		CollectedError e = new CollectedError();
		GetEntity entity = myProjectApi.getHasBeenCollected(getUserId_2(), "1",
				mId);
		GsonRequest<Result> request = new GsonRequest<Result>(
				Request.Method.GET, entity.getUrl(), Result.class, l, e);
		myProjectApi.addToRequestQueue(request, TAG);
	}

	public class CollectedResponse implements Listener<Result> {
		@Override
		public void onResponse(Result result) {
			try {
				int flag = result.getDataBody().getFlag();
				if (flag == 1) {
					hasBeenCollected = 1;
				} else {
					hasBeenCollected = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class CollectedError implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			hasBeenCollected = 0;
		}
	}

	/**
	 * The result of the viewed-state report is ignored, both on success and on error.
	 */
	public class StateError implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

	public class StateResponse implements Listener<Result> {
		@Override
		public void onResponse(Result result) {
		}
	}

	/**
	 * 调起拨号面板
	 */
	public void navigatorPhone() {
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 分享到平台
	 */
	public void sharePlatform(Activity activity, String userId) {
		if (!isCanShare || model == null) {
			return;
		}
		model.memberId = userId;
		ToShareUtils.getInstance(activity).ShareToPlatform(this, model, null);
	}
	/**
	 * The ids are stored as strings, and the share way is fixed to "productShareUrl".
	 */
	protected void newShareModel(ProductDetailModel product) {
		model = new ShareModel();
		model.providerId = String.valueOf(mProvider);
		model.productId = String.valueOf(mId);
		model.imgUrl = product.getShareImage();
		model.description = product.getTitle();
		model.shortname = product.getShortName();
		model.shareWay = "productShareUrl";
	}
	
	/**
	 * The authority stored in preferences picks the rule: "1" needs login, "2" needs login plus
	 * real-name status "1", and "3" needs login plus status "2". Team id "67" always gets empty
	 * text. Any other authority leaves the text as it was. Example: authority "2", logged in, with
	 * real-name status "0", shows the certification label without a click.
	 */
	public void bindPersonalCommission(TextView commissionTextView, String strCommission ) {
		String strAuthority = PreferencesUtils.getCommissionAuthority(commissionTextView.getContext());
		// Cleared first so that only the not-logged-in branches leave a click, and a reused view
		// keeps no earlier listener.
		commissionTextView.setOnClickListener(null);
		if ("1".equals(strAuthority)) {
			if (UserEntity.needToLogin()) {
				bindNotLoginLabel(commissionTextView, R.string.login_visible);
			} else {
				if("67".equals(UserEntity.getEntity().getTeamId())){
					commissionTextView.setText("");
				} else {
					commissionTextView.setText(strCommission);
				}
			}
		} else if ("2".equals(strAuthority)) {
			// 查看是否已登录，未登陆先登录
			if (UserEntity.needToLogin()) {
				bindNotLoginLabel(commissionTextView, R.string.certification_visible);
			} else {
				if("67".equals(UserEntity.getEntity().getTeamId())){
					commissionTextView.setText("");
				} else {
					if ("1".equals(UserEntity.getEntity().getRealNameStatus())) { // 实名认证通过
						commissionTextView.setText(strCommission);
					} else {
						commissionTextView.setText(R.string.certification_visible);
					}
				}
			}
		} else if ("3".equals(strAuthority)) {
			// 查看是否已登录，未登陆先登录
			if (UserEntity.needToLogin()) {
				bindNotLoginLabel(commissionTextView, R.string.professional_certification_visible);
			} else {
				if("67".equals(UserEntity.getEntity().getTeamId())){
					commissionTextView.setText("");
				} else {
					if ("2".equals(UserEntity.getEntity().getStatus())) { // 专业投资者认证通过
						commissionTextView.setText(strCommission);
					} else {
						commissionTextView.setText(R.string.professional_certification_visible);
					}
				}
			}
		}
	}
	
	/**
	 * Shows the hint and lets a tap open login.
	 */
	public void bindNotLoginLabel(TextView commissionTextView, int stringId) {
		commissionTextView.setText(stringId);
		commissionTextView.setOnClickListener(loginClick);
	}
	
	/**
	 * The full title and the extra view show unless the user is logged in with team "67". In that
	 * case the short title is used and the view becomes INVISIBLE, so it keeps its layout space.
	 */
	public void bindEmptyFeeLabel(TextView feeTitleView, TextView feeAutView) {
		if (UserEntity.needToLogin() || !"67".equals(UserEntity.getEntity().getTeamId())) {
			feeTitleView.setText(R.string.detailed_income_and_advisory_fees);
			feeAutView.setVisibility(View.VISIBLE);
		} else {
			feeTitleView.setText(R.string.detailed_income);
			feeAutView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * EventBus calls this on the main thread. It only ever sets hasBeenLogin to true, never back
	 * to false.
	 */
	public void onEventMainThread(RefreshUi ui) {
		if (ui != null && ui.isRefreshUi()) {
			hasBeenLogin = true;
		}
	}
	
	/**
	 * Expects the InfoListModel tag set in bindRelatedView.
	 */
	public OnClickListener strategyClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			InfoListModel model = (InfoListModel) v.getTag();
			mNavigator.navigateStrategyAndViewpoint(v.getContext(), model.getType(), model.getId());
		}
	};
	/**
	 * Opens login with 300, the same Type that onCreate uses when no batch number is present.
	 */
	public OnClickListener loginClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mNavigator.navigateLogin(v.getContext(), 300);
		}
	};
}
