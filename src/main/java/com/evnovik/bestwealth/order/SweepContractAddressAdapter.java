/*
 * Fills rows of the contract-address list using the sweep row layout. getView inflates a row only
 * when there is no view to recycle and stores a ViewHolder in its tag; bindView then fills that
 * holder from mList at the given position. Clicks on set-receipt, edit and delete go to listeners
 * supplied by the owning ContractAddressActivity.
 */
package com.evnovik.bestwealth.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ContractAddressModel;
import com.evnovik.bestwealth.util.StringUtil;

public class SweepContractAddressAdapter extends BaseContractAddressAdapter {

	public SweepContractAddressAdapter(ContractAddressActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled views already carry their ViewHolder, so inflation and view lookup happen once
		// per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contract_address_sweep_adapter, parent, false);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		try {
			bindView(position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public void bindView(int position, View convertView) throws Exception {
		ContractAddressModel model = mList.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.name.setText(model.getName());
		holder.phone.setText(StringUtil.formatPhone2(model.getPhone()));
		// The address is cleared first because recycled rows still hold the previous text.
		// Province, city, district and street are then appended, skipping empty parts, with no
		// separators between them.
		holder.address.setText("");
		if (!StringUtil.isEmpty(model.getProvince()))
			holder.address.append(model.getProvince());
		if (!StringUtil.isEmpty(model.getCity()))
			holder.address.append(model.getCity());
		if (!StringUtil.isEmpty(model.getDistrict()))
			holder.address.append(model.getDistrict());
		if (!StringUtil.isEmpty(model.getAddress()))
			holder.address.append(model.getAddress());
		// Only an isDefault value of 1 shows the default badge.
		if (model.getIsDefault() == 1) {
			holder.sDefault.setVisibility(View.VISIBLE);
		} else {
			holder.sDefault.setVisibility(View.GONE);
		}
		if (model.isSelected()) {
			holder.setReceipt.setSelected(true);
		} else {
			holder.setReceipt.setSelected(false);
		}
		// The set-receipt and edit listeners get the whole model through the view tag, while
		// delete gets only the id.
		holder.setReceipt.setTag(model);
		holder.setReceipt.setOnClickListener(activity.getSetReceiptClick());
		holder.edit.setTag(model);
		holder.edit.setOnClickListener(activity.getEditClick());
		holder.delete.setTag(model.getId());
		holder.delete.setOnClickListener(activity.getDeleteClick());
	}

	public final class ViewHolder {
		public TextView name;
		public TextView phone;
		public TextView address;
		public TextView sDefault;
		public TextView setReceipt;
		public View edit;
		public TextView delete;

		public ViewHolder(View v) {
			name = (TextView) v.findViewById(R.id.name_TextView);
			phone = (TextView) v.findViewById(R.id.phone_TextView);
			address = (TextView) v.findViewById(R.id.address_TextView);
			sDefault = (TextView) v.findViewById(R.id.default_TextView);
			setReceipt = (TextView) v.findViewById(R.id.setReceipt_TextView);
			edit = v.findViewById(R.id.edit_ImageView);
			delete = (TextView) v.findViewById(R.id.delete_TextView);
		}
	}
}
