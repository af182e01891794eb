/*
 * Binds a list of ExchangeBean.body posts to list rows built from item_exhot. Each row's child
 * views are cached in a Holder kept as the view's tag, so recycled rows skip the lookups. Each row
 * shows the title, creation time, reply count, a masked poster name and an optional state badge
 * picked by the icon field. The list is kept by reference, so the adapter reflects whatever the
 * caller puts in it.
 */
package com.evnovik.bestwealth.exchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter{
	List<ExchangeBean.body> list ;
	Context context;
	public ExchangeAdapter(List<ExchangeBean.body> list,Context context){
		 
		this.list = list;
		this.context = context;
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

		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled row is available and the views are looked up once;
		// otherwise the Holder tagged on the recycled row is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_exhot, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.uname = (TextView) convertView.findViewById(R.id.uname);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.readnum = (TextView) convertView
					.findViewById(R.id.readnum);
			holder.dingorguan = (ImageView) convertView .findViewById(R.id.dingorguan);
			 
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		ExchangeBean.body db = list.get(position);
		holder.title.setText(db.title);
		
		try {
			 
			holder.time.setText(db.createTime);
			String ic = db.icon;			
			// A null icon hides the badge but keeps its space. "2" and "1" pick exstate2 and
			// exstate1, and any other value leaves the badge as the recycled row last had it.
			if (ic == null) {
				holder.dingorguan.setVisibility(View.INVISIBLE );
			} else if(ic != null){
				if (db.icon.equals("2")) {
					holder.dingorguan.setVisibility(View.VISIBLE);
					holder.dingorguan.setBackgroundResource(R.drawable.exstate2);
				} else if( db.icon.equals("1")){
					holder.dingorguan.setVisibility(View.VISIBLE);
					holder.dingorguan.setBackgroundResource(R.drawable.exstate1);
				}
			}
			
		} catch (Exception e) {
			 e.printStackTrace();
		}

		try {
			// Shows only the first character of uper followed by "**", e.g. "abc" becomes "a**".
			// An empty or null uper throws here; the exception is swallowed and the name is
			// cleared.
			holder.readnum.setText(db.responseNumber);
			char first = db.uper.charAt(0);
			holder.uname.setText(first + "**");
		} catch (Exception e) {
			holder.uname.setText("");
		}
		return convertView;
	}

	 

	class Holder {
		TextView desc;
		ImageView state,readimg,dingorguan;
		TextView time, title,uname,readnum;
	}
}
