/*
 * Shows the app's five main tabs in the tabcontent frame and wires them to push, network and
 * fragment callbacks. Checking a radio button makes the listener set up in initview fetch or
 * create the matching fragment from the adapter and commit it into tabcontent. onCreate picks the
 * starting tab from the optional "wddw" extra. It then enables push with a tag, enables it without
 * a tag, or disables it, based on G.isTS, G.account and the stored isVIP value. A GET request with
 * code 10051, sent from initview, fills the list handed to the exchange tab. Fragments call back
 * through OnMatch and onFragmentEdit to switch tabs or re-sort a product list.
 */
package com.evnovik.bestwealth.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.exchange.ExFLBean;
import com.evnovik.bestwealth.exchange.ExchangeFragment;
import com.evnovik.bestwealth.index.IndexFragment;
import com.evnovik.bestwealth.mine.MineFragment;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.news.NewsFragment;
import com.evnovik.bestwealth.news.ZXFLBean;
import com.evnovik.bestwealth.product.ProductFragment;
import com.evnovik.bestwealth.product.Xt_Fragment;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.tag.TagManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hosts five tabs in tabcontent. The radio group drives a FragmentStatePagerAdapter by hand, with
 * no ViewPager involved. Its base is the current version's ui.BaseActivity (a FragmentActivity), the host
 * that the mine tab's MineFragment takes.
 */
public class MainActivity extends BaseActivity implements ProductFragment.OnFragmentEditListener, INetWorkCallBack,Serializable,IndexFragment.OnMatchListener {
	
	private RadioButton index, product, news, exchange,  mine;
	private RadioGroup radiogroup;
	/**
	 * Must match the five positions handled in getItem and the five radio buttons mapped in the
	 * checked-change listener.
	 */
	static final int NUM_ITEMS = 5;
	private FrameLayout tabcontent;
	/**
	 * Value of the "wddw" extra. It is null when the activity starts without it, which makes index
	 * the first tab (otherwise mine) and picks which branch of the checked-change listener runs.
	 */
	private String data;
	/**
	 * Filled by onNetWorkResponse from the 10051 response and passed to ExchangeFragment under the
	 * key "list".
	 */
	private ArrayList<ExFLBean.body> list = new ArrayList<ExFLBean.body>();
	/**
	 * Passed to NewsFragment under the key "list"; nothing in this class adds to it.
	 */
	private ArrayList<ZXFLBean.Info.informationHeaderList> list1 = new ArrayList<ZXFLBean.Info.informationHeaderList>();
	
	private TagManager.Result add;
	
	/**
	 * Assigned in onCreate before addTag is called, because AddTagTask reads it on a background
	 * thread.
	 */
	private PushAgent mPushAgent;
	private int where = 0;
	
	/**
	 * The adapter calls getItem only when it holds no fragment for a position, so each tab is
	 * built once and then reused while the adapter keeps it.
	 */
	FragmentStatePagerAdapter fragments = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
			case 0:
				f = new IndexFragment();
				break;
			case 1:
				f = new ProductFragment();
				// Stores the product fragment in G.pfragment, which OnMatch uses for fordz right
				// after the product tab is checked.
				G.pfragment = (ProductFragment) f;
				break;
			case 2:
				f = new NewsFragment();
				Bundle bb = new Bundle();
				bb.putSerializable("list", list1);
				f.setArguments(bb);
				break;
			case 3:
				f = new ExchangeFragment();
				Bundle b = new Bundle();
				b.putSerializable("list", list);
				f.setArguments(b);
				break;
			case 4:
				f = new MineFragment();
				break;
			default:
				new IndexFragment();
				break;
			}
			return f;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initview();

		try {
			// getExtras() returns null when the intent has no extras; the resulting exception is
			// swallowed and data stays null.
			data = getIntent().getExtras().getString("wddw");
		} catch (Exception e) {
		}

		// setChecked fires the listener registered in initview, so the first tab is shown here;
		// initview has to run before this point.
		if (data == null) {
			index.setChecked(true);
		} else {
			mine.setChecked(true);
		}
			
		// Push is enabled only when G.isTS is "2". An empty G.account enables it with no tag, a
		// stored isVIP of "0" adds tag "2", "1" adds tag "1", and any other isVIP value leaves
		// push as it is.
		if (G.isTS.equals("2")) {
			if (G.account.equals("")) {
				mPushAgent = PushAgent.getInstance(this);
				mPushAgent.enable();
				UmengRegistrar.getRegistrationId(this);
			} else {
				SharedPreferences sharedata = getSharedPreferences("loginMsg", MODE_PRIVATE);
				String isvi = sharedata.getString("isVIP", "");
				if (isvi.equals("0")) { // 非vip用户
					try {
						mPushAgent = PushAgent.getInstance(this);
						addTag("2");
						mPushAgent.enable();
						String device_token = UmengRegistrar.getRegistrationId(this);
						System.err.println(device_token);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (isvi.equals("1")) { // vip用户
						try {
							// AddTagTask 使用该字段
							mPushAgent = PushAgent.getInstance(this);
							mPushAgent.enable();
							String device_token = UmengRegistrar.getRegistrationId(this);
							addTag("1");
							System.err.println(device_token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

		} else {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.disable();
		}

	}

	/**
	 * vip may be a comma-separated list; AddTagTask splits it into separate tags.
	 */
	private void addTag(String vip) {
		new AddTagTask(vip).execute();
	}

	class AddTagTask extends AsyncTask<Void, Void, String> {
		String tagString;
		String[] tags;

		public AddTagTask(String tagString) {
			this.tagString = tagString;
			// For example "1" gives {"1"}, while "1,2" would give {"1", "2"}.
			this.tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				// Runs the tag upload off the main thread; any exception turns the result into
				// "Fail" instead of ending the task.
				TagManager.Result tagResult = mPushAgent.getTagManager().add(tags);
				result = tagResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
	}

	protected void initview() {
		tabcontent = (FrameLayout) findViewById(R.id.tabcontent);
		index = (RadioButton) findViewById(R.id.index);
		product = (RadioButton) findViewById(R.id.product);
		news = (RadioButton) findViewById(R.id.news);
		exchange = (RadioButton) findViewById(R.id.exchange);
		mine = (RadioButton) findViewById(R.id.mine);
		// Sends request 10051 as a GET with this activity as the callback, so the answer arrives
		// in onNetWorkResponse.
		new NetWorkTask(this, null).execute(10051, null, HttpConstantValue.TYPE_GET);


		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Starts at 4 and is reset to 0 in the first branch, so an unmatched checkedId
				// shows index when data is null and mine otherwise.
				int position = 4;
				if (data == null) {
					position = 0;
					switch (checkedId) {
					case R.id.index:
						position = 0;
						break;
					case R.id.product:
						position = 1;
						break;
					case R.id.news:
						position = 2;
						break;
					case R.id.exchange:
						position = 3;
						break;
					case R.id.mine:
						position = 4;
						break;

					default:
						break;
					}
					try {
						// instantiateItem returns the held fragment, or creates one through
						// getItem and queues its add to tabcontent, and finishUpdate commits that
						// transaction. Exceptions are swallowed, so a failed switch leaves the
						// current content in place.
						Fragment fragment = (Fragment) fragments.instantiateItem(tabcontent, position);
						fragments.setPrimaryItem(tabcontent, 0, fragment);
						fragments.finishUpdate(tabcontent);
					} catch (Exception e) {}
				} else {
					switch (checkedId) {
					case R.id.index:
						position = 0;
						break;
					case R.id.product:
						position = 1;
						break;
					case R.id.news:
						position = 2;
						break;
					case R.id.exchange:
						position = 3;
						break;
					case R.id.mine:
						position = 4;
						break;

					default:
						break;
					}

					try {
						Fragment fragment = (Fragment) fragments.instantiateItem(tabcontent, position);
						// Same steps as the branch above; only the position passed to
						// setPrimaryItem differs.
						fragments.setPrimaryItem(tabcontent, 4, fragment);
						fragments.finishUpdate(tabcontent);
					} catch (Exception e) {

					}
				}

			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 123 calls forlogin on G.wddyFragment whatever resultCode is.
		case 123:
			G.wddyFragment.forlogin();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFragmentEdit(String fid, int both) {
		// both selects the sort key and its "+" or "-" prefix: 1 and 2 use isOrderByProfitRatio, 3
		// and 4 use isOrderByCommission, and other values change nothing.
		Xt_Fragment z = G.mapfragment.get(fid);
		if (both == 1) {
			z.srot("+isOrderByProfitRatio", null, null);
		}
		if (both == 2) {
			z.srot("-isOrderByProfitRatio", null, null);
		}
		if (both == 3) {
			z.srot("+isOrderByCommission", null, null);
		}
		if (both == 4) {
			z.srot("-isOrderByCommission", null, null);
		}
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object obj) {
		Gson gson = new Gson();
		switch (requestCode) {
		case 10051:
			try {
				// Parse errors and a null obj are swallowed. Items are appended, so a repeated
				// response adds to the list rather than replacing it.
				ExFLBean eb = gson.fromJson(obj.toString(), ExFLBean.class);
				list.addAll(eb.body);
			} catch (Exception e) {
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void OnMatch(int both) {
		// 1 opens exchange, 2 opens product and calls fordz, and 3 opens news; G.where and
		// G.newswhere are set before their tab is checked.
		if (both == 1) {
			exchange.setChecked(true);
		}
		if (both == 2) {
			G.where = 2;
			// setChecked runs the listener synchronously, which can create ProductFragment and
			// assign G.pfragment before fordz is called on it.
			product.setChecked(true);
			G.pfragment.fordz();
		}
		if (both == 3) {
			G.newswhere = 3;
			news.setChecked(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of finishing, so this activity stays in its
		// task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics library can track this
		// screen's sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
