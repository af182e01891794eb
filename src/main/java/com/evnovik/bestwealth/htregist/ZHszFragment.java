/*
 * Collects payout account details for a client and submits them in one of two modes. Bank mode
 * sends the account name, bank name and card number. Photo mode first uploads a picked image as a
 * multipart POST, then sends the returned file URL with the name. Both submissions go through
 * NetWorkTask with request id 10111 and come back in onNetWorkResponse. When commandStatus is "1",
 * that method opens TwoZHszActivity with the clientName and orderId from the launching Intent, the
 * same move the back button makes. The fileUrl field carries the upload result over to the submit
 * click.
 */
package com.evnovik.bestwealth.htregist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.FileUrlBean;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.AppUtils;
import com.evnovik.bestwealth.utils.BitmapUtils;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.utils.StringEncrypt;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZHszFragment extends BaseActivity implements
		INetWorkCallBack {
	private View view;
	private ImageButton back;
	private ImageView addph;
	/**
	 * The name is fixed once per instance from the clock, so every photo picked in this activity
	 * is cached and uploaded under the same file name.
	 */
	private String name = System.currentTimeMillis() + ".jpg";
	/**
	 * Server URL of the uploaded photo. It is null until an upload answers, reset to null before
	 * each new upload, and photo-mode submit requires it to be non-empty.
	 */
	private String fileUrl;
	private Bitmap bitmap;
	private Button next;
	private EditText uNum, uname, bankName;
	private RadioGroup rg;
	private RadioButton bankRadio, photoRadio;
	private String myCacheDir;
	FileUrlBean bean = new FileUrlBean();
	/**
	 * Captured once at creation, so every upload from this instance sends the same transID.
	 */
	private long currentTime = System.currentTimeMillis();
	private MyDialog myDialog;
	private String commandStatus;
	/**
	 * clientName and orderId come from the launching Intent and are only passed on, unchanged, to
	 * TwoZHszActivity.
	 */
	private String clientName;
	private String orderId;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_zhsz);
		myDialog = new MyDialog(this);

		Intent intent2 = getIntent();
		clientName = intent2.getStringExtra("clientName");
		orderId = intent2.getStringExtra("orderId");

		uname = (EditText) findViewById(R.id.uname);
		uNum = (EditText) findViewById(R.id.uNum);
		bankName = (EditText) findViewById(R.id.ubankName);
		next = (Button) findViewById(R.id.imageButton1);
		next.setBackground(getResources().getDrawable(R.drawable.allred));
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bank mode needs all three fields non-empty; photo mode checks the name field
				// and the uploaded photo URL.
				if (bankRadio.isChecked()) {
					if (!uname.getText().toString().equals("")
							&& !uNum.getText().toString().equals("")
							&& !bankName.getText().toString().equals("")) {
						// The account comes from the "loginMsg" preferences and falls back to an
						// empty string when nothing is stored, so the request is still sent.
						SharedPreferences preferences = getSharedPreferences(
								"loginMsg", MODE_PRIVATE);
						String account = preferences.getString("account", "");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("account", account);
						map.put("accountName", uname.getText().toString());
						map.put("bankName", bankName.getText().toString());
						map.put("bankNumber", uNum.getText().toString());
						// The "type" value tells the server which mode is used: "1" for bank
						// details here and "2" for photo mode below.
						map.put("type", "1");
						myDialog.show();
						new NetWorkTask(ZHszFragment.this, null).execute(10111,
								map, HttpConstantValue.TYPE_POST);
						// The button is greyed and made unclickable as soon as the request starts.
						// onNetWorkResponse makes it clickable again if the submission fails.
						next.setBackground(getResources().getDrawable(
								R.drawable.noselectorred));
						next.setClickable(false);
					} else {
						Toast.makeText(ZHszFragment.this, "输入不能为空", Toast.LENGTH_LONG).show();
					}
				} else if (photoRadio.isChecked()) {
					if (!uname.getText().toString().equals("")
							&& fileUrl != null && !"".equals(fileUrl)) {
						SharedPreferences preferences = getSharedPreferences(
								"loginMsg", MODE_PRIVATE);
						String account = preferences.getString("account", "");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("account", account);
						map.put("accountName", uname.getText().toString());
						// Photo mode still sends the bank keys, as empty strings, so both modes
						// post the same key set plus bankCardUrl.
						map.put("bankName", "");
						map.put("bankNumber", "");
						map.put("type", "2");
						// fileUrl is assigned in the upload callback inside upLoadHeadImg and
						// cleared when a new photo is picked.
						map.put("bankCardUrl", fileUrl);
						myDialog.show();
						new NetWorkTask(ZHszFragment.this, null).execute(10111,
								map, HttpConstantValue.TYPE_POST);
						next.setBackground(getResources().getDrawable(
								R.drawable.noselectorred));
						next.setClickable(false);
					} else {
						Toast.makeText(ZHszFragment.this, "输入不能为空", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		// initView assigns bankRadio and photoRadio, which the submit handler reads; this runs
		// inside onCreate, before any click can be delivered.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZHszFragment.this,
						TwoZHszActivity.class);
				intent.putExtra("clientName", clientName);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				finish();
			}
		});

		rg = (RadioGroup) findViewById(R.id.rg);
		bankRadio = (RadioButton) findViewById(R.id.checkBox1);
		photoRadio = (RadioButton) findViewById(R.id.RadioButton01);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The bank branch looks up the same two EditTexts that onCreate already assigned,
				// so the fields keep pointing at the same views.
				if (checkedId == bankRadio.getId()) {
					uNum = (EditText) findViewById(R.id.uNum);
					bankName = (EditText) findViewById(R.id.ubankName);

				} else if (checkedId == photoRadio.getId()) {
					// addph and its tap handler are set up only once the photo option becomes
					// checked, and onActivityResult later writes the picked image into addph.
					addph = (ImageView) findViewById(R.id.addph);
					addph.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each tap opens the photo dialog from the base class; the picked
							// image is handled in onActivityResult.
							showPhotoDialog(ZHszFragment.this);
						}
					});

				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// showResult is given a 1:1 ratio and this instance's file name. A null bitmap or a result
		// other than RESULT_OK is treated as nothing picked, and no upload starts.
		bitmap = showResult(requestCode, resultCode, data, 1, 1, name);
		if (resultCode != RESULT_OK || bitmap == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		addph.setImageBitmap(bitmap);
		// The path of the cached image that upLoadHeadImg posts as the "files" part.
		myCacheDir = AppUtils.getMyCacheDir("") + name;
		BitmapUtils.showBitmapFromFile(addph, myCacheDir);
		// The dialog is dismissed when the upload answers.
		myDialog.show();
		// Clearing fileUrl before the upload means a submit made while the upload runs, or after
		// it fails, is rejected by the photo-mode check.
		fileUrl = null;
		upLoadHeadImg();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @Description: 上传图片
	 */
	private void upLoadHeadImg() {
		String url = UrlStrings.getUrl(10381);
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("token", G.token);
		// transID is "90000" followed by the creation time in milliseconds; for example, a
		// currentTime of 123 gives "90000123".
		String transID = "90000" + currentTime;
		params.addHeader("transID", transID);
		params.addHeader("AppAgent", "android/" + G.bbnumber + ","
				+ G.deviceNumber);
		// The authen header is StringEncrypt applied to transID, the AppAgent value and a fixed
		// suffix joined together, so it changes whenever any of those change.
		String encrypt = StringEncrypt.encrypt(transID + "android/"
				+ G.bbnumber + "," + G.deviceNumber
				+ "186");
		params.addHeader("authen", encrypt);

		params.addBodyParameter("files", new File(myCacheDir));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					private JSONObject body;

					@Override
					public void onFailure(HttpException error, String msg) {
						myDialog.dismiss();
						Toast.makeText(ZHszFragment.this, "图片上传失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							body = new JSONObject(json)
									.getJSONObject("body");
							// fileUrl is stored before it is checked, so an empty URL stays in the
							// field, and the submit check then refuses it.
							fileUrl = body.getString("fileUrl");
							// Only a non-empty fileUrl counts as a successful upload. A missing
							// "body" or "fileUrl" key throws JSONException, which closes the
							// dialog and shows a failure toast.
							if (!"".equals(fileUrl)) {
								Toast.makeText(ZHszFragment.this, "图片上传成功",
										Toast.LENGTH_SHORT).show();
								myDialog.dismiss();
							} else {
								myDialog.dismiss();
								Toast.makeText(ZHszFragment.this, "图片上传失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							myDialog.dismiss();
							Toast.makeText(ZHszFragment.this, "图片上传失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 解析返回结果
	@SuppressLint("NewApi")
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10111:
			// The dialog is closed first, so it goes away whether the result is success, rejection
			// or a parse error.
			myDialog.dismiss();
			try {
				MsgBean eb = gson.fromJson(response.toString(),
						MsgBean.class);
				// Only commandStatus "1" counts as success; any other value re-enables the button
				// so the user can retry.
				if (eb.body.commandStatus.equals("1")) {
					Intent intent = new Intent(ZHszFragment.this,
							TwoZHszActivity.class);
					intent.putExtra("clientName", clientName);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
					Toast.makeText(ZHszFragment.this, "添加成功", Toast.LENGTH_LONG).show();
					// On success the activity is already finishing, so the button stays disabled.
					next.setClickable(false);
				} else {
					Toast.makeText(ZHszFragment.this, "添加失败", Toast.LENGTH_LONG).show();
					next.setBackground(getResources().getDrawable(R.drawable.allred));
					next.setClickable(true);
				}
			} catch (Exception e) {
				Toast.makeText(ZHszFragment.this, "添加失败", Toast.LENGTH_LONG).show();
				next.setBackground(getResources().getDrawable(R.drawable.allred));
				next.setClickable(true);
			}
			break;
		}
	}

}
