/*
 * Filter screen for the product list. onCreate sends requests 1005, 1006 and 1007; each reply
 * fills one of cpqx, zjtx and fxfs and preselects its first entry into a label (cpqxinfo,
 * zjtxinfo, fkfsinfo) and a value (pcpqx, pzjtx, pfxfs). Tapping a label opens a drop-down list of
 * that reply's entries, and a pick overwrites the same label and value. Submit and keyword search
 * both call srot on the Xt_Fragment that G.mapfragment holds for the G.qblist entry at G.pos, then
 * finish. The filter therefore goes to the QbcpFragment page that was shown when this screen
 * opened.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.List;

public class SxActivity extends Activity implements View.OnClickListener, INetWorkCallBack {

	private ImageView btn_search;
	private EditText edit;
	private TextView cpqxinfo;
	private TextView zjtxinfo;
	private TextView fkfsinfo;
	private PopupWindow title_menu;
	private ListView listViewPopu;
	private TextView submit;
	private CPSX_cpqx cpqx;
	private CPSX_zjtx zjtx;
	private CPSX_fxfs fxfs;
	/**
	 * Body of the reply behind the last tapped label; MAdapter and the item listener type-test its
	 * elements to tell which label they belong to.
	 */
	private List list;
	/**
	 * Selected values passed to srot; each stays null until its reply arrives with at least one
	 * entry or the user picks one.
	 */
	private String pcpqx;
	private String pzjtx;
	private String pfxfs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_shaixuan);
		init();
		// Replies may come back in any order; onNetWorkResponse routes each one by its request id.
		new NetWorkTask(this, 1005).execute(1005, null, HttpConstantValue.TYPE_GET);
		new NetWorkTask(this, 1006).execute(1006, null, HttpConstantValue.TYPE_GET);
		new NetWorkTask(this, 1007).execute(1007, null, HttpConstantValue.TYPE_GET);
	}

	public void init() {
		edit = (EditText) findViewById(R.id.edit);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		cpqxinfo = (TextView) findViewById(R.id.cpqxinfo);
		zjtxinfo = (TextView) findViewById(R.id.zjtxinfo);
		fkfsinfo = (TextView) findViewById(R.id.fkfsinfo);
		submit = (TextView) findViewById(R.id.submit);
		btn_search.setOnClickListener(this);
		cpqxinfo.setOnClickListener(this);
		zjtxinfo.setOnClickListener(this);
		fkfsinfo.setOnClickListener(this);
		submit.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// srot receives the three values in the order cpqx, zjtx, fxfs.
			String[] parms = { pcpqx, pzjtx, pfxfs };
			// For example, if reply 1006 had an empty body, pzjtx stays null and submit only shows
			// the toast.
			if (parms[0] == null || parms[1] == null || parms[2] == null) {
				Toast.makeText(this, "筛选条件未填写完整，无法筛选", Toast.LENGTH_SHORT).show();
			} else {
				Xt_Fragment xt = G.mapfragment.get(G.qblist.get(G.pos).id);
				// The keyword in edit goes along with the filters; the first argument is null in
				// both search paths.
				xt.srot(null, edit.getText().toString(), parms);
				finish();
			}
			break;
		case R.id.btn_search:
			// Only an exactly empty keyword is rejected; a keyword of spaces passes.
			if (edit.getText().toString().equals("")) {
				Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Xt_Fragment xt = G.mapfragment.get(G.qblist.get(G.pos).id);
				// A keyword-only search passes null instead of the filter array.
				xt.srot(null, edit.getText().toString(), null);
				finish();
			}
			break;
		case R.id.cpqxinfo:
			// A label does nothing until its reply is parsed; after a null response its model
			// stays null and only the toast appears.
			if (cpqx != null) {
				list = cpqx.body;
				showTitleMenu(v, list);
			} else {
				Toast.makeText(this, "数据未加载完无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.zjtxinfo:
			if (zjtx != null) {
				list = zjtx.body;
				showTitleMenu(v, list);
			} else {
				Toast.makeText(this, "数据未加载完无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fkfsinfo:
			if (fxfs != null) {
				list = fxfs.body;
				showTitleMenu(v, list);
			} else {
				Toast.makeText(this, "数据未加载完无法选择", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		if (response != null) {
			Gson gson = new Gson();
			switch (requestId) {
			case 1005:
				cpqx = gson.fromJson(response.toString(), CPSX_cpqx.class);
				// The first entry, if any, becomes the default selection.
				if (!cpqx.body.isEmpty()) {
					cpqxinfo.setText(cpqx.body.get(0).itemName);
					pcpqx = cpqx.body.get(0).itemValue;
				}
				break;
			case 1006:
				zjtx = gson.fromJson(response.toString(), CPSX_zjtx.class);
				if (!zjtx.body.isEmpty()) {
					zjtxinfo.setText(zjtx.body.get(0).name);
					pzjtx = zjtx.body.get(0).id;
				}
				break;
			case 1007:
				fxfs = gson.fromJson(response.toString(), CPSX_fxfs.class);
				if (!fxfs.body.isEmpty()) {
					fkfsinfo.setText(fxfs.body.get(0).withInterestName);
					pfxfs = fxfs.body.get(0).id;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The list parameter shadows the field, and the item listener uses the list captured by this
	 * call.
	 */
	private void showTitleMenu(View v, List list) {
		View view = getLayoutInflater().inflate(R.layout.choose_itemforall, null);
		listViewPopu = (ListView) view.findViewById(R.id.popu_listview);
		MAdapter adapter = new MAdapter(list);
		listViewPopu.setAdapter(adapter);
		listViewPopu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The element's class decides which label and value change, so the popup needs no
				// record of which label opened it.
				if (list.get(position) instanceof CPSX_cpqx.Info) {
					cpqxinfo.setText(((CPSX_cpqx.Info) list.get(position)).itemName);
					pcpqx = ((CPSX_cpqx.Info) list.get(position)).itemValue;
				}
				if (list.get(position) instanceof CPSX_zjtx.Info) {
					zjtxinfo.setText(((CPSX_zjtx.Info) list.get(position)).name);
					pzjtx = ((CPSX_zjtx.Info) list.get(position)).id;
				}
				if (list.get(position) instanceof CPSX_fxfs.Info) {
					fkfsinfo.setText(((CPSX_fxfs.Info) list.get(position)).withInterestName);
					pfxfs = ((CPSX_fxfs.Info) list.get(position)).id;
				}
				title_menu.dismiss();
			}
		});// 设置ListView的点击事件
		ShowPopuWindow(v, view);
	}

	/**
	 * getItem returns the position rather than the element; getView reads the list directly and
	 * sets the row text by the element's type.
	 */
	class MAdapter extends BaseAdapter {

		private List list;

		public MAdapter(List list) {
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
			View view = View.inflate(SxActivity.this, R.layout.item, null);
			TextView name = (TextView) view.findViewById(R.id.one_item);
			if (list.get(position) instanceof CPSX_cpqx.Info) {
				name.setText(((CPSX_cpqx.Info) list.get(position)).itemName);
			}
			if (list.get(position) instanceof CPSX_zjtx.Info) {
				name.setText(((CPSX_zjtx.Info) list.get(position)).name);
			}
			if (list.get(position) instanceof CPSX_fxfs.Info) {
				name.setText(((CPSX_fxfs.Info) list.get(position)).withInterestName);
			}
			return view;
		}

	}

	/**
	 * The popup takes the width of the tapped label and drops directly below it.
	 */
	private void ShowPopuWindow(View v, View view) {
		title_menu = new PopupWindow(this);
		title_menu.setContentView(view);
		title_menu.setWidth(v.getWidth());
		title_menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		title_menu.setFocusable(true);
		title_menu.setOutsideTouchable(true);
		title_menu.setBackgroundDrawable(new ColorDrawable(0));
		title_menu.update();
		title_menu.showAsDropDown(v, 0, 0);
	}

}
