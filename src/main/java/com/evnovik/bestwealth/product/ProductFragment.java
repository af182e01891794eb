/*
 * Hosts the product screen: onCreate shows a MyDialog and sends request 1001, and
 * onNetWorkResponse parses the reply into QbcplmBean, stores its body in G.qblist and checks the
 * qbcp or cpdz radio button depending on G.where. Checking a button runs onCheckedChanged, which
 * swaps one of three lazily created child fragments into tabcontent through the child fragment
 * manager. The sort label opens a popup of four options; each click forwards the id of the
 * G.qblist entry at G.pos, with a type code from 1 to 4, to the OnFragmentEditListener. The filter
 * label opens SxActivity. init needs the view inflated in onCreateView, so it runs from
 * onActivityCreated.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

public class ProductFragment extends Fragment implements INetWorkCallBack, View.OnClickListener {
	View view;
	private RadioGroup radiogroup;
	private RadioButton qbcp;
	private RadioButton cpyg;
	private RadioButton cpdz;
	private FrameLayout tabcontent;
	static final int NUM_ITEMS = 3;
	private Fragment qbcpFragment;
	private Fragment cpdzFragment;
	private Fragment cpygFragment;
	/**
	 * Receives (id, type) pairs from the sort popup; onAttach and setOnFragmentEditListener both
	 * assign it, so whichever runs last wins.
	 */
	public OnFragmentEditListener listener;
	private TextView paixu;
	private ImageView paixsj;
	private RelativeLayout head;
	private TextView shaixuan;
	private TextView gwfmin;
	private TextView gwfmax;
	private TextView yqsymin;
	private TextView yqsymax;
	/**
	 * Sort popup, built anew on each showTitleMenu call and dismissed by the option clicks in
	 * onClick.
	 */
	private PopupWindow title_menu;
	private PopupWindow title_menu1;
	/**
	 * Shown in onCreate and dismissed at the top of onNetWorkResponse, whether or not the response
	 * is null.
	 */
	private MyDialog mydialog;

	public void setOnFragmentEditListener(OnFragmentEditListener listener) {
		this.listener = listener;
	}

	/**
	 * The type argument is 1 for yqsymin, 2 for yqsymax, 3 for gwfmin and 4 for gwfmax, as sent
	 * from onClick.
	 */
	public interface OnFragmentEditListener {
		/*
		 * 消息传递接口
		 */
		public void onFragmentEdit(String id, int type);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnFragmentEditListener, and it replaces any listener set earlier through the setter.
		listener = (OnFragmentEditListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mydialog = new MyDialog(getActivity());
		mydialog.show();
		// The id 1001 is what onNetWorkResponse switches on; that callback also dismisses the
		// dialog shown just above.
		new NetWorkTask(this, this.getActivity()).execute(1001, null, HttpConstantValue.TYPE_GET);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_product, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "Product");
		MobclickAgent.onPageStart("MainScreen");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * 组件初始化
	 */
	public void init() {
		paixsj = (ImageView) view.findViewById(R.id.paixusj);
		head = (RelativeLayout) view.findViewById(R.id.head);
		paixu = (TextView) view.findViewById(R.id.paixu);
		shaixuan = (TextView) view.findViewById(R.id.shaixuan);
		paixu.setOnClickListener(this);
		shaixuan.setOnClickListener(this);
		tabcontent = (FrameLayout) view.findViewById(R.id.tabcontent);
		qbcp = (RadioButton) view.findViewById(R.id.qbcp);
		cpdz = (RadioButton) view.findViewById(R.id.cpdz);
		radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
		// Tab content appears only once a button is checked, which happens from onNetWorkResponse
		// after the 1001 reply or from fordz.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				switch (checkedId) {
				case R.id.qbcp:
					paixu.setVisibility(View.VISIBLE);
					shaixuan.setVisibility(View.VISIBLE);
					// Each child is created once and reused on later switches; replace removes
					// whichever fragment tabcontent held before.
					if (qbcpFragment == null) {
						qbcpFragment = new QbcpFragment();
					}
					transaction.replace(R.id.tabcontent, qbcpFragment);
					break;
				case R.id.cpyg:
					// The sort and filter labels act on the qbcp tab, so they are hidden on the
					// other two; INVISIBLE keeps their space in the layout.
					paixu.setVisibility(View.INVISIBLE);
					shaixuan.setVisibility(View.INVISIBLE);
					if (cpygFragment == null) {
						cpygFragment = new CpygFragment();
					}
					transaction.replace(R.id.tabcontent, cpygFragment);
					break;
				case R.id.cpdz:
					paixu.setVisibility(View.INVISIBLE);
					shaixuan.setVisibility(View.INVISIBLE);
					if (cpdzFragment == null) {
						cpdzFragment = new CpdzFragment();
					}
					transaction.replace(R.id.tabcontent, cpdzFragment);
					// Republished in G.dzfragment each time this tab is selected.
					G.dzfragment = (CpdzFragment) cpdzFragment;
					break;
				default:
					break;
				}
				// Also commits when checkedId matches no case, which gives an empty transaction.
				transaction.commit();
			}
		});
	}

	/**
	 * Drops the popup 10 pixels right of and below v; the background drawable together with
	 * outside-touchable lets a tap outside close it.
	 */
	private void ShowPopuWindow(View v, View view) {
		title_menu = new PopupWindow(getActivity());
		title_menu.setContentView(view);
		title_menu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		title_menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		title_menu.setFocusable(true);
		title_menu.setOutsideTouchable(true);
		title_menu.setBackgroundDrawable(new ColorDrawable(0));
		title_menu.update();
		title_menu.showAsDropDown(v, 10, 10);
	}

	private void ShowPopuWindow2() {
		title_menu1 = new PopupWindow(getActivity());
		title_menu1.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		title_menu1.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		title_menu1.setFocusable(true);
		title_menu1.setOutsideTouchable(true);
		// Full-size popup with a translucent black ARGB backdrop, dropped directly below head.
		title_menu1.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		title_menu1.update();
		title_menu1.showAsDropDown(head, 0, 0);
	}

	public void fordz() {
		// Checking cpdz fires onCheckedChanged, which loads the cpdz child; cpdz is bound only
		// after init has run.
		cpdz.setChecked(true);

	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		// The root view becomes GONE when the menu is hidden and VISIBLE when shown; before
		// onCreateView, getView is null and nothing changes.
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onNetWorkResponse(final int requestId, Object response) {
		Gson gson = new Gson();
		mydialog.dismiss();
		// On a null response no tab is checked, so tabcontent stays empty.
		if (null != response) {
			switch (requestId) {
			case 1001:
				QbcplmBean lm = gson.fromJson(response.toString(), QbcplmBean.class);

				G.qblist = lm.body;
				if(G.qblist!=null){
					// G.where of 0 selects qbcp and any other value selects cpdz.
					if (G.where == 0) {
						qbcp.setChecked(true);
					} else {
						cpdz.setChecked(true);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yqsymin:
			if (listener != null) {
				// G.pos is the page index QbcpFragment keeps current, so this sends the id of the
				// category on screen.
				listener.onFragmentEdit(G.qblist.get(G.pos).id, 1);
			}
			title_menu.dismiss();
			break;
		case R.id.yqsymax:
			if (listener != null) {
				listener.onFragmentEdit(G.qblist.get(G.pos).id, 2);
			}
			title_menu.dismiss();
			break;
		case R.id.gwfmin:
			if (listener != null) {
				listener.onFragmentEdit(G.qblist.get(G.pos).id, 3);
			}
			title_menu.dismiss();
			break;
		case R.id.gwfmax:
			if (listener != null) {
				listener.onFragmentEdit(G.qblist.get(G.pos).id, 4);
			}
			title_menu.dismiss();
			break;
		case R.id.paixu:
			showTitleMenu(v);
			break;
		case R.id.shaixuan:
			Intent intent = new Intent(getActivity(), SxActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showTitleMenu(View v) {
		// A fresh layout is inflated on each tap, and its four option views are bound to this
		// fragment's onClick.
		View view = getActivity().getLayoutInflater().inflate(R.layout.choose_item, null);
		yqsymin = (TextView) view.findViewById(R.id.yqsymin);
		yqsymax = (TextView) view.findViewById(R.id.yqsymax);
		gwfmin = (TextView) view.findViewById(R.id.gwfmin);
		gwfmax = (TextView) view.findViewById(R.id.gwfmax);
		yqsymin.setOnClickListener(this);
		yqsymax.setOnClickListener(this);
		gwfmin.setOnClickListener(this);
		gwfmax.setOnClickListener(this);
		ShowPopuWindow(v, view);
	}
}
