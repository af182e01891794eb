/*
 * Backs a list of products in the add-customer flow. Each row shows a product's name, term or
 * manager, yield or net value, starting share, category and sale status, plus a self-product
 * marker and a delete control. Rows reuse inflated views through a VHolder stored as the view's
 * tag, and bindData refills every field on each call. Taps on the delete control hand that row's
 * bean to the DelCustomerContentItemListener supplied by the owner.
 */
package com.evnovik.bestwealth.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AddCustomerDisplayModel;

import java.util.List;

/**
 * 添加客户
 */
class AddCustomerContentAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; a null list shows as empty through getCount, while getItem
     * and bindData assume a list is present once rows exist.
     */
    private List<AddCustomerDisplayModel.DataBodyBean.JsonDataBean> mContentList;
    private DelCustomerContentItemListener delCustomerContentItemListener;


    AddCustomerContentAdapter(List<AddCustomerDisplayModel.DataBodyBean.JsonDataBean> lsd, DelCustomerContentItemListener delCustomerContentItemListener) {
        this.mContentList = lsd;
        this.delCustomerContentItemListener = delCustomerContentItemListener;
    }


    @Override
    public int getCount() {
        return mContentList != null ? mContentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VHolder vHolder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the VHolder
        // from their tag.
        if (convertView == null) {
            vHolder = new VHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_customer_content_item,
                    parent, false);
            vHolder.cpqx = (TextView) convertView.findViewById(R.id.cpqx);
            vHolder.title = (TextView) convertView.findViewById(R.id.add_title);
            vHolder.yqsyl = (TextView) convertView.findViewById(R.id.yqsyl);
            vHolder.rgqd = (TextView) convertView.findViewById(R.id.rgqd);
            vHolder.zjtx = (TextView) convertView.findViewById(R.id.zjtx);
            vHolder.cpqxName = (TextView) convertView.findViewById(R.id.cpqxName);
            vHolder.yqsylName = (TextView) convertView.findViewById(R.id.yqsylName);
            vHolder.sellstatus = (TextView) convertView.findViewById(R.id.sellstatus);
            vHolder.isSelf = (ImageView) convertView.findViewById(R.id.isSelf);
            vHolder.delProduct = (LinearLayout) convertView.findViewById(R.id.delProduct);
            convertView.setTag(vHolder);
        } else {
            vHolder = (VHolder) convertView.getTag();
        }
        bindData(vHolder, position);
        return convertView;
    }

    private void bindData(VHolder vHolder, final int position) {
        final AddCustomerDisplayModel.DataBodyBean.JsonDataBean dataBean = mContentList.get(position);
        // Prefers getClassIfyId and falls back to getProductClassIfyID when that is null; the
        // result decides which pair of labels and values the row shows.
        String classId = dataBean.getClassIfyId() == null ? dataBean.getProductClassIfyID() : dataBean.getClassIfyId();
        // Class "48" rows show fund manager and latest net value, and all others show product term
        // and expected yield. The labels are rewritten in both branches because a recycled row may
        // still carry the other kind's text.
        if ("48".equals(classId)) {
            vHolder.cpqxName.setText("基金经理");
            vHolder.cpqx.setText(dataBean.getFundManagerName() != null ? dataBean.getFundManagerName() : "");
            vHolder.yqsylName.setText("最新净值");
            vHolder.yqsyl.setText(dataBean.getUnitNetValue() != null ? dataBean.getUnitNetValue() : "");
        } else {
            vHolder.cpqxName.setText("产品期限");
            vHolder.yqsylName.setText("预期收益率");
            vHolder.cpqx.setText(dataBean.getProductTermInf() != null ? dataBean.getProductTermInf() : "");
            vHolder.yqsyl.setText(dataBean.getProfitRatioInf() != null ? dataBean.getProfitRatioInf() : "");
        }
        // The title uses the name, then the short name, then an empty string.
        vHolder.title.setText(dataBean.getName() != null ? dataBean.getName() :
                dataBean.getProductShortName() != null ? dataBean.getProductShortName() : "");
        vHolder.rgqd.setText(dataBean.getBeginningShare() != null ? dataBean.getBeginningShare() : "");
        vHolder.zjtx.setText(dataBean.getCategoryName() != null ? dataBean.getCategoryName() : "");
        vHolder.sellstatus.setText(dataBean.getAppSellStatusName() != null ? dataBean.getAppSellStatusName() : "");
        String mIsSelf = dataBean.getIsSelf();
        // The marker shows for any value other than "0"; null or "0" hides it.
        if (mIsSelf != null) {
            vHolder.isSelf.setVisibility("0".equals(mIsSelf) ? View.GONE : View.VISIBLE);
        } else {
            vHolder.isSelf.setVisibility(View.GONE);
        }
        // Reset to visible on every bind so a recycled row that was hidden earlier does not stay
        // hidden; a null source keeps the control visible.
        vHolder.delProduct.setVisibility(View.VISIBLE);
        final String source = dataBean.getSource();
        if (source != null) {
            // only products from source "2" can be deleted
            if ("2".equals(source)) {
                vHolder.delProduct.setVisibility(View.VISIBLE);
            } else {
                vHolder.delProduct.setVisibility(View.GONE);
            }
        }
        // A new listener on each bind captures this position's bean, so a recycled view never
        // deletes the item it showed before; nothing happens when no listener was given.
        vHolder.delProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delCustomerContentItemListener != null) {
                    delCustomerContentItemListener.OnDelCustomerContentItem(dataBean);
                }
            }
        });
    }

    private static class VHolder {
        TextView title;
        TextView cpqx;
        TextView yqsyl;
        TextView rgqd;
        TextView zjtx;
        ImageView isSelf;
        TextView cpqxName;
        TextView yqsylName;
        TextView  sellstatus;
        LinearLayout delProduct;
    }

    /**
     * Implemented by the list's owner to act on a delete request; the adapter itself never removes
     * items from the list.
     */
    interface DelCustomerContentItemListener {
        void OnDelCustomerContentItem(AddCustomerDisplayModel.DataBodyBean.JsonDataBean dataBean);
    }
}
