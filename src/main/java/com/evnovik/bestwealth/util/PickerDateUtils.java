/*
 * Feeds a two-wheel province and city picker with options loaded from the server. show() starts a
 * chained load: getAreaByParentId fetches one level and, when the result is non-empty, requests
 * the children of its first item, so provinces, cities and districts arrive in turn before the
 * picker is built and shown. Scrolling a wheel clears the dependent lists and reruns the chain
 * with isShow false, which ends in notifyData instead of a new show. The three lists are shared
 * state that these callbacks change in place, and the chosen names and IDs are written to the
 * given TextView.
 */
package com.evnovik.bestwealth.util;

import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsRefreshListener;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AreaModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PickerDateUtils {
	/**
	 * Held weakly; each use checks get(), so a response that arrives after the activity is gone
	 * skips the UI calls.
	 */
	private WeakReference<BaseActivity> mActivity;
	private MyProjectApi mApi;
	private ArrayList<AreaModel> mProvinceList = new ArrayList<AreaModel>();
	private ArrayList<AreaModel> mCityList = new ArrayList<AreaModel>();
	private ArrayList<AreaModel> mDistrictList = new ArrayList<AreaModel>();
	private OptionsPickerView<AreaModel> mPrickerView;
	private AreaModel mProvinceModel, mDistrictModel, mCityModel;
	private TextView mAreaTextView;

	public PickerDateUtils(BaseActivity activity, TextView textView){
		mActivity = new WeakReference<BaseActivity>(activity);
		mApi = MyProjectApi.getInstance(activity);
		mAreaTextView = textView;
	}

	public void show(){
		// Until a province list and the picker both exist, loading starts from the top level;
		// after that the existing picker is shown again with its current lists.
		if (mProvinceList.size() == 0 || mPrickerView == null){
			getAreaByParentId("0", 0, 0, true);
		}else {
			mPrickerView.show();
		}
	}

	//显示地区选择弹框
	private void showAreaPickerView() {
		if (mActivity != null && mActivity.get() != null){
			if (mPrickerView == null){
				mPrickerView = new OptionsPickerView<AreaModel>(mActivity.get());
			}

			mPrickerView.setPicker(mProvinceList, mCityList, true);
			mPrickerView.setTitle(mActivity.get().getString(R.string.please_select_area));
			mPrickerView.setCyclic(true, false, false);
			//默认选中项
			mPrickerView.setSelectOptions(0, 0, 0);
			mPrickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener(){
				@Override
				public void onOptionsSelect(int options1, int options2, int options3) {
					// The text is rebuilt from the chosen province and city names, each followed
					// by a space, and the tag holds the two IDs joined by a space, with "" for a
					// missing level; IDs "11" and "1101" give tag "11 1101".
					mAreaTextView.setText("");
					String p = "";
					String c = "";
					if (mProvinceList.size() > 0){
						mProvinceModel = mProvinceList.get(options1);
						p = mProvinceModel.getId();
						mAreaTextView.append(mProvinceList.get(options1).getPickerViewText() + " ");
					}else {
						mProvinceModel = null;
					}

					if(mCityList.size() > 0){
						mCityModel = mCityList.get(options2);
						c = mCityModel.getId();
						mAreaTextView.append(mCityList.get(options2).getPickerViewText() + " ");
					}else {
						mCityModel = null;
					}

					mAreaTextView.setTag(p + " " + c);
				}
			});

			mPrickerView.setOptionsRefreshListener(new OnOptionsRefreshListener() {
				@Override
				public void onOptionsRefresh(int options1, int wheelViewType) {
					// Type 0 means the first wheel moved: cities and districts are cleared and the
					// chain restarts at the city level for the province at options1; type 1
					// reloads only the districts.
					if (wheelViewType == 0){//省列表
						if (mProvinceList == null || mProvinceList.size() == 0)return;

						if (mActivity != null && mActivity.get() != null){
							// Paired with dismissLoading("lala") in both response callbacks.
							mActivity.get().showLoading("lala", R.string.loading);
						}

						mCityList.clear();
						mDistrictList.clear();
						getAreaByParentId(mProvinceList.get(options1).getId(), 1, wheelViewType, false);
					}else if (wheelViewType == 1){//市列表
						if (mCityList == null || mCityList.size() == 0)return;

						if (mActivity != null && mActivity.get() != null){
							mActivity.get().showLoading("lala", R.string.loading);
						}

						mDistrictList.clear();
						getAreaByParentId(mCityList.get(options1).getId(), 2, wheelViewType, false);
					}
				}
			});


			mPrickerView.show();
		}


	}

	private void getAreaByParentId(String parentId, final int areaIndex, final int wheelViewType, final boolean isShow) {
		MyProjectApi.GetEntity entity = mApi.getAreaList(parentId);
		GsonRequest<AreaModel.Result> request = new GsonRequest<>(Request.Method.GET,
				entity.getUrl(), AreaModel.Result.class, new Response.Listener<AreaModel.Result>() {
			@Override
			public void onResponse(AreaModel.Result result) {
				if (mActivity != null && mActivity.get() != null){
					mActivity.get().dismissLoading("lala");
				}

				try {
					List<AreaModel> list = result.getDataBody().getJsonData();
					if (areaIndex == 0){
						mProvinceList.clear();
						if (list != null) mProvinceList.addAll(list);
						// A null or empty level ends the chain early and leaves the deeper lists
						// unfetched.
						if (list == null || list.size() == 0){
							if (isShow){
								showAreaPickerView();
							}else {
								// With isShow false the picker already exists, and notifyData
								// receives the wheel that started the refresh.
								mPrickerView.notifyData(wheelViewType);
							}
						}else {
							getAreaByParentId(list.get(0).getId(), 1, wheelViewType, isShow);
						}
					}else if(areaIndex == 1){
						mCityList.clear();
						if (list != null) mCityList.addAll(list);
						if (list == null || list.size() == 0){
							if (isShow){
								showAreaPickerView();
							}else {
								mPrickerView.notifyData(wheelViewType);
							}
						}else {
							getAreaByParentId(list.get(0).getId(), 2, wheelViewType, isShow);
						}
					}else if(areaIndex == 2){
						mDistrictList.clear();
						if (list != null) mDistrictList.addAll(list);
						if (isShow){
							showAreaPickerView();
						}else {
							mPrickerView.notifyData(wheelViewType);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On a network error only the loading indicator is cleared, and the lists stay as
				// they are.
				if (mActivity != null && mActivity.get() != null){
					mActivity.get().dismissLoading("lala");
				}
			}
		});

		mApi.addToRequestQueue(request, "alalalla");
	}
}
