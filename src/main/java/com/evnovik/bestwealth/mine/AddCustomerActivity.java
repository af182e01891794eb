/*
 * Screen for entering a new customer (extra "which" 0) or viewing and editing an existing one (any
 * other value). onCreate builds the views, then requests the option lists from /get_client_config.
 * In detail mode that response then triggers /get_client_detail, whose result modifyCustomer
 * writes into the form before locking it. Four choosers share one popup, and the field alias
 * records which one is open. A search box looks up products whose details are appended to
 * mContentList. vailAll checks the form and commitAllRequest posts it to /save_client or
 * /update_client, then broadcasts an AddCustomerEventModel on success.
 */
package com.evnovik.bestwealth.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.home.SearchAdapter;
import com.evnovik.bestwealth.inteface.AbstractSpinerAdapter;
import com.evnovik.bestwealth.model.AddCustomerDetailModel;
import com.evnovik.bestwealth.model.AddCustomerDisplayModel;
import com.evnovik.bestwealth.model.AddCustomerEventModel;
import com.evnovik.bestwealth.model.AddCustomerModel;
import com.evnovik.bestwealth.model.MinePieModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.MyListView;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.SpinerPopWindow;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.CharacterParser;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PickerDateUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加客户
 */

public class AddCustomerActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener, SearchAdapter.OnWhichItemListener, AddCustomerContentAdapter.DelCustomerContentItemListener, AdapterView.OnItemClickListener {
    /**
     * Used both as the Volley request tag for every call here and as the key for
     * showLoading/dismissLoading in commitAllRequest.
     */
    private final static String TAG = AddCustomerActivity.class.getName();
    private EditText customerNameEdit;
    private EditText idEditText;
    private TextView idText;
    private TextView sexText;
    private TextView classText;
    private EditText phoneEditText;
    private TextView levelText;
    private EditText addrEdit;
    private EditText emailEditText;
    private EditText infoEditText;
    private EditText minTzEditText;
    private EditText maxTzEditText;
    private TextView maxDw, minDw;

    /**
     * List currently behind the shared popup; onItemClick(int) indexes into it by position, so
     * each chooser must assign it the same list it hands to mListAdapter before the popup opens.
     */
    private List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> allList = new ArrayList<>();
    private String tips = "";
    /**
     * Takes the values "id", "sex", "level" or "class"; while it is still empty, a popup selection
     * matches no branch in onItemClick.
     */
    private String alias = "";//判断是哪个Spinner的onitemclick事件

    private TextView cityText;//选择省市区

    private SpinerPopWindow mPop;

    private PickerDateUtils mPickerDate;

    private TitleView titleView;
    private TextView mSave;
    private TextView mSaveAndAdd;
    /**
     * Read from the "which" intent extra, default 0. Zero shows the add title and bottom save bar.
     * Any other value shows the detail title and hides the bar, but only the value 1 makes
     * getInfoFromServer go on to load the existing customer.
     */
    private int mWhich;
    /**
     * These four lists stay null until the config response arrives; onClick checks for null or
     * empty so a chooser cannot open before then.
     */
    private List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> levelList;//等级
    private List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> classList;//客户类型
    private List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> idList;//证件类型
    private List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> sexList;//性别类型

    /**
     * Search results backing SearchAdapter; replaced wholesale on each search response.
     */
    private List<MinePieModel.JsonData> mData = new ArrayList<>();
    /**
     * Products attached to this customer; isExit checks it for duplicates and getProductListNo
     * joins its ids for the add request.
     */
    private List<AddCustomerDisplayModel.DataBodyBean.JsonDataBean> mContentList = new ArrayList<>();

    private TextView editCount;
    private EditText searchEditText;
    private MyListView mDisplayListview;
    private MyListView mContentListview;
    private SearchAdapter mAdapter;
    private AliasListAdapter mListAdapter;
    private AddCustomerContentAdapter mContentListAdapter;//内容
    /**
     * Tips dialog from the identity chooser; kept so a second trigger dismisses it and onDestroy
     * can close it.
     */
    private Dialog dialog = null;
    /**
     * Set from the detail response and sent back unchanged by the update request; when it is 1,
     * canEditabled keeps the identity fields disabled whatever its argument is.
     */
    private int realnameStatus = 0;//0 可编辑， 1不可编辑
    /**
     * Sent to /get_client_config. When it is null or "3", onItemClick resets the linked id/class
     * field to the first list entry.
     */
    private String type = null;
    /**
     * Client id from the intent in detail mode; it is null in add mode, where the requests that
     * would need it are not sent with it.
     */
    private String id;
    /**
     * From the detail response: "0" hides the edit button, and the title button enables editing
     * only when it equals "1".
     */
    private String editStr = "";
    /**
     * Mirrors the last argument given to canEditabled; it gates saving from the title button and
     * server-side product deletion in detail mode.
     */
    private boolean isEditable;//是否可编辑
    /**
     * Cleared when the loaded importance is 4 or 5, and ANDed into the level chooser's enabled
     * state by canEditabled.
     */
    private boolean levelTextEditable = true;//true 可编辑， false不可编辑

    /**
     * 是否获取身份证,true为获取
     */
    private boolean isCheckIdentify = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run first because the config response writes into idText and classText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcustomer_layout);
        initview();
        getInfoFromServer();
    }

    /**
     * Looks up the views, wires click listeners and adapters, builds the shared popup, picks add
     * or detail mode from the intent, then installs the text and focus watchers.
     */
    private void initview() {
        findViewById(R.id.reviewMore).setOnClickListener(this);
        addrEdit = (EditText) findViewById(R.id.addressEditText);
        customerNameEdit = (EditText) findViewById(R.id.nameEditText);
        idEditText = (EditText) findViewById(R.id.idEditText);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        minTzEditText = (EditText) findViewById(R.id.minTzEditText);
        maxTzEditText = (EditText) findViewById(R.id.maxTzEditText);
        infoEditText = (EditText) findViewById(R.id.infoEditText);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        titleView = (TitleView) findViewById(R.id.add_custormer_title);
        LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottom_View1);
        minDw = (TextView) findViewById(R.id.minDW);
        maxDw = (TextView) findViewById(R.id.maxDW);
        mSave = (TextView) findViewById(R.id.save);
        mSave.setOnClickListener(this);
        mSaveAndAdd = (TextView) findViewById(R.id.saveAndAdd);
        mSaveAndAdd.setOnClickListener(this);

        idText = (TextView) findViewById(R.id.idChoose);
        idText.setOnClickListener(this);

        sexText = (TextView) findViewById(R.id.sexChoose);
        sexText.setOnClickListener(this);

        classText = (TextView) findViewById(R.id.classChoose);
        classText.setOnClickListener(this);

        levelText = (TextView) findViewById(R.id.levelChoose);
        levelText.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.cityChoose);
        cityText.setOnClickListener(this);

        editCount = (TextView) findViewById(R.id.edit_count);
        mDisplayListview = (MyListView) findViewById(R.id.dspList);
        mContentListview = (MyListView) findViewById(R.id.contentList);

        // Passing this as the listener routes taps on a search result to getWhichOne.
        mAdapter = new SearchAdapter(this, mData, 3, this);
        mDisplayListview.setAdapter(mAdapter);
        mContentListAdapter = new AddCustomerContentAdapter(mContentList, this);
        mContentListview.setAdapter(mContentListAdapter);
        mContentListview.setOnItemClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        // One popup serves all four choosers; its adapter is kept in mListAdapter and refilled on
        // each chooser click.
        mPop = new SpinerPopWindow(this);
        mPop.refreshData(allList);
        mPop.setItemListener(this);
        // Popup width is half of mDisplayWidth, truncated to int.
        mPop.setWidth((int) (mDisplayWidth * 0.5));
        mListAdapter = mPop.getAdapter();

        mWhich = getIntent().getIntExtra("which", 0);
        type = getIntent().getStringExtra("type");
        String title;
        if (mWhich == 0) {
            title = "添加客户";
            bottomView.setVisibility(View.VISIBLE);
        } else {
            title = "客户详情";
            // In detail mode the right title button starts as an edit toggle; see the right_txt
            // branch in onClick.
            titleView.getRightView().setText("编辑");
            id = getIntent().getStringExtra("id");
            bottomView.setVisibility(View.GONE);
        }
        setTitleview(titleView, R.drawable.ic_back_white_bg, title, getResources().getColor(R.color.app_body_text_8), -1);
        titleView.getRightView().setOnClickListener(this);

        // City picker bound to cityText; vailAll later splits cityText's tag on a space into
        // province and city.
        mPickerDate = new PickerDateUtils(this, cityText);

        addEditListener();
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click: back, the two save buttons, the four choosers, the city
        // picker, the "more" toggle and the title button.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.saveAndAdd:
                // true saves and then opens a blank add screen; the save case below only saves,
                // and both finish on success.
                vailAll(true);
                break;
            case R.id.save:
                vailAll(false);
                break;
            case R.id.idChoose:
                // Each chooser works only once its list is loaded: it swaps allList, refills the
                // adapter, then toggles the popup (dismiss if showing, else show centred) and
                // records the alias for onItemClick.
                if (idList != null && idList.size() > 0) {
                    allList = idList;
                    mListAdapter.refreshData(allList);
                    mListAdapter.notifyDataSetChanged();
                    if (mPop != null && mPop.isShowing())
                        mPop.dismiss();
                    else if (mPop != null)
                        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    alias = "id";
                }
                break;
            case R.id.sexChoose:
                if (sexList != null && sexList.size() > 0) {
                    allList = sexList;
                    mListAdapter.refreshData(sexList);
                    mListAdapter.notifyDataSetChanged();
                    if (mPop != null && mPop.isShowing())
                        mPop.dismiss();
                    else if (mPop != null)
                        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    alias = "sex";
                }

                break;
            case R.id.levelChoose:
                if (levelList != null && levelList.size() > 0) {
                    allList = levelList;
                    mListAdapter.refreshData(levelList);
                    mListAdapter.notifyDataSetChanged();
                    if (mPop != null && mPop.isShowing())
                        mPop.dismiss();
                    else if (mPop != null)
                        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    alias = "level";
                }

                break;
            case R.id.classChoose:
                if (classList != null && classList.size() > 0) {
                    allList = classList;
                    mListAdapter.refreshData(classList);
                    mListAdapter.notifyDataSetChanged();
                    if (mPop != null && mPop.isShowing())
                        mPop.dismiss();
                    else if (mPop != null)
                        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    alias = "class";
                }

                break;
            case R.id.cityChoose:
                mPickerDate.show();
                break;
            case R.id.reviewMore:
                // Reveals the extra-fields section and hides the link that revealed it.
                findViewById(R.id.moreInfoLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.moreLayout).setVisibility(View.GONE);
                break;
            // The first tap relabels the button and enables the fields when editStr is "1". Later
            // taps call vailAll because isEditable is now true, then reapply canEditabled. On a
            // successful save the screen finishes; after a failed check the fields stay editable.
            case R.id.right_txt://编辑按钮点击事件
                titleView.getRightView().setText("保存");
                if (isEditable) {//点击保存
                    vailAll(false);
                }
                canEditabled("1".equals(editStr));
                break;
        }
    }

    /**
     * Loads the four option lists and the tips text. In detail mode it chains to MyCustomerDetail
     * only after these lists exist, since modifyCustomer indexes into them.
     */
    private void getInfoFromServer() {
        showLoadingDialog(R.string.loading);
        final MyProjectApi.PostEntity entity = myProjectApi.getPostEntity("/get_client_config", new String[]{"type"}, new String[]{type}, true);
        GsonRequest<AddCustomerModel> request = new GsonRequest<>(entity, AddCustomerModel.class, new Response.Listener<AddCustomerModel>() {
            @Override
            public void onResponse(AddCustomerModel addCustomerModel) {
                dismissLoadingDialog();
                try {
                    levelList = addCustomerModel.getDataBody().getJsonData().getLevel();
                    classList = addCustomerModel.getDataBody().getJsonData().getCtype();
                    idList = addCustomerModel.getDataBody().getJsonData().getCert();
                    sexList = addCustomerModel.getDataBody().getJsonData().getSex();
                    tips = addCustomerModel.getDataBody().getJsonData().getViewMsg();
                    // Only the text is set here, not the tag, so vailAll still falls back to "1"
                    // for both the id type and the class until the user picks one.
                    idText.setText(idList.get(0).getCName());
                    classText.setText(classList.get(0).getCName());
                    if (mWhich == 1) {
                        MyCustomerDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
            }
        });

        myProjectApi.addToRequestQueue(request, TAG);
    }

    /**
     * Applies a popup selection to the field named by alias. Each field's tag takes the CID, which
     * vailAll later reads as the submitted value.
     */
    @Override
    public void onItemClick(int pos) {
        AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean childBean = allList.get(pos);
        if ("id".equals(alias)) {
            idText.setText(childBean.getCName());
            idText.setTag(childBean.getCID());
            // The 18-character id check in setButtonEnable is enforced only when the chosen CID is
            // "1"; the buttons are re-evaluated at once.
            isCheckIdentify = "1".equals(childBean.getCID());
            setButtonEnable();
            // Any other CID shows the server-supplied tips dialog, or closes it if it is already
            // showing.
            if(!"1".equals(childBean.getCID())) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog = ActionSheet.showTipsDialogs(this, tips, "我知道了");
                }
            }
            // CID "6" forces the class to the last entry of classList; otherwise the class is
            // reset to the first entry only when type is null or "3".
            if("6".equals(childBean.getCID())){
                classText.setText(classList.get(classList.size()-1).getCName());
                classText.setTag(classList.get(classList.size()-1).getCID());
            }else if(type == null || "3".equals(type)){
                classText.setText(classList.get(0).getCName());
                classText.setTag(classList.get(0).getCID());
            }
            setEditHint(childBean.getCName());
        } else if ("sex".equals(alias)) {
            sexText.setText(childBean.getCName());
            sexText.setTag(childBean.getCID());
        } else if ("class".equals(alias)) {
            classText.setText(childBean.getCName());
            classText.setTag(childBean.getCID());
            // Class CID "2" switches the id type to the last idList entry and turns the
            // 18-character check off. Otherwise, when type is null or "3", it picks the first id
            // type and turns the check on. The id hint then follows idText.
            if ("2".equals(childBean.getCID())) {
                isCheckIdentify = false;
                idText.setText(idList.get(idList.size()-1).getCName());
                idText.setTag(idList.get(idList.size()-1).getCID());
            }else if(type == null || "3".equals(type)){
                isCheckIdentify = true;
                idText.setText(idList.get(0).getCName());
                idText.setTag(idList.get(0).getCID());
            }
            setButtonEnable();
            setEditHint(idText.getText().toString());
        } else if ("level".equals(alias)) {
            levelText.setText(childBean.getCName());
            levelText.setTag(childBean.getCID());
        }
    }

    /**
     * Builds the id field's hint from the chosen id-type name; an empty name falls back, giving
     * 请填写客户的身份证号（选填）.
     */
    private void setEditHint(String str) {
        if (StringUtil.isEmpty(str)) {
            str = "身份证";
        }
        SpannableString s = new SpannableString("请填写客户的" + str + "号（选填）");
        idEditText.setHint(s);
    }

    /**
     * Sets the field's text (not its hint), and only when the value is non-empty, so an empty
     * server value leaves the field as it was.
     */
    private void setEditHint(String hintstr, EditText edit) {
        if (!StringUtil.isEmpty(hintstr)) {
            edit.setText(hintstr);
        }
    }

    /**
     * Installs the watchers that drive searching, the memo counter, the inline format toasts and
     * the re-evaluation of the save buttons.
     */
    private void addEditListener() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change sends a fresh /query_asso_products request; clearing the
                // box switches back from results to the attached-product list.
                if (s.length() > 0) {
                    String content = s.toString();
                    getSearchProduct(content);
                } else {
                    mDisplayListview.setVisibility(View.GONE);
                    mContentListview.setVisibility(View.VISIBLE);
                }
            }
        });
        infoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the memo length against 300, e.g. "42/300"; this code does not enforce the
                // limit.
                editCount.setText(s.length() + "/300");
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = phoneEditText.getText().toString();
                // The pattern needs 11 digits: a leading 1, then one of 3,4,5,7,8, then nine more.
                // 13812345678 passes and 12812345678 fails. The toast appears only on focus loss
                // in add mode, but the buttons are re-checked on every focus change.
                if (!hasFocus && !text.matches("[1][34578]\\d{9}") && mWhich == 0) {
                    SimpleToast.showToastShort(AddCustomerActivity.this, "请输入正确的手机号");
                }

                setButtonEnable();
            }
        });

        customerNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = customerNameEdit.getText().toString();
                // The name must pass CharacterParser.isChinese and have at least 2 characters; the
                // toast is shown only in add mode.
                if (!hasFocus && (!CharacterParser.isChinese(text) || text.length() < 2)) {
                    if (mWhich == 0) {
                        SimpleToast.showToastShort(AddCustomerActivity.this, "请输入正确的客户姓名");
                    }
                }
                setButtonEnable();
            }
        });
        idEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String idtext = idEditText.getText().toString();
                    String s = (String) idText.getTag();
                    // With no id type chosen yet (tag null) or type "1", fewer than 18 characters
                    // triggers the toast, an empty field included. Longer input is not flagged
                    // here, though setButtonEnable accepts only exactly 18 or 0.
                    if ((s == null || "1".equals(s)) && idtext.length() < 18) {
                        SimpleToast.showToastShort(AddCustomerActivity.this, "请输入正确的身份证号码!");
                    }

                }
            }
        });
        idEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonEnable();
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty edits re-check the buttons, so clearing the phone or name leaves
                // them as they were until the next focus change.
                if (s.length() > 0) {
                    setButtonEnable();
                }
            }
        });
        customerNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setButtonEnable();
                }
            }
        });

    }

    /**
     * Enables or disables both save buttons from the current form. In add mode both need idOk and
     * infoOk; in detail mode they are always enabled.
     */
    private void setButtonEnable() {
        String idText = idEditText.getText().toString();
        boolean idOk = false;
        boolean infoOk;
        // An id fails only while the check is on and its length is neither 18 nor 0: 17 characters
        // disables saving, and an empty id is accepted.
        if(isCheckIdentify && idText.length() != 18 && idText.length() != 0){
            idOk = false;
        }else{
            idOk = true;
        }
        String nameLen = customerNameEdit.getText().toString();
        // infoOk uses the same phone pattern and name rule as the focus toasts and vailAll.
        if (phoneEditText.getText().toString().matches("[1][34578]\\d{9}") && !StringUtil.isEmpty(nameLen) && CharacterParser.isChinese(nameLen) && nameLen.length() >= 2) {
            infoOk = true;
        } else {
            infoOk = false;
        }
        if (mWhich == 0) {
            mSave.setEnabled(infoOk && idOk);
            mSaveAndAdd.setEnabled(infoOk && idOk);
        } else {
            mSave.setEnabled(true);
            mSaveAndAdd.setEnabled(true);
        }
    }

    /**
     * 修改
     *
     * @param dataBean
     */
    private void modifyCustomer(AddCustomerDetailModel dataBean) {
        // Fills the form from /get_client_detail and starts it read-only. Everything runs in one
        // try, so a failure at any step leaves the remaining fields unfilled.
        try {
            // Read before the null check below; a missing body throws here and is caught.
            editStr = dataBean.getDataBody().getClient().getEditStr();
            if ("0".equals(editStr)) {
                titleView.getRightView().setVisibility(View.GONE);
            }
            canEditabled(false);//先不可编辑
            if (dataBean.getDataBody() != null && dataBean.getDataBody().getClient() != null) {
                AddCustomerDetailModel.DataBodyBean.ClientBean client = dataBean.getDataBody().getClient();
                realnameStatus = client.getRealNameStatus();
                if (client.getIDCardType() != null) {
                    // IDCardType is a 1-based index into idList, so type 3 reads idList.get(2).
                    // The class is classList.get(1) when the type is 6, otherwise
                    // classList.get(0).
                    idText.setText(idList.get(Integer.valueOf(client.getIDCardType()) - 1).getCName());
                    idText.setTag(idList.get(Integer.valueOf(client.getIDCardType()) - 1).getCID());
                    classText.setText(Integer.valueOf(client.getIDCardType()) != 6 ? classList.get(0).getCName() : classList.get(1).getCName());
                    classText.setTag(Integer.valueOf(client.getIDCardType()) != 6 ? classList.get(0).getCID() : classList.get(1).getCID());
                }
                customerNameEdit.setText(client.getName() != null ? client.getName() : "");
                idEditText.setText(client.getIDCard() != null ? client.getIDCard() : "");
                setEditHint(idText.getText().toString());
                phoneEditText.setText(client.getMobilePhone() != null ? client.getMobilePhone() : "");
                // Sex is likewise 1-based into sexList; null or "-1" leaves the sex field unset.
                if (client.getSex() != null && !"-1".equals(client.getSex())) {
                    sexText.setText(sexList.get(Integer.valueOf(client.getSex()) - 1).getCName());
                    sexText.setTag(sexList.get(Integer.valueOf(client.getSex()) - 1).getCID());
                }
                // Same lock that canEditabled reapplies on every later toggle.
                if (realnameStatus == 1) {//实名认证
                    idText.setEnabled(false);
                    customerNameEdit.setEnabled(false);
                    idEditText.setEnabled(false);
                    phoneEditText.setEnabled(false);
                    classText.setEnabled(false);
                }

                // Importance other than -1, 4 or 5 indexes levelList 1-based (2 reads
                // levelList.get(1)). 4 or 5 show the server's name, keep the raw value as the tag
                // and lock the level field. -1 leaves it empty. A null importance throws in
                // Integer.valueOf and is caught.
                if (Integer.valueOf(client.getImportance()) != -1 && Integer.valueOf(client.getImportance()) != 4 && Integer.valueOf(client.getImportance()) != 5) {
                    levelText.setText(levelList.get(Integer.valueOf(client.getImportance()) - 1).getCName());
                    levelText.setTag(levelList.get(Integer.valueOf(client.getImportance()) - 1).getCID());
                } else if (Integer.valueOf(client.getImportance()) == 4 || Integer.valueOf(client.getImportance()) == 5) {
                    levelText.setText(client.getImportanceName() != null ? client.getImportanceName() : "");
                    levelText.setTag(client.getImportance());
                    levelTextEditable = false;
                    levelText.setEnabled(false);
                }
                // The display shows the province and city names, while the tag holds the two codes
                // joined by a space, in the form vailAll splits.
                cityText.setText((client.getProvinceName() != null ? client.getProvinceName() : "") + " "
                        + (client.getCityName() != null ? client.getCityName() : ""));
                cityText.setTag(client.getProvince() + " " + client.getCity());
                addrEdit.setText(client.getContactAddress() != null ? client.getContactAddress() : "");
                // The amount fields are filled only when the server value is non-empty.
                setEditHint(client.getMinMoney() != null ? client.getMinMoney() : "", minTzEditText);
                setEditHint(client.getMaxMoney() != null ? client.getMaxMoney() : "", maxTzEditText);
                infoEditText.setText(client.getMemo() != null ? client.getMemo() : "");
                emailEditText.setText(client.getEmail() != null ? client.getEmail() : "");

                // Loaded products are appended to mContentList, which starts empty on this screen.
                List<AddCustomerDisplayModel.DataBodyBean.JsonDataBean> productList = dataBean.getDataBody().getProductlist();
                if (productList != null && productList.size() > 0) {
                    mContentList.addAll(productList);
                    mContentListAdapter.notifyDataSetChanged();
                    mContentListview.setVisibility(View.VISIBLE);
                }
            }
            // In detail mode this only re-enables the save buttons.
            setButtonEnable();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables every input at once. The identity fields stay disabled when
     * realnameStatus is 1, and the level chooser also needs levelTextEditable.
     */
    private void canEditabled(boolean must) {
        sexText.setEnabled(must);
        if (realnameStatus == 1) {//实名认证时，不可编辑
            idText.setEnabled(false);
            customerNameEdit.setEnabled(false);
            idEditText.setEnabled(false);
            phoneEditText.setEnabled(false);
            classText.setEnabled(false);
        } else {
            idText.setEnabled(must);
            customerNameEdit.setEnabled(must);
            idEditText.setEnabled(must);
            phoneEditText.setEnabled(must);
            classText.setEnabled(must);
        }
        levelText.setEnabled(must && levelTextEditable);
        cityText.setEnabled(must);
        addrEdit.setEnabled(must);
        minTzEditText.setEnabled(must);
        maxTzEditText.setEnabled(must);
        infoEditText.setEnabled(must);
        emailEditText.setEnabled(must);
        // The search box is included, so products cannot be looked up while the form is read-only.
        searchEditText.setEnabled(must);
        isEditable = must;//保存当前输入框所在状态，true可编辑，false不可编辑
    }

    /**
     * 提交所有客户内容,保存并新增时，保存成功时跳至新增界面跳至新增添加客户界面
     *
     * @param action
     * @param keys
     * @param values
     */
    private void commitAllRequest(String action, String[] keys, String[] values, final boolean canAdd) {
        // Posts the prepared keys and values. A flag of 1 toasts success, broadcasts
        // AddCustomerEventModel(1) on the default EventBus, opens a fresh add screen if canAdd,
        // and finishes. Any other flag shows the server message or 保存失败 and keeps the screen open.
        // Network errors toast 服务器异常.
        showLoading(TAG, R.string.saving);
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity(action, keys, values, false);
        GsonRequest<MinePieModel> request = new GsonRequest<>(entity, MinePieModel.class, new Response.Listener<MinePieModel>() {
            @Override
            public void onResponse(MinePieModel minePieModel) {
                dismissLoading(TAG);
                try {
                    int flag = minePieModel.getDataBody().getFlag();
                    if (flag == 1) {
                        SimpleToast.showToastShort(AddCustomerActivity.this, "保存成功！");
                        EventBus.getDefault().post(new AddCustomerEventModel(1));
                        if (canAdd)
                            gotoAddCustomerActivity();
                        finish();
                    } else {
                        SimpleToast.showToastShort(AddCustomerActivity.this, minePieModel.getDataBody().getMessage() != null ? minePieModel.getDataBody().getMessage() : "保存失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading(TAG);
                SimpleToast.showToastShort(AddCustomerActivity.this, "服务器异常！");
            }
        });
        myProjectApi.addToRequestQueue(request, TAG);
    }


    /**
     * 保存并新增,保存客户
     *
     * @param canAdd
     */
    private void vailAll(boolean canAdd) {
        // Checks run in order: name, phone, email, then amounts. The first failure toasts and
        // returns before any request is built.
        String nameStr = customerNameEdit.getText().toString();
        if (StringUtil.isEmpty(nameStr) || !CharacterParser.isChinese(nameStr) || nameStr.length() < 2) {
            SimpleToast.showToastShort(this, "请输入正确的客户姓名!");
            return;
        }
        String phone = phoneEditText.getText().toString();
        if (!phone.matches("[1][34578]\\d{9}")) {
            SimpleToast.showToastShort(this, "请输入正确的手机号码!");
            return;
        }
        String email = emailEditText.getText().toString();
        // An empty email is allowed; otherwise it must pass CharacterParser.isEmail.
        if (StringUtil.isEmpty(email) || CharacterParser.isEmail(email)) {
        } else {
            SimpleToast.showToastShort(this, "请输入正确的邮箱地址!");
            return;
        }

        String mintz = minTzEditText.getText().toString().trim();
        String maxtz = maxTzEditText.getText().toString().trim();
        // Both amounts must parse as numbers when both are filled; otherwise a toast asks for a
        // valid amount and nothing is saved. Min 500 with max 100 is rejected, and equal values
        // pass.
        boolean tzReversed;
        try {
            tzReversed = !StringUtil.isEmpty(mintz) && !StringUtil.isEmpty(maxtz) && Double.parseDouble(mintz) - Double.parseDouble(maxtz) > 0;
        } catch (NumberFormatException e) {
            SimpleToast.showToastShort(this, "请输入正确的投资额!");
            return;
        }
        if (tzReversed) {
            SimpleToast.showToastShort(this, "最大投资额不能小于最小投资额");
            return;
        }

        // Unchosen fields fall back to defaults: sex "-1", level "-1", class "1" and, below, id
        // type "1".
        String sex = (String) sexText.getTag();
        if (sex == null) {
            sex = "-1";
        }
        String level = (String) levelText.getTag();
        if (level == null) {
            level = "-1";
        }
        String classType = (String) classText.getTag();
        if (classType == null) {
            classType = "1";
        }
        String cityTag = (String) cityText.getTag();

        // The untrimmed text is what gets sent; the trimmed copies above serve only the amount
        // comparison.
        String minTz = minTzEditText.getText().toString();
        String maxTz = maxTzEditText.getText().toString();
        String info = infoEditText.getText().toString();
        String sheng = "";
        String shi = "";
        // The tag is split on one space: "a b" gives province a and city b, and "a" gives province
        // a and an empty city. An all-space tag yields an empty array, so both stay empty, as they
        // do for a null tag.
        if (cityTag != null) {
            int length = cityTag.split(" ").length;
            if (length > 1) {
                sheng = cityTag.split(" ")[0];
                shi = cityTag.split(" ")[1];
            } else if (length > 0) {
                sheng = cityTag.split(" ")[0];
                shi = "";
            } else {
                sheng = "";
                shi = "";
            }
        }
        String idNumber = idEditText.getText().toString();
        String idType = (idText.getTag() == null ? "1" : (String) idText.getTag());
        String url;
        String[] keys;
        String[] values;


        // Keys and values pair by position: 16 for save and 17 for update. Add mode sends the
        // joined product ids as pIdsJson. Update sends id and realNameStatus instead and no
        // product list, because in detail mode products go through getProductInfo and
        // delProductInfo.
        if (mWhich == 0) {
            url = "/save_client";
            keys = new String[]{"memberID", "name", "mobilePhone", "importance", "type", "pIdsJson", "minMoney", "maxMoney", "memo", "contactAddress",
                    "email", "province", "city", "iDCard", "iDCardType", "sex"};
            values = new String[]{getUserId_2(), nameStr, phone, level, classType, getProductListNo(), minTz,
                    maxTz, info, addrEdit.getText().toString(), emailEditText.getText().toString(),
                    sheng, shi, idNumber, idType, sex};
        } else {//修改,保存客户
            url = "/update_client";
            keys = new String[]{"memberID", "id", "name", "mobilePhone", "importance", "type", "realNameStatus", "minMoney",
                    "maxMoney", "memo", "contactAddress",
                    "email", "province", "city", "iDCard", "iDCardType", "sex"};
            values = new String[]{getUserId_2(), id, nameStr, phone, level, classType, String.valueOf(realnameStatus), minTz,
                    maxTz, info, addrEdit.getText().toString(), emailEditText.getText().toString(),
                    sheng, shi, idNumber, idType, sex};
        }
        commitAllRequest(url, keys, values, canAdd);
    }

    /**
     * 根据关键字查询产品
     *
     * @param keyWords
     */
    private void getSearchProduct(final String keyWords) {
        // Queries products by keyword, and also by clientid in detail mode. A non-null list swaps
        // the views, replaces mData, reattaches the adapter and filters it by the keyword. A null
        // list leaves the screen unchanged.
        showLoadingDialog(R.string.loading);
        String[] keys;
        String[] values;
        if (mWhich == 0) {
            keys = new String[]{"name"};
            values = new String[]{keyWords};
        } else {
            keys = new String[]{"name", "clientid"};
            values = new String[]{keyWords, id};
        }
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity("/query_asso_products", keys, values, false);
        GsonRequest<MinePieModel> request = new GsonRequest<>(entity, MinePieModel.class, new Response.Listener<MinePieModel>() {
            @Override
            public void onResponse(MinePieModel minePieModel) {
                dismissLoadingDialog();
                try {
                    List<MinePieModel.JsonData> lst = minePieModel.getDataBody().getJsonData();
                    if (lst != null) {
                        mDisplayListview.setVisibility(View.VISIBLE);
                        mContentListview.setVisibility(View.GONE);
                        mData.clear();
                        mData.addAll(lst);
                        mAdapter.setData(lst);
                        mDisplayListview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.getFilter().filter(keyWords);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                SimpleToast.showToastShort(AddCustomerActivity.this, "服务器异常，查询失败！");
            }
        });
        myProjectApi.addToRequestQueue(request, TAG);
    }

    /**
     * Called by SearchAdapter when a result is tapped; the duplicate test compares the result's id
     * against getId of each attached product.
     */
    @Override
    public void getWhichOne(MinePieModel.JsonData jsonData) {
        if (!isExit(jsonData.getId())) {//判断一下是否已经加入到列表中,若加入， 弹吐司提示,反之获取数据，添加进去
            getProductInfo(jsonData);
        } else {
            SimpleToast.showToastShort(AddCustomerActivity.this, "此产品已添加！");
        }
    }

    /**
     * Linear scan that stops at the first matching id; an empty list gives false.
     */
    private boolean isExit(long id) {
        boolean isExit = false;
        for (AddCustomerDisplayModel.DataBodyBean.JsonDataBean content : mContentList) {
            if (id == content.getId()) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /**
     * Empty callback: nothing is shown when a search finds no match.
     */
    @Override
    public void showNofoundTips() {
    }

    /**
     * 获取产品信息，单产品
     */
    private void getProductInfo(final MinePieModel.JsonData jsonData) {
        // Fetches one product's full record, with clientid in detail mode. A non-null record
        // clears the search and is appended to the attached list.
        showLoadingDialog(R.string.loading);
        String[] keys;
        String[] values;
        if (mWhich == 0) {
            keys = new String[]{"id", "memberID"};
            values = new String[]{jsonData.getId() + "", getUserId_2()};
        } else {
            keys = new String[]{"id", "clientid", "memberID"};
            values = new String[]{jsonData.getId() + "", id, getUserId_2()};
        }
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity("/get_inst_product", keys, values, true);
        GsonRequest<AddCustomerDisplayModel> request = new GsonRequest<>(entity, AddCustomerDisplayModel.class, new Response.Listener<AddCustomerDisplayModel>() {
            @Override
            public void onResponse(AddCustomerDisplayModel minePieModel) {
                dismissLoadingDialog();
                try {
                    AddCustomerDisplayModel.DataBodyBean.JsonDataBean dataBean = minePieModel.getDataBody().getJsonData();
                    if (dataBean != null) {
                        hideDspListview();
                        mContentList.add(dataBean);
                        mContentListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                SimpleToast.showToastShort(AddCustomerActivity.this, "添加失败！");
            }
        });
        myProjectApi.addToRequestQueue(request, TAG);
    }

    /**
     * Clearing the text also fires the search watcher's empty branch, which sets the same
     * visibilities set here.
     */
    private void hideDspListview() {
        searchEditText.setText("");
        DensityUtil.hideSoftkeyboard(this);
        mDisplayListview.setVisibility(View.GONE);
        mContentListview.setVisibility(View.VISIBLE);
    }

    /**
     * Called only from the config response, after the option lists that modifyCustomer indexes are
     * set.
     */
    private void MyCustomerDetail() {
        showLoadingDialog(R.string.loading);
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity("/get_client_detail", new String[]{"memberID", "id"}, new String[]{getUserId_2(), id}, true);
        GsonRequest<AddCustomerDetailModel> request = new GsonRequest<>(entity, AddCustomerDetailModel.class, new Response.Listener<AddCustomerDetailModel>() {
            @Override
            public void onResponse(AddCustomerDetailModel minePieModel) {
                dismissLoadingDialog();
                try {
                    modifyCustomer(minePieModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                LogUtils.LOGE("onErrorResponse", "volleyError " + (volleyError != null ? volleyError.toString() : ""));
                SimpleToast.showToastShort(AddCustomerActivity.this, "服务器异常！");
            }
        });
        myProjectApi.addToRequestQueue(request, TAG);

    }


    /**
     * Detaches a product on the server by productId and client id; the row is removed locally only
     * when the response flag is 1.
     */
    private void delProductInfo(final AddCustomerDisplayModel.DataBodyBean.JsonDataBean jsonData) {
        showLoadingDialog(R.string.loading);
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity("/del_inst_product", new String[]{"productID", "clientID"}, new String[]{jsonData.getProductId() + "", id}, true);
        GsonRequest<MinePieModel> request = new GsonRequest<>(entity, MinePieModel.class, new Response.Listener<MinePieModel>() {
            @Override
            public void onResponse(MinePieModel minePieModel) {
                dismissLoadingDialog();
                try {
                    if (minePieModel.getDataBody().getFlag() == 1) {
                        SimpleToast.showToastShort(AddCustomerActivity.this, "删除成功！");
                        mContentList.remove(jsonData);
                        mContentListAdapter.notifyDataSetChanged();

                    } else {
                        SimpleToast.showToastShort(AddCustomerActivity.this, "删除失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                LogUtils.LOGE("onErrorResponse", "volleyError " + (volleyError != null ? volleyError.toString() : ""));
                SimpleToast.showToastShort(AddCustomerActivity.this, "服务器异常！");
            }
        });
        myProjectApi.addToRequestQueue(request, TAG);

    }

    /**
     * 拼接已添加产品的id，以逗号分隔
     *
     * @return
     */
    private String getProductListNo() {
        // Joins the attached ids with commas and drops the trailing one: ids 12 and 34 give
        // "12,34,", returned as "12,34". No products give "".
        String data = "";
        if(mContentList != null && mContentList.size() > 0) {
            for (AddCustomerDisplayModel.DataBodyBean.JsonDataBean mContent : mContentList) {
                data += (mContent.getId() + ",");
            }
        }
        return !"".equals(data)?data.substring(0, data.length() - 1):"";
    }

    /**
     * In detail mode a delete goes to the server, and only while the form is editable; otherwise
     * the tap does nothing.
     */
    @Override
    public void OnDelCustomerContentItem(AddCustomerDisplayModel.DataBodyBean.JsonDataBean jsonData) {
        //添加客户时只删除本地列表内容
        if (mWhich == 0) {
            mContentList.remove(jsonData);
            mContentListAdapter.notifyDataSetChanged();
        } else {
            if (isEditable) {
                delProductInfo(jsonData);//内容删除
            }
        }
    }

    /**
     * Opens the tapped attached product. Add mode uses classIfyId and getId. Detail mode uses
     * productClassIfyID and productId, falling back to getId when productId is null. The provider
     * is getProviderID when non-zero, else getProviderId. Parse errors are caught and the tap is
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
        try {
            AddCustomerDisplayModel.DataBodyBean.JsonDataBean jsonData = mContentList.get(position);
            long classIfyId = mWhich == 0 ? Long.valueOf(jsonData.getClassIfyId()) : Long.valueOf(jsonData.getProductClassIfyID());
            // This local id shadows the client id field for the rest of the method.
            long id = 0;
            if(mWhich == 0){
                id = jsonData.getId();
            }else{
                id = Long.valueOf(jsonData.getProductId() == null ? jsonData.getId() + "" : jsonData.getProductId());
            }
            mNavigator.navigateProductDetail(this, classIfyId, id, jsonData.getProviderID() != 0 ? (long) jsonData.getProviderID() : jsonData.getProviderId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the tips dialog, if it is showing, before the activity is torn down.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
