/*
 * Loads a list of news header entries from the server, then builds a four-tab news screen from it.
 * onCreate shows a loading dialog and sends request 10281. onNetWorkResponse parses the reply into
 * `list` and calls init, which puts the first three headers' titles on three radio buttons and
 * gives the fourth tab a fixed label. Checking a button swaps the matching child fragment into
 * `tabcontent`. The `forupdate` label shows a "forupdate" preference that its popup menu rewrites.
 * init needs `view` and at least three list entries; onActivityCreated runs it again when both are
 * present.
 */
package com.evnovik.bestwealth.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsFragment extends Fragment implements INetWorkCallBack,
		View.OnClickListener {
	private RadioButton hyrd, hgzc, ptzx, wddy;
	private TextView t1, t2, t3, t4;
	private RadioGroup radiogroup;
	private FrameLayout tabcontent;
	/**
	 * Minimum header count that init reads, at indexes 0 to 2; the fourth tab takes nothing from
	 * the server.
	 */
	static final int NUM_ITEMS = 3;
	private Fragment Hyrd_Fragment;
	private Fragment Hgzc_Fragment;
	private Fragment Ptzx_Fragment;
	private Fragment Wddy_Fragment;
	private TextView forupdate;
	private PopupWindow title_menu;
	private TextView zdupdate;
	private TextView sdupdate;
	private SharedPreferences sp;
	private MyDialog mydialog;
	/**
	 * Header entries from the 10281 reply, kept across view recreation so onActivityCreated can
	 * rebind without a new request.
	 */
	private ArrayList<ZXFLBean.Info.informationHeaderList> list = new ArrayList<ZXFLBean.Info.informationHeaderList>();
	/**
	 * Inflated root kept so init, which runs from the network callback, can find child views.
	 */
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays up until the 10281 reply arrives; onNetWorkResponse dismisses it.
		mydialog = new MyDialog(getActivity());
		mydialog.show();

		new NetWorkTask(this, getActivity()).execute(10281, null, HttpConstantValue.TYPE_GET);
		// The "mt" preferences hold the "forupdate" flag; init reads it and onClick writes it.
		sp = getActivity().getSharedPreferences("mt", Context.MODE_PRIVATE);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A recreated view is wired again once the header list has already arrived.
		if (list.size() >= NUM_ITEMS) {
			init();
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisibile) {
		super.setMenuVisibility(menuVisibile);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
		}
	}

	public void init() {
		t1 = (TextView) view.findViewById(R.id.textView1);
		t2 = (TextView) view.findViewById(R.id.textView2);
		t3 = (TextView) view.findViewById(R.id.textView3);
		t4 = (TextView) view.findViewById(R.id.textView4);

		forupdate = (TextView) view.findViewById(R.id.forupdate);
		// A missing key defaults to "1" and leaves the layout's text; only a stored "2" switches
		// the label.
		if (sp.getString("forupdate", "1").equals("2")) {
			forupdate.setText("手动更新");
		}
		forupdate.setOnClickListener(this);

		tabcontent = (FrameLayout) view.findViewById(R.id.tabcontent);

		hyrd = (RadioButton) view.findViewById(R.id.hyrd);
		// Indexes 0, 1 and 2 map in order to hyrd, hgzc and ptzx. With fewer than three entries
		// this throws, and the catch in onNetWorkResponse leaves the tabs unbound.
		ZXFLBean.Info.informationHeaderList zb = list.get(0);
		hyrd.setText(zb.title);
		hgzc = (RadioButton) view.findViewById(R.id.hgzc);
		ZXFLBean.Info.informationHeaderList zb1 = list.get(1);
		hgzc.setText(zb1.title);
		ptzx = (RadioButton) view.findViewById(R.id.ptzx);
		ZXFLBean.Info.informationHeaderList zb2 = list.get(2);
		ptzx.setText(zb2.title);

		hyrd = (RadioButton) view.findViewById(R.id.hyrd);
		wddy = (RadioButton) view.findViewById(R.id.wddy);
		wddy.setText("我的订阅");
		radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
		// The listener is set before the setChecked call at the end of init, so that initial check
		// already loads a child fragment.
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// The child fragment manager nests the tab fragments inside this
						// fragment's lifecycle.
						FragmentManager fm = getChildFragmentManager();
						FragmentTransaction transaction = fm
								.beginTransaction();
						switch (checkedId) {
						case R.id.hyrd:
							// The update-mode label is shown only on the subscription tab; the
							// three header tabs hide it.
							forupdate.setVisibility(View.GONE);
							// Each tab fragment is created once and cached in its field, so
							// reselecting a tab reuses the same instance. Its "type" argument
							// comes from the same list index as the button title and is set only
							// at creation.
							if (Hyrd_Fragment == null) {
								Hyrd_Fragment = new Hyrd_Fragment();
								ZXFLBean.Info.informationHeaderList zb = list
										.get(0);
								Bundle data = new Bundle();
								data.putString("type", zb.type);
								Hyrd_Fragment.setArguments(data);
								t1.setVisibility(View.VISIBLE);
								t2.setVisibility(View.INVISIBLE);
								t3.setVisibility(View.INVISIBLE);
								t4.setVisibility(View.INVISIBLE);
							}
							// Exactly one of t1 to t4 is visible, marking the selected tab; this
							// runs on every selection, not only at creation.
							t1.setVisibility(View.VISIBLE);
							t2.setVisibility(View.INVISIBLE);
							t3.setVisibility(View.INVISIBLE);
							t4.setVisibility(View.INVISIBLE);
							transaction.replace(R.id.tabcontent,
									Hyrd_Fragment);
							break;
						case R.id.hgzc:
							forupdate.setVisibility(View.GONE);
							if (Hgzc_Fragment == null) {
								Hgzc_Fragment = new Hgzc_Fragment();
								ZXFLBean.Info.informationHeaderList zb = list
										.get(1);
								Bundle data = new Bundle();
								data.putString("type", zb.type);
								Hgzc_Fragment.setArguments(data);
								t1.setVisibility(View.INVISIBLE);
								t2.setVisibility(View.VISIBLE);
								t3.setVisibility(View.INVISIBLE);
								t4.setVisibility(View.INVISIBLE);
							}
							t1.setVisibility(View.INVISIBLE);
							t2.setVisibility(View.VISIBLE);
							t3.setVisibility(View.INVISIBLE);
							t4.setVisibility(View.INVISIBLE);
							transaction.replace(R.id.tabcontent,
									Hgzc_Fragment);
							break;
						case R.id.ptzx:
							forupdate.setVisibility(View.GONE);
							if (Ptzx_Fragment == null) {
								Ptzx_Fragment = new Ptzx_Fragment();
								ZXFLBean.Info.informationHeaderList zb = list
										.get(2);
								Bundle data = new Bundle();
								data.putString("type", zb.type);
								Ptzx_Fragment.setArguments(data);
								t1.setVisibility(View.INVISIBLE);
								t2.setVisibility(View.INVISIBLE);
								t3.setVisibility(View.VISIBLE);
								t4.setVisibility(View.INVISIBLE);
							}
							t1.setVisibility(View.INVISIBLE);
							t2.setVisibility(View.INVISIBLE);
							t3.setVisibility(View.VISIBLE);
							t4.setVisibility(View.INVISIBLE);
							transaction.replace(R.id.tabcontent,
									Ptzx_Fragment);
							break;
						case R.id.wddy:
							forupdate.setVisibility(View.VISIBLE);

							if (Wddy_Fragment == null) {
								Wddy_Fragment = new Wddy_Fragment();
								t1.setVisibility(View.INVISIBLE);
								t2.setVisibility(View.INVISIBLE);
								t3.setVisibility(View.INVISIBLE);
								t4.setVisibility(View.VISIBLE);
								// 保存订阅Fragment的实例
								G.wddyFragment = (Wddy_Fragment) Wddy_Fragment;
							}
							t1.setVisibility(View.INVISIBLE);
							t2.setVisibility(View.INVISIBLE);
							t3.setVisibility(View.INVISIBLE);
							t4.setVisibility(View.VISIBLE);
							transaction.replace(R.id.tabcontent,
									Wddy_Fragment);
							break;
						default:
							break;
						}

						// One commit per check change; an unknown id commits an empty transaction.
						transaction.commit();
					}
				});
		// G.newswhere picks the starting tab: 0 opens the first header tab, and any other value
		// opens the subscription tab.
		if (G.newswhere == 0) {
			hyrd.setChecked(true);
		} else {
			wddy.setChecked(true);
		}

	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "News");
		MobclickAgent.onPageStart("MainScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10281:
			// Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
			mydialog.dismiss();
			try {
				ZXFLBean zb = gson.fromJson(response.toString(),
						ZXFLBean.class);
				// Clearing before adding means a repeated reply replaces the headers instead of
				// appending duplicates.
				list.clear();
				list.addAll(zb.body.informationHeaderList);
				// Rebinds every view and listener and re-checks the starting tab each time a reply
				// arrives.
				init();
			} catch (Exception e) {

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two popup entries store "1" or "2" and close the popup. title_menu is set, because
		// these views exist only inside a popup opened by ShowPopuWindow.
		case R.id.zdupdate:
			forupdate.setText("自动更新");
			sp.edit().putString("forupdate", "1").commit();
			title_menu.dismiss();
			break;
		case R.id.sdupdate:
			forupdate.setText("手动更新");
			sp.edit().putString("forupdate", "2").commit();
			title_menu.dismiss();
			break;
		// Tapping the label itself opens the chooser popup.
		case R.id.forupdate:
			showTitleMenu(v);
			break;

		default:
			break;
		}
	}

	private void showTitleMenu(View v) {
		// A fresh layout and a fresh PopupWindow are built on every open, and both entries route
		// back to this fragment's onClick.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.choose_itemdr, null);
		zdupdate = (TextView) view.findViewById(R.id.zdupdate);
		sdupdate = (TextView) view.findViewById(R.id.sdupdate);
		zdupdate.setOnClickListener(this);
		sdupdate.setOnClickListener(this);

		ShowPopuWindow(v, view);
	}

	private void ShowPopuWindow(View v, View view) {

		title_menu = new PopupWindow(getActivity());
		title_menu.setContentView(view);
		title_menu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		title_menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a non-null background, lets a tap outside
		// the popup dismiss it.
		title_menu.setFocusable(true);
		title_menu.setOutsideTouchable(true);
		title_menu.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		title_menu.update();
		// 显示
		title_menu.showAsDropDown(forupdate, 0, 0);
	}
}
