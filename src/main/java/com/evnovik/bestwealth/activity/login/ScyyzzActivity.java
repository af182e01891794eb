/*
 * Lets the user pick an image, upload it as a multipart POST, and then submit the returned file
 * URL with the account to complete verification. onActivityResult saves the chosen picture under a
 * timestamped name in the cache directory and calls upLoadHeadImg. The upload callback stores the
 * server's fileUrl in bean. A later tap on the submit button reads that URL and sends request
 * 10251, so the upload must finish before the tap. onNetWorkResponse handles the replies, and
 * success on 10251 opens LoginActivity and closes this screen.
 */
package com.evnovik.bestwealth.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.AppUtils;
import com.evnovik.bestwealth.utils.BitmapUtils;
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

public class ScyyzzActivity extends BaseActivity implements View.OnClickListener, INetWorkCallBack{
	private ImageButton rz_btn;
	private ImageView add_img;
	private String showImageUrl;
	private String myCacheDir;
	public String Url;
	/**
	 * Holds the uploaded file URL between the upload callbacks, which write it, and the submit
	 * click, which reads it.
	 */
	FileUrlBean bean = new FileUrlBean();
	/**
	 * Taken once when the activity is created, so every upload from this screen instance sends the
	 * same transID.
	 */
	private long currentTime = System.currentTimeMillis();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scyyzz);
		initView();
	}
	private void initView() {
		add_img = (ImageView) findViewById(R.id.imageView1);
		rz_btn = (ImageButton) findViewById(R.id.imageButton1);
		add_img.setOnClickListener(this);
		rz_btn.setOnClickListener(this);

	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			showPhotoDialog(this);
			break;
		case R.id.imageButton1:
			HashMap<String, String> map1 = new HashMap<String, String>();
			Url = bean.getFileUrl();
			map1.put("licenceImage", Url);
			map1.put("account", G.account);
			NetWorkTask task1 = new NetWorkTask(this, null);
			// The request code 10251 routes the reply to the matching case in onNetWorkResponse.
			task1.execute(Integer.valueOf(10251), map1, HttpConstantValue.TYPE_POST);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers go straight to super and return, so neither the image nor
		// the upload is touched.
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// The same timestamped name goes to showResult and onto the cache dir path, which is the
		// file that upLoadHeadImg sends.
		String fileName = System.currentTimeMillis() + ".jpg";
		Bitmap bitmap = showResult(requestCode, resultCode, data, 1, 1,fileName);
		add_img.setImageBitmap(bitmap);
		myCacheDir = AppUtils.getMyCacheDir("") + fileName;
		BitmapUtils.showBitmapFromFile(add_img, myCacheDir);
		// Must run after myCacheDir is assigned, because the upload builds its File from that
		// field.
		upLoadHeadImg();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void upLoadHeadImg() {
		String url = UrlStrings.getUrl(10211);
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("token", G.token);
		// Makes a value of "90000" followed by the creation time in milliseconds.
		String transID_post = "90000" + currentTime;
		params.addHeader("transID", transID_post);
		params.addHeader("AppAgent", "android/" + G.bbnumber + ","+ G.deviceNumber);
		// Signs the concatenation of the transID, the AppAgent header value and the trailing "186"
		// with StringEncrypt, so these three headers must stay consistent.
		String encrypt_post = StringEncrypt.encrypt(transID_post + "android/" + G.bbnumber + "," + G.deviceNumber + "186");
		params.addHeader("authen", encrypt_post);
		params.addBodyParameter("files", new File(myCacheDir));
        params.addBodyParameter("account", G.account);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(ScyyzzActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(json);

					JSONObject body = jsonObject.getJSONObject("body");
					String fileUrl = body.getString("fileUrl");
					// Stores the URL even when it is empty; only the success toast depends on it
					// being non-empty.
					bean.setFileUrl(fileUrl);

					if(!"".equals(fileUrl))
					{
						Toast.makeText(ScyyzzActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ScyyzzActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object response) {
		switch (requestCode) {
		case 10251:
			Gson gson = new Gson();
			MsgBean pb = gson.fromJson(response.toString(),MsgBean.class);
			// A commandStatus of "1" counts as success; any other value only shows the failure
			// toast and stays on this screen.
			if(pb.body.commandStatus.equals("1"))
			{
			Toast.makeText(this, "认证成功", Toast.LENGTH_LONG).show();
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			}
			else
				Toast.makeText(this, "认证失败", Toast.LENGTH_LONG).show();
			break;

		case 10211:
			try {
				JSONObject jsonObject = new JSONObject(response.toString());
				JSONObject body = jsonObject.getJSONObject("body");
				showImageUrl = body.getString("showImageUrl");
				String fileUrl = body.getString("fileUrl");
				// If parsing fails, showImageUrl keeps its previous value and the display call
				// below still runs with it.
				bean.setFileUrl(fileUrl);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			com.lidroid.xutils.BitmapUtils bitmapUtils = new com.lidroid.xutils.BitmapUtils(this);
			bitmapUtils.display(add_img, showImageUrl);
			break;
		default:
			break;
		}
	}

}
