/*
 * Popup menu offering three search categories. Tapping any of the three items, or the content view
 * itself, dismisses it, and a tapped item reports its label text and a search type code to the
 * listener set through setMenuClickListener.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnovik.bestwealth.R;

/**
 * 客户搜索分类弹出菜单
 */
public class SearchClientCategoryPopupMenu extends PopupWindow{

	private View mContentView;

	private Context context;

	private OnMenuClickListener listener;

	public SearchClientCategoryPopupMenu(Context ctx) {
		super(ctx);
		context = ctx;

		mContentView = LayoutInflater.from(ctx).inflate(
				R.layout.search_client_category_pop_view, null);
		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		setAnimationStyle(R.style.PopupTheme); 
		// Gives the popup a fully transparent background drawable.
		setBackgroundDrawable(new ColorDrawable(0x00000000)); 
		
		mContentView.setOnClickListener(click);
		
		mContentView.findViewById(R.id.name_TextView).setOnClickListener(click);
		mContentView.findViewById(R.id.telephone_TextView).setOnClickListener(click);
		mContentView.findViewById(R.id.cardNo_TextView).setOnClickListener(click);
	}
	
	public void setMenuClickListener(OnMenuClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Dismisses first on every click. A click on the content view outside the items matches no
	 * case and reports nothing, and with no listener set the menu still closes.
	 */
	public View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			switch (v.getId()) {
			case R.id.name_TextView:
				if(listener != null){
					// The name, telephone and card number items send the type codes "1", "2" and
					// "3".
					listener.onMenuClick(context.getString(R.string.client_name), "1");
				}
				break;
			case R.id.telephone_TextView:
				if(listener != null){
					listener.onMenuClick(context.getString(R.string.contact_telephone), "2");
				}
				break;
			case R.id.cardNo_TextView:
				if(listener != null){
					listener.onMenuClick(context.getString(R.string.card_no),  "3");
				}
				break;
			}
		}
	};
	
	public interface OnMenuClickListener{
		public void onMenuClick(String text, String searchType);
	}

}
