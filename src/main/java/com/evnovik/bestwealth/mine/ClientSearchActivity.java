/*
 * Collects a search category and search text and hands them back to the calling screen as an
 * activity result. The popup menu sets mCategoryType and the label, starting from type "1".
 * Tapping search or pressing Enter or Search runs isValidCategoryValue, which copies the text into
 * mCategoryValue. backToSearch then wraps both values with
 * IntentionalCustomerActivity.getResultIntent, sets RESULT_OK and finishes.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.StringUtil;

public class ClientSearchActivity extends BaseActivity implements View.OnClickListener,View.OnKeyListener,
        SearchClientCategoryPopupMenu.OnMenuClickListener {

    private TextView mCategoryTextView;
    private EditText mSearchEditText;
    private SearchClientCategoryPopupMenu mCategoryMenu;
    /**
     * Search text, filled only by isValidCategoryValue, so backToSearch relies on that method
     * having run first.
     */
    private String mCategoryValue;
    private String mCategoryType;

    public static Intent getCallingIntent(Context context){
        Intent callingIntent = new Intent(context,ClientSearchActivity.class);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_search_activity);

        ((TextView)findViewById(R.id.title_content)).setText(R.string.search_client);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.category_View).setOnClickListener(this);
        findViewById(R.id.search_TextView).setOnClickListener(this);

        mCategoryTextView = (TextView)findViewById(R.id.category_TextView);
        mSearchEditText = (EditText)findViewById(R.id.search_EditText);

        mCategoryTextView.setText(R.string.client_name);
        mCategoryType = "1";
        mSearchEditText.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.category_View:
                // The category view toggles the popup, so a second tap dismisses it.
                if (isCategoryMenuShowing()){
                    dismissCategoryMenu();
                }else{
                    showCategoryMenu();
                }
                break;
            case R.id.search_TextView:
                if (isValidCategoryValue()){
                    backToSearch();
                }
                break;
        }
    }

    @Override
    public void onMenuClick(String categoryValue, String categoryType) {
        mCategoryTextView.setText(categoryValue);
        mCategoryType = categoryType;
    }

    public void showCategoryMenu(){
        View anchorView = findViewById(R.id.searchBar_View);
        // Each show builds a new popup and replaces the reference, so isCategoryMenuShowing always
        // checks the latest one.
        mCategoryMenu = new SearchClientCategoryPopupMenu(this);
        mCategoryMenu.setMenuClickListener(this);
        mCategoryMenu.showAsDropDown(anchorView);
    }

    private boolean isCategoryMenuShowing(){
        return mCategoryMenu != null?mCategoryMenu.isShowing():false;
    }

    private void dismissCategoryMenu(){
        if (mCategoryMenu != null){
            mCategoryMenu.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Valid input finishes with a result and returns false. Empty input returns true, so the
        // key is consumed and only the toast appears.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)){
            if (isValidCategoryValue()){
                backToSearch();
                return false;
            }else{
                return true;
            }
        }
        return false;
    }

    public void backToSearch(){
        Intent resultIntent = IntentionalCustomerActivity.getResultIntent(mCategoryType, mCategoryValue);
        setResult(RESULT_OK,resultIntent);
        finish();
    }

    /**
     * Copies the edit text into mCategoryValue as a side effect. An empty value shows a toast and
     * returns false.
     */
    public boolean isValidCategoryValue(){
        boolean isValid = true;
        mCategoryValue = mSearchEditText.getText().toString();
        if (StringUtil.isEmpty(mCategoryValue)){
            isValid = false;
            SimpleToast.showToastShort(getApplicationContext(), R.string.search_null_tip);
        }
        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still visible so it does not outlive the activity window.
        dismissCategoryMenu();
    }

}
