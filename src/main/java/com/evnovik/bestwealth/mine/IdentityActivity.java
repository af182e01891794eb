/*
 * Lets the logged-in account enter a name, an ID number and front and back card photos and submit
 * them, or view them read-only once the server reports them verified. onCreate reads the account
 * from the loginMsg preferences, and init fires request 5020. That request's reply, handled in
 * onNetWorkResponse, fills the stored identity fields and locks the form when isChecked is "2".
 * Tapping either image opens the photo dialog and records in index which side is being captured;
 * onActivityResult then shows the returned bitmap on that side. The confirm button checks the text
 * fields and posts request 5017 with the account, the text and two cache file paths, and its reply
 * decides whether the screen closes.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.AppUtils;
import com.evnovik.bestwealth.utils.MyDialog;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 实名制
 */
public class IdentityActivity  extends BaseActivity implements View.OnClickListener,INetWorkCallBack{

	private TextView tv_titlebar;
	private Button btn_identity_OK;
	private ImageButton ib_finish;
	private EditText edit_identity_number, edit_identity_name;
	private MyDialog myDialog;
	private String account;
	private String name, idCard;
   private ImageView imgbtn_identity_A, imgbtn_identity_B;
	private Bitmap bitmap;
	/**
	 * The names are fixed when the activity is created; the front photo is passed to showResult
	 * under filename and the back photo under filenameBack, and each cache path is sent as its
	 * own card image.
	 */
	private String filename = System.currentTimeMillis() + ".jpg";
	private String filenameBack = "back_" + filename;
	 protected String dic = Environment.getExternalStorageDirectory()
		 	+ "/TestImage/";
	 protected String pic_name = "img_head";
	 /**
	  * Tells which card side the next photo result belongs to: 0 selects filename and the first
	  * image view, 1 selects filenameBack and the second. onClick sets it and onActivityResult
	  * reads it.
	  */
	 private int index;
	 
	 private BitmapUtils bitmapUtils;
	 /**
	  * These fields are filled from the last memberInfo entry of the 5020 reply. They stay null if
	  * that reply has no entries or fails to parse before reaching them.
	  */
	 private String showCardBackImage;
	 private String showCardImage;
	 private String CidCard;
	 private String Cname;
	 private String isChecked;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_identity_activity);
		myDialog = new MyDialog(this);
		// The account defaults to an empty string when nothing is stored under "account".
		SharedPreferences sharep = getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
		account = sharep.getString("account", "");
		// init has to run after account is read, because it sends the account in the 5020 request.
		init();
	}

	private void init() {
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("身份信息");
		
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		edit_identity_number = (EditText) findViewById(R.id.edit_identity_number);
		edit_identity_name = (EditText) findViewById(R.id.edit_identity_name);
		btn_identity_OK = (Button) findViewById(R.id.btn_identity_OK);
		btn_identity_OK.setOnClickListener(this);
		imgbtn_identity_A = (ImageView) findViewById(R.id.imgbtn_identity_A);
		imgbtn_identity_B = (ImageView) findViewById(R.id.imgbtn_identity_B);
		imgbtn_identity_A.setOnClickListener(this);
		imgbtn_identity_B.setOnClickListener(this);
		bitmapUtils = new BitmapUtils(this);
		
		
			// The dialog stays up until the 5020 reply is handled, and that branch hides it
			// whether or not parsing succeeds.
			myDialog.show();
			HashMap<String, String> msgobj = new HashMap<String, String>();
			msgobj.put("", account);
			new NetWorkTask(this, null).execute(5020, msgobj, HttpConstantValue.GET_TYPE);
		
		
		
		
	}
	
	private void getEditData()
	{
		// Trims and strips every inner space, so " a b c " becomes "abc" and "1234 5678" becomes
		// "12345678". The results feed the empty check and the 5017 request.
		name = edit_identity_name.getText().toString().trim().replace(" ", "");
		idCard = edit_identity_number.getText().toString().trim().replace(" ", "");
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The last argument picks the file name for the side chosen in onClick: with index 0 the
		// result is handled under filename, with index 1 under filenameBack.
		bitmap = showResult(requestCode, resultCode, data, 1, 1, index == 0 ? filename : filenameBack);
		Drawable drawable = new BitmapDrawable(bitmap);
		// Only the tapped side's image view gets the new bitmap as its background.
		if(index == 0)
			imgbtn_identity_A.setBackgroundDrawable(drawable);
		if(index == 1)
			imgbtn_identity_B.setBackgroundDrawable(drawable);
		
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imgbtn_identity_A:
			showPhotoDialog(this);
			// index is set after the dialog call but before any result can arrive, because
			// onActivityResult only runs after this handler has returned.
			index = 0;
			
			break;
		case R.id.imgbtn_identity_B:
			showPhotoDialog(this);
			index = 1;
			break;
		case R.id.btn_identity_OK:
			getEditData();
			// Both fields are checked after space stripping, so input made only of spaces counts
			// as empty and nothing is sent.
			if(name.equals("") ||idCard.equals(""))
			{
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
			}else{
				myDialog.show();
				HashMap<String, String> msgobj = new HashMap<String, String>();
				// The image paths are the app cache directory plus the two file names fixed at
				// creation. They are sent as text values alongside the account, name and ID.
				String path = AppUtils.getMyCacheDir("");
				String p = path + filename;
				msgobj.put("account", account);
				msgobj.put("name", name);
				msgobj.put("idCard", idCard);
				msgobj.put("cardImage", p);
				msgobj.put("cardBackImage", path + filenameBack);
				
				new NetWorkTask(this, null).execute(5017, msgobj,HttpConstantValue.TYPE_POST);
			}
			
			
			break;

		case R.id.ib_finish:
			finish();
			break;
		}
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



	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		switch (requestId) {
		case 5017:
			try{
				String json = response.toString();
				JSONObject jsonObject = new JSONObject(json);
				jsonObject = jsonObject.getJSONObject("body");
				String commandStatus = jsonObject.getString("commandStatus");
				// Only status "1" closes the screen. Any other status leaves the form open for
				// correction, and a parse error reports failure.
				if("1".equals(commandStatus)){
					myDialog.hide();
					Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					myDialog.hide();
					Toast.makeText(this,"失败，请检查数据格式是否正确", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					myDialog.hide();
					Toast.makeText(this,"失败，请检查数据格式是否正确", Toast.LENGTH_SHORT).show();
					
				}
			
			break;
		case 5020:
			JSONArray memberInfo = null;
			try {
				
				String json = response.toString();
				JSONObject m = new JSONObject(json);
				m = m.getJSONObject("body");
				memberInfo = m.getJSONArray("memberInfo");
				// If memberInfo holds several entries, each one overwrites the fields, so the last
				// entry wins. An empty array leaves the fields unset and the form editable.
				for(int i = 0; i < memberInfo.length(); i++) {
					JSONObject d = memberInfo.getJSONObject(i);
					isChecked = d.getString("isChecked");
					Cname = d.getString("name");
					CidCard = d.getString("idCard");
					showCardImage = d.getString("showCardImage");
					showCardBackImage = d.getString("showCardBackImage");
					
				}
				
			} catch (Exception e1) {
				
			}
			// Verified identities are shown read-only
			if("2".equals(isChecked)){
				// Focus and enabled are both cleared so the text can't be edited. The submit
				// button is hidden and disabled, and the image views no longer open the photo
				// dialog.
				edit_identity_number.setFocusable(false);
				edit_identity_number.setEnabled(false);
				edit_identity_name.setFocusable(false);
				edit_identity_name.setEnabled(false);
				btn_identity_OK.setVisibility(View.INVISIBLE);
				btn_identity_OK.setEnabled(false);
				imgbtn_identity_A.setEnabled(false);
				imgbtn_identity_B.setEnabled(false);
				edit_identity_number.setText(CidCard);
				edit_identity_name.setText(Cname);
				
				 // The two views load the server image addresses through BitmapUtils rather than
				 // the local cache files.
				 bitmapUtils.display(imgbtn_identity_A, showCardImage);
				 bitmapUtils.display(imgbtn_identity_B, showCardBackImage);
			}
			// This sits after the try, so a malformed reply still dismisses the dialog opened in
			// init.
			myDialog.hide();
			break;

		default:
			break;
		}
	}
}
