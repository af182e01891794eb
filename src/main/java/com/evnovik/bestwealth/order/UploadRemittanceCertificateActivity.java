/*
 * Lets the user attach a remittance proof picture, amount and date to an order and send it to the
 * server, either as a new proof or as an edit of an existing one. getCallingIntent packs the mode,
 * order, product, existing proof model and origin into extras that onCreate reads back. Picking a
 * picture, typing the amount or choosing a date each ends in checkUploadState, which turns the
 * upload button on or off. Tapping the button shows a confirmation dialog whose callback calls
 * addCertificate or editCertificate by mode; both post a multipart request and, on a success flag,
 * publish an EventBus event carrying the order id and close the screen. The isRequesting flag
 * keeps a second confirmation from opening while a request is running.
 */
package com.evnovik.bestwealth.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.inteface.ReponseListener;
import com.evnovik.bestwealth.model.EventBusCallback;
import com.evnovik.bestwealth.model.OrderProofModel;
import com.evnovik.bestwealth.model.UploadOrderProofModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.FormImage;
import com.evnovik.bestwealth.util.GsonUtil;
import com.evnovik.bestwealth.util.HttpHeaderUtil;
import com.evnovik.bestwealth.util.HttpUtilsHelper;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PhotoUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

/**
 * 上传汇款凭证
 *
 */

public class UploadRemittanceCertificateActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ActionSheet.OnchooseItemListener,SimpleDialogFragment.OnDialogClickListener{
    public static final String TAG = LogUtils.makeLogTag(UploadRemittanceCertificateActivity.class);
    /**
     * Tag of the upload confirmation dialog; doNegativeClick compares against it to decide whether
     * to send the request.
     */
    public static final String TAG_SHOW_DIALOG_SELECT_ADDRESS = TAG + "$select_address";

    /**
     * Extra keys shared by getCallingIntent, which writes them, and onCreate, which reads them;
     * both sides must keep the same strings.
     */
    private static final String INTENT_EXTRA_PARAM_MODE = "Mode";
    private static final String INTENT_EXTRA_PARAM_ORDER_ID = "Order_Id";
    private static final String INTENT_EXTRA_PARAM_ORDER_NO = "Order_No";
    private static final String INTENT_EXTRA_PARAM_PRODUCT_ID = "Product_Id";
    private static final String INTENT_EXTRA_PARAM_MODEL = "Model";
    private static final String INTENT_EXTRA_PARAM_FROM = "From";

    /**
     * MODE_CERTIFICATE_ADD requires a new picture before upload is enabled, while
     * MODE_CERTIFICATE_EDIT starts from an existing proof and makes the picture optional.
     */
    public static final int MODE_CERTIFICATE_ADD = 1;    //添加凭证
    public static final int MODE_CERTIFICATE_EDIT = 2;   //编辑凭证

    private int mMode;
    private String mOrderId;
    private String mOrderNo;
    private String mProductId;
    /**
     * Existing proof, read only in edit mode for its amount, time, file URL and id.
     */
    private OrderProofModel mModel;
    /**
     * Origin value passed through unchanged as the first argument of the EventBusCallback posted
     * after a successful upload; it defaults to 0 when the extra is absent.
     */
    private int mFrom;

    private View mPictureView;
    private ImageView mLocalPictureImageView;
    private ImageView mNetworkPictureImageView;
    private EditText mAmountEditText;
    private TextView mTimeTextView;
    private View mUploadTextView;

    private HttpUtilsHelper mHttpUtilsHelper;
    private FormImage mFormImage;
    private ImageLoader mImageLoader;

    /**
     * Set only in onActivityResult once a picked or captured file exists; together with
     * mPictureFile it decides whether a picture counts as chosen.
     */
    private String mPicturePath;
    private File mPictureFile;

    private Dialog mChoosePictureDialog;
    /**
     * Created lazily on the first tap of the time field and reused afterwards, so its listener is
     * attached only once.
     */
    private TimePickerView mPrickerView;


    /**
     * The model must be Parcelable for putExtra; in add mode it may be null because onCreate reads
     * it only in edit mode.
     */
    public static Intent getCallingIntent(Context context, int mode, String orderId, String orderNo, String productId, OrderProofModel model, int from) {
        Intent intent = new Intent(context, UploadRemittanceCertificateActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_MODE, mode);
        intent.putExtra(INTENT_EXTRA_PARAM_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_PARAM_ORDER_NO, orderNo);
        intent.putExtra(INTENT_EXTRA_PARAM_PRODUCT_ID, productId);
        intent.putExtra(INTENT_EXTRA_PARAM_MODEL, model);
        intent.putExtra(INTENT_EXTRA_PARAM_FROM, from);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upload_remittance_certificate_activity);
        Intent intent = getIntent();
        // A missing mode extra falls back to add mode.
        mMode = intent.getIntExtra(INTENT_EXTRA_PARAM_MODE, MODE_CERTIFICATE_ADD);
        mOrderId = intent.getStringExtra(INTENT_EXTRA_PARAM_ORDER_ID);
        mOrderNo = intent.getStringExtra(INTENT_EXTRA_PARAM_ORDER_NO);
        mProductId = intent.getStringExtra(INTENT_EXTRA_PARAM_PRODUCT_ID);
        mModel = intent.getParcelableExtra(INTENT_EXTRA_PARAM_MODEL);
        mFrom = intent.getIntExtra(INTENT_EXTRA_PARAM_FROM, 0);

        TextView title = (TextView) findViewById(R.id.title_content);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        mPictureView = findViewById(R.id.picture_View);
        mLocalPictureImageView = (ImageView) findViewById(R.id.localPicture_ImageView);
        mNetworkPictureImageView = (ImageView) findViewById(R.id.networkPicture_ImageView);
        int widthPixels = MetricsUtil.getDisplayWidth(this);
        // Screen width minus an 18 dp margin on each side gives the width of the picture area.
        int width = widthPixels - DensityUtil.dip2px(this, 18.0F) * 2;
        // Fixes the picture area's height from its width in a 428:690 ratio with integer division,
        // e.g. a 1080 px screen with a 54 px margin gives 972 px wide and 972 * 428 / 690 = 602 px
        // tall.
        mPictureView.getLayoutParams().height = width * 428 / 690;

        View chooseView = findViewById(R.id.choose_View);
        chooseView.setOnClickListener(this);

        mAmountEditText = (EditText) findViewById(R.id.amount_EditText);
        mTimeTextView = (TextView) findViewById(R.id.time_TextView);
        mUploadTextView = findViewById(R.id.upload_TextView);

        mAmountEditText.addTextChangedListener(this);
        mTimeTextView.setOnClickListener(this);
        mUploadTextView.setOnClickListener(this);

        mFormImage = new FormImage(this);
        mImageLoader = new ImageLoader(this, R.drawable.ic_dafault_picture_big);
        mHttpUtilsHelper = new HttpUtilsHelper(this);

        if (mMode == MODE_CERTIFICATE_ADD) {
            title.setText(R.string.upload_remittance_certificate);
        } else if (mMode == MODE_CERTIFICATE_EDIT) {
            title.setText(R.string.edit_remittance_certificate);

            mAmountEditText.setText(mModel.getProofAmount());
            mTimeTextView.setText(mModel.getProofTime());
            mNetworkPictureImageView.setVisibility(View.VISIBLE);

            ImageLoader imageLoader = new ImageLoader(this);
            String mHost = PreferencesUtils.getResUrl(this);
            // A full URL from the server is loaded as is; anything else is treated as relative and
            // prefixed with the stored resource host.
            if (StringUtil.isUrl(mModel.getProofFileUrl())){
                imageLoader.loadImage(mModel.getProofFileUrl(), mNetworkPictureImageView);
            }else {
                imageLoader.loadImage(mHost + mModel.getProofFileUrl(), mNetworkPictureImageView);
            }
            // Enabled straight away because an edited proof already has its fields filled;
            // checkUploadState can turn it off again once the user clears a field.
            mUploadTextView.setEnabled(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view each time the screen returns to the foreground, not only on first
        // creation.
        AnalyticsHelper.sendScreenView("https://www.company.example/other");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.time_TextView:
                // Moves focus off the amount field to a separate focus holder and hides the
                // keyboard, so the date picker is not covered by it.
                findViewById(R.id.timeFocus_EditText).requestFocus();
                hideSoftInput(v);
                // The first tap builds and shows the picker; later taps only show it again, so the
                // date picked last time is kept.
                if (mPrickerView == null) {
                    initTimeView();
                } else {
                    mPrickerView.show();
                }
                break;
            case R.id.choose_View:
                mChoosePictureDialog = ActionSheet.ChoosePicture(this, this);
                break;
            case R.id.upload_TextView:
                // While a request is in flight a tap is ignored, which keeps a second upload from
                // being started.
                if (!isRequesting()){
                    showDialog(TAG_SHOW_DIALOG_SELECT_ADDRESS, getString(R.string.tip_upload_remittance),getString(R.string.cancel),getString(R.string.ok),null);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open date picker and only leaves the screen when no picker is
        // showing.
        if (mPrickerView != null && mPrickerView.isShowing()) {
            mPrickerView.dismiss();
        } else {
            super.onBackPressed();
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
        // Runs on each edit of the amount field, so clearing the amount turns the upload button
        // off at once.
        checkUploadState();
    }

    public void initTimeView() {
        if (mPrickerView == null) {
            mPrickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        // The picker starts at today's date, and only here, when it is first initialized.
        mPrickerView.setTime(new Date());
        mPrickerView.setCyclic(false);
        mPrickerView.setCancelable(true);
        mPrickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is written as text into the time field; that text is what is
                // later sent as the proof time.
                mTimeTextView.setText(TimeUtil.date2NYR(date));
                checkUploadState();
            }
        });
        mPrickerView.show();
    }


    /**
     * Turns the upload button on only when every required input is present: in add mode a picture
     * path plus an existing file, then in both modes a non-blank amount and a non-blank time. The
     * first missing input turns the button off and returns, so a single empty field is enough to
     * block upload.
     */
    public void checkUploadState() {
        if (mMode == MODE_CERTIFICATE_ADD){
            if (StringUtil.isEmpty(mPicturePath)
                    || mPictureFile == null
                    || !mPictureFile.exists()) {
                mUploadTextView.setEnabled(false);
                return;
            }
        }

        String amount = mAmountEditText.getText().toString().trim();
        if (StringUtil.isEmpty(amount)) {
            mUploadTextView.setEnabled(false);
            return;
        }

        String s = mTimeTextView.getText().toString().trim();
        if (StringUtil.isEmpty(s)) {
            mUploadTextView.setEnabled(false);
            return;
        }

        mUploadTextView.setEnabled(true);
    }


    @Override
    public void onClickItem(int position) {
        // Action sheet positions: 0 only closes the sheet, 1 opens the album and 2 opens the
        // camera; any other position does nothing.
        switch (position) {
            case 0:
                if (mChoosePictureDialog != null && mChoosePictureDialog.isShowing()) {
                    mChoosePictureDialog.dismiss();
                }
                break;
            case 1:
                onSelectPictureItem();
                break;
            case 2:
                onSelectTakePhotoItem();
                break;
        }
    }

    /**
     * 选择相册
     */
    public void onSelectPictureItem() {
        // Both branches skip the pick when the directory path is empty. On Android 6.0 and above
        // the pick runs inside the first runnable passed to requestPermission; the second runnable
        // is empty, so nothing follows when it runs.
        final String path = getFilePathDirectory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(5000, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(path)) {
                        mFormImage.selectPhotosFromMobile(path);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            if (!"".equals(path)) {
                mFormImage.selectPhotosFromMobile(path);
            }
        }
    }

    /**
     * 拍照
     */
    public void onSelectTakePhotoItem() {
        // Same flow as the album pick, but asking for the camera permission and starting a capture
        // into the directory path.
        final String path = getFilePathDirectory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(5000, Manifest.permission.CAMERA, new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(path)) {
                        mFormImage.takePhotos(path);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            if (!"".equals(path)) {
                mFormImage.takePhotos(path);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // UPLOAD_IMAGE and TAKE_PHOTOS are the album and camera request codes. A cancelled album pick gives null
            // data, which throws here and lands in the catch toast. Any other code leaves
            // mPictureFile as it was.
            if (requestCode == FormImage.UPLOAD_IMAGE) {   //从相册中选取照片
                mPictureFile = PhotoUtil.scaleImage(this, data.getData());
            } else if (requestCode == FormImage.TAKE_PHOTOS) {  //拍照
                // The camera wrote to the path FormImage holds, so the file is rebuilt from that
                // path before it is scaled.
                mPictureFile = new File(mFormImage.getPath());
                mPictureFile = PhotoUtil.scaleImage(mPictureFile);
            }

            if (mPictureFile != null && mPictureFile.exists()) {
                // The path is taken from FormImage for both album and camera results; only its
                // emptiness is checked later.
                mPicturePath = mFormImage.getPath();
                // A newly chosen local picture replaces the server picture shown in edit mode.
                mNetworkPictureImageView.setVisibility(View.GONE);
                mLocalPictureImageView.setVisibility(View.VISIBLE);
                mImageLoader.loadImage(this, mPictureFile, mLocalPictureImageView);
            } else {
                SimpleToast.showTipsShort(this, getString(R.string.select_picture_error));
            }
        } catch (Exception e) {
            SimpleToast.showTipsShort(this, "没找到相关图片");
            e.printStackTrace();
        }
        // Runs after success, error or exception alike, so the button always reflects the current
        // picture state.
        checkUploadState();
    }

    /**
     * 添加凭证
     */
    public void addCertificate() {
        // Repeats the checks of checkUploadState because the confirmation dialog can be answered
        // after the inputs change. A missing path returns silently, while the other missing inputs
        // show a toast.
        if (StringUtil.isEmpty(mPicturePath)) {
            return;
        }
        if (mPictureFile == null || !mPictureFile.exists()) {
            SimpleToast.showTipsShort(this, getString(R.string.select_picture_error));
            return;
        }

        final String amount = mAmountEditText.getText().toString().trim();
        if (StringUtil.isEmpty(amount)) {
            SimpleToast.showTipsShort(this, getString(R.string.tip_input_remittance_amount));
            return;
        }
        final String time = mTimeTextView.getText().toString().trim();
        if (StringUtil.isEmpty(time)) {
            SimpleToast.showTipsShort(this, getString(R.string.tip_input_remittance_time));
            return;
        }

        // Set before the request goes out and cleared in both response callbacks, but only while
        // the screen is alive.
        setIsRequesting(true);
        final RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orderNumber", mOrderNo);
        requestParams.addBodyParameter("memberID", getUserId_2());
        requestParams.addBodyParameter("productID", mProductId);
        requestParams.addBodyParameter("proofAmount", amount);
        requestParams.addBodyParameter("proofTime ", time);
        requestParams.addBodyParameter("proofFiles", mPictureFile);
        String mHost = getResources().getString(R.string.website_host_name);
        final String url = mHost + "/order/uploadProofs";
        // Multipart POST to the upload endpoint on the configured website host, with headers built
        // from the same parameters.
        mHttpUtilsHelper.updateFile(HttpHeaderUtil.getHeaders(requestParams), url, true, new ReponseListener() {
            @Override
            public void onSuccessResponse(String baseResponse) {
                // Responses that arrive after the screen is destroyed are dropped, so no toast,
                // event or finish touches a dead activity.
                if (!hasBeenDestroyed()) {
                    try {
                        UploadOrderProofModel.Result result = GsonUtil.fromJson(baseResponse, UploadOrderProofModel.Result.class);
                        // A flag of 1 means success; any other value shows the server's message,
                        // with the upload-failed text passed as well. A parse failure or missing
                        // body throws and ends in the failure toast.
                        if (result.getDataBody().getFlag() == 1) {
                            SimpleToast.showTipsShort(UploadRemittanceCertificateActivity.this, getString(R.string.upload_succeed));
                            // Lets subscribers refresh the order given by mOrderId, tagged with
                            // the origin value passed in by the caller.
                            EventBusCallback eventBusCallback = new EventBusCallback(mFrom, 2001, 100);
                            eventBusCallback.setData(mOrderId);
                            EventBus.getDefault().post(eventBusCallback);     //eventbus
                            finish();
                        } else {
                            showMessage(UploadRemittanceCertificateActivity.this,result.getDataBody().getMessage(),R.string.upload_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SimpleToast.showTipsShort(UploadRemittanceCertificateActivity.this, getString(R.string.upload_failed));
                    }
                    setIsRequesting(false);
                }
            }

            @Override
            public void onFailResponse(HttpException httpException, String failResult) {
                if (!hasBeenDestroyed()) {
                    SimpleToast.showTipsShort(UploadRemittanceCertificateActivity.this, failResult);
                    setIsRequesting(false);
                }
            }
        });
    }

    /**
     * 编辑凭证
     */
    private void editCertificate() {
        // Unlike add mode, missing inputs return without a toast, and a picture is optional.
        final String amount = mAmountEditText.getText().toString().trim();
        if (StringUtil.isEmpty(amount)) {
            return;
        }
        final String time = mTimeTextView.getText().toString().trim();
        if (StringUtil.isEmpty(time)) {
            return;
        }

        setIsRequesting(true);
        final RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orderNumber", mOrderNo);
        requestParams.addBodyParameter("memberID", getUserId_2());
        requestParams.addBodyParameter("productID", mProductId);
        requestParams.addBodyParameter("proofAmount", amount);
        requestParams.addBodyParameter("proofTime ", time);
        // The existing proof's id is what separates an edit from a new upload to the same
        // endpoint.
        requestParams.addBodyParameter("id", mModel.getId());
        // A new file is attached only if one was picked here; otherwise the request carries the
        // amount and time alone.
        if (!StringUtil.isEmpty(mPicturePath) && mPictureFile != null && mPictureFile.exists()) {
            requestParams.addBodyParameter("proofFiles", mPictureFile);
        }
        String mHost = getResources().getString(R.string.website_host_name);
        final String url = mHost + "/order/uploadProofs";
        mHttpUtilsHelper.updateFile(HttpHeaderUtil.getHeaders(requestParams), url, true, new ReponseListener() {
            @Override
            public void onSuccessResponse(String baseResponse) {
                if (!hasBeenDestroyed()) {
                    try {
                        UploadOrderProofModel.Result result = GsonUtil.fromJson(baseResponse, UploadOrderProofModel.Result.class);
                        // Handled the same way as a new upload: flag 1 posts the refresh event and
                        // closes, anything else shows a message.
                        if (result.getDataBody().getFlag() == 1) {
                            SimpleToast.showTipsShort(UploadRemittanceCertificateActivity.this, getString(R.string.upload_succeed));
                            EventBusCallback eventBusCallback = new EventBusCallback(mFrom, 2001, 100);
                            eventBusCallback.setData(mOrderId);
                            EventBus.getDefault().post(eventBusCallback);     //eventbus
                            finish();
                        } else {
                            showMessage(UploadRemittanceCertificateActivity.this,result.getDataBody().getMessage(),R.string.upload_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SimpleToast.showTipsShort(UploadRemittanceCertificateActivity.this, getString(R.string.upload_failed));
                    }
                    setIsRequesting(false);
                }
            }

            @Override
            public void onFailResponse(HttpException httpException, String failResult) {
                if (!hasBeenDestroyed()) {
                    SimpleToast.showTipsShort(UploadRemittanceCertificateActivity.this, failResult);
                    setIsRequesting(false);
                }
            }
        });
    }

    /**
     * Left empty; the positive button of the confirmation dialog sends nothing.
     */
    @Override
    public void doPositiveClick(String tag,String callback) {

    }

    @Override
    public void doNegativeClick(String tag,String callback) {
        // The request is started from the negative-click callback of the confirmation dialog,
        // chosen by mode; dialogs with other tags are ignored here.
        if (TAG_SHOW_DIALOG_SELECT_ADDRESS.equals(tag)){
            if (mMode == MODE_CERTIFICATE_ADD){
                addCertificate();
            }else if (mMode == MODE_CERTIFICATE_EDIT){
                editCertificate();
            }
        }
    }
}
