/*
 * A full-screen popup menu for a product detail page with data, phone, collect and cancel-collect
 * entries. The constructor inflates the menu layout and sets each entry's visibility and click
 * binding from two flags. The layout root and the bound entries share one click handler. That
 * handler dismisses the popup first and then reports a numeric type to the listener given through
 * setMenuClickListener. Until a listener is set, a click only closes the menu.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnovik.bestwealth.R;

/**
 * 菜单弹出框
 *
 */
public class ProductDetailPopupMenu extends PopupWindow {

    private View mContentView;

    public ProductDetailPopupMenu(Context mContext, boolean dataEnable, int isCollectProduct) {
        super(mContext);
        // Inflated without a parent; the popup's own width and height settings below decide its
        // size.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.product_detail_pop_view, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupTheme);
        // A fully transparent colour drawable, so only the inflated layout's own visuals show over
        // the page.
        setBackgroundDrawable(new ColorDrawable(0));

        // 为弹窗的布局界面添加一个监听器, 监听点击事件
        mContentView.setOnClickListener(click);

        // 资料
        if (dataEnable) {
            // With dataEnable true, the data entry reports type 0 and its label is enabled. With
            // false, the entry's listener is cleared and its label is drawn disabled.
            mContentView.findViewById(R.id.data_View).setOnClickListener(
                    click);
            mContentView.findViewById(R.id.data_TextView).setEnabled(true);
        } else {
            mContentView.findViewById(R.id.data_View).setOnClickListener(null);
            mContentView.findViewById(R.id.data_TextView).setEnabled(false);
        }

        // 电话
        mContentView.findViewById(R.id.phone_View).setOnClickListener(click);

        // 收藏：0 未收藏，1 已收藏，-1 不显示
        if (isCollectProduct == 0) {
            // 0 shows the collect entry, which reports type 2. 1 shows the cancel entry, which
            // reports type 3. -1 hides both. Any other value leaves both containers as the layout
            // declares them and binds neither entry's listener.
            mContentView.findViewById(R.id.collect_Container).setVisibility(
                    View.VISIBLE);
            mContentView.findViewById(R.id.collect_View).setOnClickListener(
                    click);
            mContentView.findViewById(R.id.cancelCollect_Container)
                    .setVisibility(View.GONE);
        } else if (isCollectProduct == 1) {
            mContentView.findViewById(R.id.collect_Container).setVisibility(
                    View.GONE);
            mContentView.findViewById(R.id.cancelCollect_Container)
                    .setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.cancelCollect_View)
                    .setOnClickListener(click);
        } else if (isCollectProduct == -1) {
            mContentView.findViewById(R.id.collect_Container).setVisibility(
                    View.GONE);
            mContentView.findViewById(R.id.cancelCollect_Container)
                    .setVisibility(View.GONE);
        }

    }

    /**
     * Receives 0 for data, 1 for phone, 2 for collect and 3 for cancel collect.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int type);
    }

    private OnMenuClickListener listener;

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissal happens before the switch, so every click closes the menu, including one
            // whose view id matches no case, such as the root layout.
            dismiss();
            switch (v.getId()) {
                case R.id.data_View:
                    if (listener != null) {
                        listener.onMenuClick(0);
                    }
                    break;
                case R.id.phone_View:
                    if (listener != null) {
                        listener.onMenuClick(1);
                    }
                    break;
                case R.id.collect_View:
                    if (listener != null) {
                        listener.onMenuClick(2);
                    }
                    break;
                case R.id.cancelCollect_View:
                    if (listener != null) {
                        listener.onMenuClick(3);
                    }
                    break;
            }
        }
    };

}
