/*
 * Loads one order's details using the "ID" extra, then shows a single step fragment, chosen by the
 * order's progressStatus, in the fl container. The request goes through NetWorkTask as 10062 and
 * returns in onNetWorkResponse, which copies the body fields into this activity. The pager adapter
 * is then used without a ViewPager: instantiateItem builds the fragment for that step, Cz fills
 * its arguments from the copied fields, and finishUpdate commits it. Back closes the screen with a
 * slide-out animation.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.mine.DetailBean.Info.proofList;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailActivity extends BaseActivity implements INetWorkCallBack, Serializable {
	private MyDialog mydialog;
	private ImageButton back;
	/**
	 * Proof records from the response. Each 10062 reply appends to this list rather than replacing
	 * it.
	 */
	private List<proofList> list = new ArrayList<proofList>();
	private String progressStatus;
	private String investAmount;
	private String share;
	private String payAmount;
	private String orderNumber;
	private String commissionRatio;
	private String predictShare;
	private String docAddress;
	private String docContact;
	private String docPhoneDisplay;
	private String maBankName;
	private String maBankNumber;
	private String maAccount;
	private String accountInfo;
	private String clientName;
	private String allowCancelOrder;
	private String subProductID;
	private String accountType;
	private String id;
	private String allowUploadProof;
	private String productID;
	private String allowApplyContract;
	private String allowModifyProof;
	private String allowModifyAmount;
	private String allowModifyCustomer;
	private String tradeStatus;
	private String productShortName;
	private String investAmountDisplay;
	private String shareDisplay;
	private String payAmountDisplay;
	private FrameLayout fragmentContainer;
	private String where;
	/**
	 * Returned by getCount. The step fragments themselves are built for indexes 1 to 6.
	 */
	static final int NUM_ITEMS = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		mydialog = new MyDialog(this);
		Intent intent = getIntent();
		String ID = intent.getStringExtra("ID");
		where = intent.getStringExtra("where");
		fragmentContainer = (FrameLayout) findViewById(R.id.fl);
		back = (ImageButton) findViewById(R.id.imageButton1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DetailActivity.this.finish();
				DetailActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		// Closed again in onNetWorkResponse when the 10062 reply arrives.
		mydialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("", ID);
		new NetWorkTask(this, null).execute(10062, map, HttpConstantValue.GET_TYPE);
	}

	FragmentStatePagerAdapter fragments = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			switch (i) {
			case 1:
				fragment = new Edfp_Fragment();
				Bundle data = new Bundle();
				Cz(data);
				fragment.setArguments(data);
				break;
			case 2:
				fragment = new Scpz_Fragment();
				Bundle data2 = new Bundle();
				Cz(data2);
				fragment.setArguments(data2);
				break;
			case 3:
				fragment = new Scpz_Fragment();
				Bundle data3 = new Bundle();
				Cz(data3);
				fragment.setArguments(data3);
				break;
			case 4:
				fragment = new Scpz_Fragment();
				Bundle data4 = new Bundle();
				Cz(data4);
				fragment.setArguments(data4);
				break;
			case 5:
				fragment = new Scpz_Fragment();
				Bundle data5 = new Bundle();
				Cz(data5);
				fragment.setArguments(data5);
				break;
			case 6:
				fragment = new Scpz_Fragment();
				Bundle data6 = new Bundle();
				Cz(data6);
				fragment.setArguments(data6);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}
	};

	/**
	 * Copies the fields set in onNetWorkResponse, so it must run after they are filled; before
	 * that, every value is null. Two keys start with a capital A, and receiving fragments must
	 * read them with that exact spelling. The proof list goes in as a single Serializable, which
	 * works because both ArrayList and proofList are Serializable.
	 */
	public void Cz(Bundle data) {
		data.putString("investAmount", investAmount);
		data.putString("share", share);
		data.putString("payAmount", payAmount);
		data.putString("commissionRatio", commissionRatio);
		data.putString("predictShare", predictShare);
		data.putString("accountInfo", accountInfo);
		data.putString("clientName", clientName);
		data.putString("allowCancelOrder", allowCancelOrder);
		data.putString("orderNumber", orderNumber);
		data.putString("docAddress", docAddress);
		data.putString("docContact", docContact);
		data.putString("docPhoneDisplay", docPhoneDisplay);
		data.putString("maBankName", maBankName);
		data.putString("maBankNumber", maBankNumber);
		data.putString("maAccount", maAccount);
		data.putString("subProductID", subProductID);
		data.putString("accountType", accountType);
		data.putString("id", id);
		data.putString("allowUploadProof", allowUploadProof);
		data.putString("progressStatus", progressStatus);
		data.putString("productID", productID);
		data.putString("allowApplyContract", allowApplyContract);
		data.putString("allowModifyProof", allowModifyProof);
		data.putString("AllowModifyAmount", allowModifyAmount);
		data.putString("AllowModifyCustomer", allowModifyCustomer);
		data.putString("tradeStatus", tradeStatus);
		data.putString("productShortName", productShortName);
		data.putString("investAmountDisplay", investAmountDisplay);
		data.putString("shareDisplay", shareDisplay);
		data.putString("payAmountDisplay", payAmountDisplay);
		data.putSerializable("list", (Serializable) list);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10062:
			// The dialog is closed before parsing, so it also closes when parsing fails.
			mydialog.dismiss();
			try {
				DetailBean eb = gson.fromJson(response.toString(), DetailBean.class);
				progressStatus = eb.body.progressStatus;
				investAmount = eb.body.investAmount;
				share = eb.body.share;
				payAmount = eb.body.payAmount;
				orderNumber = eb.body.orderNumber;
				commissionRatio = eb.body.commissionRatio;
				predictShare = eb.body.predictShare;
				docAddress = eb.body.docAddress;
				docContact = eb.body.docContact;
				docPhoneDisplay = eb.body.docPhoneDisplay;
				maBankName = eb.body.maBankName;
				maBankNumber = eb.body.maBankNumber;
				maAccount = eb.body.maAccount;
				accountInfo = eb.body.accountInfo;
				clientName = eb.body.clientName;
				allowCancelOrder = eb.body.allowCancelOrder;
				subProductID = eb.body.subProductID;
				accountType = eb.body.accountType;
				id = eb.body.id;
				allowUploadProof = eb.body.allowUploadProof;
				productID = eb.body.productID;
				allowApplyContract = eb.body.allowApplyContract;
				allowModifyProof = eb.body.allowModifyProof;
				allowModifyAmount = eb.body.allowModifyAmount;
				allowModifyCustomer = eb.body.allowModifyCustomer;
				allowModifyProof = eb.body.allowModifyProof;
				tradeStatus = eb.body.tradeStatus;
				productShortName = eb.body.productShortName;
				investAmountDisplay = eb.body.investAmountDisplay;
				shareDisplay = eb.body.shareDisplay;
				payAmountDisplay = eb.body.payAmountDisplay;
				// A missing body or proofList throws here and ends in the toast below.
				list.addAll(eb.body.proofList);
				// progressStatus must be numeric. A parse failure, like any other exception here,
				// shows an error message and no fragment. The switch leaves index equal to
				// progressStatus, e.g. 3 stays 3. Values outside 1 to 6 pass through unchanged,
				// and getItem returns null for them.
				int index = Integer.parseInt(progressStatus);
				switch (index) {
				case 1:
					index = 1;
					break;
				case 2:
					index = 2;
					break;
				case 3:
					index = 3;
					break;
				case 4:
					index = 4;
					break;
				case 5:
					index = 5;
					break;
				case 6:
					index = 6;
					break;
				default:
					break;
				}
				// instantiateItem starts a fragment transaction that adds the fragment to the
				// container's id. setPrimaryItem marks that fragment as the visible one, and
				// finishUpdate commits the transaction; without that last call nothing appears.
				Fragment fragment = (Fragment) fragments.instantiateItem(fragmentContainer, index);
				fragments.setPrimaryItem(fragmentContainer, 0, fragment);
				fragments.finishUpdate(fragmentContainer);
			} catch (Exception e) {
				e.printStackTrace();
				// Shown for any failure, including a progressStatus that is not numeric.
				Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	// 统计
	@Override
	public void onResume() {
		super.onResume();
		// Statistics start and stop with the activity's own resume and pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
