/*
 * Runs a form for requesting a custom product. At creation it requests option lists (request 1015)
 * and shows today's date. The reply fills wydzbean and labels each of the four option fields with
 * its list's first item. Tapping a field opens a popup of its list, and picking a row stores that
 * row's index. The date field opens a picker that refuses days before today. Submit checks the
 * text fields and posts the chosen items' values (request 1016); both replies arrive in
 * onNetWorkResponse, and a success refreshes G.dzfragment and closes the screen.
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

/***
 * 我要定制界面
 * 
 */
public class WydzActivity extends Activity implements View.OnClickListener,
		INetWorkCallBack {

	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private TextView cpflinfo;// 产品分类
	private TextView tzsyphlinfo;// 投资收益偏好
	private TextView zjtxinfo;// 追加投入
	private TextView cpqxinfo;// 产品期限
	private TextView yjtzsjinfo;// 预计投资时间
	private EditText yqsylinfo;// 预期收益率
	private EditText tzjeinfo;// 投资金额
	private EditText bz;// 备注
	private Button btn;
	private WydzBean wydzbean;
	private PopupWindow title_menu;
	/**
	 * Both popup fields are replaced on every showTitleMenu call; a row click dismisses the
	 * current title_menu.
	 */
	private ListView listViewPopu;
	/**
	 * These four indices belong to this screen and start at 0 each time it is created. Each
	 * indexes the list of the same name in wydzbean.body and is read
	 * on submit.
	 */
	private int classIfyIndex = 0;
	private int profitIndex = 0;
	private int capitalIndex = 0;
	private int expiresIndex = 0;
	/**
	 * Raw list of whichever option list was tapped last; onClick sets it before showTitleMenu
	 * reads it.
	 */
	private List list;

	/**
	 * mYear/mMonth/mDay hold the picked date, and mYear1/mMonth1/mDay1 hold today as the lower
	 * bound; months are 0-based as in Calendar.
	 */
	private int mYear, mYear1;
	private int mMonth, mMonth1;
	private int mDay, mDay1;
	DateFormat df;
	/**
	 * DATE_DIALOG_ID is the id passed to showDialog; SHOW_DATAPICK is 0, matching the msg.what set
	 * in onClick.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_wydz);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("我要定制");

		// 获取当前年月日显示
		df = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);

		// Must run after the date fields are set, because init writes mYear, mMonth and mDay into
		// the date label.
		init();

	}

	public void init() {
		cpflinfo = (TextView) findViewById(R.id.cpflinfo);// 产品分类
		tzsyphlinfo = (TextView) findViewById(R.id.tzsyphlinfo);// 投资收益偏好
		zjtxinfo = (TextView) findViewById(R.id.zjtxinfo);// 追加投入
		cpqxinfo = (TextView) findViewById(R.id.cpqxinfo);// 产品期限
		yjtzsjinfo = (TextView) findViewById(R.id.yjtzsjinfo);// 预计投资时间
		btn = (Button) findViewById(R.id.btn);
		tzjeinfo = (EditText) findViewById(R.id.tzjeinfo);// 投资金额
		bz = (EditText) findViewById(R.id.bz);// 备注
		yqsylinfo = (EditText) findViewById(R.id.yqsylinfo);// 预期收益率
		cpflinfo.setOnClickListener(this);
		tzsyphlinfo.setOnClickListener(this);
		zjtxinfo.setOnClickListener(this);
		cpqxinfo.setOnClickListener(this);
		yjtzsjinfo.setOnClickListener(this);
		btn.setOnClickListener(this);

		// Pads month and day to two digits and adds 1 to the 0-based month, so mMonth 2 and mDay 5
		// give "-03-05", the same pattern df parses.
		yjtzsjinfo.setText(mYear + "-"
				+ (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-"
				+ (mDay < 10 ? ("0" + mDay) : mDay));

		// The request id 1015 is passed both to the task and as its argument; onNetWorkResponse
		// switches on it to parse the option lists.
		Map<String, String> map = new HashMap<String, String>();
		new NetWorkTask(this, 1015).execute(1015, map, HttpConstantValue.TYPE_GET);

	}

	/**
	 * Each option field stores its list in the shared field and opens the popup; before the 1015
	 * reply arrives, wydzbean is null and a toast is shown instead.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.zjtxinfo:// 追加投入
			if (wydzbean != null) {
				list = wydzbean.body.capitalInvestment;
				showTitleMenu(arg0, list);
			} else {
				Toast.makeText(this, "数据未加载,无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cpqxinfo:
			if (wydzbean != null) {
				list = wydzbean.body.expires;
				showTitleMenu(arg0, list);
			} else {
				Toast.makeText(this, "数据未加载,无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cpflinfo:
			if (wydzbean != null) {
				list = wydzbean.body.classIfy;
				showTitleMenu(arg0, list);
			} else {
				Toast.makeText(this, "数据未加载,无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tzsyphlinfo:
			if (wydzbean != null) {
				list = wydzbean.body.profitPreference;
				showTitleMenu(arg0, list);
			} else {
				Toast.makeText(this, "数据未加载,无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.yjtzsjinfo:// 预计投资时间
			// The picker is opened by posting message 0 to dateandtimeHandler, which calls
			// showDialog when the message is handled.
			Message msg = new Message();
			msg.what = 0;
			dateandtimeHandler.sendMessage(msg);
			break;
		case R.id.btn:// 定制
			// Checks run in order and the first empty field stops the submit with its own toast;
			// the remarks field is never checked.
			if (tzjeinfo.getText().toString().trim().equals("")) {
				Toast.makeText(this, "投资金额不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (yjtzsjinfo.getText().toString().trim().equals("")) {
				Toast.makeText(this, "预计投资时间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (yqsylinfo.getText().toString().trim().equals("")) {
				Toast.makeText(this, "预期收益率不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (wydzbean == null) {
				Toast.makeText(this, "数据未加载,无法选择", Toast.LENGTH_SHORT).show();
				return;
			}

			// The button is greyed and made unclickable so a second tap cannot post again;
			// onNetWorkResponse restores it.
			btn.setBackgroundResource(R.drawable.btn_bggray_shape);
			btn.setClickable(false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("account", G.account);
			map.put("status", "0");
			map.put("amount", tzjeinfo.getText().toString());
			// Each index picks an entry from its list; the category sends both value and name, the
			// other three send only itemValue.
			map.put("classIfyID",
					wydzbean.body.classIfy.get(classIfyIndex).itemValue);
			map.put("classIfyName",
					wydzbean.body.classIfy.get(classIfyIndex).itemName);
			map.put("profitPreference",
					wydzbean.body.profitPreference.get(profitIndex).itemValue);
			map.put("capitalInvestment",
					wydzbean.body.capitalInvestment.get(capitalIndex).itemValue);
			map.put("expires",
					wydzbean.body.expires.get(expiresIndex).itemValue);
			map.put("payableTime", yjtzsjinfo.getText().toString());
			map.put("profitRatio", yqsylinfo.getText().toString());
			map.put("remarks", bz.getText().toString());
			new NetWorkTask(this, 1016).execute(1016, map, HttpConstantValue.TYPE_POST);
			break;
		case R.id.ib_finish:
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so MobclickAgent records when this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onNetWorkResponse(int requestId, Object response) {
		// The button is restored for every callback, including the 1015 reply and a null response.
		btn.setBackgroundResource(R.drawable.btn_bgred_shape);
		btn.setClickable(true);
		if (response != null) {
			Gson gson = new Gson();
			switch (requestId) {
			case 1015:
				// Gson fills WydzBean by field name, so the reply's body must use the keys
				// classIfy, profitPreference, capitalInvestment and expires.
				wydzbean = gson.fromJson(response.toString(), WydzBean.class);
				// Labels show item 0 of each list, matching the indices, which start at 0 on each
				// screen. An empty list throws here.
				cpflinfo.setText(wydzbean.body.classIfy.get(0).itemName);
				tzsyphlinfo
						.setText(wydzbean.body.profitPreference.get(0).itemName);
				zjtxinfo.setText(wydzbean.body.capitalInvestment.get(0).itemName);
				cpqxinfo.setText(wydzbean.body.expires.get(0).itemName);
				break;
			case 1016:
				try {
					JSONObject s = new JSONObject(response.toString());
					// Success only when body.commandStatus is the string "1"; any other value
					// shows the failure toast. A reply that cannot be parsed, or has no body,
					// lands in the catch and shows nothing.
					if (s.optJSONObject("body").optString("commandStatus").equals("1")) {
						Toast.makeText(this, "定制成功", Toast.LENGTH_SHORT).show();
						// The fragment in G is refreshed before finish so it shows the new
						// request.
						G.dzfragment.refresh();
						finish();
					}else{
						Toast.makeText(this, "定制失败", Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {

				}
				break;
			}

		}
	}

	/***
	 * 显示选择菜单
	 * 
	 * @param v
	 * @param list
	 */
	@SuppressWarnings("deprecation")
	private void showTitleMenu(View v, List list) {
		View view = getLayoutInflater().inflate(R.layout.choose_itemforall,
				null);
		listViewPopu = (ListView) view.findViewById(R.id.popu_listview);
		WydzActivity.MAdapter adapter = new MAdapter(list);
		listViewPopu.setAdapter(adapter);
		listViewPopu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each option list holds a single type, so exactly one of these four checks
				// matches. That check sets both the index sent on submit and the label.
				if (list.get(arg2) instanceof WydzBean.ClassIfy) {
					classIfyIndex = arg2;
					cpflinfo.setText(((WydzBean.ClassIfy) list.get(arg2)).itemName);
				}
				if (list.get(arg2) instanceof WydzBean.Profit) {
					profitIndex = arg2;
					tzsyphlinfo.setText(((WydzBean.Profit) list.get(arg2)).itemName);
				}
				if (list.get(arg2) instanceof WydzBean.Capital) {
					capitalIndex = arg2;
					zjtxinfo.setText(((WydzBean.Capital) list.get(arg2)).itemName);
				}
				if (list.get(arg2) instanceof WydzBean.Expires) {
					expiresIndex = arg2;
					cpqxinfo.setText(((WydzBean.Expires) list.get(arg2)).itemName);
				}
				title_menu.dismiss();
			}
		});
		ShowPopuWindow(v, view);
	}

	private void ShowPopuWindow(View v, View view) {
		title_menu = new PopupWindow(this);
		title_menu.setContentView(view);
		// Makes the popup twice as wide as the category label. It drops down directly under the
		// tapped view at offset 0,0, and a touch outside closes it.
		title_menu.setWidth(cpflinfo.getWidth()*2);
		title_menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		title_menu.setFocusable(true);
		title_menu.setOutsideTouchable(true);
		title_menu.setBackgroundDrawable(new ColorDrawable(0x00000000));
		title_menu.update();
		title_menu.showAsDropDown(v, 0, 0);
	}

	/**
	 * 日期 弹框 逻辑 选择日期
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Rebuilds today and the picked date as yyyy-MM-dd strings and parses both with df, so
		// times of day play no part. Because after is strict, picking today is accepted.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			try {
				Date now = df
						.parse((mYear1 + "-" + (mMonth1 + 1 < 10 ? ("0" + (mMonth1 + 1))
								: mMonth1 + 1) + "-" + (mDay1 < 10 ? ("0" + mDay1)
								: mDay1)));
				Date selct = df
						.parse((mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1))
								: mMonth + 1) + "-" + (mDay < 10 ? ("0" + mDay) : mDay)));
				// An earlier day resets the label to today, but mYear, mMonth and mDay keep the
				// rejected day.
				if (now.after(selct)) {
					Toast.makeText(WydzActivity.this, "时间不能在今天之前",
							Toast.LENGTH_SHORT).show();
					yjtzsjinfo.setText(mYear1
							+ "-"
							+ (mMonth1 + 1 < 10 ? ("0" + (mMonth1 + 1))
									: (mMonth1 + 1))
							+ "-"
							+ (mDay1 < 10 ? ("0" + mDay1) : mDay1));
				} else {
					yjtzsjinfo.setText(mYear
							+ "-"
							+ (mMonth + 1 < 10 ? ("0" + (mMonth + 1))
									: (mMonth + 1)) + "-"
							+ (mDay < 10 ? ("0" + mDay) : mDay));
				}

			} catch (Exception e) {
			}
		}
	};

	/**
	 * Only SHOW_DATAPICK is handled; other message codes are ignored.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_DATAPICK:// 日期
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Shows the itemName of each entry in whichever of the four lists it is given.
	 */
	class MAdapter extends BaseAdapter {
		private List list;

		public MAdapter(List list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position rather than the element; the item listener reads the element from
		 * the activity's list instead.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new row view is inflated for every position, and the recycled view passed in is
			// not reused.
			View view = View.inflate(WydzActivity.this, R.layout.item, null);
			TextView t = (TextView) view.findViewById(R.id.one_item);
			if (list.get(position) instanceof WydzBean.ClassIfy) {
				t.setText(((WydzBean.ClassIfy) list.get(position)).itemName);
			}
			if (list.get(position) instanceof WydzBean.Profit) {
				t.setText(((WydzBean.Profit) list.get(position)).itemName);
			}
			if (list.get(position) instanceof WydzBean.Capital) {
				t.setText(((WydzBean.Capital) list.get(position)).itemName);
			}
			if (list.get(position) instanceof WydzBean.Expires) {
				t.setText(((WydzBean.Expires) list.get(position)).itemName);
			}
			return view;
		}

	}
}
