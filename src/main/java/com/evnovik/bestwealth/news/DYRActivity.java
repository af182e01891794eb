/*
 * Shows a grid of items fetched from the server and lets the user subscribe to or unsubscribe from
 * each one against a local cache. onCreate wires up the views, shows a progress dialog and starts
 * request 1019. onNetWorkResponse then closes the dialog, parses the JSON into DyrBean and refills
 * the list the adapter already holds. For each cell the adapter asks CacheDao whether the item's
 * id is stored and sets the button's look and click action to match. The cache, not the list,
 * therefore holds the subscription state.
 */
package com.evnovik.bestwealth.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.db.CacheDao;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.utils.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DYRActivity extends Activity implements INetWorkCallBack,View.OnClickListener{
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private GridView gridView;
	private DyrBean db;
	/**
	 * The same list instance is handed to PictureAdapter, so refilling it and calling
	 * notifyDataSetChanged is enough to update the grid.
	 */
	private List<DyrBean.Info> list = new ArrayList<DyrBean.Info>();
	private MyDialog mydialog;
	private PictureAdapter adapter;
	private CacheDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dyr);
		mydialog = new MyDialog(this);
		dao = new CacheDao(this);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("新增订阅");
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PictureAdapter(list,this);
		gridView.setAdapter(adapter);
		// Shown before the request starts and dismissed at the top of onNetWorkResponse, including
		// when the response is null.
		mydialog.show();
		// UrlStrings.getUrl maps request id 1019 to /subscriptions/, and the same id is matched
		// again in onNetWorkResponse.
		new NetWorkTask(this, 1019).execute(1019, null, HttpConstantValue.TYPE_GET);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics call, made in a pair with the one in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		mydialog.dismiss();
		if(response!=null){
			Gson gson = new Gson();
			switch (requestId) {
			case 1019:
				// Clearing first stops a repeated response from duplicating cells.
				list.clear();
				db = gson.fromJson(response.toString(), DyrBean.class);
				list.addAll(db.body);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

	
	class PictureAdapter extends BaseAdapter{
		List<DyrBean.Info> list;
		Context context;
		private ImageLoader imgeLoader;
		public PictureAdapter(List<DyrBean.Info> list, Context context) {
			super();
			this.list = list;
			this.context = context;
			imgeLoader = ImageLoader.getInstance(); 
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 Holder holder = null;
			if(convertView==null){
				holder = new Holder();
				convertView = View.inflate(context, R.layout.picture_item2, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name =(TextView) convertView.findViewById(R.id.name);
				holder.sfdr =(TextView) convertView.findViewById(R.id.sfdr);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.name.setText(list.get(position).title);
			imgeLoader.displayImage(list.get(position).imgUrl, holder.image, ImageLoaderUtil.getDisplayImageOptions(R.drawable.logo_con, 80));
			// Final copy of the holder so the click listeners below can reach it.
			final Holder boundHolder = holder;
			
			// Checked on every bind, so a recycled view takes the state and listener of its
			// current item, not those of the item it showed before.
			if(dao.queryIfExist(list.get(position).id)){
				holder.sfdr.setBackgroundResource(R.drawable.dy1_shape);
				holder.sfdr.setText("取消订阅");
				holder.sfdr.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button is flipped in place, and the grid redrawn so that the next
						// bind reads the cache again and attaches the opposite listener.
						dao.delete(list.get(position).id);
						boundHolder.sfdr.setBackgroundResource(R.drawable.dy_shape);
						boundHolder.sfdr.setText("+订阅");
						notifyDataSetChanged();
						G.wddyFragment.fresh();
					}
				});
			}else{
				holder.sfdr.setBackgroundResource(R.drawable.dy_shape);
				holder.sfdr.setText("+订阅");
				holder.sfdr.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the whole item, whereas the delete branch passes only its id.
						dao.insert(list.get(position));
						boundHolder.sfdr.setBackgroundResource(R.drawable.dy1_shape);
						boundHolder.sfdr.setText("取消订阅");
						notifyDataSetChanged();
						G.wddyFragment.fresh();
					}
				});
			}
			return convertView;
		}
		
	}
	class Holder{
		public ImageView image;
		public TextView name;
		public TextView sfdr;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			// Called after finish so the exit uses the slide-right animations instead of the
			// default ones.
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}
}
