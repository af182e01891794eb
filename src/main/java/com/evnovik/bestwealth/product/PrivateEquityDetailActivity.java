/*
 * Shows one private-equity product as a list whose header holds the attribute rows, net values and
 * fee tiers, with related roadshow entries as the list items. startInit sends a Volley GET;
 * DetailResponse stores the result in mProduct, passes the product's attribute map and
 * mTrendFieldMap to splitAttrInSet, binds the header through bindView and hands the roadshow list
 * to the adapter. Sharing and appointments need a login and a user status of "2"; for any other
 * status a certification refresh request runs first, and its result decides between proceeding and
 * showing a tips dialog. The overflow menu drives attachments, a hot-line dialog and collect or
 * cancel-collect requests, each queued under its own tag.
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
import com.evnovik.bestwealth.util.ArrayUtil;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GeneralRequest;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateEquityDetailActivity extends BaseProductDetailActivity
		implements View.OnClickListener, ProductDetailPopupMenu.OnMenuClickListener,
		AdapterView.OnItemClickListener, SimpleDialogFragment.OnDialogClickListener,
		ActionSheet.OnchooseItemListener {

	/**
	 * Tags used when queuing requests: $1 product detail, $2 attachment list, $3 send data, $4
	 * collect, $5 collected-state check, $6 cancel collect.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

	public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";

	public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";

	public static final String TAG_REQUEST_CANCEL_4 = TAG + "$4";

	public static final String TAG_REQUEST_CANCEL_5 = TAG + "$5";

	public static final String TAG_REQUEST_CANCEL_6 = TAG + "$6";

	/**
	 * Tag of the hot-line dialog; doNegativeClick calls navigatorPhone without checking the tag it
	 * receives.
	 */
	public static final String TAG_SHOW_DIALOG_HOT_LINE = TAG + "$hot_line";

	/**
	 * Seeded with the six keys that bindPropertyView reads. The product's attribute map is merged
	 * in through splitAttrInSet once the detail response arrives.
	 */
	private Map<String, String> mTrendFieldMap = new HashMap<String, String>();
	
	/**
	 * Holds the single tips dialog. Every place that shows a new one first dismisses the old one
	 * if it is still showing, and onDestroy dismisses it.
	 */
	private Dialog dialog;

	{
		mTrendFieldMap.put("Subscription", "");
		mTrendFieldMap.put("gdglf", "");
		mTrendFieldMap.put("shf", "");
		mTrendFieldMap.put("qtfy", "");
		mTrendFieldMap.put("Manager", "");
		mTrendFieldMap.put("fbq", "");

	}

	/**
	 * Builds the screen: the title bar, the header inflated into the list, and the adapter. It
	 * then starts loading. addHeaderView runs before setAdapter, which ListView required on older
	 * platform versions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_simple_activity);

		mTitleView = findViewById(R.id.title_View);

		TextView textView = (TextView) findViewById(R.id.title_content);
		textView.setText(R.string.product_detail);

		findViewById(R.id.back).setOnClickListener(this);

		ImageButton imageButton = (ImageButton) findViewById(R.id.right_ImageButton);
		imageButton.setImageResource(R.drawable.ic_menu_bg);
		imageButton.setOnClickListener(this);
		imageButton.setVisibility(View.VISIBLE);

		myProjectApi = MyProjectApi.getInstance(this);

		mDoAppointmentView = findViewById(R.id.doAppointment_TextView);
		mDoAppointmentView.setOnClickListener(this);
		findViewById(R.id.share_ImageView).setOnClickListener(this);

		inflater = getLayoutInflater();

		mListView = (ListView) findViewById(R.id.list);

		// Inflating with mListView as parent but attachToRoot false gives the header list layout
		// params, while addHeaderView does the attaching.
		mHeaderView = inflater.inflate(
				R.layout.private_equity_detail_header_view, mListView, false);
		mHeaderView.findViewById(R.id.more_View).setOnClickListener(this);
		mListView.addHeaderView(mHeaderView);

		mAdapter = new ProductDetailRelatedAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		startInit();
	}

	/**
	 * After a login made elsewhere, only the fee-tier section is rebound, and only once, because
	 * the flag is cleared here. A screen-view event is sent on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (hasBeenLogin && mProduct != null) {
			hasBeenLogin = false;
			bindTermItemView();
		}
		AnalyticsHelper.sendScreenView(ProductHelper
				.getAnalyticsDetailUrl(mProvider, mId));
	}

	@Override
	public void startInit() {
		super.startInit();
		getProductDetail();
		// A value of -1 marks the collected state as pending, and onClick ignores the menu button
		// until the check tagged $5 replaces it. A user who must log in gets 0 at once, so the
		// menu still opens.
		if (!needToLogin()) {
			hasBeenCollected = -1;
			getHasBeenCollected(TAG_REQUEST_CANCEL_5);
		} else {
			hasBeenCollected = 0;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.share_ImageView:
			hideSoftInput(v);
			if (needToLogin()) {
				// Every login redirect in this activity uses request code 300.
				mNavigator.navigateLogin(this, 300);
			} else {
				// Status "2" shares at once; any other status first sends the certification
				// refresh request with isShare true.
				if (!"2".equals(getUserEntity().getStatus())) {
					setRefreshCertificationRequest(true);
				} else {
					shareTo();
				}

			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.more_View:
			mNavigator
					.navigatePrivateEquityMore(this, mMoreSet, mProduct
							.getProductFundManager(), mProduct.getProvider(),
							mProduct.getInvestmentIdeas());
			break;
		case R.id.doAppointment_TextView:
			if (needToLogin()) {
				mNavigator.navigateLogin(this, 300);
			} else if (isDoAppointment && mProduct != null) {
				if (!"2".equals(getUserEntity().getStatus())) {
					setRefreshCertificationRequest(false);
				} else {
					refreshView();
				}

			}
			break;
		case R.id.right_ImageButton:
			// Blocks the popup menu while the collected state is still pending (-1).
			if (hasBeenCollected != -1) {
				showPopup(this, mTitleView, this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the share platforms and then records an analytics share event for this product.
	 */
	private void shareTo() {
		sharePlatform(this,getUserId_2());
		AnalyticsHelper.sendEvent(ProductHelper.getShareEvent(mId),
				ProductHelper.getAnalyticsDetailUrl(mProvider, mId));
	}

	/**
	 * Refreshes the user's certification before a share or an appointment. The error path keeps
	 * the current status and decides from it; there, sharing calls sharePlatform directly with no
	 * analytics event. On success, a card or cert status of "1" sets the local status to "2" and
	 * rebinds the view. The finally block then shares, shows the job_tips7 dialog, or calls
	 * refreshView.
	 */
	private void setRefreshCertificationRequest(final boolean isShare) {
		showLoadingDialog(R.string.refreshing);

		MyProjectApi.PostEntity entity = getRefreshRequestEntity();
		GeneralRequest<CertificationRequestModel> request = new GeneralRequest<CertificationRequestModel>(
				this);
		request.setGeneralRequest(entity, CertificationRequestModel.class,
				new GeneralRequest.GeneralResponseListener<CertificationRequestModel>() {
					@Override
					public void onGeneralErrorResponse(int stautsCode) {
						dismissLoadingDialog();
						if (isShare) {

							if ("2".equals(getUserEntity().getStatus())) {
								sharePlatform(PrivateEquityDetailActivity.this,getUserId_2());
							} else {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								dialog = ActionSheet
										.showTipsDialogs(
												PrivateEquityDetailActivity.this,
												getResources()
														.getString(
																R.string.job_tips7),
												getResources()
														.getString(
																R.string.job_tips2),
												getResources()
														.getString(
																R.string.job_tips3),
												PrivateEquityDetailActivity.this);
							}
						} else {
							refreshView();
						}

					}

					@Override
					public void onGeneralResponse(
							CertificationRequestModel result) {
						dismissLoadingDialog();
						try {
							// An exception here, such as a null data object, is only printed. The
							// finally block still runs, so the user still gets a share, a dialog
							// or the appointment flow.
							String cardStatu = result.getData().getCardStatus();
							String AfpStatu = result.getData().getCertStatus();
							// Example: card status "0" and cert status "1" set the status to "2",
							// so shareTo runs and later clicks skip this request.
							if ("1".equals(cardStatu)
									|| "1".equals(AfpStatu)) {
								getUserEntity().setStatus("2");
								bindView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (isShare) {
								if ("2".equals(getUserEntity().getStatus())) {
									shareTo();
								} else {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									dialog = ActionSheet
											.showTipsDialogs(
													PrivateEquityDetailActivity.this,
													getResources()
															.getString(
																	R.string.job_tips7),
													getResources()
															.getString(
																	R.string.job_tips2),
													getResources()
															.getString(
																	R.string.job_tips3),
													PrivateEquityDetailActivity.this);
								}
							} else {
								refreshView();
							}
						}

					}
				});
	}

	/**
	 * Runs only with a loaded product and isDoAppointment set. Status "2" calls
	 * appointment(false); any other status replaces the dialog with the job_tips1 tips dialog.
	 */
	private void refreshView() {
		if (mProduct != null && isDoAppointment) {
			if ("2".equals(getUserEntity().getStatus())) {
				appointment(false);
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = ActionSheet.showTipsDialogs(
						PrivateEquityDetailActivity.this, getResources()
								.getString(R.string.job_tips1), getResources()
								.getString(R.string.job_tips2),
						getResources().getString(R.string.job_tips3),
						this);
			}
		}
	}

	/**
	 * Menu positions: 0 attachment list, 1 hot-line dialog, 2 collect, 3 cancel collect. Positions
	 * 0, 2 and 3 require a login, and any other position does nothing.
	 */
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
			// doPositiveClick is empty and doNegativeClick dials through navigatorPhone.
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
		startInit();
	}

	/**
	 * Builds the detail URL from mId and mProvider. DetailResponse and DetailError handle the
	 * outcome, and the request is queued under tag $1.
	 */
	public void getProductDetail() {

		DetailResponse r = new DetailResponse();
		DetailError e = new DetailError();
		MyProjectApi.GetEntity entity = myProjectApi.getProductDetail(mId, mProvider);
		GsonRequest<ProductDetailModel.Result> request = new GsonRequest<ProductDetailModel.Result>(
				Request.Method.GET, entity.getUrl(), ProductDetailModel.Result.class, r, e);
		myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
	}
	
	/**
	 * Dereferences mProduct directly. When it is null, the exception is caught by DetailResponse's
	 * handler (reported as a failed load) or by the refresh request's handler.
	 */
	public void bindView() {
		bindNameAndStateView();

		TextView investment = (TextView) mHeaderView
				.findViewById(R.id.investment_TextView);

		if (mProduct.getInvestCategory() != null
				&& mProduct.getInvestCategory().getName() != null) {
			investment.setText(mProduct.getInvestCategory().getName());
		} else {
			investment.setText("--");
		}
		TextView start = (TextView) mHeaderView
				.findViewById(R.id.start_TextView);
		start.setText(mProduct.getBeginningShare());

		TextView worth = (TextView) mHeaderView
				.findViewById(R.id.worth_TextView);

		TextView accumulated = (TextView) mHeaderView
				.findViewById(R.id.accumulated_TextView);
		// Unit net value is shown through formatMaxProfitRatio, or as "--" when it is empty.
		if (!StringUtil.isEmpty(mProduct.getUnitNetValue())) {
			String unitNetValue = mProduct.getUnitNetValue();
			if (StringUtil.isEmpty(unitNetValue)) {
				worth.setText("--");
			} else {
				worth.setText(NumberUtil.formatMaxProfitRatio(unitNetValue));
			}
		} else {
			worth.setText("--");
		}
		// The accumulated value comes from the first sub-product only. The percent view is hidden
		// whenever no value is available.
		if (!ArrayUtil.isEmpty(mProduct.getSubProductList())) {
			String netValue = mProduct.getSubProductList().get(0)
					.getNetValue();
			if (StringUtil.isEmpty(netValue)) {
				accumulated.setText("--");
				mHeaderView.findViewById(R.id.percent_TextView)
						.setVisibility(View.GONE);
			} else {
				accumulated.setText(NumberUtil.formatNetValue(netValue));
			}
		} else {
			accumulated.setText("--");
			mHeaderView.findViewById(R.id.percent_TextView).setVisibility(
					View.GONE);
		}

		// The header sections bind in this order, after the name and state.
		bindPropertyView();
		bindTermItemView();
		bindBottomView();
		bindRelatedView();
		checkShareNoteView(this);
	}

	/**
	 * Rebuilds the attribute rows from scratch on each call. The index sets the display order of
	 * rows 0 to 12. Every row up to 10 adds a divider after itself. Row 11 adds none, and row 12
	 * puts a divider before itself only when it shows remittance details.
	 */
	public void bindPropertyView() {
		mAttrView = (LinearLayout) mHeaderView.findViewById(R.id.attr_View);
		mAttrView.removeAllViews();

		for (int i = 0; i < 13; i++) {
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
				// Increment text comes from formatYuan with the rmb_unit array, appended after the
				// starting share.
				String format = NumberUtil.formatYuan(mProduct.getIncrementalShare(), getResources().getStringArray(R.array.rmb_unit));
				value.setText(mProduct.getBeginningShare() + " | "
						+ getString(R.string.var_increasing_amount, format));
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 3) {
				key.setText(R.string.raise_quota);
				value.setText(ProductHelper.getHandleMaxTotalShare(this,
						mProduct.getMaxTotalShare()));
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 4) {
				key.setText(R.string.raise_time);
				// An empty raise end time is shown as the literal placeholder "XXXX-XX-XX".
				if (StringUtil.isEmpty(mProduct.getRaiseEndTime())) {
					value.setText(mProduct.getRaiseStartTime() + "--"
							+ "XXXX-XX-XX");
				} else {
					value.setText(mProduct.getRaiseStartTime() + "--"
							+ mProduct.getRaiseEndTime());
				}
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 5) {
				key.setText(R.string.expected_yield);
				// Profit type 1 shows the fluctuate text. Type 2 shows one formatted ratio when
				// max equals min, otherwise "min%-max%". Any other type leaves the value as
				// inflated.
				if (mProduct.getProfitType() == 1) {
					value.setText(R.string.fluctuate);
				} else if (mProduct.getProfitType() == 2) {
					if (mProduct.getMaxProfitRatio() != null
							&& mProduct.getMaxProfitRatio().equals(
									mProduct.getMinProfitRatio())) {
						value.setText(NumberUtil
								.formatMaxProfitRatio(mProduct
										.getMaxProfitRatio()));
					} else {
						value.setText(NumberUtil
								.formatMaxProfitRatio(mProduct
										.getMinProfitRatio())
								+ "%"
								+ "-"
								+ NumberUtil
										.formatMaxProfitRatio(mProduct
												.getMaxProfitRatio()) + "%");
					}
				}
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 6) {
				key.setText(R.string.manager);
				value.setText(mTrendFieldMap.get("Manager"));
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 7) {
				key.setText(R.string.closed_period);
				value.setText(mTrendFieldMap.get("fbq"));
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 8) {
				key.setText(R.string.open_house);
				value.setText(mProduct.getOpenDate());
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 9) {
				key.setText(R.string.product_edge);
				value.setText(mProduct.getEdges());
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 10) {
				key.setText(R.string.cost);
				// Four fee lines, each a bracketed label followed by the mTrendFieldMap value for
				// Subscription, gdglf, shf or qtfy, separated by newlines.
				value.setText("[" + getString(R.string.subscription_fee) + "] " + mTrendFieldMap.get("Subscription") + "\n");
				value.append("[" + getString(R.string.management_fee) + "] " + mTrendFieldMap.get("gdglf") + "\n");
				value.append("[" + getString(R.string.redemption_fee) + "] " + mTrendFieldMap.get("shf") + "\n");
				value.append("[" + getString(R.string.other) + "] " + mTrendFieldMap.get("qtfy"));
				mAttrView.addView(view);
				addLineView(mAttrView);
			} else if (i == 11) {
				key.setText(R.string.risk_measure);
				value.setText(mProduct.getRiskMeasures());
				mAttrView.addView(view);
			} else if (i == 12) {
				// The remittance row appears only when the first sub-product's isRemittance is 1.
				// Bank type 1 or 2 shows fixed text. Type 3 lists account name, number and bank,
				// plus remarks when they are non-empty. Otherwise the row is added but GONE.
				if (mProduct.getSubProductList() != null && mProduct.getSubProductList().size() > 0 && mProduct.getSubProductList().get(0).getIsRemittance() != null
						&& mProduct.getSubProductList().get(0).getIsRemittance() == 1) {
					addLineView(mAttrView);
					key.setText(R.string.remittance_account);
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
					view.setVisibility(View.GONE);
				}
				mAttrView.addView(view);
			}
		}
	}

	/**
	 * Inflated with the container as parent for its layout params, then attached explicitly.
	 */
	public void addLineView(ViewGroup container) {
		View line = inflater.inflate(R.layout.view_horizontal_line, container, false);
		container.addView(line);
	}

	/**
	 * Clears fee_View before binding, so the rebind from onResume does not duplicate rows. Each
	 * tier of the first sub-product's commission list adds a divider, then a row with yield,
	 * amount range and advisory.
	 */
	public void bindTermItemView() {

		LinearLayout container = (LinearLayout) mHeaderView
				.findViewById(R.id.fee_View);
		container.removeAllViews();

		// Label views are looked up on the activity, not the header. bindEmptyFeeLabel sets them
		// before any tiers are added.
		TextView titleLabelView = (TextView) findViewById(R.id.incomeAdvisoryLabel_TextView);
		TextView feeLabelView = (TextView) findViewById(R.id.feeLabel_TextView);

		bindEmptyFeeLabel(titleLabelView, feeLabelView);

		ArrayList<SubProductModel> subList = mProduct.getSubProductList();
		if (subList != null && subList.size() > 0) {
			List<Map<String, String>> list = subList.get(0)
					.getProfitCommissionRatioList();
			int size = 0;
			if (list != null) {
				size = list.size();
			}
			for (int i = 0; i < size; i++) {
				View lineView = inflater.inflate(R.layout.view_horizontal_line,
						container, false);
				container.addView(lineView);

				View itemView = inflater.inflate(
						R.layout.product_detail_fee_view, container, false);

				TextView yieldView = (TextView) itemView
						.findViewWithTag("yield");
				// 投资阶梯
				yieldView.setText(list.get(i).get("ProfitRatio"));

				TextView amountView = (TextView) itemView
						.findViewWithTag("amount");

				String min = NumberUtil.formatFen(list.get(i).get(
						"MinShareThreshold"));
				// An empty MaxShareThreshold means the tier has no upper bound. For example, a
				// minimum only gives var_over with the formatted minimum, while a minimum and
				// maximum give var_amount_speculation with both.
				if (StringUtil.isEmpty(list.get(i).get("MaxShareThreshold"))) {
					amountView.setText(getString(R.string.var_over, min));
				} else {
					String max = NumberUtil.formatFen(list.get(i).get(
							"MaxShareThreshold"));
					amountView.setText(getString(
							R.string.var_amount_speculation, min, max));
				}

				TextView advisoryView = (TextView) itemView
						.findViewWithTag("advisory");

				// bindPersonalCommission receives this tier's ServiceChargeCoefficient to fill the
				// advisory column.
				bindPersonalCommission(advisoryView, list.get(i).get(
						"ServiceChargeCoefficient"));

				container.addView(itemView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_CODE_SEND_DATA returns the e-mail the attachments are sent to.
		if (requestCode == REQUEST_CODE_SEND_DATA && resultCode == RESULT_OK) {
			postSendData(this, TAG_REQUEST_CANCEL_3, data
					.getStringExtra("Email"), getUserId_2());
		}
	}

	/**
	 * List positions include header rows, so the header count is subtracted. With one header,
	 * position 3 opens adapter item 2, and a tap on the header itself is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (needToLogin()) {
			mNavigator.navigateLogin(this, 300);
		} else {
			int headerCount = mListView.getHeaderViewsCount();
			int adapterCount = mAdapter.getCount();
			if (position >= headerCount && position - headerCount < adapterCount) {
				RoadshowModel roadshow = mAdapter.getItem(position
						- headerCount);
				mNavigator.navigateRoadshowDetail(this, roadshow.getId());
			}
		}
	}

	@Override
	public void doPositiveClick(String tag, String callback) {
	}

	/**
	 * The only dialog this activity shows through showDialog is the hot-line one, so this dials
	 * the phone.
	 */
	@Override
	public void doNegativeClick(String tag, String callback) {
		navigatorPhone();
	}

	/**
	 * An open popup menu takes the first back press.
	 */
	@Override
	public void onBackPressed() {
		if (isPopupShowing()) {
			dismissPopup();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Dismissing here keeps the tips dialog from outliving the activity's window.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Handles the detail response. Any exception while binding reports a failed init instead of
	 * crashing.
	 */
	public class DetailResponse implements Response.Listener<ProductDetailModel.Result> {

		@Override
		public void onResponse(ProductDetailModel.Result response) {
			try {
				mProduct = response.getDataBody().getJsonData();
				if (mProduct != null) {
					newShareModel(mProduct);
					splitAttrInSet(mProduct.getProductAttributeValueMap(),
							mTrendFieldMap);
				}
				bindView();
				// The roadshow list feeds the adapter, and its items appear below the header.
				mAdapter.notifyDataSet(mProduct.getRoadShowList());
				mAdapter.notifyDataSetChanged();
				refreshViewOnRequestEnd(RequestResult.SUCCEED,
						RequestStatus.INIT, false);
				// When the activity was opened with an intention, an appointment tap is replayed
				// once the data is loaded.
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
	 * Any network error marks the initial load as failed.
	 */
	public class DetailError implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
		}

	}

	/**
	 * Item 0 of the tips action sheet opens JobCertificationActivity; other items do nothing here.
	 */
	@Override
	public void onClickItem(int which) {
		if (which == 0) {
			Navigator.GotoActivity(this, null, null,
					JobCertificationActivity.class);
		}
		
	}

}
