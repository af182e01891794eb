/*
 * Lets the user record a payment proof for an order: pick an image, upload it to get a file URL,
 * enter an amount and a date, then post the proof. The order fields arrive as intent extras and
 * are passed on to Scpz_Show_Activity once the proof is saved. Tapping the image calls
 * showPhotoDialog. A successful pick comes back through onActivityResult, which previews the image
 * and starts upLoadHeadImg. That upload's callback stores fileUrl, which upLoad needs before it
 * sends request 10241. The reply to 10241 arrives in onNetWorkResponse.
 */
package com.evnovik.bestwealth.mine;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Scpz_SC_Activity extends BaseActivity implements View.OnClickListener,INetWorkCallBack{
	private String money;
	private String investAmount;
	/**
	 * Captured once, when the activity object is created, and used to build the upload's transID.
	 * Every image upload from this screen therefore carries the same transID.
	 */
	private long currentTime=System.currentTimeMillis();
	private String time;
	private ImageView img_SCPZ_SC;
	private EditText edit_SCPZ_money;
	private TextView edit_SCPZ_time;
	private Button btn_SCPZ_SC_OK;
	private ImageButton ib_finish;
	private MyDialog dialog;
	private TextView tv_titlebar;
	/**
	 * orderNumber, orderId and productID come from the intent. They are sent with the proof and
	 * passed on to the next screen.
	 */
	private String orderNumber;
	public String orderId;
	private String productID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scpz_sc);
		dialog  = new MyDialog(this);
		Intent intent=getIntent();
		orderNumber=intent.getStringExtra("orderNumber");
		orderId=intent.getStringExtra("orderId");
		investAmount=intent.getStringExtra("investAmount");
		productID=intent.getStringExtra("productID");
		tv_titlebar = (TextView)findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("上传凭证");
		ib_finish = (ImageButton)findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		init();
	};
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
	
	private void init() {
		btn_SCPZ_SC_OK = (Button)findViewById(R.id.btn_SCPZ_SC_OK);
		btn_SCPZ_SC_OK.setOnClickListener(this);
		img_SCPZ_SC = (ImageView)findViewById(R.id.img_SCPZ_SC);
		img_SCPZ_SC.setOnClickListener(this);
		edit_SCPZ_money = (EditText)findViewById(R.id.edit_SCPZ_money);  //打款金额
		edit_SCPZ_time = (TextView)findViewById(R.id.edit_SCPZ_time);   //打款时间
		edit_SCPZ_time.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// Today's date is formatted and split so the picker can open on it. The
				// "yyyy-MM-dd" pattern always yields three numeric parts.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		        //得到系统的日期
		        String date=sdf.format(new Date());
		        //根据指定的格式分拆成字符串
		        String sourceStrArray[]=date.split("-");
		        int year_my=Integer.parseInt(sourceStrArray[0]);
		        int month=Integer.parseInt(sourceStrArray[1])-1;//月份时从0开始
		        int day=Integer.parseInt(sourceStrArray[2]);
	            // A theme argument of 0 lets the dialog use the default theme for this context.
	            DatePickerDialog dialog = new DatePickerDialog(Scpz_SC_Activity.this,
	                    0,
	                    new DatePickerDialog.OnDateSetListener() {
	                        public void onDateSet(DatePicker dp, 
	                                int year, int month, int dayOfMonth) {
	                        	// The picker's 0-based month is shifted back and nothing is
	                        	// zero-padded. For example, month index 2 and day 5 give the parts
	                        	// "3" and "5".
	                        	String timer=year+"-"+(month+1)+"-"+dayOfMonth;
	                        	edit_SCPZ_time.setText(timer);
	                        }
	                    }, year_my, month, day);
	            dialog.show();
			}
		});
	}
	/*获取编辑框中的内容*/
	private void getEditData(){
		// Strips every space, not only the outer ones.
		money = edit_SCPZ_money.getText().toString().trim().replace(" ", "");
		time = edit_SCPZ_time.getText().toString().trim().replace(" ", "");
	}

	private String fileUrl;
	/*上传凭证信息*/
	private void upLoad(){
		getEditData();
		// These checks read the raw field text rather than the stripped values. They run in order,
		// so only the first missing item is reported.
		if (edit_SCPZ_money.getText().toString().equals("")) {
			Toast.makeText(Scpz_SC_Activity.this, "请输入金额", Toast.LENGTH_SHORT).show();
		}else if(edit_SCPZ_time.getText().toString().equals("")){
			Toast.makeText(Scpz_SC_Activity.this, "请选择时间", Toast.LENGTH_SHORT).show();
		}else if(fileUrl == null || fileUrl.equals("")){
			Toast.makeText(Scpz_SC_Activity.this, "请上传凭证图片", Toast.LENGTH_SHORT).show();
		}else {
			// The account comes from the "loginMsg" preferences and is an empty string if it was
			// never stored.
			SharedPreferences sharedPreferences = getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
			String account = sharedPreferences.getString("account", "");
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("orderNumber", orderNumber);
			map.put("orderId", orderId);
			map.put("account", account);
			map.put("productID", productID);
			
			String string = edit_SCPZ_money.getText().toString();
			// The amount is typed in units of 10,000 and sent multiplied out. For example, "1.5"
			// is sent as "15000.0". Only an empty field is rejected above, so the text must parse
			// as a double, or the amount is asked for again.
			double dou;
			try {
				dou = Double.parseDouble(string)*10000;
			} catch (NumberFormatException e) {
				Toast.makeText(Scpz_SC_Activity.this, "请输入金额", Toast.LENGTH_SHORT).show();
				return;
			}
			map.put("proofAmount", String.valueOf(dou));
			map.put("proofTime", edit_SCPZ_time.getText().toString());
			// fileUrl is assigned only in the upload's onSuccess, and the proof is sent only
			// once an image upload has given one.
			map.put("proofFileUrl",fileUrl);
			// Posted as request 10241 with no extra handler. The result comes back through
			// onNetWorkResponse under the same id.
			new NetWorkTask(this, null).execute(10241,
					map, HttpConstantValue.TYPE_POST);
		}
	}

	/*上传凭证按钮点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image, the confirm button and the back button share this listener, and the view id
		// selects the action.
		case R.id.img_SCPZ_SC:
			showPhotoDialog(this);
			break;
		case R.id.btn_SCPZ_SC_OK:  //点击确定按钮获取选中的图片和编辑框中内容上传到服务器
			upLoad();
			break;
		case R.id.ib_finish:
			finish();
			break;

		default:
			break;
		}
	}
	@SuppressLint("ShowToast")
	@Override
	public void onNetWorkResponse(int requestId, Object response) {

		Gson gson = new Gson();

		switch (requestId) {
		case 10241:
			try {
				MsgBean mb = gson.fromJson(response.toString(), MsgBean.class);
				// Only a commandStatus of "1" counts as success. Any exception, such as a missing
				// body or JSON that does not parse, shows the same failure toast as a rejected
				// save.
				if(mb.body.commandStatus.equals("1")){
					// The four order extras are forwarded so the list screen can reload this
					// order's proofs. This screen then finishes.
					Intent i = new Intent();
					i.putExtra("investAmount", investAmount);
					i.putExtra("orderNumber", orderNumber);
					i.putExtra("orderId", orderId);
					i.putExtra("productID", productID);
					Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
					i.setClass(this, Scpz_Show_Activity.class);
					startActivity(i);
					finish();
				}else{					
					Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
				return;				
			}

			break;

		default:
			break;
		}
	}

	private String myCacheDir;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick changes nothing: the preview and any earlier fileUrl stay as
		// they were.
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Names the image by the current milliseconds. The same name is appended to the cache
		// directory to form myCacheDir, which is both displayed and uploaded.
		String string = System.currentTimeMillis()+".jpg";
		Bitmap bitmap = showResult(requestCode, resultCode, data,1,1,string);
		
		img_SCPZ_SC.setImageBitmap(bitmap);
		myCacheDir=AppUtils.getMyCacheDir("")+ string;
		BitmapUtils.showBitmapFromFile(img_SCPZ_SC, myCacheDir);
		
		//显示进度条
		dialog.show();
		//上传图片
		upLoadHeadImg();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void upLoadHeadImg() {
		
		// The upload URL is looked up by request id 10231.
		String url = UrlStrings.getUrl(10231);//请求的地址
		RequestParams mrp = new RequestParams("UTF-8");//请求参数
		//请求头
		mrp.addHeader("token", G.token);
		// transID is "90000" followed by the creation-time milliseconds, and it is sent both as
		// its own header and inside the signature.
		String transID ="90000"+ currentTime;
		mrp.addHeader("transID", transID);
		mrp.addHeader("AppAgent", "android/"+G.bbnumber+","+G.deviceNumber);

		// The signature string is transID, then the same agent text sent in AppAgent, then a fixed
		// suffix. StringEncrypt turns it into the authen header.
		String sign = transID+"android/"+G.bbnumber+","+G.deviceNumber+
				"186";
		
		String encrypt = StringEncrypt.encrypt(sign);
		mrp.addHeader("authen", encrypt);
		
		//请求体
		mrp.addBodyParameter("files", new File(myCacheDir));
		mrp.addBodyParameter("orderNumber",orderNumber);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, mrp, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed upload only hides the dialog. fileUrl keeps any value from an earlier
				// successful upload.
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String result = arg0.result;

				//解析数据
				try {
					JSONObject object = new JSONObject(result);
					JSONObject body = object.getJSONObject("body");
					// A missing body or fileUrl key throws JSONException and leaves fileUrl
					// unchanged. An empty fileUrl shows no toast and still blocks upLoad.
					fileUrl = body.getString("fileUrl");
					if(!"".equals(fileUrl)){
						Toast.makeText(Scpz_SC_Activity.this, "上传成功",Toast.LENGTH_SHORT).show();
					}

					//隐藏进度条
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(Scpz_SC_Activity.this, "上传失败",Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
