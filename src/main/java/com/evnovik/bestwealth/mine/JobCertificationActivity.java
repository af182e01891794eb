/*
 * Shows two certification entries, a business card and an AFP/CFP certificate, and opens
 * AuthenticationUploadActivity for whichever one is tapped. Their state (permission flags, success
 * flags, status strings and image URLs) comes either from a CertificationRequestModel passed under
 * the "which" extra (via setview) or from the /getCertAuthInfo request (via setFreshview), and
 * onClick reads it. Taps first require the user's real-name status to be "1"; otherwise a tips
 * dialog appears, and choosing its item 0 opens CertificationActivity. isFirstEnter stays true
 * until an upload screen is opened, so onResume refetches only after the user returns from one.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CertificationRequestModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GeneralRequest;

/**
 * 
 * 功能：认证登记
 * 
 */
public class JobCertificationActivity extends BaseActivity implements View.OnClickListener,ActionSheet.OnchooseItemListener, GeneralRequest.GeneralResponseListener<CertificationRequestModel>{
	private static final String TAG = "JobCertificationActivity";
	private String mSuperCardImageUrl;//名片的URL
	private String mCertificateImageUrl;//证书的URL
	private TextView mSuperCardText;
	private TextView mCertificateText;
	
	/**
	 * Becomes true only when the card status is exactly "1"; onClick lets the card entry through
	 * if this or isCanJobCardCertificate is set.
	 */
	private boolean isSuccessCard;//名片认证是否成功
	private boolean isSuccessAfp;//证书认证是否成功
	
	/**
	 * Set only when the server's cardIfAuth is "0"; null or any other value leaves it false.
	 */
	private boolean isCanJobCardCertificate;//名片是否可以认证
	private boolean isCanJobAFPCertificate;//证书是否可以认证
	
	/**
	 * Last non-empty card status, forwarded as the "status" extra; it stays "" if no status has
	 * arrived.
	 */
	private String cardStatus="";
	private String AfpStatus="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_star_card);
		initview();
	}
	
	private boolean isCertification = false; //是否实名制认证过
	/**
	 * Cleared in onClick just before an upload screen is opened, so the first onResume after
	 * onCreate does not repeat the load initview already started.
	 */
	private boolean isFirstEnter=true;
	
	private void initview(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
       	findViewById(R.id.superCard).setOnClickListener(this);
    	findViewById(R.id.license).setOnClickListener(this);
    	
    	mSuperCardText = (TextView) findViewById(R.id.superCard_text);
 		mCertificateText = (TextView) findViewById(R.id.certificate_text);
 		TitleView mTitle = (TitleView) findViewById(R.id.titleView);
 		mTitle.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
 		
 		ImageView mBackImage = (ImageView) findViewById(R.id.backImage);
 		// Uses the display size fields inherited from BaseActivity: on a 1080x1920 display the
 		// back image becomes 1080 wide and 806 high (1920*0.42=806.4, truncated by the int cast).
 		mBackImage.setLayoutParams(new RelativeLayout.LayoutParams(mDisplayWidth, (int) (mDisplayHeight*0.42)));
 		setTitleview(mTitle,R.drawable.ic_back_white_bg, getResources().getString(R.string.authentication), getResources().getColor(R.color.app_body_text_8), -1);
 		
 		ImageView iv = (ImageView) findViewById(R.id.iv);
 		ImageView iv1 = (ImageView) findViewById(R.id.iv1);
 		// Both thumbnails get 28% of the width and 15% of the height, e.g. 302x288 on a 1080x1920
 		// display.
 		iv.setLayoutParams(new LinearLayout.LayoutParams((int)(mDisplayWidth*0.28), (int) (mDisplayHeight*0.15)));
 		iv1.setLayoutParams(new LinearLayout.LayoutParams((int)(mDisplayWidth*0.28), (int) (mDisplayHeight*0.15)));
 		
 		// A model passed by the caller is shown directly with no network call; setview reads its
 		// fields at top level, whereas setFreshview reads them through getData().
 		CertificationRequestModel dataModel=(CertificationRequestModel)getIntent().getSerializableExtra("which");
 		if(dataModel !=null){
 			setview(dataModel);
 		}else{
 			getRequestToServer(this);
 		}
 		
	}
	
	@Override
	public void onClick(View v) {
		// Re-read on every tap, so a real-name check finished elsewhere takes effect without
		// reloading this screen.
		isCertification="1".equals(getUserEntity().getRealNameStatus())?true:false;
		if(!isCertification){
			ActionSheet.showTipsDialogs(this, getResources().getString(R.string.job_tips6),getResources().getString(R.string.job_tips2), getResources().getString(R.string.job_tips5), this);
			return ;
		}
		switch (v.getId()) {
			case R.id.superCard:
				// Blocked only when the card is neither allowed to start certification nor already
				// successful, so a successful card can always be reopened.
				if(!isCanJobCardCertificate&&!isSuccessCard){
					SimpleToast.showToastShort(this,getResources().getString(R.string.job_tips4));
					break;
				}
				isFirstEnter=false;
				// The card passes 7 and the certificate passes 6 as "which", each with its stored
				// image URL and status string.
				Navigator.GotoActivity(this, new String[]{"which","picUrl","status"}, new Object[]{7,mSuperCardImageUrl,cardStatus}, AuthenticationUploadActivity.class);
				break;
			case R.id.license:
				if(!isCanJobAFPCertificate&&!isSuccessAfp){
					SimpleToast.showToastShort(this,getResources().getString(R.string.job_tips4));
					break;
				}
				isFirstEnter=false;
				Navigator.GotoActivity(this, new String[]{"which","picUrl","status"}, new Object[]{6,mCertificateImageUrl,AfpStatus}, AuthenticationUploadActivity.class);
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// isFirstEnter is only false after onClick has opened an upload screen, so this reload
		// picks up any change made there.
		if(!isFirstEnter)
		getRequestToServer(this);
		
		AnalyticsHelper.sendScreenView("https://www.finance.example/other");
	}

	@Override
	public void onClickItem(int which) {
		// Only the first dialog item acts; any other index is ignored.
		if(which==0){
			Navigator.GotoActivity(this, null, null, CertificationActivity.class);
		}
	}

	/**
	 * 获取后台返回数据
	 */
	private void getRequestToServer(Context context){
		// URLs are cleared before the request, so an error or a non-SUCCESS reply leaves them
		// empty rather than stale.
		mSuperCardImageUrl = "";
		mCertificateImageUrl = "";
		
		// Dismissed in both onGeneralResponse and onGeneralErrorResponse.
		showLoadingDialog(R.string.refreshing);
		
		String url ="/getCertAuthInfo";
		String[] params={"memberId"};
		String[] values={getUserId_2()};
		MyProjectApi.PostEntity entity = myProjectApi.getPostEntity(url, params, values, true);
		GeneralRequest<CertificationRequestModel> generalRequest = new GeneralRequest<CertificationRequestModel>(this);
		// The reply comes back through this activity's onGeneralResponse or
		// onGeneralErrorResponse.
		generalRequest.setGeneralRequest(entity, CertificationRequestModel.class, this);

	}
	
	/**
	 * 给当前控件进行操作
	 * @param dataModel
	 */
	private void setview(CertificationRequestModel dataModel){
		// Any exception is printed and swallowed; fields set before it keep their new values.
		try {
			String cardIfAuth=dataModel.getCardIfAuth();
			isCanJobCardCertificate="0".equals(cardIfAuth)?true:false;
			String certificateIfAuth=dataModel.getCertIfAuth();
			isCanJobAFPCertificate="0".equals(certificateIfAuth)?true:false;
			String cardStatu= dataModel.getCardStatus();
			// A null or empty status leaves the previous flag, status string and label unchanged;
			// "-1" shows the bare label, and any other value appends the text from
			// StringUtil.getJobCertificationStatus.
			if(cardStatu!=null&&!"".equals(cardStatu)){
				isSuccessCard="1".equals(cardStatu)?true:false;
				cardStatus=cardStatu;
				if(!"-1".equals(cardStatu))
					mSuperCardText.setText("名片认证("+StringUtil.getJobCertificationStatus(cardStatu)+")");
				else mSuperCardText.setText("名片认证");
			}
			
			String AfpStatu= dataModel.getCertStatus();
			if(AfpStatu!=null&&!"".equals(AfpStatu)){
				isSuccessAfp="1".equals(AfpStatu)?true:false;
				AfpStatus=AfpStatu;
				if(!"-1".equals(AfpStatu))
					mCertificateText.setText("AFP/CFP"+"认证("+StringUtil.getJobCertificationStatus(AfpStatu)+")");
				else mCertificateText.setText("AFP/CFP"+"认证");
			}
			
			// A null path is stored as "", so the upload screen never receives a null picUrl.
			String imageUrl = dataModel.getCardPath();
			if (imageUrl == null)
				imageUrl = "";
			mSuperCardImageUrl = imageUrl;
			String imageUrl1 = dataModel.getCertPath();
			if (imageUrl1 == null)
				imageUrl1 = "";
			mCertificateImageUrl = imageUrl1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGeneralResponse(CertificationRequestModel dataModel) {
		dismissLoadingDialog();
		if (dataModel != null) {
			try {
				String status = dataModel.getStatus();
				// Only "SUCCESS" updates the screen; any other status shows the server's msg as a
				// toast.
				if ("SUCCESS".equals(status)) {
					setFreshview(dataModel);
				} else {
					SimpleToast.showToastShort(
							this,
							dataModel.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onGeneralErrorResponse(int stautsCode) {
		dismissLoadingDialog();
	}
	
	/**
	 * 根据服务器返回数据给当前页面赋值
	 * @param model
	 */
	private void setFreshview(CertificationRequestModel model){
		// Same steps as setview, but reads through getData() and can also update the user's
		// status.
		try {
			String cardIfAuth=model.getData().getCardIfAuth();
			isCanJobCardCertificate="0".equals(cardIfAuth)?true:false;
			String certificateIfAuth=model.getData().getCertIfAuth();
			isCanJobAFPCertificate="0".equals(certificateIfAuth)?true:false;
			String cardStatu= model.getData().getCardStatus();
			if(cardStatu!=null&&!"".equals(cardStatu)){
				isSuccessCard="1".equals(cardStatu)?true:false;
				cardStatus=cardStatu;
				if(!"-1".equals(cardStatu))
					mSuperCardText.setText("名片认证("+StringUtil.getJobCertificationStatus(cardStatu)+")");
				else mSuperCardText.setText("名片认证");
			}
			
			String AfpStatu= model.getData().getCertStatus();
			if(AfpStatu!=null&&!"".equals(AfpStatu)){
				isSuccessAfp="1".equals(AfpStatu)?true:false;
				AfpStatus=AfpStatu;
				if(!"-1".equals(AfpStatu))
					mCertificateText.setText("AFP/CFP"+"认证("+StringUtil.getJobCertificationStatus(AfpStatu)+")");
				else mCertificateText.setText("AFP/CFP"+"认证");
			}
			
			// If either certification has status "1", the user entity's status is set to "2"
			// unless it already is.
			if(isSuccessCard||isSuccessAfp){
				String manHood = getUserEntity().getStatus();
				if(!"2".equals(manHood))
					getUserEntity().setStatus("2");
			}
			String imageUrl = model.getData().getCardPath();
			if (imageUrl == null)
				imageUrl = "";
			mSuperCardImageUrl = imageUrl;
			String imageUrl1 = model.getData().getCertPath();
			if (imageUrl1 == null)
				imageUrl1 = "";
			mCertificateImageUrl = imageUrl1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
