/*
 * Lets the user pick or photograph a certificate image, preview it and upload it for review, in
 * one of two modes chosen by the launch extra "which". The launch extras "status" and "picUrl" set
 * up the screen through setViewText and setupView. The action sheet and onActivityResult fill
 * superCardPath and file, and the next button sends file through uploadPictureRequest. The flags
 * isSuperCardCheck and isSuperCardSuccess come from the status; they lock photo picking and make
 * the next button open MainActivity. A successful upload calls setViewText again with status "0",
 * which moves the screen to its pending state without reloading the server image.
 */
package com.evnovik.bestwealth.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.inteface.ReponseListener;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.CertificationRequestModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.BitmapUtil;
import com.evnovik.bestwealth.util.FormImage;
import com.evnovik.bestwealth.util.GsonUtil;
import com.evnovik.bestwealth.util.HttpHeaderUtil;
import com.evnovik.bestwealth.util.HttpUtilsHelper;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class AuthenticationUploadActivity extends BaseActivity implements View.OnClickListener, ActionSheet.OnchooseItemListener {

    private ImageLoader imageLoader;
    private ImageView mSuperCardImage;
    /**
     * Local path of the image picked in onActivityResult. It stays empty until a picture is
     * chosen, and the next button uploads only when it is non-empty.
     */
    private String superCardPath = "";
    private HttpUtilsHelper mHttpUtilsHelper;
    private TitleView mTitleview;
    private LinearLayout mFront1;
    private Dialog dialog;
    private boolean isSuperCard;
    /**
     * Storage directory found once the camera permission is granted. It is passed to FormImage as
     * the target for the picked or taken picture.
     */
    private String path;
    private TextView waitForCheckLayout, mCardStatus;
    private TextView mCommitLayout;
    /**
     * Upload category sent as the "type" body parameter: "3" in card mode and "4" otherwise.
     * setViewText sets it.
     */
    private String type = "";
    /**
     * setupView sets these from status "0" (pending) and "1" (passed), and nothing in this class
     * clears them. Either one stops the picker from opening.
     */
    private boolean isSuperCardCheck = false, isSuperCardSuccess = false;
    /**
     * Copy of the chosen image made by getBitmapFile. It stays null when no storage directory is
     * available, and the upload then sends an empty authFile.
     */
    private File file = null;
    private FormImage formImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_license);
        mHttpUtilsHelper = new HttpUtilsHelper(this);
        imageLoader = new ImageLoader(this);
        formImage = new FormImage(this);
        initview();
    }

    private void initview() {
        findViewById(R.id.getSuperCard).setOnClickListener(this);
        waitForCheckLayout = (TextView) findViewById(R.id.waitforCheck);
        mCommitLayout = (TextView) findViewById(R.id.next_btn);
        mCommitLayout.setOnClickListener(this);
        mSuperCardImage = (ImageView) findViewById(R.id.superCard_image);
        mTitleview = (TitleView) findViewById(R.id.titleView);
        mFront1 = (LinearLayout) findViewById(R.id.front_camera_layout1);
        mCardStatus = (TextView) findViewById(R.id.card_status);
        mTitleview.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleview.getMiddleText().setTextColor(Color.WHITE);
        int which = getIntent().getIntExtra("which", 0);
        // An extra of 7 selects card mode. Any other value, including the default 0 when the extra
        // is missing, selects the AFP/CFP mode.
        isSuperCard = which == 7;
        String status = getIntent().getStringExtra("status");
        // isUpload is false here, so setupView may still show the image already stored at picUrl.
        setViewText(status, false);
    }

    private void setViewText(String status, boolean isUpload) {
        String tips = "", addtip = "", title = "";
        // Both branches set type, the add-button label and a title. Status "-1" gives the title
        // without a status suffix; any other status appends the text StringUtil maps it to.
        if (isSuperCard) {
            tips = StringUtil.getJobCertificationTips(status, "名片", true);
            type = "3";
            addtip = "添加我的名片";
            if (!"-1".equals(status)) {
                title = "名片认证(" + StringUtil.getJobCertificationStatus(status) + ")";
            } else {
                title = "名片认证";
            }
        } else {
            if (!"-1".equals(status)) {
                title = "AFP/CFP(" + StringUtil.getJobCertificationStatus(status) + ")";
            } else {
                title = "AFP/CFP认证";
            }
            tips = StringUtil.getJobCertificationTips(status, "AFP/CFP证书", false);
            type = "4";
            addtip = "添加我的证书";
        }
        ((TextView) findViewById(R.id.addMycard)).setText(addtip);

        mCardStatus.setText(tips);
        // setupView runs before the title is set and reads the same status to switch between the
        // pending and passed layouts.
        setupView(status, isUpload);
        mTitleview.setValue(R.drawable.ic_back_white_bg, title, "");
        mTitleview.setBkColor(Color.parseColor("#D80000"));
    }

    @Override
    public void onClick(View v) {
        // Any action-sheet dialog still open is closed first, whichever view was tapped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.getSuperCard:
                // Picking is blocked while the image is pending or passed, so an approved image
                // cannot be replaced from this screen.
                if (isSuperCardCheck || isSuperCardSuccess) {
                    return;
                }
                dialog = ActionSheet.ChoosePicture(this, this);
                break;
            case R.id.next_btn:
                // After a pass, the button opens MainActivity with Type 100 instead of uploading.
                if (isSuperCardSuccess) {
                    Intent intent = new Intent(AuthenticationUploadActivity.this, MainActivity.class);
                    intent.putExtra("Type", 100);
                    startActivity(intent);
                } else {
                    if (superCardPath.length() > 0) {
                        uploadPictureRequest();
                    }
                }
                break;
        }
    }

    /**
     * Copies sourcePath into the app storage directory through BitmapUtil. Returns null and shows
     * a toast when getFilePathDirectory yields an empty string.
     */
    private File getBitmapFile(String sourcePath) {
        File file = null;
        String path = getFilePathDirectory();
        if (!"".equals(path)) {
            file = BitmapUtil.getBitmap(sourcePath, path);
        } else {
            SimpleToast.showToastShort(AuthenticationUploadActivity.this, "请打开存储访问权限！");
        }
        return file;
    }

    private void uploadPictureRequest() {
        // The button stays disabled while the request runs so repeated taps cannot queue duplicate
        // uploads. Both callbacks enable it again.
        mCommitLayout.setEnabled(false);
        showLoadingDialog(R.string.uploading);

        RequestParams mRequestMap = new RequestParams();
        mRequestMap.addBodyParameter("memberId", getUserId_2());
        mRequestMap.addBodyParameter("type", type);
        // When no copied file exists, authFile is sent as an empty value, so the request still
        // carries the field.
        if (file != null && file.exists()) {
            mRequestMap.addBodyParameter("authFile", file);
        } else {
            mRequestMap.addBodyParameter("authFile", "");
        }
        String url = host_url + "/uploadAuthImage";

        mHttpUtilsHelper.updateFile(HttpHeaderUtil.getHeaders(mRequestMap), url, false, new ReponseListener() {

            @Override
            public void onSuccessResponse(String baseResponse) {
                mCommitLayout.setEnabled(true);
                dismissLoadingDialog();
                if (baseResponse != null && !"".equals(baseResponse)) {
                    CertificationRequestModel model = GsonUtil.fromJson(baseResponse, CertificationRequestModel.class);
                    if (model != null) {
                        String status = model.getStatus();
                        if (status != null) {
                            String tips = "";
                            if ("SUCCESS".equals(status)) {
                                // A successful upload switches the screen to the pending state.
                                // isUpload true skips reloading picUrl, so the newly chosen image
                                // stays visible.
                                setViewText("0", true);
                                tips = "图片上传成功";
                            } else {
                                // Any non-SUCCESS status shows the server msg; a null msg becomes
                                // the text "null" through string concatenation.
                                tips = "" + model.getMsg();
                            }
                            SimpleToast.showToastShort(AuthenticationUploadActivity.this, tips);
                        }
                    }
                }

            }

            @Override
            public void onFailResponse(HttpException error, String failResult) {
                mCommitLayout.setEnabled(true);
                dismissLoadingDialog();
                SimpleToast.showTipsShort(AuthenticationUploadActivity.this, failResult);
            }
        });
    }

    /**
     * Status "0" sizes the waiting view to the same 94% by 32% box used for resized images (for
     * example, 1080x1920 gives 1015x614) and hides the commit button.
     */
    private void setupView(String status, boolean isUpload) {
        //认证状态  0:待审核、1:认证成功
        if ("0".equals(status)) {
            waitForCheckLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (mDisplayWidth * 0.94), (int) (mDisplayHeight * 0.32)));
            isSuperCardCheck = true;
            mCommitLayout.setVisibility(View.GONE);
            waitForCheckLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {
            isSuperCardSuccess = true;
            mCommitLayout.setEnabled(true);
            mCommitLayout.setText("去预约产品");
            findViewById(R.id.pass_img).setVisibility(View.VISIBLE);
        }

        // The stored image loads from the resource base URL plus picUrl only during the first
        // setup and only when the status is not "2". The placeholder layout is hidden when the
        // image loads.
        if (!isUpload && !"2".equals(status)) {
            String picUrl = getIntent().getStringExtra("picUrl");
            if (picUrl != null && !"".equals(picUrl)) {
                mFront1.setVisibility(View.GONE);
                String imageUrl = PreferencesUtils.getResUrl(this) + picUrl;
                imageLoader.loadImage(imageUrl, mSuperCardImage);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FormImage uses requestCode to tell a camera result from a gallery result and returns
        // null when nothing was obtained.
        Bitmap bitmap = formImage.finalShowPic(requestCode, data);//拍照 相册选择图片  获取后bitmap
        if (bitmap != null) {
            // Scaled to the preview box; for example, a 2340-pixel-tall display gives
            // (int)(2340*0.32) = 748.
            Bitmap t_bitmap = BitmapUtil.resizeImage(bitmap, (int) (mDisplayWidth * 0.94), (int) (mDisplayHeight * 0.32));
            if (t_bitmap != null) {
                // The path is read from FormImage only after a bitmap is obtained, so a cancelled
                // pick leaves the previous path and file unchanged.
                superCardPath = formImage.getPath();
                mSuperCardImage.setImageBitmap(t_bitmap);
                mFront1.setVisibility(View.GONE);
                mCommitLayout.setEnabled(true);
                if (superCardPath.length() > 0) {
                    file = getBitmapFile(superCardPath);//获取文件file
                }
            }
        }
    }

    @Override
    public void onClickItem(int which) {
        // Item 0 only closes the sheet. Item 1 opens the gallery and item 2 the camera; both need
        // the CAMERA permission, use request code 5000 and do nothing if it is denied.
        switch (which) {
            case 0:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 1:
                requestPermission(5000, "android.permission.CAMERA", new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is launched when no storage directory is available.
                        path = getFilePathDirectory();
                        if (!"".equals(path)) {
                            formImage.selectPhotosFromMobile(path);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                break;
            case 2:
                requestPermission(5000, "android.permission.CAMERA", new Runnable() {
                    @Override
                    public void run() {
                        path = getFilePathDirectory();
                        if (!"".equals(path)) {
                            formImage.takePhotos(path);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the screen view to analytics on every resume.
        AnalyticsHelper.sendScreenView("https://www.sample-host.example/other");
    }
}
