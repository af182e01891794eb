/*
 * Lists the payment proofs of one order in a grid and always ends the grid with a blank add tile
 * that opens Scpz_SC_Activity. On creation it sends request 5018 for the order. paserJsonData
 * refills the shared list in place, sums the amounts in units of 10,000, appends the blank tile
 * and posts the list to the handler, which binds or refreshes the adapter. A delete icon removes
 * its entry locally and sends request 10321. The reply to that request triggers a fresh 5018 load
 * and switches the shown total from dou to doudel.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scpz_Show_Activity extends Activity implements View.OnClickListener, INetWorkCallBack {
	private String orderNumber;
	private String orderId;
	private String investAmount;
	private ScpzBean bean;
	private List<ScpzBean> list;
	/**
	 * Running totals in units of 10,000. While isdel is true, each parse adds to dou, which is
	 * reset only on a parse error. doudel is reset at the start of every parse.
	 */
	private double dou = 0;
	private double doudel = 0;
	/**
	 * Starts true and is cleared once a delete has been answered. From then on, parsing and the
	 * total display use doudel.
	 */
	private boolean isdel = true;
	private GridView scpz_gridView;
	private SCPZAdapter adapter;
	private String productID;
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private TextView yyje;
	private TextView dqsc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scpz_show);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("上传凭证");
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);

		init();
	}

	;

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
		// 获得接收到传来的intent和数据
		Intent intent = getIntent();
		orderNumber = intent.getStringExtra("orderNumber");
		orderId = intent.getStringExtra("orderId");
		// The amount is in yuan and is shown in units of 10,000. For example, "50000" is shown as
		// 5.0.
		investAmount = intent.getStringExtra("investAmount");  //元单位
		productID = intent.getStringExtra("productID");

		yyje = (TextView) findViewById(R.id.yyje);    //预约金额
		dqsc = (TextView) findViewById(R.id.dqsc);    //当前上传


		if (investAmount != null) {
			double i = Double.parseDouble(investAmount) / 10000;
			yyje.setText(i + "");
		} else {
			yyje.setText("0");
		}

		initGridView();
	}

	private void initGridView() {
		scpz_gridView = (GridView) findViewById(R.id.scpz_gridView);

		list = new ArrayList<ScpzBean>();
		// A bean with all fields empty marks the add tile, because the adapter treats an empty
		// image URL as "add".
		bean = new ScpzBean("", "", "", "", "");
		list.add(bean);
		HashMap<String, String> map = new HashMap<String, String>();
		// The order number is sent under an empty key with a GET request.
		map.put("", orderNumber);

		// The grid listener is set right after the request is sent, so a tap can arrive before the
		// list has been refilled.
		new NetWorkTask(Scpz_Show_Activity.this, null).execute(5018,
				map, HttpConstantValue.GET_TYPE);
		setGridViewListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {

		switch (requestId) {
		case 5018:
			paserJsonData(response.toString());
			// The total matches whichever sum paserJsonData filled for the current isdel state.
			if (isdel) {
				dqsc.setText(dou + "");     //当前上传
			} else {
				dqsc.setText(doudel + "");     //当前上传
			}

			break;

		// The content of the delete reply is not examined. Any 10321 reply reloads the list and
		// switches the total to doudel.
		case 10321:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("", orderNumber);
			new NetWorkTask(Scpz_Show_Activity.this, null).execute(5018,
					map, HttpConstantValue.GET_TYPE);
			isdel = false;

			break;
		default:
			break;
		}
	}

	/**
	 * msg.obj is the same list object the adapter already holds. After the first bind,
	 * notifyDataSetChanged is enough to show the refilled contents.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<ScpzBean> mList = (List<ScpzBean>) msg.obj;
			if (adapter == null) {
				adapter = new SCPZAdapter(Scpz_Show_Activity.this, mList);
				scpz_gridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	};

	private void paserJsonData(String result) {
		// The list is cleared in place rather than replaced, so the adapter keeps seeing the
		// current entries.
		list.clear();
		doudel = 0;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject body = object.getJSONObject("body");
			JSONArray proArray = body.getJSONArray("orderProofList");
			for (int i = 0; i < proArray.length(); i++) {
				JSONObject obj = proArray.getJSONObject(i);

				String orderNumber = obj.getString("orderNumber"); // 订单号
				String proofFileUrl = obj.getString("showProofFileUrl"); // 图片地址
				String proofAmount = obj.getString("proofAmount"); // 打款金额
				// The server amount is in yuan. For example, "150000" adds 15.0 to the total.
				double dd = Double.parseDouble(proofAmount) / 10000;
				if (isdel) {
					dou += dd;
				} else {
					// After a delete, each entry's amount is added to doudel, which is reset to 0
					// before each response is parsed.
					doudel += dd;
				}
				String proofTime = obj.getString("proofTime"); // 打款时间
				String orderId = obj.getString("orderId"); // 订单id
				bean = new ScpzBean(orderNumber, proofAmount, proofTime, proofFileUrl, orderId);
				list.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error dou is reset; doudel keeps the amounts parsed before the error.
			dou = 0;

		}
		// The add tile is appended after every parse, even a failed one, so it always stays last.
		bean = new ScpzBean("", "", "", "", "");
		list.add(bean);

		Message msg = handler.obtainMessage();
		msg.obj = list;

		handler.sendMessage(msg);
	}

	private void setGridViewListener() {
		scpz_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Only the last cell, the add tile, reacts to a tap. It opens the upload screen
				// with the same order extras and closes this screen.
				if (position == list.size() - 1) {
					Intent i = new Intent();
					i.putExtra("orderNumber", orderNumber);
					i.putExtra("orderId", orderId);
					i.putExtra("investAmount", investAmount);
					i.putExtra("productID", productID);
					i.setClass(Scpz_Show_Activity.this,
							Scpz_SC_Activity.class);
					startActivity(i);
					finish();
				}
			}
		});
	}

	// 上传凭证适配器
	public class SCPZAdapter extends BaseAdapter {
		private List<ScpzBean> mList;
		private Context mContext;
		private BitmapUtils bitmapUtils;
		private ImageLoader imgeLoader;

		public SCPZAdapter(Context context, List<ScpzBean> mList) {
			this.mContext = context;
			this.mList = mList;
			bitmapUtils = new BitmapUtils(mContext);
			imgeLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {

			// A null list shows an empty grid.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int arg0) {

			// Every item reports id 0, so callers must rely on position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses a recycled cell's holder through the view tag, so the four lookups happen
			// only when a cell is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_scpz_gridview, null);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.item_scpz_img);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.item_scpz_money);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.item_scpz_time);
				viewHolder.delete = (ImageView) convertView
						.findViewById(R.id.item_scpz_img_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ScpzBean scpzBean = mList.get(position);
			String imgUri = scpzBean.getShowProofFileUrl();
			// A non-empty image URL marks a real proof. Its yuan amount is shown in units of
			// 10,000 with the "万" suffix, for example "200000" as 20.0万.
			if (!"".equals(imgUri)) {
				String str = scpzBean.getProofAmount();
				double dd = Double.parseDouble(str);
				dd = dd / 10000;
				viewHolder.money.setText("打款金额： " + dd + "万");
				viewHolder.time.setText("打款时间： " + scpzBean.getProofTime());
				viewHolder.delete.setVisibility(View.VISIBLE);
				viewHolder.money.setVisibility(View.VISIBLE);
				viewHolder.time.setVisibility(View.VISIBLE);
				imgeLoader.displayImage(imgUri, viewHolder.img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.newpic));
			} else {
				// The add tile shows the bundled add picture and hides the delete icon, the amount
				// and the time.
				bitmapUtils.display(viewHolder.img, "assets/addpic.png");
				viewHolder.delete.setVisibility(View.GONE);
				viewHolder.money.setVisibility(View.GONE);
				viewHolder.time.setVisibility(View.GONE);
			}

			// The listener is rebound on every getView call, so position and scpzBean always match
			// the row being drawn.
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mList is the activity's list, so the entry disappears from the screen before
					// the server is asked to delete it.
					mList.remove(position);
					notifyDataSetChanged();
					String orderId = scpzBean.getOrderId();
					HashMap<String, String> map = new HashMap<String, String>();
					// The proof's orderId goes under an empty key and is sent as request 10321
					// using the TYPE_DELETE1 method.
					map.put("", orderId);

					new NetWorkTask(Scpz_Show_Activity.this, null).execute(10321,
							map, HttpConstantValue.TYPE_DELETE1);
					adapter.notifyDataSetChanged();
				}

			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView money;
			TextView time;
			ImageView delete;
		}
	}
}
