/*
 * A form screen where the user enters a consignee name, a phone number, an area and a street
 * address, then creates a contact address, edits one, or edits an order's contact details. The
 * mode extra chosen at launch decides what is prefilled, whether the area row is shown, and which
 * POST request is sent. Text changes and picker selections call checkSaveState to enable the save
 * button only when the required fields are non-empty. postAddOrEdit then runs stricter checks and
 * shows a toast for the first one that fails. Area data is loaded lazily by a chain of GET
 * requests (provinces, then cities of the first province, then districts of the first city), and
 * the picker callbacks, response listeners and post methods all share the three area lists and the
 * three selected area models.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsRefreshListener;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AreaModel;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.ContractAddressModel;
import com.evnovik.bestwealth.model.EventBusCallback;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditContractAddressActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Used for logging and as the key for showLoading and dismissLoading.
     */
    public static final String TAG = LogUtils.makeLogTag(AddOrEditContractAddressActivity.class);
    /**
     * Queue tags: area lookups use the first, address creation the second and both edit paths the
     * third.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";
    public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";

    /**
     * Launch modes read from the mode extra. Edit prefills from the model, add starts empty, and
     * detail edit hides the area row and edits an order's contact fields.
     */
    public static final int MODE_ADDRESS_DETAIL_EDIT = 0;
    public static final int MODE_ADDRESS_ADD = 1;
    public static final int MODE_ADDRESS_EDIT = 2;

    /**
     * getCallingIntent writes these keys and onCreate reads them back, so the two must stay in
     * step.
     */
    private static final String INTENT_EXTRA_PARAM_MODE = "Mode";
    private static final String INTENT_EXTRA_PARAM_MODEL = "Model";
    private static final String INTENT_EXTRA_PARAM_FROM = "From";


    private MyProjectApi mApi;

    private TextView mPostBtn;
    private EditText mConsigneeEditText;
    private EditText mContactEditText;
    private TextView mAreaTextView;
    private EditText mAddressEditText;

    /**
     * Built on the first showAreaPickerView call and reused after that; it stays null until a
     * first area load has finished.
     */
    private OptionsPickerView mPrickerView;

    private int mMode;
    /**
     * Caller id taken from the from extra (0 when absent) and echoed back in the EventBusCallback
     * posted after a successful save.
     */
    private int mFrom;
    /**
     * Travels as a Parcelable extra; it can be null in add mode, but the edit and detail modes
     * read it in onCreate, so callers must pass it there.
     */
    private ContractAddressModel mModel;

    /**
     * Back the three picker wheels: the cities belong to one province and the districts to one
     * city, and AreaListResponse clears and refills these same list objects.
     */
    private ArrayList<AreaModel> mProvinceList = new ArrayList<AreaModel>();
    private ArrayList<AreaModel> mCityList = new ArrayList<AreaModel>();
    private ArrayList<AreaModel> mDistrictList = new ArrayList<AreaModel>();

    /**
     * Set by the picker's select listener. A level that was never picked, or that had no entries,
     * stays null and is sent as a null code and name.
     */
    private AreaModel mProvinceModel;
    private AreaModel mCityModel;
    private AreaModel mDistrictModel;

    /**
     * True only in detail edit mode, where it drops the area check in checkSaveState and selects
     * the order endpoint in postEditAddress.
     */
    private boolean isDetail = false;

    public static Intent getCallingIntent(Context context, int mode, ContractAddressModel model, int from) {
        Intent callingIntent = new Intent(context, AddOrEditContractAddressActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_MODE, mode);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_MODEL, model);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_FROM, from);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_address_activity);

        Intent intent = getIntent();
        // A missing mode falls back to add, and a missing from value falls back to 0.
        mMode = intent.getIntExtra(INTENT_EXTRA_PARAM_MODE, MODE_ADDRESS_ADD);
        mModel = intent.getParcelableExtra(INTENT_EXTRA_PARAM_MODEL);
        mFrom = intent.getIntExtra(INTENT_EXTRA_PARAM_FROM, 0);

        mApi = MyProjectApi.getInstance(this);

        //获取控件引用
        TextView title = (TextView) findViewById(R.id.title_content);
        findViewById(R.id.back).setOnClickListener(this);

        mConsigneeEditText = (EditText) findViewById(R.id.consignee_EditText);
        mContactEditText = (EditText) findViewById(R.id.contact_EditText);
        mAreaTextView = (TextView) findViewById(R.id.area_TextView);
        mAddressEditText = (EditText) findViewById(R.id.address_EditText);

        // The watchers are registered before any text is prefilled, so the setText calls in the
        // edit modes also trigger afterTextChanged and checkSaveState.
        mConsigneeEditText.addTextChangedListener(this);
        mContactEditText.addTextChangedListener(this);
        mAddressEditText.addTextChangedListener(this);
        mAreaTextView.setOnClickListener(this);

        mPostBtn = (TextView) findViewById(R.id.save_TextView);
        mPostBtn.setOnClickListener(this);

        if (mMode == MODE_ADDRESS_EDIT) {
            isDetail = false;
            title.setText(R.string.edit_contract_address);
            mConsigneeEditText.setText(mModel.getName());
            mContactEditText.setText(mModel.getPhone());

            // Province, city and district are joined with no separator, and empty parts are
            // skipped. The selected area models stay null until the picker is used, so an edit
            // saved without picking sends null area values.
            mAreaTextView.setText("");
            if (!StringUtil.isEmpty(mModel.getProvince())) {
                mAreaTextView.append(mModel.getProvince());
            }
            if (!StringUtil.isEmpty(mModel.getCity())) {
                mAreaTextView.append(mModel.getCity());
            }
            if (!StringUtil.isEmpty(mModel.getDistrict())) {
                mAreaTextView.append(mModel.getDistrict());
            }

            mAddressEditText.setText(mModel.getAddress());
            // Re-evaluates once every prefilled field is in place, because the area text is not
            // watched.
            checkSaveState(isDetail);
        } else if (mMode == MODE_ADDRESS_ADD) {
            title.setText(R.string.add_contract_address);
        } else if (mMode == MODE_ADDRESS_DETAIL_EDIT) {
            // Detail mode edits three contact fields of an order, so the area row is hidden and
            // the prefill comes from the model's edit params.
            isDetail = true;
            findViewById(R.id.area_layout).setVisibility(View.GONE);

            mConsigneeEditText.setText(mModel.getEditFirstParam());
            mContactEditText.setText(mModel.getEditSecondParam());
            mAddressEditText.setText(mModel.getEditThirdParam());
            title.setText(R.string.edit_contract_address);
            checkSaveState(isDetail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app.example/other");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.area_TextView:
                // Pulls focus off the input fields and hides the keyboard before the picker
                // appears.
                findViewById(R.id.areaFocus_EditText).requestFocus();
                hideSoftInput(v);
                // On the first open, or while no picker exists, the chain starts at parent id "0"
                // for provinces with isFirst true, so its last response builds and shows the
                // picker. Later opens reuse the loaded data.
                if (mProvinceList.size() == 0 || mPrickerView == null) {
                    showLoading(TAG, R.string.loading);
                    getAreaByParentId("0", 0, 0, true);
                } else {
                    mPrickerView.show();
                }
                break;
            case R.id.save_TextView:
                postAddOrEdit(isDetail);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit rechecks whether saving is allowed.
        checkSaveState(isDetail);
    }

    /**
     * Binds the current lists to the picker and shows it. Later reloads refill the same lists and
     * call notifyData instead of calling this again, except on the isFirst path.
     */
    public void showAreaPickerView() {
        if (mPrickerView == null) {
            mPrickerView = new OptionsPickerView(this);
        }
        //设置数据
        mPrickerView.setPicker(mProvinceList, mCityList, mDistrictList, true);
        mPrickerView.setTitle(getString(R.string.please_select_area));
        // Only the province wheel wraps around. Selection starts at the first entries, matching
        // the chain that loaded the cities of province 0 and the districts of city 0.
        mPrickerView.setCyclic(true, false, false);
        mPrickerView.setSelectOptions(0, 0, 0);
        mPrickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Each non-empty level stores the model at its wheel index and appends its text.
                // For example, indices 2, 0, 1 select province 2, city 0 and district 1, shown as
                // one joined string, while an empty level clears its model.
                mAreaTextView.setText("");

                if (mProvinceList.size() > 0) {
                    mProvinceModel = mProvinceList.get(options1);
                    mAreaTextView.append(mProvinceList.get(options1).getPickerViewText());
                } else {
                    mProvinceModel = null;
                }
                if (mCityList.size() > 0) {
                    mCityModel = mCityList.get(option2);
                    mAreaTextView.append(mCityList.get(option2).getPickerViewText());
                } else {
                    mCityModel = null;
                }
                if (mDistrictList.size() > 0) {
                    mDistrictModel = mDistrictList.get(options3);
                    mAreaTextView.append(mDistrictList.get(options3).getPickerViewText());
                } else {
                    mDistrictModel = null;
                }

                checkSaveState(isDetail);
            }
        });
        // Fires when a wheel's selection changes. Index 0 reloads cities and then districts, index
        // 1 reloads only districts, and any other index does nothing.
        mPrickerView.setOptionsRefreshListener(new OnOptionsRefreshListener() {

            @Override
            public void onOptionsRefresh(final int selectIndex, int wheelViewIndex) {
                if (wheelViewIndex == 0) {
                    if (mProvinceList == null
                            || mProvinceList.size() == 0) {
                        return;
                    }
                    showLoading(TAG, R.string.loading);
                    // Clears the dependent levels first so that a failed or empty reload cannot
                    // leave children of the old parent in place.
                    mCityList.clear();
                    mDistrictList.clear();
                    // Fetches level 1 for the chosen province. Passing the changed wheel as the
                    // start index and isFirst false makes the chain end in notifyData.
                    getAreaByParentId(mProvinceList.get(selectIndex).getId(), 1, wheelViewIndex, false);

                } else if (wheelViewIndex == 1) {
                    if (mCityList == null
                            || mCityList.size() == 0) {
                        return;
                    }
                    showLoading(TAG, R.string.loading);
                    mDistrictList.clear();
                    getAreaByParentId(mCityList.get(selectIndex).getId(), 2, wheelViewIndex, false);
                }
            }
        });
        mPrickerView.show();
    }

    /**
     * The button is enabled only when consignee, contact and address are non-empty after trimming,
     * and also the area text unless isDetail is true. For example, in detail mode three filled
     * fields are enough, because the area row is hidden.
     */
    public void checkSaveState(boolean isDetail) {
        String consignee = mConsigneeEditText.getText().toString().trim();
        if (StringUtil.isEmpty(consignee)) {
            mPostBtn.setEnabled(false);
        } else if (StringUtil.isEmpty(consignee)) {
            mPostBtn.setEnabled(false);
        } else {
            String contact = mContactEditText.getText().toString().trim();
            if (StringUtil.isEmpty(contact)) {
                mPostBtn.setEnabled(false);
            } else {
                if (!isDetail) {
                    String area = mAreaTextView.getText().toString().trim();
                    if (StringUtil.isEmpty(area)) {
                        mPostBtn.setEnabled(false);
                        return;
                    }
                }

                String address = mAddressEditText.getText().toString().trim();
                if (StringUtil.isEmpty(address)) {
                    mPostBtn.setEnabled(false);
                } else {
                    mPostBtn.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first and leaves the screen only when no picker is showing.
        if (mPrickerView != null && mPrickerView.isShowing()) {
            mPrickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param wheelViewIndex     0 province 1 city 2 district
     */
    public void getAreaByParentId(String id, int wheelViewIndex, int startWheelViewIndex, boolean isFirst) {
        // wheelViewIndex is the level to fill. startWheelViewIndex and isFirst pass unchanged down
        // the chain. A first open runs ("0",0,0,true), then (first province id,1,0,true), then
        // (first city id,2,0,true), and the district response shows the picker.
        AreaListResponse r = new AreaListResponse(wheelViewIndex, startWheelViewIndex, isFirst);
        AreaListError e = new AreaListError();
        MyProjectApi.GetEntity entity = mApi.getAreaList(id);
        GsonRequest<AreaModel.Result> request = new GsonRequest<AreaModel.Result>(Method.GET, entity.getUrl(),
                AreaModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * Checks stop at the first failure, which shows its toast. The consignee must be 1 to 10
     * characters and pass PatternUtil.isPersonName, the contact must be exactly 11 characters
     * after trimming, and the address must be non-empty. The area is not checked here.
     */
    public void postAddOrEdit(boolean isDetail) {
        String consignee = mConsigneeEditText.getText().toString().trim();
        if (StringUtil.isEmpty(consignee)) {
            SimpleToast.showToastShort(AddOrEditContractAddressActivity.this, R.string.tip_address_1);
        } else if (consignee.length() > 10) {
            SimpleToast.showToastShort(AddOrEditContractAddressActivity.this, R.string.tip_address_2);
        } else if (!PatternUtil.isPersonName(consignee)) {
            SimpleToast.showToastShort(AddOrEditContractAddressActivity.this, R.string.tip_address_3);
        } else {
            String contact = mContactEditText.getText().toString().trim();
            if (StringUtil.isEmpty(contact)) {
                SimpleToast.showToastShort(AddOrEditContractAddressActivity.this, R.string.tip_address_4);
            } else if (contact.length() != 11) {
                SimpleToast.showToastShort(AddOrEditContractAddressActivity.this, R.string.tip_address_5);
            } else {
                String address = mAddressEditText.getText().toString().trim();
                if (StringUtil.isEmpty(address)) {
                    SimpleToast.showToastShort(AddOrEditContractAddressActivity.this, R.string.tip_address_6);
                } else {
                    // Keeps the existing default flag outside detail mode; add mode without a
                    // model and detail mode send 0.
                    int isDefault = 0;
                    if (!isDetail && mModel != null) {
                        isDefault = mModel.getIsDefault();
                    }

                    // Each branch shows the saving indicator, which the matching response or error
                    // listener dismisses.
                    if (mMode == MODE_ADDRESS_EDIT) {
                        showLoading(TAG, R.string.saving);
                        postEditAddress(mModel.getId(), consignee, contact, isDefault, address, false);
                    } else if (mMode == MODE_ADDRESS_ADD) {
                        showLoading(TAG, R.string.saving);
                        postAddAddress(consignee, contact, isDefault, address);
                    } else {
                        showLoading(TAG, R.string.saving);
                        // Detail mode identifies the record by the model's edit id and sends
                        // isDetail true, which selects the order endpoint.
                        postEditAddress(mModel.getEditId(), consignee, contact, isDefault, address, true);
                    }
                }
            }
        }
    }

    /**
     * Sends a new address with whatever area levels were picked; a missing level goes out as a
     * null code and name.
     */
    public void postAddAddress(String name, String phone, int isDefault, String address) {
        AddResponse r = new AddResponse();
        AddError e = new AddError();

        String pCode = null;
        String pName = null;
        if (mProvinceModel != null) {
            pCode = mProvinceModel.getCode();
            pName = mProvinceModel.getName();
        }

        String cCode = null;
        String cName = null;
        if (mCityModel != null) {
            cCode = mCityModel.getCode();
            cName = mCityModel.getName();
        }

        String dCode = null;
        String dName = null;
        if (mDistrictModel != null) {
            dCode = mDistrictModel.getCode();
            dName = mDistrictModel.getName();
        }

        // The user id from getUserId_2 comes first, ahead of the form values.
        MyProjectApi.PostEntity entity = mApi.postAddAddress(getUserId_2(), name, phone, isDefault, pCode, pName, cCode, cName, dCode, dName, address);
        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Method.POST, entity.getUrl(), entity.getParam(),
                BasicModel.Result.class, r, e);

        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    public void postEditAddress(String id, String name, String phone, int isDefault, String address, boolean isDetail) {
        EditResponse r = new EditResponse();
        EditError e = new EditError();

        MyProjectApi.PostEntity entity;

        // The keys and values arrays are matched by index, so their order must stay aligned.
        if (isDetail) {
            String partUrl = "/order/editOrder";
            String[] keys = {"id", "contactInformationName", "contactInformationAddress", "checContactInformationPhonekNum"};
            String[] values = {id, name, address, phone};
            entity = mApi.getPostEntity(partUrl, keys, values, false);
        } else {
            String pCode = null;
            String pName = null;
            if (mProvinceModel != null) {
                pCode = mProvinceModel.getCode();
                pName = mProvinceModel.getName();
            }

            String cCode = null;
            String cName = null;
            if (mCityModel != null) {
                cCode = mCityModel.getCode();
                cName = mCityModel.getName();
            }

            String dCode = null;
            String dName = null;
            if (mDistrictModel != null) {
                dCode = mDistrictModel.getCode();
                dName = mDistrictModel.getName();
            }

            // The address edit endpoint also carries the picked area codes and names, built the
            // same way as in postAddAddress.
            entity = mApi.postEditAddress(getUserId_2(), mModel.getId(), name, phone, isDefault, pCode, pName, cCode, cName, dCode, dName, address);
        }


        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Method.POST, entity.getUrl(), entity.getParam(),
                BasicModel.Result.class, r, e);

        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles one level of the area chain and does nothing once the activity is destroyed. A
     * non-empty province or city list requests its next level using the first entry's id, and an
     * empty or null list ends the chain early. The district level always ends it: loading is
     * dismissed and the picker is either shown (isFirst) or refreshed.
     */
    public class AreaListResponse implements Response.Listener<AreaModel.Result> {
        private int wheelViewIndex;
        private int startWheelViewIndex;
        private boolean isFirst;

        public AreaListResponse(int wheelViewIndex, int startWheelViewIndex, boolean isFirst) {
            this.wheelViewIndex = wheelViewIndex;
            this.startWheelViewIndex = startWheelViewIndex;
            this.isFirst = isFirst;
        }

        @Override
        public void onResponse(AreaModel.Result response) {
            if (!hasBeenDestroyed()) {
                try {
                    List<AreaModel> list = response.getDataBody().getJsonData();
                    if (wheelViewIndex == 0) {
                        mProvinceList.clear();
                        // A null list adds nothing and is then handled like an empty one.
                        if (list != null) {
                            mProvinceList.addAll(list);
                        }

                        if (list == null || list.size() == 0) {
                            dismissLoading(TAG);
                            if (isFirst) {
                                showAreaPickerView();
                            } else {
                                // The picker exists here, because isFirst is false only for
                                // requests started by the picker's own refresh listener.
                                mPrickerView.notifyData(startWheelViewIndex);
                            }
                        } else {
                            getAreaByParentId(list.get(0).getId(), 1, startWheelViewIndex, isFirst);
                        }

                    } else if (wheelViewIndex == 1) {
                        mCityList.clear();
                        if (list != null) {
                            mCityList.addAll(list);
                        }

                        if (list == null || list.size() == 0) {
                            dismissLoading(TAG);
                            if (isFirst) {
                                showAreaPickerView();
                            } else {
                                mPrickerView.notifyData(startWheelViewIndex);
                            }
                        } else {
                            getAreaByParentId(list.get(0).getId(), 2, startWheelViewIndex, isFirst);
                        }
                    } else if (wheelViewIndex == 2) {
                        mDistrictList.clear();
                        if (list != null) {
                            mDistrictList.addAll(list);
                        }
                        dismissLoading(TAG);
                        if (isFirst) {
                            showAreaPickerView();
                        } else {
                            mPrickerView.notifyData(startWheelViewIndex);
                        }
                    }
                } catch (Exception e) {
                    dismissLoading(TAG);
                    e.printStackTrace();
                }

                // Runs after every level, including those that go on to start the next request.
                setIsRequesting(false);
            }

        }
    }

    /**
     * Stops the chain without showing or refreshing the picker. If the province list is still
     * empty, tapping the area row starts the load again.
     */
    public class AreaListError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoading(TAG);
            if (!hasBeenDestroyed()) {
                setIsRequesting(false);
            }
        }
    }

    /**
     * A flag of 1 means the save succeeded: the activity notifies listeners through EventBus,
     * tagged with mFrom, and closes. Any other flag shows the server message when there is one and
     * keeps the form open.
     */
    public class AddResponse implements Response.Listener<BasicModel.Result> {
        @Override
        public void onResponse(BasicModel.Result response) {
            dismissLoading(TAG);

            if (!hasBeenDestroyed()) {
                try {
                    if (response.getDataBody().getFlag() == 1) {
                        EventBus.getDefault().post(new EventBusCallback(mFrom, 1003, 100));
                        finish();
                    } else {
                        String message = response.getDataBody().getMessage();
                        if (!StringUtil.isEmpty(message)) {
                            SimpleToast.showTipsShort(AddOrEditContractAddressActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setIsRequesting(false);
            }

        }
    }

    /**
     * Dismisses loading so the user can try saving again.
     */
    public class AddError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoading(TAG);

            if (!hasBeenDestroyed()) {
                setIsRequesting(false);
            }
        }
    }


    /**
     * Mirrors AddResponse for both edit paths: a flag of 1 notifies through EventBus and closes,
     * and anything else shows the server message.
     */
    public class EditResponse implements Response.Listener<BasicModel.Result> {
        @Override
        public void onResponse(BasicModel.Result response) {
            dismissLoading(TAG);

            if (!hasBeenDestroyed()) {
                try {
                    if (response.getDataBody().getFlag() == 1) {
                        EventBus.getDefault().post(new EventBusCallback(mFrom, 1003, 100));
                        finish();
                    } else {
                        String message = response.getDataBody().getMessage();
                        if (!StringUtil.isEmpty(message)) {
                            SimpleToast.showTipsShort(AddOrEditContractAddressActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setIsRequesting(false);
            }
        }
    }

    /**
     * Dismisses loading after a failed edit request and leaves the form as it was.
     */
    public class EditError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoading(TAG);
            if (!hasBeenDestroyed()) {
                setIsRequesting(false);
            }
        }
    }
}
