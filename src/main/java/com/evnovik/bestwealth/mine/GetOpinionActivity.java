/*
 * Collects a free-text opinion and posts it to the server, or opens straight on the finished page
 * when the "which" extra is anything but 0. The mode read in initOpinion sets the title and the
 * finish text, and decides whether an empty box disables the send button. onClick checks the
 * length and calls sendRequest. That queues a GsonRequest whose success and failure come back to
 * onResponse and onErrorResponse on this activity. A successful save sets isShowFinishPage and
 * swaps the input for the finish layout, after which the send button just closes the screen.
 */
package com.evnovik.bestwealth.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

/**
 * 获取用户意见
 */
public class GetOpinionActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener<BaseModel.Result>, Response.ErrorListener{

    private static final String TAG = "GetOpinionActivity";

    private TitleView mTitleview ;
    private EditText mText;
    private Button mSendBtn;
    private TextView mCountTips;
    private TextView mFinishedTips;
    private LinearLayout mEditLayout;
    private LinearLayout mFinishTipsLayout;

    /**
     * When true, the send button closes the activity instead of submitting; set together with
     * showing the finish layout.
     */
    private boolean isShowFinishPage = false;

    private int whichView = 0; // 0代表投诉发送意见 ， 1代表修改密码发送意见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_opinion);
        initOpinion();
    }

    /**
     * Fills the shared title bar: back icon, title text with an empty right-hand text, background
     * colour and title text colour.
     */
    private void setTitleview(int resImg ,String titleText , int bgColor , int titleTextColor){
        mTitleview.setValue(resImg, titleText ,"");
        mTitleview.setBkColor(bgColor);
        mTitleview.getMiddleText().setTextColor(titleTextColor);
    }

    private void initOpinion() {
        // A missing extra yields -1, which is not 0 and so follows the same path as mode 1 below,
        // except that changeView keeps the layout's own finish text.
        whichView = getIntent().getIntExtra("which", -1);

        mTitleview = (TitleView) findViewById(R.id.titleView);
        mFinishTipsLayout = (LinearLayout) findViewById(R.id.finish_tips_layout);
        mFinishedTips = (TextView) findViewById(R.id.finish_tips_text);

        findViewById(R.id.Opinion_layout).setVisibility(View.VISIBLE);
        mEditLayout = (LinearLayout) findViewById(R.id.editLayout);
        mSendBtn = (Button) findViewById(R.id.sendOpinion);
        mSendBtn.setOnClickListener(this);
        mCountTips = (TextView) findViewById(R.id.countTips);

        mTitleview.getBack().setOnClickListener(this);

        mText = (EditText) findViewById(R.id.getOpinion);

        mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The counter is recomputed on every edit, e.g. 12 typed characters read
                // "12/500字".
                mCountTips.setText(s.length()+"/500字");
                if(s.length() > 0){
                    mSendBtn.setEnabled(true);
                    mText.setGravity(Gravity.TOP | Gravity.LEFT);
                }else{
                    // An empty box disables sending only in mode 0; in any other mode the button
                    // stays usable because it only closes the screen.
                    if(whichView == 0){
                        mSendBtn.setEnabled(false);
                    }else{
                        mSendBtn.setEnabled(true);
                    }
                    mText.setGravity(Gravity.CENTER);
                }
            }
        });


        String mTitleText;
        if(whichView == 0){
            mTitleText = getResources().getString(R.string.beg_vent);
            isShowFinishPage=false;
        }else{
            // Non-zero modes skip input entirely: the finish page is shown at once and the button
            // acts as a close button.
            isShowFinishPage=true;
            mTitleText = "修改登录密码";
            mSendBtn.setEnabled(true);
            changeView();
        }
        setTitleview(R.drawable.ic_back_white_bg,mTitleText, getResources().getColor(R.color.app_body_text_8) , Color.WHITE);
    }

    private void sendRequest() {

        // Shows the committing dialog, then posts memberID, the typed question and questionSource
        // "5" to /question/saveQuestion; both response callbacks dismiss the dialog.
        showLoadingDialog(R.string.committing);

        MyProjectApi.PostEntity getSmsPost = myProjectApi.getPostEntity(
                "/question/saveQuestion", new String[] { "memberID", "question", "questionSource" },
                new String[] { getUserId_2() ,
                        mText.getText().toString(),"5"}, false);
        GsonRequest<BaseModel.Result> request = new GsonRequest<BaseModel.Result>(
                getSmsPost, BaseModel.Result.class, this, this);
        myProjectApi.addToRequestQueue(request, TAG);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sendOpinion:
                // The same button serves as submit before a successful save and as close
                // afterwards.
                if(isShowFinishPage){
                    finish();
                }else{
                    //必须大于10个字才能提交
                    if(mText.getText().toString().length() < 10
                            && mText.getText().toString().length() > 0){
                        SimpleToast.showToastShort(this,"亲，字数太少，至少10个字哦！");
                    }else{
                        sendRequest();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResponse(BaseModel.Result getOpinionBean) {

        dismissLoadingDialog();

        // A null result or data body throws here; it is logged and the server error toast is shown.
        try {
            String mTips = null;
            int status = getOpinionBean.getStatus();
            // Only status 1 with flag 1 counts as saved; another flag shows the server's own
            // message, any other status the generic error tip. A null or empty message shows no
            // toast.
            if ( status == 1) {

                int flag = getOpinionBean.getDataBody().getFlag();
                if( flag == 1){
                    isShowFinishPage=true;
                    changeView();
                }else{
                    mTips = getOpinionBean.getDataBody().getMessage();
                }
            } else {
                mTips = getResources().getString(R.string.server_error_tip);
            }
            if (mTips != null && !"".equals(mTips)) {
                SimpleToast.showToastShort(this, mTips);
            }
        }catch (Exception e){
            dismissLoadingDialog();
            LogUtils.LOGI("exception", e.getMessage());
            e.printStackTrace();
            SimpleToast.showToastShort(this, getResources().getString(R.string.server_error_tip));
        }
    }

    /**
     * Hides the input and shows the finish layout; only mode 1 replaces the finish text, so other
     * modes keep the text from the layout.
     */
    private void changeView() {
        mEditLayout.setVisibility(View.GONE);//挂掉输入界面
        if(whichView ==1){
            mFinishedTips.setText("密码修改成功");
        }
        mFinishTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request closes the dialog and shows the generic error toast; the typed text
        // stays in place so the user can send again.
        dismissLoadingDialog();
        SimpleToast.showToastShort(this,getResources().getString(R.string.server_error_tip));
    }

    @Override
    protected void onResume() {
        // Reports a screen view to analytics on every resume, not only on the first start.
        super.onResume();
        String screeName = "https://www.finance-app.example/other";
        AnalyticsHelper.sendScreenView(screeName);
    }

}
