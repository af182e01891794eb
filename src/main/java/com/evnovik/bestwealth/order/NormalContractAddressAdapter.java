/*
 * Binds contract address rows into a list. Each row shows a name, a formatted phone number and an
 * address joined from province, city, district and street parts, with edit and delete buttons
 * wired to listeners taken from ContractAddressActivity. getView inflates a row only when none is
 * recycled and caches its views in a ViewHolder kept as the row's tag. bindView then refills that
 * holder for the current position.
 */
package com.evnovik.bestwealth.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ContractAddressModel;
import com.evnovik.bestwealth.util.StringUtil;

public class NormalContractAddressAdapter extends BaseContractAddressAdapter{

    public NormalContractAddressAdapter(ContractAddressActivity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contract_address_normal_adapter,parent,false);
            // A holder is created once per inflated row; recycled rows reuse the one in their tag.
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A failure while binding is printed, and the row is still returned with whatever text it
        // already held.
        try {
            bindView(position, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void bindView(int position, View convertView) throws Exception{
        ContractAddressModel model = mList.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(model.getName());
        holder.phone.setText(StringUtil.formatPhone2(model.getPhone()));
        // Cleared first because recycled rows keep earlier text. Parts are appended with no
        // separator and empty ones are skipped, so province "A", empty city, district "B" and
        // address "C" give "ABC".
        holder.address.setText("");
        if (!StringUtil.isEmpty(model.getProvince())) {
            holder.address.append(model.getProvince());
        }
        if (!StringUtil.isEmpty(model.getCity())) {
            holder.address.append(model.getCity());
        }
        if (!StringUtil.isEmpty(model.getDistrict())) {
            holder.address.append(model.getDistrict());
        }
        if (!StringUtil.isEmpty(model.getAddress())) {
            holder.address.append(model.getAddress());
        }

        // The edit listener gets the whole model through the view tag, the delete listener only
        // its id.
        holder.edit.setTag(model);
        holder.edit.setOnClickListener(activity.getEditClick());
        holder.delete.setTag(model.getId());
        holder.delete.setOnClickListener(activity.getDeleteClick());

    }

    public final class ViewHolder{
        public TextView name;
        public TextView phone;
        public TextView address;
        public TextView edit;
        public TextView delete;

        public ViewHolder(View view){
            name = (TextView) view.findViewById(R.id.name_TextView);
            phone = (TextView) view.findViewById(R.id.phone_TextView);
            address = (TextView) view.findViewById(R.id.address_TextView);
            edit = (TextView) view.findViewById(R.id.edit_TextView);
            delete = (TextView) view.findViewById(R.id.delete_TextView);
        }
    }
}
