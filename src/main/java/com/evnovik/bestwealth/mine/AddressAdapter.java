/*
 * Binds a list of AddressBean rows to list items that show address, name and phone, with a radio
 * button for the default row and two icons to edit or delete the row. The isSelected map records
 * which radio is checked, and the index flag decides where that comes from. At 0, binding marks
 * rows whose isDefault is "1". At 1, the user's last tap stands. A tap updates the map, redraws,
 * then sends a PUT with the row's addressID, and a failed or rejected reply resets both flag and
 * map. The edit icon opens ModifyNewAddressActivity with the row's fields, and the delete icon
 * sends a DELETE and drops the row once the reply's commandStatus is "1".
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.StringEncrypt;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddressBean> mList;
	/**
	 * Keys are row positions written as decimal strings, such as "0" or "3", and values say
	 * whether that row's radio is checked.
	 */
	private Map<String, Boolean> isSelected;
	/**
	 * Copied once from the static AddressActivity.account when the adapter is built, so a later
	 * change to that static is not seen here.
	 */
	private String account;
	private String commandStatus = "";
	/**
	 * Taken once at construction, so every request this adapter sends carries the same transID.
	 */
	private long currentTime = System.currentTimeMillis();
	/**
	 * 0 lets getView mark the server's default rows, and 1 means the user has tapped a row, so
	 * server defaults are no longer added to the map.
	 */
	int index = 0;

	public AddressAdapter(Context context, List<AddressBean> list) {
		this.mContext = context;
		this.mList = list;
		this.account = AddressActivity.account;
		if (isSelected != null) {
			isSelected = null;
		}
		isSelected = new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {

		return mList == null? 0:mList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position rather than the AddressBean; callers read mList for row data.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Sends a PUT to the URL for code 5004, with the account and the tapped row's addressID as
	 * form fields, and adjusts index and isSelected from the reply.
	 */
	private void selectCheckBox(int position) {
		String url = UrlStrings.getUrl(5004);
		String addressID = mList.get(position).getAddressID();
		
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("token", G.token);
		String transID_post = "90000" + currentTime;
		params.addHeader("transID", transID_post);
		params.addHeader("AppAgent", "android/" + G.bbnumber + ","
				+ G.deviceNumber);
		// The authen value is StringEncrypt.encrypt over the transID and the AppAgent text built
		// just above, plus a fixed suffix, so both headers must change together.
		String encrypt_post = StringEncrypt.encrypt(transID_post + "android/"
				+ G.bbnumber + "," + G.deviceNumber + "186");
		params.addHeader("authen", encrypt_post);
		
		params.addBodyParameter("account", account);
		params.addBodyParameter("addressID", addressID);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Dropping index to 0 and clearing the map makes the next bind show the row marked
				// isDefault "1" instead of the unsaved tap.
				index = 0;
				isSelected.clear();
				notifyDataSetChanged();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A commandStatus of "1" keeps index at 1, so the user's pick stays marked. Any other
				// response returns index to 0, so the next bind again marks rows whose isDefault is "1".
				commandStatus = "";
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject jsonObject2 = jsonObject.getJSONObject("body");
					// commandStatus is a field. It is cleared before parsing, so if parsing fails it
					// stays "".
					commandStatus = jsonObject2.getString("commandStatus");

				} catch (Exception e) {
				}
				
				if (commandStatus.equals("1")) {
					index = 1;
				} else {
					index = 0;
					isSelected.clear();
					notifyDataSetChanged();
				}

			}
		});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The holder caches the three text views and two icons; the radio button is looked up
		// again on each bind further down.
		final ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(
					R.layout.mine_account_address_listview_item, null);
			hodler.addressView = (TextView) view
					.findViewById(R.id.mine_account_address_listview_item_address);
			hodler.nameView = (TextView) view
					.findViewById(R.id.mine_account_address_listview_item_name);
			hodler.phoneView = (TextView) view
					.findViewById(R.id.mine_account_address_listview_item_phone);
			hodler.editIcon = (ImageView) view
					.findViewById(R.id.mine_account_address_listview_item_X);
			hodler.deleteIcon = (ImageView) view
					.findViewById(R.id.mine_account_address_listview_item_S);

			view.setTag(hodler);
		} else {
			
			hodler = (ViewHodler) view.getTag();
		}
		AddressBean address = mList.get(position);
		hodler.addressView.setText(address.getAddress());
		hodler.nameView.setText(address.getName());
		hodler.phoneView.setText(address.getPhone());
		
		RadioButton radio = (RadioButton) view
				.findViewById(R.id.mine_account_address_listview_item_checkBox);
		hodler.checkBox = radio;
		
		String isDefault = address.getIsDefault();
		// For example, if row 0 has isDefault "1" and the user then taps row 2, index is 1, so row
		// 0 is not marked again and only row 2 shows checked.
		if ("1".equals(isDefault)&&index == 0) {
			isSelected.put(String.valueOf(position), true);
		}
		// A fresh listener is set on each bind and captures the current position, so a recycled
		// view acts for the row it now shows.
		hodler.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				index = 1;
				// Every stored key is set false before the tapped one is set true, and the redraw
				// happens before the request is sent, so the tap shows at once whatever the server
				// replies.
				for (String key : isSelected.keySet()) {
					isSelected.put(key, false);
				}
				isSelected.put(String.valueOf(position), true);
				notifyDataSetChanged();
				selectCheckBox(position);
			}
		});
		boolean res = false;
		// A missing or false entry leaves the radio unchecked and is stored as false, so the map
		// holds a key for every row bound so far.
		if (isSelected.get(String.valueOf(position)) == null|| isSelected.get(String.valueOf(position)) == false) {
			res = false;
			isSelected.put(String.valueOf(position), false);
		} else {
			res = true;
		}
		hodler.checkBox.setChecked(res);
		
		// Both icons share one listener class, each instance holding this position, and onClik
		// tells them apart by view id.
		hodler.deleteIcon.setOnClickListener(new onClik(position));
		hodler.editIcon.setOnClickListener(new onClik(position));
		return view;
	}
	
	/**
	 * Puts the account and the row's addressID, name, address and phone into extras and starts
	 * ModifyNewAddressActivity from the adapter's context.
	 */
	private void modifyAddress(int position) {
		
		Intent intent = new Intent();
		
		String addressID = mList.get(position).getAddressID();
		String name = mList.get(position).getName();
		String address = mList.get(position).getAddress();
		String phone = mList.get(position).getPhone();
		
		intent.putExtra("account",account);
		intent.putExtra("addressID",addressID);
		intent.putExtra("name",name);
		intent.putExtra("address",address);
		intent.putExtra("phone",phone);
		
		intent.setClass(mContext, ModifyNewAddressActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Sends a DELETE for the row at p with the same headers as selectCheckBox and no body, and a
	 * failure does nothing.
	 */
	private void delAddress(final int p) {
		
		final AddressBean bean = mList.get(p);
		String addressID = bean.getAddressID();
		
		// The account and address id travel in the query string appended to the base URL for code
		// 5005.
		String url = UrlStrings.getUrl(5005)+"account="+account+"&addressID="+addressID;
		
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("token", G.token);
		String transID_post = "90000" + currentTime;
		params.addHeader("transID", transID_post);
		params.addHeader("AppAgent", "android/" + G.bbnumber + ","
				+ G.deviceNumber);
		String encrypt_post = StringEncrypt.encrypt(transID_post + "android/"
				+ G.bbnumber + "," + G.deviceNumber + "186");
		params.addHeader("authen", encrypt_post);
		
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.DELETE,url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject jsonObject2 = jsonObject.getJSONObject("body");
					commandStatus = jsonObject2.getString("commandStatus");

				} catch (Exception e) {
					// Here the field is cleared only when parsing fails, and any status other than
					// "1" leaves the list as it is.
					commandStatus = "";
				}
				if (commandStatus.equals("1")) {
					// bean is the row that was at p when the delete was sent.
					mList.remove(bean);
					notifyDataSetChanged();
					Toast.makeText(mContext, "删除成功",
							Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	class ViewHodler {
		TextView addressView, nameView, phoneView;
		ImageView editIcon, deleteIcon;
		RadioButton checkBox;
	}
	
	/**
	 * Holds the position captured at bind time and sends the click to edit or delete according to
	 * the clicked view's id.
	 */
	class onClik implements View.OnClickListener {
		int pos;
		public onClik(int postion) {
			pos = postion;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mine_account_address_listview_item_X:
				modifyAddress(pos);
				break;
			case R.id.mine_account_address_listview_item_S:
				delAddress(pos);
				// This redraw runs as soon as the request is queued, before any reply. The row
				// disappears only when onSuccess removes it and redraws again.
				notifyDataSetChanged();
				break;
			}
		}

	}
}
