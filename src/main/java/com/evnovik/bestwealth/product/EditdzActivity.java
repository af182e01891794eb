/*
 * Screen for editing an existing custom request identified by the "id" intent extra. On start it
 * sends request 1015 with no parameters, and onNetWorkResponse parses the reply into wydzbean and
 * shows the first option of each of the four choice lists. Tapping one of those four fields opens
 * a popup built from the matching list; choosing a row stores its index and shows its name.
 * Tapping the date field opens a date dialog that accepts only today or later. The button checks
 * the inputs, disables itself and sends request 1024 as a PUT; the same callback re-enables it and
 * closes the screen on success.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 类的描述: 编辑定制的页面
 */
public class EditdzActivity extends Activity implements View.OnClickListener,
		INetWorkCallBack {

	private TextView tv_titlebar;
	private ImageButton ib_finish;

	private TextView cpflinfo, tzsyphlinfo, zjtxinfo, cpqxinfo, yjtzsjinfo;
	private EditText tzjeinfo, yqsylinfo;
	private Button btn;
	private EditText bz;
	/**
	 * Stays null until the 1015 response arrives; each option click and the submit branch check it
	 * first, so nothing reads the lists before they exist.
	 */
	private WydzBean wydzbean;
	/**
	 * These indices belong to this screen, so each visit starts from the first option shown.
	 * They index the lists in wydzbean.body when the edit is sent.
	 */
	private int selectedClassIfyIndex = 0;
	private int selectedProfitIndex = 0;
	private int selectedCapitalIndex = 0;
	private int selectedExpiresIndex = 0;

	/**
	 * Both are recreated each time showTitleMenu runs; the row click listener dismisses whichever
	 * title_menu was created last.
	 */
	private ListView listViewPopu;
	private PopupWindow title_menu;
	private List list;
	/**
	 * Filled from the intent extra in onCreate and sent back unchanged as the "id" parameter of
	 * the PUT request.
	 */
	private String id="";

	/**
	 * DATE_DIALOG_ID is passed to showDialog and matched in onCreateDialog; SHOW_DATAPICK is the
	 * Message.what value that dateandtimeHandler turns into that call.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	/**
	 * Receives the picked date, builds both today and the pick as yyyy-MM-dd strings and parses
	 * them with df, so the time of day plays no part in the comparison. A pick on or after today
	 * goes into yjtzsjinfo; an earlier one shows a toast and puts today's date back in the field.
	 * A parse exception is swallowed and leaves the field unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					Date d;
					Date s;
					try {
						// Months are zero-based as in Calendar, so one is added, and single digits
						// get a leading zero: month index 0 and day 5 give "-01-05".
						d = df.parse(mYear1+"-" 
								+ (((mMonth1 + 1) < 10) ? ("0" + (mMonth1 + 1)) : (mMonth1+1)) + "-"
								+ ((mDay1 < 10) ? ("0" + mDay1) : (mDay1)));
						s=df.parse(mYear+"-" 
								+ (((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth+1)) + "-"
								+ ((mDay < 10) ? ("0" + mDay) : (mDay)));
					// d is today and s is the pick; !d.after(s) is also true when they are equal,
					// so picking today itself is accepted.
					if(!d.after(s))
					{
					yjtzsjinfo.setText(mYear + "-" 
							+ (((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth+1)) + "-"
							+ ((mDay < 10) ? ("0" + mDay) : (mDay)));}
					else{Toast.makeText(EditdzActivity.this, "时间不能在今天之前", Toast.LENGTH_SHORT).show();
					yjtzsjinfo.setText(mYear1+"-" 
							+ (((mMonth1 + 1) < 10) ? ("0" + (mMonth1 + 1)) : (mMonth1+1)) + "-"
							+ ((mDay1< 10) ? ("0" + mDay1) : (mDay1)));}}
					catch(Exception e)
					{}
				}
			};
	/**
	 * Created in onCreate before the listener can run; its pattern matches the strings the
	 * listener builds.
	 */
	DateFormat df;
	/**
	 * mYear, mMonth and mDay hold the date last chosen and are the dialog's starting date. mYear1,
	 * mMonth1 and mDay1 keep the day the screen was created and serve as the lower bound. All of
	 * them use Calendar's zero-based month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mYear1;
	private int mMonth1;
	private int mDay1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_wydzedit);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("定制修改");
		df = new SimpleDateFormat("yyyy-MM-dd");
		// Read before init so it is ready when the button sends it; getStringExtra returns null if
		// the extra is absent.
		id=this.getIntent().getStringExtra("id");
		
		// 选择的日期，初始为今天
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// 今天的日期，用于比较
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);
		
		
		// Must run after the date fields are set, because it writes mYear/mMonth/mDay into the
		// date field.
		init();
	}

	/**
	 * Binds the views, routes every click to onClick, shows today's date as the default and
	 * requests the option lists, whose reply arrives in onNetWorkResponse under id 1015.
	 */
	public void init() {
		cpflinfo = (TextView) findViewById(R.id.cpflinfo);
		tzsyphlinfo = (TextView) findViewById(R.id.tzsyphlinfo);
		zjtxinfo = (TextView) findViewById(R.id.zjtxinfo);
		cpqxinfo = (TextView) findViewById(R.id.cpqxinfo);
		yjtzsjinfo = (TextView) findViewById(R.id.yjtzsjinfo);
		btn = (Button) findViewById(R.id.btn);
		tzjeinfo = (EditText) findViewById(R.id.tzjeinfo);
		bz = (EditText) findViewById(R.id.bz);
		yqsylinfo = (EditText) findViewById(R.id.yqsylinfo);

		cpflinfo.setOnClickListener(this);
		tzsyphlinfo.setOnClickListener(this);
		zjtxinfo.setOnClickListener(this);
		cpqxinfo.setOnClickListener(this);
		yjtzsjinfo.setOnClickListener(this);
		btn.setOnClickListener(this);
		yjtzsjinfo.setText(mYear
				+ "-"
				+ (((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth+1))
				+ "-" + ((mDay < 10) ? ("0" + mDay) : (mDay)));

		Map<String, String> map = new HashMap<String, String>();
		// The empty map means the GET carries no parameters; 1015 is both the task id and the
		// request code matched in onNetWorkResponse.
		new NetWorkTask(this, 1015).execute(1015, map, HttpConstantValue.TYPE_GET);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.zjtxinfo:
			// Before the 1015 response arrives, these taps do nothing.
			if (wydzbean == null) break;
			list = wydzbean.body.capitalInvestment;
			showTitleMenu(arg0, list);
			break;
		case R.id.cpqxinfo:
			if (wydzbean == null) break;
			list = wydzbean.body.expires;
			showTitleMenu(arg0, list);
			break;
		case R.id.cpflinfo:
			if (wydzbean == null) break;
			list = wydzbean.body.classIfy;
			showTitleMenu(arg0, list);
			break;
		case R.id.tzsyphlinfo:
			if (wydzbean == null) break;
			list = wydzbean.body.profitPreference;
			showTitleMenu(arg0, list);
			break;
		case R.id.yjtzsjinfo:
			// The tap becomes a SHOW_DATAPICK message, and dateandtimeHandler then calls
			// showDialog.
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			break;
		case R.id.btn:
			// The checks run in order and only the first failing one shows a toast;
			// whitespace-only text counts as empty. bz is not checked, so remarks may be blank.
			if (tzjeinfo.getText().toString().trim().equals("")) {
				Toast.makeText(this, "投资金额不能为空", Toast.LENGTH_SHORT).show();
			} else if (yjtzsjinfo.getText().toString().trim().equals("")) {
				Toast.makeText(this, "预计投资时间不能为空", Toast.LENGTH_SHORT).show();
			} else if (yqsylinfo.getText().toString().trim().equals("")) {
				Toast.makeText(this, "预期收益率不能为空", Toast.LENGTH_SHORT).show();
			} else if (wydzbean == null) {
				Toast.makeText(this, "数据未加载,无法选择", Toast.LENGTH_SHORT).show();
			} else {
				
				// The grey background and disabled click stop a second submit until
				// onNetWorkResponse restores both.
				btn.setBackgroundResource(R.drawable.btn_bggray_shape);
				btn.setClickable(false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("account", G.account);
				map.put("status", "0");
				map.put("amount", tzjeinfo.getText().toString());
				// Each option is sent by the index stored when its popup row was chosen, or 0 if
				// none was chosen; only classIfy also sends its itemName.
				map.put("classIfyID",
						wydzbean.body.classIfy.get(selectedClassIfyIndex).itemValue);
				map.put("classIfyName",
						wydzbean.body.classIfy.get(selectedClassIfyIndex).itemName);
				map.put("profitPreference",
						wydzbean.body.profitPreference.get(selectedProfitIndex).itemValue);
				map.put("capitalInvestment",
						wydzbean.body.capitalInvestment.get(selectedCapitalIndex).itemValue);
				map.put("expires",
						wydzbean.body.expires.get(selectedExpiresIndex).itemValue);
				// payableTime is the yyyy-MM-dd text currently in the date field.
				map.put("payableTime", yjtzsjinfo.getText().toString());
				map.put("profitRatio", yqsylinfo.getText().toString());
				map.put("remarks", bz.getText().toString());
				new NetWorkTask(EditdzActivity.this, 1024).execute(1024, map, HttpConstantValue.TYPE_PUT);
			}
			break;
		case R.id.ib_finish:
			finish();
			// Called after finish so that the closing uses the slide-right animations.
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		default:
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
		// The button is re-enabled on every response, including 1015 and a null response, before
		// the request id is checked.
		btn.setBackgroundResource(R.drawable.btn_bgred_shape);
		btn.setClickable(true);
		if (null != response) {
			Gson gson = new Gson();
			switch (requestId) {
			case 1015:
				// The four fields show item 0 of each list, which matches the starting value 0 of
				// the selected indices.
				wydzbean = gson.fromJson(response.toString(), WydzBean.class);
				cpflinfo.setText(wydzbean.body.classIfy.get(0).itemName);
				tzsyphlinfo.setText(wydzbean.body.profitPreference.get(0).itemName);
				zjtxinfo.setText(wydzbean.body.capitalInvestment.get(0).itemName);
				cpqxinfo.setText(wydzbean.body.expires.get(0).itemName);
				break;
			case 1024:
				try {
					// Success means body.commandStatus is the string "1"; any other value or a
					// parse error shows the failure toast and keeps the screen open.
					JSONObject j = new JSONObject(response.toString()).optJSONObject("body");
					if (j.optString("commandStatus").equals("1"))
					{
						Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
						// Refreshes the list screen through the shared G.dzfragment before this
						// screen closes.
						G.dzfragment.refresh();
						finish();
					}
					else
					{
						Toast.makeText(this, "编辑失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(this, "编辑失败", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	/** 显示popupwindow */
	private void showTitleMenu(View v, List list) {
		// Builds a fresh ListView over the given list each time. The click listener tells which
		// field to update from the element's class, so the same code serves all four lists.
		View view = getLayoutInflater().inflate(R.layout.choose_itemforall,
				null);
		listViewPopu = (ListView) view.findViewById(R.id.popu_listview);
		MAdapter adapter = new MAdapter(list);
		listViewPopu.setAdapter(adapter);
		listViewPopu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The instanceof checks, not the tapped view, decide which index and text view
				// change; an element of any other type only dismisses the popup.
				if (list.get(arg2) instanceof WydzBean.ClassIfy) {
					selectedClassIfyIndex = arg2;
					cpflinfo.setText(((WydzBean.ClassIfy) list.get(arg2)).itemName);
				}
				if (list.get(arg2) instanceof WydzBean.Profit) {
					selectedProfitIndex = arg2;
					tzsyphlinfo.setText(((WydzBean.Profit) list.get(arg2)).itemName);

				}
				if (list.get(arg2) instanceof WydzBean.Capital) {
					selectedCapitalIndex = arg2;
					zjtxinfo.setText(((WydzBean.Capital) list.get(arg2)).itemName);

				}
				if (list.get(arg2) instanceof WydzBean.Expires) {
					selectedExpiresIndex = arg2;
					cpqxinfo.setText(((WydzBean.Expires) list.get(arg2)).itemName);

				}
				title_menu.dismiss();
			}
		});
		ShowPopuWindow(v, view);
	}

	/** popupwindow 配置 */
	private void ShowPopuWindow(View v, View view) {
		// The popup is twice as wide as the class field, focusable and closed by outside touches,
		// and it drops down right below the tapped field with no offset.
		title_menu = new PopupWindow(this);
		title_menu.setContentView(view);
		title_menu.setWidth(cpflinfo.getWidth() * 2);
		title_menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		title_menu.setFocusable(true);
		title_menu.setOutsideTouchable(true);
		title_menu.setBackgroundDrawable(new ColorDrawable(0));
		title_menu.update();
		title_menu.showAsDropDown(v, 0, 0);
	}

	/**
	 * getView inflates a new row on every call and shows the itemName of whichever of the four
	 * WydzBean item types the element is.
	 */
	class MAdapter extends BaseAdapter {

		private List list;

		public MAdapter(List list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(EditdzActivity.this, R.layout.item, null);
			TextView name = (TextView) view.findViewById(R.id.one_item);
			if (list.get(position) instanceof WydzBean.ClassIfy) {
				name.setText(((WydzBean.ClassIfy) list.get(position)).itemName);
			}
			if (list.get(position) instanceof WydzBean.Profit) {
				name.setText(((WydzBean.Profit) list.get(position)).itemName);
			}
			if (list.get(position) instanceof WydzBean.Capital) {
				name.setText(((WydzBean.Capital) list.get(position)).itemName);
			}
			if (list.get(position) instanceof WydzBean.Expires) {
				name.setText(((WydzBean.Expires) list.get(position)).itemName);
			}

			return view;
		}
	}

	/**
	 * Handles only SHOW_DATAPICK; other what values are ignored.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	/** 创建日期选择对话框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog calls this only the first time for a given id and reuses the dialog
		// afterwards, so the dialog starts at the date held when it was first shown.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, 
					mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

}
