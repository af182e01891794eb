/*
 * Binds a list of intention records to list rows and passes row taps to a listener supplied by the
 * owner. getView inflates a row once, keeps its child views in a holder stored as the view tag,
 * and on every call rebinds text and click handlers from the record at that position. Three taps
 * are routed out: the product area opens details, the phone text asks for a call, and the status
 * area asks for an appointment only while the record's status is "2". The list is held by
 * reference, so the owner changes it and then calls notifyDataSetChanged.
 */
package com.evnovik.bestwealth.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CustomerIntentionalModel;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

// 我的意向客户适配器
class CustomerIntentionalAdapter extends BaseAdapter {
    /**
     * Shared with the owning fragment, which clears and refills this same list in place; a null
     * list reports zero rows.
     */
    private List<CustomerIntentionalModel.JsonData> mList = null;
    private OnCallphoneAndToDetailListener mListener;

    /**
     * Implemented by the host; every call below is skipped when no listener was given.
     */
    interface OnCallphoneAndToDetailListener {
        void callPhone(String phone);

        void OnToDetail(String IntentId, long pClassifyID, long productID,
                        long providerID);

        void gotoAppointment(CustomerIntentionalModel.JsonData customer);
    }

    CustomerIntentionalAdapter(List<CustomerIntentionalModel.JsonData> mList,
                                      OnCallphoneAndToDetailListener mListener) {
        this.mList = mList;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CustomerIntentionalModel.JsonData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder3 viewHolder3;

        final CustomerIntentionalModel.JsonData customer = mList.get(position);

        // Only a fresh row looks up its children; a recycled row reuses the holder saved in its
        // tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder3 = new ViewHolder3();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.customer_intentional_item_layout, parent, false);

            viewHolder3.clientName = (TextView) convertView
                    .findViewById(R.id.clientName);
            viewHolder3.intentDate = (TextView) convertView
                    .findViewById(R.id.time);
            viewHolder3.IntentStatus = (TextView) convertView
                    .findViewById(R.id.item_status);
            viewHolder3.statusLayout = (LinearLayout) convertView.findViewById(R.id.status_layout);
            viewHolder3.mobilePhone = (TextView) convertView
                    .findViewById(R.id.tel);
            viewHolder3.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder3.toProductDetail = (RelativeLayout) convertView
                    .findViewById(R.id.toProductDetailLayout);
            viewHolder3.btnArrows = (ImageView) convertView
                    .findViewById(R.id.btnArrow);

            viewHolder3.tel = (TextView) convertView.findViewById(R.id.mobiletel);
            convertView.setTag(viewHolder3);
        } else {
            viewHolder3 = (ViewHolder3) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so no value from the record a recycled row
        // showed before remains.
        bindCustormerIntention(viewHolder3, customer);

        return convertView;
    }

    private void bindCustormerIntention(final ViewHolder3 viewHolder3, final CustomerIntentionalModel.JsonData customer) {
        String name = customer.getClientName();
        // Null fields become empty text rather than leaving the previous record's text in a
        // recycled row.
        viewHolder3.clientName.setText(null != name ? name : "");

        String shortname = customer.getShortName();
        viewHolder3.name.setText(null != shortname ? shortname : "");

        // The view-ID-card value goes into the holder field named mobilePhone; the phone number
        // itself goes to tel below.
        String id = customer.getViewIDCard();
        viewHolder3.mobilePhone.setText(null != id ? id : "");

        // Maps the status code to a label: "2" gives 去预约, "3" gives 已预约, and null or any other
        // code leaves it blank. For example, a record with status "3" shows 已预约, and tapping its
        // status area then does nothing.
        String status = customer.getIntentStatus();
        String statustext = "";
        if (null != status){
            if ("2".equals(status)) {
                statustext = "去预约";

            } else if ("3".equals(status)) {
                statustext = "已预约";
            }
        }

        viewHolder3.IntentStatus.setText(statustext);

        String time = customer.getIntentDate();
        viewHolder3.intentDate.setText(null != time ? time : "");

        String tel = customer.getMobilePhone();
        viewHolder3.tel.setText(StringUtil.isEmpty(tel)?"":tel);

        // Handlers are set again on each bind and capture this record, so a recycled row acts on
        // the record it now shows. The intent ID is turned into a string by concatenation with an
        // empty string.
        viewHolder3.toProductDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnToDetail("" + customer.getIntentID(), customer.getProductClassIfyID(), customer.getProducID(), customer.getProviderID());
                }
            }
        });

        viewHolder3.tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the trimmed text shown in the row, so an empty or whitespace-only number
                // sends no call.
                String tel = viewHolder3.tel.getText().toString().trim();
                if (mListener != null && !StringUtil.isEmpty(tel)) {
                    mListener.callPhone(tel);
                }
            }
        });

        viewHolder3.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read from the record at tap time, so only records still at "2"
                // open the appointment flow.
                if ("2".equals(customer.getIntentStatus())) {
                    if (mListener != null) {
                        mListener.gotoAppointment(customer);

                    }
                }
            }
        });

    }



    /**
     * Holds one row's child views; btnArrows is looked up but never bound in this class.
     */
    private static class ViewHolder3 {
        TextView clientName, intentDate, IntentStatus, mobilePhone,
                name;
        LinearLayout statusLayout;
        RelativeLayout toProductDetail;
        ImageView btnArrows;
        TextView tel;
    }
}
