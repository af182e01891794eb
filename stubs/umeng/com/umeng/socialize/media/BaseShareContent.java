// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: what one platform shares.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
