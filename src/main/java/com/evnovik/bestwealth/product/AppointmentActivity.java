/*
 * Runs a dialog-style screen that collects a reservation for one product: a term, a client type, a
 * client picked by name search, and an amount, and posts it to the server. The launch extras
 * decide the starting state. With a prior intention, the term, type and client come from it and
 * are locked. Without one, the person type is preselected and a query learns whether that type has
 * any clients. One AppointmentEntity.Builder gathers every choice and the per-type has-client
 * flags from the chip listeners, the name search and the network callbacks. buildPostEntity,
 * validate and postAppointment then turn it into a request. Every request waits on the shared
 * isRequesting flag, and every callback first checks hasBeenDestroyed before it touches views.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AppointmentEntity;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.ProductDetailIntentionModel;
import com.evnovik.bestwealth.model.QueryClientModel;
import com.evnovik.bestwealth.model.SubProductModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.ui.widget.DropDownPopupWindow;
import com.evnovik.bestwealth.ui.widget.FlowLayout;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.ArrayUtil;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener,
		View.OnLayoutChangeListener, SimpleDialogFragment.OnDialogClickListener {

	/**
	 * Extra keys written by getCallingIntent and read back in onCreate; the two must stay in sync.
	 */
	private static final String INTENT_EXTRA_PARAM_PRODUCT_ID = "Product_ID";
	private static final String INTENT_EXTRA_PARAM_SUB_LIST = "Sub_List";
	private static final String INTENT_EXTRA_PARAM_SHOW_TERM = "Show_Term";
	private static final String INTENT_EXTRA_PARAM_INCREMENTAL_SHARE = "Incremental_Share";
	private static final String INTENT_EXTRA_PARAM_PRODUCT_NAME = "Product_Name";
	private static final String INTENT_EXTRA_PARAM_INTENTION = "Intention";

	/**
	 * Non-null when the screen opens from an existing intention. setDefaultValue then locks type
	 * and name to its values, bindTermItemByDeadLine enables only its term, and a successful post
	 * also sends a state update for it.
	 */
	private ProductDetailIntentionModel mIntention;

	/**
	 * One LayoutParams instance shared by every term and type chip, so a margin change here
	 * affects all of them.
	 */
	private FlowLayout.LayoutParams mParams = new FlowLayout.LayoutParams(
			FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
	private int mMargin;

	private int mPaddingLeft;
	private int mPaddingTop;

	/**
	 * Text colours for every chip, which follow each chip's enabled and selected states.
	 */
	private ColorStateList csl;

	private FlowLayout mTermView;
	private FlowLayout mTypeView;

	/**
	 * The currently selected term chip; its tag holds the SubProductModel that buildPostEntity
	 * sends. termClick keeps exactly one term selected by swapping this reference.
	 */
	private View mSubProductView;

	private boolean mIsShowTerm;
	/**
	 * Step size that an amount above the starting share must be a multiple of; null or empty skips
	 * that check in validate.
	 */
	private String mIncrementalShare;

	private TextView mPersonView;

	private TextView mOrganizationView;

	/**
	 * Client type codes; also stored as the tags of the two type chips and returned by
	 * getClientType, which returns 0 when neither is selected.
	 */
	private static final int TYPE_PERSON = 1;
	private static final int TYPE_ORGANIZATION = 2;

	private EditText mNameEditText;

	private TextView mAppointmentTextView;

	/**
	 * Collects product, term, type, client and amount across the whole screen, and also stores
	 * whether each client type has any clients; build() is called repeatedly to read the current
	 * snapshot.
	 */
	private AppointmentEntity.Builder mEntityBuilder;

	private DropDownPopupWindow mCustomerMenu;

	private EditText mAmountEditText;

	/**
	 * Packs every value that onCreate reads. isShowTerm only hides the term row; the terms are
	 * still bound and one is still selected.
	 */
	public static Intent getCallingIntent(Context context, long productId,
			ArrayList<SubProductModel> subList, boolean isShowTerm, String incrementalShare,
			String productName, ProductDetailIntentionModel intention) {
		Intent callingIntent = new Intent(context, AppointmentActivity.class);
		callingIntent.putExtra(INTENT_EXTRA_PARAM_PRODUCT_ID, productId);
		callingIntent.putParcelableArrayListExtra(INTENT_EXTRA_PARAM_SUB_LIST,
				subList);
		callingIntent.putExtra(INTENT_EXTRA_PARAM_SHOW_TERM, isShowTerm);
		callingIntent.putExtra(INTENT_EXTRA_PARAM_INCREMENTAL_SHARE, incrementalShare);
		callingIntent.putExtra(INTENT_EXTRA_PARAM_PRODUCT_NAME, productName);
		callingIntent.putExtra(INTENT_EXTRA_PARAM_INTENTION, intention);
		return callingIntent;
	}

	public static final String TAG = LogUtils.makeLogTag(AppointmentActivity.class);
	/**
	 * Request group tags: _1 is shared by the order post and both client queries, _2 is used only
	 * by the intention state update.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
	public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";
	public static final String TAG_SHOW_DIALOG_REEALNAME = TAG + "$appointment.realname";

	/**
	 * Reads the extras, sizes the chips in pixels from dp, and creates the builder before
	 * bindView. setDefaultValue, reached from bindView, writes into that builder. Missing extras
	 * fall back to product id 0, showing the term row, and an empty product name.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On KitKat and later the status bar is made translucent so the dialog layout can draw
		// behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.appointment_activity);
		// Any layout change of the root closes the client popup, so it never stays anchored where
		// the name field no longer is.
		findViewById(R.id.root_View).addOnLayoutChangeListener(this);
		findViewById(R.id.top_View).setOnClickListener(this);
		findViewById(R.id.cancel_ImageView).setOnClickListener(this);

		Intent intent = getIntent();
		long productId = intent.getLongExtra(INTENT_EXTRA_PARAM_PRODUCT_ID, 0l);
		ArrayList<SubProductModel> subList = intent
				.getParcelableArrayListExtra(INTENT_EXTRA_PARAM_SUB_LIST);
		mIsShowTerm = intent.getBooleanExtra(INTENT_EXTRA_PARAM_SHOW_TERM, true);
		mIncrementalShare = intent.getStringExtra(INTENT_EXTRA_PARAM_INCREMENTAL_SHARE);
		String productName = intent.getStringExtra(INTENT_EXTRA_PARAM_PRODUCT_NAME);
		if (productName == null) {
			productName = "";
		}
		mIntention = intent.getParcelableExtra(INTENT_EXTRA_PARAM_INTENTION);

		mTermView = (FlowLayout) findViewById(R.id.term_View);
		mTypeView = (FlowLayout) findViewById(R.id.type_View);

		mNameEditText = (EditText) findViewById(R.id.name_EditText);
		mAmountEditText = (EditText) findViewById(R.id.amount_EditText);

		mAppointmentTextView = (TextView) findViewById(R.id.appointment_TextView);
		mAppointmentTextView.setOnClickListener(this);

		mMargin = DensityUtil.dip2px(this, 5f);
		mPaddingLeft = DensityUtil.dip2px(this, 5f);
		mPaddingTop = DensityUtil.dip2px(this, 3f);
		csl = getResources().getColorStateList(R.color.color_appointment);

		mParams.leftMargin = 0;
		mParams.rightMargin = mMargin;
		mParams.topMargin = 0;
		mParams.bottomMargin = mMargin;

		mEntityBuilder = new AppointmentEntity.Builder(productId).productName(
				productName);

		// Binding parses numbers from the intention strings; an exception here is only printed,
		// which can leave the chips partly bound.
		try {
			bindView(subList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: setDefaultValue enables and selects the type chips that bindTypeView has just
	 * created.
	 */
	public void bindView(ArrayList<SubProductModel> subList) {
		bindTermView(subList);
		bindTypeView();
		setDefaultValue();
	}

	/**
	 * Records whether clients of the given type exist and updates the button label, but only when
	 * that type is the one currently selected. For example, a person query that finishes after the
	 * user has switched to organization stores the person flag but leaves the label alone. The
	 * confirm label needs hasClient; otherwise it becomes an add-first-client prompt.
	 */
	private void bindAppointmentView(boolean hasClient, int type) {
		if (hasClient) {
			if (getClientType() == type) {
				mAppointmentTextView.setText(R.string.confirm_reservation);
			}

			if (type == TYPE_PERSON) {
				mEntityBuilder.isHasPersonClient(true);
			} else if (type == TYPE_ORGANIZATION) {
				mEntityBuilder.isHasOrganizationClient(true);
			}
		} else {
			if (type == TYPE_PERSON) {
				mEntityBuilder.isHasPersonClient(false);
				if (getClientType() == TYPE_PERSON) {
					mAppointmentTextView.setText(R.string.add_first_person_client);
				}
			} else if (type == TYPE_ORGANIZATION) {
				mEntityBuilder.isHasOrganizationClient(false);
				if (getClientType() == TYPE_ORGANIZATION) {
					mAppointmentTextView.setText(R.string.add_first_organization_client);
				}
			}
		}
	}

	/**
	 * Terms are bound the same way whether shown or hidden, so a default term is still selected
	 * and sent when the row is GONE.
	 */
	public void bindTermView(ArrayList<SubProductModel> subList) {
		if (mIntention != null) {
			String productDeadLine = mIntention.getProductDeadLine();
			bindTermItemByDeadLine(subList, productDeadLine);
		} else {
			bindTermItemByDeadLine(subList, null);
		}

		if (mIsShowTerm) {
			findViewById(R.id.termContainer_View).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.termContainer_View).setVisibility(View.GONE);
		}
	}

	/**
	 * With an intention deadline, all terms are listed but only those whose deadline equals it are
	 * enabled and selected. For example, deadlines 6, 12 and 24 with an intention deadline of "12"
	 * leave only the 12-month chip usable. Without a deadline, every chip is enabled and the first
	 * one is selected. An empty or null list adds nothing and leaves mSubProductView as it was.
	 */
	public void bindTermItemByDeadLine(ArrayList<SubProductModel> subList,
			String intentionDeadLine) {
		mTermView.removeAllViews();
		TextView button;
		if (!StringUtil.isEmpty(intentionDeadLine)) {
			if (subList != null && subList.size() > 0) {
				for (int i = 0, size = subList.size(); i < size; i++) {
					button = createTermItemView(subList.get(i));

					int deadline = subList.get(i).getDeadline();
					// Integer.valueOf throws on a non-numeric deadline string; the exception
					// reaches the catch in onCreate.
					if (deadline == Integer.valueOf(intentionDeadLine)) {
						button.setEnabled(true);
						button.setSelected(true);
						mSubProductView = button;
					} else {
						button.setEnabled(false);
					}

					mTermView.addView(button);
				}
			}
		} else {
			if (subList != null && subList.size() > 0) {
				boolean isSelected = false;
				for (int i = 0, size = subList.size(); i < size; i++) {
					button = createTermItemView(subList.get(i));
					button.setEnabled(true);
					if (!isSelected) {
						isSelected = true;
						button.setSelected(true);
						mSubProductView = button;
					}

					mTermView.addView(button);
				}
			}
		}
	}

	// 创建期限按钮
	public TextView createTermItemView(SubProductModel model) {
		// Each chip keeps its SubProductModel as its tag, which termClick and buildPostEntity read
		// back. A deadline of -1 is shown with the unset label instead of a month count.
		TextView button = new TextView(getApplicationContext());
		button.setClickable(true);
		button.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
		button.setTextSize(14f);
		button.setTextColor(csl);
		int deadLine = model.getDeadline();
		if (deadLine == -1) {
			button.setText(getString(R.string.unset));
		} else {
			button.setText(getString(R.string.var_1_term_month, "" + deadLine));
		}
		button.setTag(model);
		button.setOnClickListener(termClick);
		button.setLayoutParams(mParams);
		button.setBackgroundResource(R.drawable.selector_appointment);

		return button;
	}

	/**
	 * Rebuilds the two client type chips from scratch and tags them with their type codes, which
	 * getClientType and buildPostEntity read back as Integers.
	 */
	public void bindTypeView() {
		mTypeView.removeAllViews();

		mPersonView = new TextView(getApplicationContext());
		mPersonView.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
		mPersonView.setTextSize(14f);
		mPersonView.setTextColor(csl);
		mPersonView.setText(R.string.person);
		mPersonView.setTag(TYPE_PERSON);
		mPersonView.setClickable(true);
		mPersonView.setOnClickListener(typeClick);
		mPersonView.setLayoutParams(mParams);
		mPersonView.setBackgroundResource(R.drawable.selector_appointment);

		mTypeView.addView(mPersonView);

		mOrganizationView = new TextView(getApplicationContext());
		mOrganizationView.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
		mOrganizationView.setTextSize(14f);
		mOrganizationView.setTextColor(csl);
		mOrganizationView.setText(R.string.organization);
		mOrganizationView.setTag(TYPE_ORGANIZATION);
		mOrganizationView.setClickable(true);
		mOrganizationView.setOnClickListener(typeClick);
		mOrganizationView.setLayoutParams(mParams);
		mOrganizationView.setBackgroundResource(R.drawable.selector_appointment);

		mTypeView.addView(mOrganizationView);
	}

	/**
	 * With an intention, the type comes from its client type string and the other chip is
	 * disabled. The name watcher is detached before bindNameView, so filling the field does not
	 * clear the intention's client id and name or start a search, and the field is then locked.
	 * Without an intention, the person type is preselected, live search is enabled, and a query
	 * checks whether person clients exist.
	 */
	public void setDefaultValue() {
		if (mIntention != null) {
			if (!StringUtil.isEmpty(mIntention.getClientType())) {
				// An intention type other than 1 or 2 leaves both chips as they were, but it is
				// still passed to bindAppointmentView as having a client.
				int type = Integer.valueOf(mIntention.getClientType());
				if (type == TYPE_PERSON) {
					mPersonView.setEnabled(true);
					mPersonView.setSelected(true);
					mOrganizationView.setEnabled(false);
					mOrganizationView.setSelected(false);
				} else if (type == TYPE_ORGANIZATION) {
					mPersonView.setEnabled(false);
					mPersonView.setSelected(false);
					mOrganizationView.setEnabled(true);
					mOrganizationView.setSelected(true);
				}

				bindAppointmentView(true, type);
			}

			mNameEditText.removeTextChangedListener(nameTextWatcher);
			bindNameView(mIntention.getClientInfo(), mIntention.getClientID(),
					mIntention.getClientName());
			mNameEditText.setEnabled(false);

			if (!StringUtil.isEmpty(mIntention.getAmount())) {
				mAmountEditText.setText(mIntention.getAmount());
			}
			mAmountEditText.requestFocus();
		} else {
			mPersonView.setEnabled(true);
			mPersonView.setSelected(true);
			mOrganizationView.setEnabled(true);
			mOrganizationView.setSelected(false);

			mNameEditText.addTextChangedListener(nameTextWatcher);
			mNameEditText.setEnabled(true);
			mNameEditText.requestFocus();

			// The loading animation started here is stopped in InitAppoResponse or InitAppoError.
			startAppLoadingAnim();
			getQueryAssoClientsToInitAppointmentView(TYPE_PERSON);
		}
	}

	/**
	 * setText runs first because, while nameTextWatcher is attached, it clears the client id and
	 * name in the builder. Assigning them afterwards keeps the values passed here. Passing all
	 * nulls empties the field and the selected client.
	 */
	public void bindNameView(String text, String clientId, String clientName) {
		if (text == null) {
			mNameEditText.setText("");
		} else {
			mNameEditText.setText(text);
		}

		mEntityBuilder.clientId(clientId);
		mEntityBuilder.clientName(clientName);
	}

	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.sample-company.example/other");
	}

	@Override
	public void onClick(View v) {
		// The top area outside the card and the cancel icon both close the screen; the appointment
		// button builds the entity and posts it. Any exception from either step, such as a
		// non-numeric amount, is only printed.
		switch (v.getId()) {
		case R.id.top_View:
		case R.id.cancel_ImageView:
			finish();
			break;
		case R.id.appointment_TextView:
			try {
				buildPostEntity();
				postAppointment();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Swaps the default exit animation for the dialog exit animation on every close path,
	 * including the one after a successful post.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	/**
	 * Copies the current UI state into the builder just before posting. If neither type chip is
	 * selected, the client type is left unchanged in the builder. The organization check runs
	 * last, so it would win if both were selected, which typeClick prevents.
	 */
	public void buildPostEntity() {
		// 获取期限
		if (mSubProductView != null && mSubProductView.getTag() != null) {
			SubProductModel model = (SubProductModel) mSubProductView.getTag();
			mEntityBuilder.subProductModel(model);
		} else {
			mEntityBuilder.subProductModel(null);
		}

		if (mPersonView.isSelected()) { // 个人
			int tag = (Integer) mPersonView.getTag();
			mEntityBuilder.clientType(tag);
		}

		if (mOrganizationView.isSelected()) {
			int tag = (Integer) mOrganizationView.getTag();
			mEntityBuilder.clientType(tag);
		}

		String inputClientName = mNameEditText.getText().toString().trim();
		String inputAmount = mAmountEditText.getText().toString().trim();
		mEntityBuilder.inputClientName(inputClientName).investAmount(inputAmount);
	}

	/**
	 * 申购发起请求
	 */
	public void postAppointment() throws Exception {
		// Returns early while any request is in flight. Validation runs before the flag is set, so
		// a failed check never leaves the screen stuck in requesting state.
		if (isRequesting()) return;

		AppointmentEntity postEntity = mEntityBuilder.build();
		if (!validate(postEntity)) return;

		setIsRequesting(true);
		showLoading(TAG, R.string.appointmenting);

		AppointmentResponse r = new AppointmentResponse(postEntity);
		AppointmentError e = new AppointmentError();
		// getSubProductModel() is non-null here because validate rejects an entity without a term.
		MyProjectApi.PostEntity entity = myProjectApi.pstSaveOrder(
				postEntity.getProductId(), postEntity.getSubProductModel()
						.getId(), getUserId_2(), postEntity.getClientType(),
				postEntity.getClientName(), postEntity.getInvestAmount(), null,
				postEntity.getClientId());

		GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(
				Method.POST, entity.getUrl(), entity.getParam(),
				BasicModel.Result.class, r, e);
		myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
	}

	/**
	 * 申购校验（客户，期限）
	 */
	public boolean validate(final AppointmentEntity postEntity) {
		final int type = postEntity.getClientType();
		if (type == 0) {
			SimpleToast.showToastShort(getApplicationContext(),
					R.string.tip_appointment_11);
			return false;
		}

		// 没有客户时，跳转到添加客户的界面
		if (type == TYPE_PERSON) {
			// The has-client flags come from the client queries; a false flag sends the user to
			// add a first client instead of posting.
			if (!postEntity.isHasPersonClient()) {
				addClient();
				return false;
			}
		} else if (type == TYPE_ORGANIZATION) {
			if (!postEntity.isHasOrganizationClient()) {
				addClient();
				return false;
			}
		}

		// 校验期限
		if (postEntity.getSubProductModel() == null) {
			SimpleToast.showToastShort(getApplicationContext(),
					R.string.tip_appointment_10);
			return false;
		}
		
		// A client counts as picked only when the builder holds an id and name and the field is
		// not blank. Typing in the field clears the id and name, so free text alone never passes.
		if (StringUtil.isEmpty(postEntity.getClientId()) 
				|| StringUtil.isEmpty(postEntity.getClientName())
				|| StringUtil.isEmpty(postEntity.getInputClientName())) {
			SimpleToast.showToastShort(getApplicationContext(),
					R.string.tip_appointment_9);
			return false;
		}
		
		// 判断投资额度
		if (StringUtil.isEmpty(postEntity.getInvestAmount())) {
			SimpleToast.showToastShort(getApplicationContext(),
					R.string.tip_appointment_4);
			return false;
		}

		SubProductModel subProductModel = postEntity.getSubProductModel();
		// The entered amount is multiplied by 10000 before being compared with the share strings,
		// so an input of 5 is compared as 50000. A non-numeric amount throws here.
		BigDecimal userAmount = new BigDecimal(postEntity.getInvestAmount());
		userAmount = userAmount.multiply(new BigDecimal("10000"));
		if (subProductModel != null) {
			if (!StringUtil.isEmpty(subProductModel.getBeginningShare())) { // 起点金额
				BigDecimal beginning = new BigDecimal(subProductModel.getBeginningShare());
				if (userAmount.compareTo(beginning) < 0) {
					SimpleToast.showToastShort(getApplicationContext(),
							R.string.tip_appointment_5);
					return false;
				}
			}

			if (!StringUtil.isEmpty(subProductModel.getMaxTotalShare())){ // 可用额度
				BigDecimal total = new BigDecimal(subProductModel.getMaxTotalShare());
				// A negative maximum share skips the upper limit; zero or more caps the amount.
				if (total.compareTo(BigDecimal.ZERO) >= 0) {
					if (userAmount.compareTo(total) > 0) {
						SimpleToast.showToastShort(getApplicationContext(),
								R.string.tip_appointment_6);
						return false;
					}
				}
			}
		}
	
		// 验证递增金额（除掉起始金额后，余数为0）
		if (!StringUtil.isEmpty(mIncrementalShare)) {
			BigDecimal incremental = new BigDecimal(mIncrementalShare);
			if (incremental.compareTo(BigDecimal.ZERO) != 0) {
				BigDecimal userIncremental = null;
				if (!StringUtil.isEmpty(subProductModel.getBeginningShare())) {
					userIncremental = userAmount.subtract(new BigDecimal(subProductModel
							.getBeginningShare()));
				} else {
					userIncremental = userAmount;
				}

				BigDecimal[] ret = userIncremental.divideAndRemainder(incremental);
				
				if (ret[1].compareTo(BigDecimal.ZERO) != 0) {
					showIncrementalErrorTip(subProductModel.getBeginningShare());
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 显示递增提示
	 */
	public void showIncrementalErrorTip(String beginningShare) {
		// Both values are formatted by NumberUtil for the long toast that states the starting
		// share and the step.
		String formatBeginningShare = NumberUtil
				.formatYuanWithNo2Yiyuan(beginningShare);
		String formatIncrementalShare = NumberUtil
				.formatYuanWithNo2Yiyuan(mIncrementalShare);
		SimpleToast.showToastLong(
				getApplicationContext(),
				getString(R.string.tip_appointment_8, formatBeginningShare,
						formatIncrementalShare));
	}

	/**
	 * 修改状态为预约
	 */
	public void postSetIntentionState() {
		// Only sent for a screen opened from an intention that has an id. Its response and error
		// listeners are empty, so the outcome is never shown to the user.
		if (mIntention == null || StringUtil.isEmpty(mIntention.getID())) {
			return;
		}

		StateResponse r = new StateResponse();
		StateError e = new StateError();
		MyProjectApi.PostEntity entity = myProjectApi.postSetIntentionState(
				mIntention.getID(), "3");

		GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(
				Method.POST, entity.getUrl(), entity.getParam(),
				BasicModel.Result.class, r, e);
		myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
	}

	// 选择按钮点击监听
	public View.OnClickListener typeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.isEnabled()) {
				mPersonView.setSelected(false);
				mOrganizationView.setSelected(false);
				v.setSelected(true);

				if (mIntention != null) {
					return;
				}
				
				dismissCustomerMenu();
				bindNameView(null, null, null);
				
				int type = getClientType();
				AppointmentEntity postEntity = mEntityBuilder.build();

				if (type == TYPE_PERSON) {
					if (!postEntity.isHasPersonClient()) {
						startAppLoadingAnim();
						getQueryAssoClientsToInitAppointmentView(type);
						return;
					} else {
						bindAppointmentView(true, TYPE_PERSON);
						return;
					}
				} else if (type == TYPE_ORGANIZATION) {
					if (!postEntity.isHasOrganizationClient()) {
						startAppLoadingAnim();
						getQueryAssoClientsToInitAppointmentView(type);
						return;
					} else {
						bindAppointmentView(true, TYPE_ORGANIZATION);
						return;
					}
				}
			}
		}
	};

	// 期限点击监听
	public View.OnClickListener termClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.isEnabled()) {
				if (mSubProductView != null) {
					mSubProductView.setSelected(false);
				}
				mSubProductView = v;
				mSubProductView.setSelected(true);
			}
		}
	};

	// 获取当前选中的客户类型
	public int getClientType() {
		if (mPersonView.isSelected()) {
			return (Integer) mPersonView.getTag();
		} else if (mOrganizationView.isSelected()) {
			return (Integer) mOrganizationView.getTag();
		}
		return 0;
	}

	/**
	 * Asks the server how many clients of this type exist; a null name means an unfiltered query.
	 * The isRequesting flag it sets is cleared in InitAppoResponse or InitAppoError.
	 */
	public void getQueryAssoClientsToInitAppointmentView(int type) {
		if (isRequesting()) return;
		setIsRequesting(true);
		
		InitAppoResponse r = new InitAppoResponse(type);
		InitAppoError e = new InitAppoError(type);
		MyProjectApi.PostEntity entity = myProjectApi.getQueryAssoClients("" + type,
				getUserId_2(), null);

		GsonRequest<QueryClientModel.Result> request = new GsonRequest<QueryClientModel.Result>(
				Method.POST, entity.getUrl(), entity.getParam(),
				QueryClientModel.Result.class, r, e);
		myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
	}

	private class InitAppoError implements Response.ErrorListener {

		private int type;

		public InitAppoError(int type) {
			this.type = type;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// 验证当前是否已经销毁了
			if (hasBeenDestroyed()) return;

			setIsRequesting(false);
			stopAppLoadingAnim();
			bindAppointmentView(false, type);
			showNetworkErrorToast(error);
			refreshCurrentType(type);
		}
	}

	// Brings the button in line with a type selected while another type's query was pending.
	private void refreshCurrentType(int queriedType) {
		int current = getClientType();
		if (current == 0 || current == queriedType) return;
		AppointmentEntity postEntity = mEntityBuilder.build();
		boolean hasClient = current == TYPE_PERSON ? postEntity.isHasPersonClient()
				: postEntity.isHasOrganizationClient();
		if (hasClient) {
			bindAppointmentView(true, current);
		} else {
			startAppLoadingAnim();
			getQueryAssoClientsToInitAppointmentView(current);
		}
	}

	private class InitAppoResponse implements Response.Listener<QueryClientModel.Result> {

		private int type;

		public InitAppoResponse(int type) {
			this.type = type;
		}

		@Override
		public void onResponse(QueryClientModel.Result response) {
			if (hasBeenDestroyed()) return;
			
			setIsRequesting(false);
			stopAppLoadingAnim();

			try {
				// A count of zero or less, or any failure reading the body, is treated as having
				// no clients; a positive count marks clients as present.
				int count = response.getDataBody().getClient_count();
				if (count <= 0) {
					bindAppointmentView(false, type);
				} else {
					bindAppointmentView(true, type);					
				}
			} catch (Exception e) {
				e.printStackTrace();
				bindAppointmentView(false, type);
			}
			refreshCurrentType(type);
		}

	}

	public TextWatcher nameTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mEntityBuilder.clientId(null);
			mEntityBuilder.clientName(null);

			if (!isRequesting() && !StringUtil.isEmpty(s.toString().trim())
					&& mIntention == null) {
				getQueryAssoClients(s.toString().trim(), getClientType());
			} else {
				dismissCustomerMenu();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Unlike the type query, it does not set isRequesting, so these searches never block posting.
	 * A search is dropped while another request holds the flag.
	 */
	public void getQueryAssoClients(String name, int type) {
		if (isRequesting()) return;
		
		ClientResponse r = new ClientResponse(name);
		ClientError e = new ClientError();
		MyProjectApi.PostEntity entity = myProjectApi.getQueryAssoClients("" + type,
				getUserId_2(), name);

		GsonRequest<QueryClientModel.Result> request = new GsonRequest<QueryClientModel.Result>(
				Method.POST, entity.getUrl(), entity.getParam(),
				QueryClientModel.Result.class, r, e);
		myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
	}

	private class ClientError implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (hasBeenDestroyed()) return;
			
			// A failed search clears the field and the picked client.
			bindNameView(null, null, null);
			showNetworkErrorToast(error);
		}
	}

	private class ClientResponse implements Response.Listener<QueryClientModel.Result> {

		private String search;

		public ClientResponse(String search) {
			this.search = search;
		}

		@Override
		public void onResponse(QueryClientModel.Result response) {
			if (hasBeenDestroyed()) return;
			
			try {
				List<QueryClientModel> list = response.getDataBody().getJsonData();
				// An empty result shows the server message or a no-client tip naming the searched
				// text. showCustomerMenu still runs with that empty list and closes the popup.
				if (ArrayUtil.isEmpty(list)&&mIntention==null) {
						String resMsg = getString(R.string.no_client_tip, search);
						showMessage(getApplicationContext(), response.getDataBody()
								.getMessage(), resMsg);
				}
				showCustomerMenu(mNameEditText, list);
			} catch (Exception e) {
				e.printStackTrace();
				bindNameView(null, null, null);
			}
		}
	}

	/**
	 * If the popup is open, its adapter gets the new list in place; otherwise a new popup is
	 * anchored under the name field at the field's width. A null or empty list closes it. Any
	 * exception is only printed.
	 */
	public void showCustomerMenu(View v, final List<QueryClientModel> list) {
		try {
			if (list != null && list.size() != 0) {

				if (isCustomerMenuShowing()) {
					AppointmentCustomerAdapter adapter = (AppointmentCustomerAdapter) mCustomerMenu
							.getListView().getAdapter();
					adapter.changeData(list);
				} else {

					mCustomerMenu = new DropDownPopupWindow(this);
					AppointmentCustomerAdapter adapter = new AppointmentCustomerAdapter(
							this, list);
					adapter.setCallback(new AppointmentCustomerAdapter.Callback() {

						@Override
						public void onItemClick(QueryClientModel model) {
							dismissCustomerMenu();

							// Status 1 fills the field with the watcher detached, so binding the
							// choice does not clear it or start another search. Status 0 asks the
							// user to complete the client's details and carries the client id
							// through the dialog. Any other status only closes the popup.
							if (model.getRealNameStatus() == 1) {
								mNameEditText
										.removeTextChangedListener(nameTextWatcher);
								bindNameView(model.getClientInfo(),
										model.getClientID(), model.getClientName());
								mNameEditText.addTextChangedListener(nameTextWatcher);
								mAmountEditText.requestFocus();
							} else if (model.getRealNameStatus() == 0) {
								// 如果当前客户信息未完善，需要先完善信息
								showRealNameDialog(TAG_SHOW_DIALOG_REEALNAME, model.getViewMsg(),
										model.getClientID());
							}
						}
					});

					mCustomerMenu.setAdapter(adapter);
					mCustomerMenu.setWidth(v.getWidth());
					mCustomerMenu.setAnchorView(v);
					mCustomerMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					mCustomerMenu.show();
				}
			} else {
				dismissCustomerMenu();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doPositiveClick(String tag, String callback) {
		dismissRealNameDialog(tag);

		// 完善客户信息
		editClient(callback);
	}

	@Override
	public void doNegativeClick(String tag, String callback) {
		dismissRealNameDialog(tag);
	}

	/**
	 * Any dialog already shown under the same tag is removed first, so repeated picks never stack
	 * dialogs.
	 */
	public void showRealNameDialog(String tag, String title, String callback) {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = this.getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		SimpleDialogFragment newFragment = SimpleDialogFragment.newInstance(
				title, getString(R.string.input_right_now),
				getString(R.string.reselect_customer));
		newFragment.setCallback(callback);
		newFragment.show(ft, tag);
	}

	public void dismissRealNameDialog(String tag) {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = this.getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);

			if (prev instanceof DialogFragment) {
				((DialogFragment) prev).dismiss();
			}
		}
		ft.addToBackStack(null);
	}

	/**
	 * Holds the posted entity so the success screen can show the name, amount and product that
	 * were actually sent. A flag of 1 means success: it triggers the intention state update, opens
	 * the success screen and closes this one. Any other flag shows the server message or a generic
	 * failure. The requesting flag is cleared after either branch, even when reading the body
	 * throws.
	 */
	public class AppointmentResponse implements
			Response.Listener<BasicModel.Result> {
		private AppointmentEntity postEntity;

		public AppointmentResponse(AppointmentEntity postEntity) {
			this.postEntity = postEntity;
		}

		public void onResponse(BasicModel.Result response) {
			if (hasBeenDestroyed()) return;

			try {
				dismissLoading(TAG);

				if (response.getDataBody().getFlag() == 1) {
					// 申购成功之后，更改状态为已预约
					postSetIntentionState();
					mNavigator.navigateAppointmentSucceed(AppointmentActivity.this,
							postEntity.getInputClientName(), postEntity.getInvestAmount(),
							postEntity.getProductName());
					finish();
				} else {
					showMessage(getApplicationContext(), response.getDataBody()
							.getMessage(), R.string.appointment_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			setIsRequesting(false);
		}
	}

	/**
	 * Clears the loading dialog and the requesting flag, so the user can retry after a network
	 * failure.
	 */
	public class AppointmentError implements Response.ErrorListener {
		public void onErrorResponse(VolleyError error) {
			if (hasBeenDestroyed()) return;

			dismissLoading(TAG);
			setIsRequesting(false);
			showNetworkErrorToast(error);
		}
	}

	public class StateResponse implements Response.Listener<BasicModel.Result> {
		@Override
		public void onResponse(BasicModel.Result response) {

		}
	}

	public class StateError implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}

	private boolean isCustomerMenuShowing() {
		return mCustomerMenu != null ? mCustomerMenu.isShowing() : false;
	}

	private void dismissCustomerMenu() {
		if (isCustomerMenuShowing()) {
			mCustomerMenu.dismiss();
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		dismissCustomerMenu();
	}

	/**
	 * The first back press only closes an open client popup; the next one closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isCustomerMenuShowing()) {
			dismissCustomerMenu();
		} else {
			super.onBackPressed();
		}
	}

	public void addClient() {
		// Opens the add-customer screen with the currently selected type, which validate reaches
		// only when that type has no clients.
		String clientType = "" + getClientType();
		Navigator.goToAddCustomerActivity(this, 0, clientType);
	}
	
	public void editClient(String id) {
		Navigator.goToAddCustomerActivity(this, 1, id, "3");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		dismissLoading(TAG);
		dismissCustomerMenu();
	}

}
