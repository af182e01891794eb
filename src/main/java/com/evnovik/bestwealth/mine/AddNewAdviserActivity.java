/*
 * Adds an adviser payment record in one of two modes chosen by a radio group. In bank-card mode,
 * details are typed into three fields and sent as type "1". In photo mode, a photo is uploaded
 * first and then sent as type "2" with the URL the upload returns. The photo path runs through
 * showPhotoDialog, onActivityResult and upLoadHeadImg, whose reply stores fileUrl, which the Next
 * button's photo branch requires. Both modes post request 10111 with the account from the
 * "loginMsg" preferences, show the progress dialog and disable Next until onNetWorkResponse
 * handles the reply. A status of "1" closes the screen, and any other reply re-enables Next.
 */
package com.evnovik.bestwealth.mine;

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

public class AddNewAdviserActivity extends BaseActivity
		implements
			INetWorkCallBack {
	private EditText uname;
	private EditText uNum;
	private EditText bankName;
	private RadioGroup radioGroup;
	private RadioButton bankCardRadio;
	private RadioButton photoRadio;
	private ImageButton back;
	private ImageView addph;
	private Bitmap bitmap;
	private String myCacheDir;
	private View view;
	/**
	 * Fixed once per activity instance, so every photo picked on this screen is handed to
	 * showResult and uploaded under the same file name.
	 */
	private String name = System.currentTimeMillis() + ".jpg";
	FileUrlBean bean = new FileUrlBean();
	/**
	 * Null until an upload succeeds; the photo branch of Next treats null or empty as missing, and
	 * onActivityResult clears it before each new upload so an older URL cannot be submitted while
	 * the new one is pending.
	 */
	private String fileUrl;
	/**
	 * Also captured once, so every upload from this instance sends the same transID header:
	 * "90000" followed by this value.
	 */
	private long currentTime = System.currentTimeMillis();
	private MyDialog myDialog;
	private String commandStatus;
	private Button next;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_addnewsadviser_activity);
		myDialog = new MyDialog(this);
		uname = (EditText) findViewById(R.id.uname);
		uNum = (EditText) findViewById(R.id.uNum);
		bankName = (EditText) findViewById(R.id.ubankName);
		next = (Button) findViewById(R.id.imageButton1);
		next.setBackground(getResources().getDrawable(R.drawable.allred));
		/** 当点击了按钮的时候 */
		next.setOnClickListener(new View.OnClickListener() {

			// Nothing happens when neither radio button is checked; only the checked mode's fields
			// are validated and sent.
			@Override
			public void onClick(View v) {
				/** 当为银行卡的时候 */

				if (bankCardRadio.isChecked()) {

					// These checks use the raw text, so a field holding only spaces passes and is
					// sent exactly as typed.
					if (uname.getText().toString().equals("")
							|| uNum.getText().toString().equals("")
							|| bankName.getText().toString().equals("")) {
						Toast.makeText(AddNewAdviserActivity.this, "输入不能为空",
								Toast.LENGTH_LONG).show();
					} else {

						// If no account is stored, an empty string is sent.
						SharedPreferences sp = getSharedPreferences(
								"loginMsg", 0);
						String account = sp.getString("account", "");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("account", account);
						map.put("accountName", uname.getText().toString());
						map.put("bankName", bankName.getText().toString());
						map.put("bankNumber", uNum.getText().toString());
						map.put("type", "1");
						// The dialog shows and Next is disabled only once the request is queued;
						// onNetWorkResponse dismisses the dialog and decides whether Next comes
						// back.
						myDialog.show();
						NetWorkTask task = new NetWorkTask(
								AddNewAdviserActivity.this, null);
						task.execute(10111, map, HttpConstantValue.TYPE_POST);
						next.setBackground(getResources().getDrawable(
								R.drawable.noselectorred));
						next.setClickable(false);
					}

				} else if (photoRadio.isChecked()) {
					/** 当是照片的时候 */
					if (uname.getText().toString().equals("")
							|| fileUrl == null || fileUrl.equals("")) {
						Toast.makeText(AddNewAdviserActivity.this, "输入不能为空",
								Toast.LENGTH_LONG).show();

					} else {
						SharedPreferences sp = getSharedPreferences(
								"loginMsg", 0);
						String account = sp.getString("account", "");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("account", account);
						map.put("accountName", uname.getText().toString());
						// In photo mode the bank fields go out empty, and the uploaded image's URL
						// goes in bankCardUrl.
						map.put("bankName", "");
						map.put("bankNumber", "");
						map.put("type", "2");
						map.put("bankCardUrl", fileUrl);
						myDialog.show();
						NetWorkTask task = new NetWorkTask(
								AddNewAdviserActivity.this, null);
						task.execute(10111, map, HttpConstantValue.TYPE_POST);
						next.setBackground(getResources().getDrawable(
								R.drawable.noselectorred));
						next.setClickable(false);

					}
				}
			}
		});
		// Must run before the first click can arrive, because the listener above reads
		// bankCardRadio and photoRadio, which stay null until initView assigns them.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 开始页面统计 */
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
				AddNewAdviserActivity.this.finish();
				// Plays the slide-right animation pair in place of the default exit transition.
				AddNewAdviserActivity.this.overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		bankCardRadio = (RadioButton) findViewById(R.id.checkBox1);
		photoRadio = (RadioButton) findViewById(R.id.RadioButton01);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing bank card only looks up the same two fields again; choosing photo makes
				// the photo view clickable, and addph stays null until photo mode has been chosen
				// at least once.
				if (checkedId == bankCardRadio.getId()) {
					uNum = (EditText) findViewById(R.id.uNum);
					bankName = (EditText) findViewById(R.id.ubankName);
				} else if (checkedId == photoRadio.getId()) {
					addph = (ImageView) findViewById(R.id.addph);
					addph.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPhotoDialog(AddNewAdviserActivity.this);
						}
					});
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a null bitmap returns early, leaving the preview and fileUrl as they
		// were.
		bitmap = showResult(requestCode, resultCode, data, 1, 1, name);
		if (resultCode != RESULT_OK || bitmap == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		addph.setImageBitmap(bitmap);
		// upLoadHeadImg reads the image from this cache path, so the path must be set before the
		// upload starts.
		myCacheDir = AppUtils.getMyCacheDir("") + name;
		BitmapUtils.showBitmapFromFile(addph, myCacheDir);
		myDialog.show();
		fileUrl = null;
		upLoadHeadImg();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void upLoadHeadImg() {
		String url = UrlStrings.getUrl(10381);
		RequestParams params = new RequestParams("UTF-8");
		/** 请求头信息 */
		params.addHeader("token", G.token);
		// The authen header encrypts transID, the AppAgent string and a fixed suffix joined
		// together, so these three headers must stay consistent with one another.
		String transID_post = "90000" + currentTime;
		params.addHeader("transID", transID_post);
		params.addHeader("AppAgent", "android/" + G.bbnumber + ","
				+ G.deviceNumber);
		String encrypt_post = StringEncrypt.encrypt(transID_post + "android/"
				+ G.bbnumber + "," + G.deviceNumber
				+ "186");
		params.addHeader("authen", encrypt_post);
		// The file is sent as the multipart field "files"; the reply's body.fileUrl becomes
		// fileUrl.
		params.addBodyParameter("files", new File(myCacheDir));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					private JSONObject body;

					// On failure the dialog is dismissed and fileUrl keeps its earlier value.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						myDialog.dismiss();
						Toast.makeText(AddNewAdviserActivity.this,
								"图片上传失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							body = jsonObject.getJSONObject("body");
							fileUrl = body.getString("fileUrl");
							// The dialog is dismissed on every reply; an empty fileUrl or an
							// unreadable reply reports failure.
							if (!"".equals(fileUrl)) {
								Toast.makeText(AddNewAdviserActivity.this,
										"图片上传成功", Toast.LENGTH_SHORT).show();
								myDialog.dismiss();
							} else {
								myDialog.dismiss();
								Toast.makeText(AddNewAdviserActivity.this,
										"图片上传失败", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							myDialog.dismiss();
							Toast.makeText(AddNewAdviserActivity.this,
									"图片上传失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@SuppressLint("NewApi")
	@Override
	public void onNetWorkResponse(int requestCode, Object response) {
		/** 这里应该是添加银行卡和图片的返回回来 */
		Gson gson = new Gson();
		switch (requestCode) {
			case 10111 :
				// The dialog is dismissed before parsing, so it closes on every 10111 reply.
				myDialog.dismiss();
				try {
					// A reply without body or commandStatus throws inside the try and takes the
					// same path as a refusal.
					MsgBean eb = gson.fromJson(response.toString(),
							MsgBean.class);
					if (eb.body.commandStatus.equals("1")) {

						// The toast is shown after finish is requested; finish only takes effect
						// after this handler returns.
						finish();
						Toast.makeText(AddNewAdviserActivity.this, "添加成功",
								Toast.LENGTH_LONG).show();
						// The button stays disabled after a success; a refusal enables it again.
						next.setClickable(false);
					} else {
						Toast.makeText(AddNewAdviserActivity.this, "添加失败",
								Toast.LENGTH_SHORT).show();
						next.setBackground(getResources().getDrawable(
								R.drawable.allred));
						next.setClickable(true);
					}
				} catch (Exception e) {
					Toast.makeText(AddNewAdviserActivity.this, "添加失败",
							Toast.LENGTH_SHORT).show();
					next.setBackground(getResources().getDrawable(
							R.drawable.allred));
					next.setClickable(true);
				}
				break;

			default :
				break;
		}
	}
}
