/*
 * Feeds a ListView of product rows from a list of ProductBean.CpInfo. getView reuses row views
 * through a Holder kept in each view's tag, then sets the three badges, the text fields and the
 * advisor fee. It animates the progress bar with a ProgressBarAsyncTask stored in the holder. A
 * recycled row first cancels the task it was running, so an old animation does not keep moving the
 * bar of a row that now shows another product.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.utils.ProgressBarAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 产品的适配器
 */
public class ProductAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
	 */
	List<ProductBean.CpInfo> list;
	Context context;
	Map<String, Integer> map = new HashMap<String, Integer>();
	
	Map<String, Object> map1 = new HashMap<String, Object>();

	public ProductAdapter(List<ProductBean.CpInfo> list, Context context) {
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when no view is offered for reuse; otherwise the holder from
		// its tag gives the child views without another findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_xt, null);
			holder.re = (ImageView) convertView.findViewById(R.id.re);
			holder.cu = (ImageView) convertView.findViewById(R.id.cu);
			holder.bao = (ImageView) convertView.findViewById(R.id.bao);
			holder.iv_guwenfei = (ImageView) convertView
					.findViewById(R.id.iv_guwenfei);
			holder.prname = (TextView) convertView.findViewById(R.id.proname);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			holder.haolong = (TextView) convertView.findViewById(R.id.haolong);
			holder.syl = (TextView) convertView.findViewById(R.id.syl);
			holder.fxtype = (TextView) convertView.findViewById(R.id.fxtype);
			holder.dkjd = (TextView) convertView.findViewById(R.id.dkjd);
			holder.dkjd0 = (TextView) convertView.findViewById(R.id.dkjd0);
			holder.dkjd2 = (TextView) convertView.findViewById(R.id.dkjd2);
			holder.tv_guwenfei = (TextView) convertView
					.findViewById(R.id.tv_guwenfei);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each badge is shown when its flag is the string "1"; a null or other value hides the
		// badge.
		if (null != list.get(position).hotSaleSort
				&& list.get(position).hotSaleSort.equals("1"))
			holder.re.setVisibility(View.VISIBLE);
		else
			holder.re.setVisibility(View.GONE);
		if (null != list.get(position).promotionSort
				&& list.get(position).promotionSort.equals("1")) {
			holder.cu.setVisibility(View.VISIBLE);
		} else {
			holder.cu.setVisibility(View.GONE);
		}
		if (null != list.get(position).isSelf
				&& list.get(position).isSelf.equals("1")) {
			holder.bao.setVisibility(View.VISIBLE);
		} else {
			holder.bao.setVisibility(View.GONE);
		}

		holder.prname.setText(list.get(position).shortName);
		holder.haolong.setText(list.get(position).deadLine);
		holder.syl.setText(list.get(position).profitRatio);
		holder.fxtype.setText(list.get(position).withInterest);
		holder.from.setText(list.get(position).investCategoryName);
		// An empty G.account shows a "visible after login" placeholder instead of the commission.
		if (G.account.equals(""))
			holder.tv_guwenfei.setText("登录可见");
		else
			holder.tv_guwenfei.setText(list.get(position).commission);

		// Cancels the animation left on a reused row before a new one may start.
		if (holder.task != null) {
			holder.task.cancel(true);
			holder.task = null;
		}
		// "不限" means there is no numeric progress: the text is shown as it is, the two side labels
		// are hidden and the bar is reset to 0.
		if (list.get(position).progress.equals("不限")) {
			holder.dkjd0.setVisibility(View.INVISIBLE);
			holder.dkjd2.setVisibility(View.INVISIBLE);
			holder.dkjd.setText(list.get(position).progress);
			holder.progressBar.setProgress(0);

		} else {
			holder.dkjd0.setVisibility(View.VISIBLE);
			holder.dkjd2.setVisibility(View.VISIBLE);
			String b;
			// A percent sign is removed before parsing: "45%" gives "45", which is shown in dkjd
			// and parsed to 45.
			if (list.get(position).progress.contains("%")) {
				b = list.get(position).progress.replace("%", "");
			} else {
				b = list.get(position).progress;
			}
			holder.dkjd.setText(b);
			int a = Integer.parseInt(b);

			// Only a value of 0 or more starts a ProgressBarAsyncTask for this bar; keeping it in
			// the holder lets a later reuse of the row cancel it.
			if (a >= 0) {

				ProgressBarAsyncTask asyncTask = new ProgressBarAsyncTask(
						a, holder.progressBar);
				holder.task = asyncTask;
				asyncTask.execute();
			}

		}
		return convertView;
	}

	/**
	 * Cached child views of one row, plus the progress task currently running on it.
	 */
	class Holder {
		ImageView re;

		ImageView cu;

		ImageView bao;

		ImageView iv_guwenfei;

		TextView prname;

		TextView from;

		TextView haolong;

		TextView syl;

		TextView fxtype;
		TextView dkjd;
		TextView dkjd0;
		TextView dkjd2;
		
		TextView tv_guwenfei;
		ProgressBar progressBar;
		ProgressBarAsyncTask task;

	}

}
