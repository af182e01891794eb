/*
 * Builds and launches social shares from a ShareModel through the Umeng ShareAction API. It
 * resolves the target link, the title and body text, and the thumbnail image, then either opens a
 * share board or shares straight to the model's platform. One lazily created singleton holds the
 * Activity weakly, the default logo URL read at construction, and the most recently built action.
 * The board click listener reads that action field, so every new share call replaces what a board
 * will send.
 */
package com.evnovik.bestwealth.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.evnovik.bestwealth.model.ShareModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ToShareUtils {
	
	/**
	 * 信息分享的key值
	 */
	public static final String INFO_SHARE = "infoShareUrl";
	/**
	 * 产品分享的key值
	 */
	public static final String PRODUCT_SHARE = "productShareUrl";
	
	private ShareAction action;									// umeng分享对象
	/**
	 * Board entries set on the actions built by ShareToPlatform and ShareToWx.
	 */
	private final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{	// 4个分享平台
		SHARE_MEDIA.WEIXIN,
		SHARE_MEDIA.WEIXIN_CIRCLE, 
		SHARE_MEDIA.QQ,
		SHARE_MEDIA.QZONE
	};
	/**
	 * Board entries for the three-argument shareToWeixin, limited to WEIXIN and WEIXIN_CIRCLE.
	 */
	private final SHARE_MEDIA[] weixinDisplayaList = new SHARE_MEDIA[]{	// 两个微信平台
			SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE
	};

	private WeakReference<Activity> context;
	/**
	 * Runs when the user taps a board entry: it points the current action at the chosen platform
	 * and shares. It reads the action field at tap time, so a newer call to any share method
	 * changes what this board sends.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (action != null){
				action.setPlatform(share_media);
				action.share();
			}
		}
	};

	/**
	 * Read once in the constructor, so the singleton does not see later changes to the stored logo
	 * URL.
	 */
	private String DEFAUL_LOGO;

    private static ToShareUtils mShare = null;								// 内部的分享对象
	
	/* 创建一个分享对象 */
	private ToShareUtils(Activity context){
		// The reference is weak, so the singleton itself does not keep this Activity from being
		// collected. The share methods use the Activity they are given, not this field.
		this.context = new WeakReference<Activity>(context);
		DEFAUL_LOGO = PreferencesUtils.getShareLogoUrl(this.context.get());		// 默认的图标

		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		mActivityManager.getRunningAppProcesses();
	}
	
	private static synchronized void syncInit(Activity context) {  
		if (mShare == null) {  
			mShare = new ToShareUtils(context);  
		}
	}
	
	/**
	 * The unsynchronized null check skips locking once the instance exists, and syncInit checks
	 * again under the class lock so only one instance is built. Activities passed in after the
	 * first call are ignored.
	 */
	public static ToShareUtils getInstance(Activity context) {  
	    if (mShare == null) {  
	        syncInit(context);  
	    }
	    return mShare;  
	}

	/**
	 * 分享到平台
	 * @param context2
	 * @param model_shareToPlatForm
	 * @param umShareListener
	 */
	public void ShareToPlatform(Activity context2, ShareModel model_shareToPlatForm, UMShareListener umShareListener) {
		if (model_shareToPlatForm != null) {
			LogUtils.LOGE("ShareToPlatform ShareModel ", model_shareToPlatForm.toString());
			if (context2 != null) {
				final Activity context = context2;
				String url = "";
				// A null shareUrl means getUrl builds the link from preferences. An empty shareUrl
				// is kept as is, and then no target URL is set.
				if(model_shareToPlatForm.shareUrl == null){
					url = getUrl(context, model_shareToPlatForm);
				}else{
					url = model_shareToPlatForm.shareUrl;
				}

				// The same listener is registered for all four board entries, and again through
				// setCallback when it is non-null. open only shows the board; the share itself
				// happens later in shareBoardlistener.
				action = new ShareAction(context).setShareboardclickCallback(shareBoardlistener)
				.setListenerList(umShareListener, umShareListener,umShareListener,umShareListener)
				.setDisplayList(displaylist)
				.withTitle(model_shareToPlatForm.shortname);

				if (!"".equals(url)) {
					action.withTargetUrl(url);
				}
				// A null or empty description falls back to shortname as the body text.
				action.withText(StringUtil.isEmpty(model_shareToPlatForm.description) ? model_shareToPlatForm.shortname : model_shareToPlatForm.description);
				UMImage picUrlJXManage;
				// A null or empty imgUrl uses DEFAUL_LOGO, and a value starting with http is used
				// as is. Anything else is appended to the resource base URL from preferences, so
				// "/img/a.png" becomes that base plus "/img/a.png".
				if (model_shareToPlatForm.imgUrl == null || "".equals(model_shareToPlatForm.imgUrl)) {
					picUrlJXManage = new UMImage(context2, DEFAUL_LOGO);
				} else {
					String url2 = "";
					if (model_shareToPlatForm.imgUrl.startsWith("http")){
						url2 = model_shareToPlatForm.imgUrl;
					} else {
						url2 = PreferencesUtils.getResUrl(context2);
						url2 += model_shareToPlatForm.imgUrl;
					}
					picUrlJXManage = new UMImage(context2, url2);
				}

				if (umShareListener != null) {
					action.setCallback(umShareListener);
				}
				action.withMedia(picUrlJXManage);
				action.open();
			}
		}
	}
	
	/**
	 * 分享到微信
	 * @param context3 
	 * @param model_shareToWx 
	 * @param umShareListener
	 */
	public void ShareToWx(Activity context3, ShareModel model_shareToWx,
			UMShareListener umShareListener) {
		if (model_shareToWx != null) {
			LogUtils.LOGE("ShareToPlatform ShareToWx ", model_shareToWx.toString());
			if (context3 != null) {
				final Activity context2 = context3;
				String url = "";
				if(model_shareToWx.shareUrl == null){
					url = getUrl(context2, model_shareToWx);
				}else{
					url = model_shareToWx.shareUrl;
				}
				// No board click callback is set here, and the model's platform field decides the
				// target. withText is called again below with a shortname fallback.
				action = new ShareAction(context2)
						.setPlatform(model_shareToWx.platform)
						.withText(model_shareToWx.description)
						.setDisplayList(displaylist)
						.withTitle(model_shareToWx.shortname);

				if (!"".equals(url)) {
					action.withTargetUrl(url);
				}
				action.withText(model_shareToWx.description == null || "".equals(model_shareToWx.description)
						? model_shareToWx.shortname
						: model_shareToWx.description);
				UMImage picUrlJXManage;
				if (model_shareToWx.imgUrl == null || "".equals(model_shareToWx.imgUrl)) {
					picUrlJXManage = new UMImage(context2, DEFAUL_LOGO);
					
				} else {
					String url2 = "";
					if (model_shareToWx.imgUrl.startsWith("http")){
						url2 = model_shareToWx.imgUrl;
					} else{
						url2 = PreferencesUtils.getResUrl(context2);
						url2 += model_shareToWx.imgUrl;
					}
					picUrlJXManage = new UMImage(context2, url2);
				}

				if (umShareListener != null) {
					action.setCallback(umShareListener);
				}
				action.withMedia(picUrlJXManage);
				// Shares at once to the platform set above, without showing the board.
				action.share();
			}
		}
	}
	
	/****
	 * share to 微信 & WX朋友圈
	 *
	 * @param shareModel 新建 shareModel 对象的时候，主要是imgUrl的使用
	 *
	 * 1）imgUrl = "";走默认的图片
	 *
	 * 2）imgUrl = "/img/xxxx.img" 走图片服务器
	 *
	 * 3）imgUrl = "http://www.example.com/xxxx.img" 走网络图片
	 *
	 * 4） shortname 字段：特别主要的是 title的使用，图文等标题
	 */
	public void shareToWeixin(Activity activity, ShareModel shareModel, UMShareListener listener){
		// Returns without doing anything when either argument is missing. Otherwise it works like
		// ShareToPlatform but offers only the two entries in weixinDisplayaList.
		if(shareModel == null || activity == null){
			return;
		}

		String url;
		if (shareModel.shareUrl == null){
			url = getUrl(activity, shareModel);
		} else {
			url = shareModel.shareUrl;
		}
		action = new ShareAction(activity).setShareboardclickCallback(shareBoardlistener)
				.setListenerList(listener, listener,listener,listener)
				.setDisplayList(weixinDisplayaList)
				.withTitle(shareModel.shortname);

		if (!"".equals(url)) {
			action.withTargetUrl(url);
		}
		action.withText(shareModel.description == null || "".equals(shareModel.description)
				? shareModel.shortname
				: shareModel.description);
		UMImage imgUrl;
		if (shareModel.imgUrl == null || "".equals(shareModel.imgUrl)) {
			imgUrl = new UMImage(activity, DEFAUL_LOGO);

		} else {
			String url2 = "";
			if (shareModel.imgUrl.startsWith("http")){
				url2 = shareModel.imgUrl;
			} else{
				url2 = PreferencesUtils.getResUrl(activity);
				url2 += shareModel.imgUrl;
			}
			imgUrl = new UMImage(activity, url2);
		}

		if (listener != null) {
			action.setCallback(listener);
		}
		action.withMedia(imgUrl);
		action.open();
	}
	
	
	
	/** 直接分享到指定平台
	 * @param context2 
	 * @param model_shareToWx 
	 */
	public void shareToWeixin(Activity context2,
			 					ShareModel model_shareToWx ) {
		// No listener or callback is registered here, so the caller gets no result. The share goes
		// straight to the model's platform.
		if (model_shareToWx != null) {
			LogUtils.LOGE("ShareToPlatform ShareModel ", model_shareToWx.toString());
			final Activity activity = context2;
			String url = "";
			if(model_shareToWx.shareUrl == null){
				url = getUrl(activity, model_shareToWx);
			}else{
				url = model_shareToWx.shareUrl;
			}
			action = new ShareAction(activity)
					.setPlatform(model_shareToWx.platform)
					.withTitle(model_shareToWx.shortname);

			if (!"".equals(url)) {
				action.withTargetUrl(url);
			}
			action.withText(model_shareToWx.description != null && !"".equals(model_shareToWx.description)
					? model_shareToWx.description
					: model_shareToWx.shortname);
			UMImage picUrlJXManage;
			if (model_shareToWx.imgUrl == null || "".equals(model_shareToWx.imgUrl)) {
				picUrlJXManage = new UMImage(activity, DEFAUL_LOGO);
				
			} else {
				String url2 = "";
				if (model_shareToWx.imgUrl.startsWith("http")){
					url2 = model_shareToWx.imgUrl;
				} else{
					url2 = PreferencesUtils.getResUrl(activity);
					url2 += model_shareToWx.imgUrl;
				}
				picUrlJXManage = new UMImage(activity, url2);
			}

			action.withMedia(picUrlJXManage);
			action.share();
		}
	}

	/**
	 * 获取分享的连接
	 * @param context2
	 * @param shareData
	 * @return String
	 */
	private String getUrl(Activity context2, ShareModel shareData) {
		// 获取分享的连接地址
		String url = PreferencesUtils.getString(context2, shareData.shareWay);
		// The base URL is the preference stored under shareWay, for example INFO_SHARE or
		// PRODUCT_SHARE. Product links append the provider and product segments when present: base
		// "B", provider "p", product "7" and member "m" give "B/p/7/m". Any other shareWay appends
		// infoId directly.
		if(PRODUCT_SHARE.equals(shareData.shareWay)){
			String productId = shareData.productId == null ? "" : shareData.productId;
			String providerId = shareData.providerId;
			
			if (providerId != null && !"".equals(providerId)){
				url += "/" + providerId + "/";
			}
			if (productId != null && !"".equals(productId)){
				url += productId + "/" + shareData.memberId;
			}
			
		}else{
			url += shareData.infoId ;
		}
		return url;
	}
}
