/*
 * Binds AdviserBean rows to list items that show bank name, account name and bank number, with one
 * radio button per row for the default account. Radio state lives in isSelected, keyed by position
 * string. The index flag chooses whether binding marks rows whose isDefault is "1" or leaves the
 * user's tap in place. A tap updates the map, redraws, and sends a PUT for code 5007 with the
 * account from AdviserActivity and the row's accountID. A failed reply resets flag and map so the
 * server default shows again.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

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

public class AdviserAdapter extends BaseAdapter {
	private Context mContext;
	private List<AdviserBean> mList;
	/**
	 * Keys are row positions as decimal strings, and values say whether that row's radio is
	 * checked.
	 */
	private Map<String, Boolean> isSelected;
	private String commandStatus = "";
	/**
	 * Captured once at construction, so every PUT from this adapter carries the same transID.
	 */
	private long currentTime = System.currentTimeMillis();
	/**
	 * 0 means bind marks server defaults, and 1 means a user tap is in force.
	 */
	int index = 0;

	public AdviserAdapter(Context context, List<AdviserBean> list) {
		this.mContext = context;
		this.mList = list;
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

		// Every row gives null as its item and 0 as its id, so callers must read mList for row
		// data.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	/**
	 * Sends a PUT with the row's accountID and the static AdviserActivity.account, and adjusts
	 * index and isSelected from the reply.
	 */
	private void selectCheckBox(int position) {
		String url = UrlStrings.getUrl(5007);
		String accountID = mList.get(position).getAccountID();
		
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("token", G.token);
		String transID_post = "90000" + currentTime;
		params.addHeader("transID", transID_post);
		params.addHeader("AppAgent", "android/" + G.bbnumber + ","
				+ G.deviceNumber);
		String encrypt_post = StringEncrypt.encrypt(transID_post + "android/"
				+ G.bbnumber + "," + G.deviceNumber + "186");
		params.addHeader("authen", encrypt_post);
		
		// The static is read when the request is built, so it reflects the latest loadData in
		// AdviserActivity.
		params.addBodyParameter("account", AdviserActivity.account);
		params.addBodyParameter("accountID", accountID);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Clearing the map with index at 0 lets the next bind re-mark the row whose
				// isDefault is "1", discarding the tap.
				index = 0;
				isSelected.clear();
				notifyDataSetChanged();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				commandStatus = "";
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject jsonObject2 = jsonObject.getJSONObject("body");
					// The field is cleared before parsing, so if parsing fails it stays "".
					commandStatus = jsonObject2.getString("commandStatus");

				} catch (Exception e) {
				}
				// Status "1" keeps index at 1, since mList still holds the old server default.
				// Any other reply marks the server default again.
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
		// The holder caches the three text views; the radio button is fetched again on every bind
		// below.
		final ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(
					R.layout.mine_account_adviser_listview_item, null);
			hodler.numberView = (TextView) view
					.findViewById(R.id.mine_account_adviser_listview_item_number);
			hodler.nameView = (TextView) view
					.findViewById(R.id.mine_account_adviser_listview_item_name);
			hodler.bankView = (TextView) view
					.findViewById(R.id.mine_account_adviser_listview_item_bank);
			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		
		hodler.bankView.setText(mList.get(position).getBankName());
		
		hodler.nameView.setText(mList.get(position).getAccountName());
		
		hodler.numberView.setText(mList.get(position).getBankNumber());
		
		RadioButton radio = (RadioButton) view
				.findViewById(R.id.mine_account_adviser_listview_item_checkBox);
		hodler.checkBox = radio;
		
		// For example, with isDefault "1" on row 1 and index 0, row 1 is stored true; once a tap
		// on row 3 sets index to 1, row 1 is no longer re-marked.
		if ("1".equals(mList.get(position).getIsDefault())&&index == 0) {
			isSelected.put(String.valueOf(position), true);
		}
		hodler.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// All stored keys are cleared before the tapped row is set, so the map holds a
				// single true until the reply arrives.
				index=1;
				for (String key : isSelected.keySet()) {
					isSelected.put(key, false);
				}
				isSelected.put(String.valueOf(position), true);
				notifyDataSetChanged();
				selectCheckBox(position);
			}
		});
		boolean res = false;
		// A missing or false entry leaves the radio unchecked and stores false, so the next tap's
		// loop also covers this row.
		if (isSelected.get(String.valueOf(position)) == null|| isSelected.get(String.valueOf(position)) == false) {
			res = false;
			isSelected.put(String.valueOf(position), false);
		} else {
			res = true;
		}
		hodler.checkBox.setChecked(res);
		
		return view;
	}

	class ViewHodler {
		TextView numberView, nameView, bankView;
		RadioButton checkBox;
	}
}
