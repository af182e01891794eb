/*
 * Binds customer rows for the list in one of two modes fixed at construction. Mode 2 mixes date
 * header rows and content rows, told apart by isTitle and each recycled only into a view with the
 * matching holder type. Mode 1 uses a single detail row whose whole area reports taps to
 * clickWholeViewListener. Tapping the phone number in either mode opens the dialer with it. For
 * any other mode getView binds nothing and returns the view it was given.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CustomerModel;
import com.evnovik.bestwealth.util.SlidingManager;
import com.evnovik.bestwealth.util.TimeUtil;

import java.util.Date;
import java.util.List;

class IntentionalCustomerAdapter extends BaseAdapter {

    private List<CustomerModel.DataList> mList;
    private LayoutInflater mInflater;
    private SlidingManager slidingManager;
    private Context context;
    /**
     * Captured once at construction; header rows are compared against this moment, so "today" does
     * not advance while the adapter lives.
     */
    private Date date = null;
    private int isCustomer;
    private clickWholeViewListener mListener;

    /**
     * Callback for taps on a mode 1 row; while no listener is set, such taps do nothing.
     */
    interface clickWholeViewListener {
        void OnClickViewItem(CustomerModel.DataList dataList);
    }

    void setClickWholeViewListener(clickWholeViewListener listener) {
        mListener = listener;
    }

    IntentionalCustomerAdapter(Context c, List<CustomerModel.DataList> list, int whichCustomer) {
        mList = list;
        mInflater = LayoutInflater.from(c);
        slidingManager = new SlidingManager();
        context = c;
        date = new Date();
        isCustomer = whichCustomer;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the customer; a caller needing the model must index its
        // own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final CustomerModel.DataList customer = mList.get(position);

        if (isCustomer == 2) {
            if (!customer.isTitle()) {
                // No view types are declared, so the list may hand back a view of the other row
                // layout; the instanceof check on the tag re-inflates then instead of casting to
                // the wrong holder.
                if (convertView == null || !(convertView.getTag() instanceof ContentViewHolder)) {
                    convertView = mInflater.inflate(R.layout.intentional_customer_content_adapter, viewGroup, false);
                    ContentViewHolder contentViewHolder = new ContentViewHolder(convertView);
                    convertView.setTag(contentViewHolder);
                }
                bindContentView(convertView, customer);
            } else {
                if (convertView == null || !(convertView.getTag() instanceof TitleViewHolder)) {
                    convertView = mInflater.inflate(R.layout.intentional_customer_title_adapter, viewGroup, false);
                    TitleViewHolder titleViewHolder = new TitleViewHolder(convertView);
                    convertView.setTag(titleViewHolder);
                }
                bindTitleView(convertView, customer);
            }
        }else if(isCustomer == 1){
            ViewHolder2 holder2 = null;
            // Mode 1 has a single layout, so a recycled view is taken to carry a ViewHolder2 tag.
            if(convertView == null){
                holder2 = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.my_custormer_item, viewGroup, false);
                holder2.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder2.telephoneNumber = (TextView) convertView.findViewById(R.id.telephoneNumber_TextView);
                holder2.certificateNumber = (TextView) convertView.findViewById(R.id.certificateNumber);
                holder2.certificateType = (TextView) convertView.findViewById(R.id.certificateType);
                holder2.status = (TextView) convertView.findViewById(R.id.status);
                holder2.realNameView = convertView.findViewById(R.id.realName_View);
                holder2.layout = convertView.findViewById(R.id.itemClick);
                convertView.setTag(holder2);
            }else{
                holder2 = (ViewHolder2) convertView.getTag();
            }
            bindMyCustormerView(position,holder2,convertView,customer);
        }
        return convertView;
    }


    private void bindTitleView(View convertView, CustomerModel.DataList customer) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) convertView.getTag();
        // The header's create time is compared as a string with the date formatted by
        // TimeUtil.date2NYR; an equal string shows "今天", anything else the raw value. A null value
        // leaves the view's text as it was.
        String title = customer.getCreateTime();
        if (title != null) {
            String dateToString = TimeUtil.date2NYR(date);
            if (title.equals(dateToString)) {
                titleViewHolder.title.setText("今天");
            }else{
                titleViewHolder.title.setText(title);
            }
        }
    }

    private void bindContentView(View convertView, final CustomerModel.DataList customer) {
        ContentViewHolder holder = (ContentViewHolder) convertView.getTag();
        //用户名称
        String name = customer.getClientName();
        holder.name.setText(name == null?"":name);
        //时间
        String time = customer.getCreateTime();
        // Shows the second space-separated token of the create time, e.g. "d 10:30" gives "10:30";
        // a value with no space makes the index throw ArrayIndexOutOfBoundsException.
        holder.time.setText(time == null?"":time.split(" ")[1]);
        //产品名称
        String product = customer.getProductShortName();
        holder.product.setText(product == null?"":product);
        //电话号
        String telephoneNumber = "";
        if (customer.getClientPhone() != null) {
            telephoneNumber = customer.getClientPhone();
        }
        holder.phone.setText(telephoneNumber);
        // Copied into a final local so the listener can capture it; the listener is set on each
        // bind so a recycled row dials its current customer.
        final String ClientPhone = telephoneNumber;
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; NEW_TASK is required when context is not an Activity,
                    // and any failure, such as no dialer, is only printed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ClientPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindMyCustormerView(int position, ViewHolder2 holder2, View convertView, final CustomerModel.DataList customer) {
        // Rebound on every bind so the tap reports this row's customer, not the one the recycled
        // view first showed.
        holder2.layout.setOnClickListener(new View.OnClickListener() {    //点击ListView详细内容
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnClickViewItem(customer);
                }
            }
        });
        String name = customer.getName();
        if (name != null) {
            holder2.nickname.setText(name);
        } else {
            holder2.nickname.setText("");
        }

        //是否实名认证
        if (ClientHelper.isRealName(customer.getRealNameStatus())) {
            holder2.realNameView.setVisibility(View.INVISIBLE);
        } else {
            holder2.realNameView.setVisibility(View.VISIBLE);
        }

        //证件号
        String certificateNumber = "";
        if (customer.getiDCardNew() != null) {
            certificateNumber = customer.getiDCardNew();
        }
        holder2.certificateNumber.setText(certificateNumber);

        //客户状态
        String status = "";
        if (customer.getTypeName() != null) {
            status = customer.getTypeName();
        }
        holder2.status.setText(status);

        //证件类型
        String certificateType = "";
        if (customer.getiDCardTypeName() != null) {
            certificateType = customer.getiDCardTypeName();
        }
        holder2.certificateType.setText(certificateType);

        //电话号
        String telephoneNumber = "";
        if (customer.getMobilePhone() != null) {
            telephoneNumber = customer.getMobilePhone();
        }
        holder2.telephoneNumber.setText(telephoneNumber);
        final String clientPhone = telephoneNumber;
        holder2.telephoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same dial handling as content rows; an empty number still opens the dialer
                    // with "tel:" and nothing filled in.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clientPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Views of a mode 2 content row, looked up once per inflation and kept in the view's tag.
     */
    private final class ContentViewHolder {
        public TextView name;//用户名
        public TextView time;//时间
        public TextView product;//产品名称
        public TextView phone;//电话号

        ContentViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name_TextView);
            time = (TextView) convertView.findViewById(R.id.time_TextView);
            phone = (TextView) convertView.findViewById(R.id.phone_TextView);
            product = (TextView) convertView.findViewById(R.id.product_TextView);
        }
    }

    /**
     * Holder for a mode 2 date header; its type marks the view as a header layout for the reuse
     * check in getView.
     */
    private final class TitleViewHolder {
        public TextView title;//标题

        TitleViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
        }
    }

    /**
     * Holder for a mode 1 row; layout is the clickable area and realNameView the verification
     * marker.
     */
    private class ViewHolder2 {
        TextView nickname, telephoneNumber, certificateNumber, certificateType, status;
        View realNameView, layout;
    }
}
