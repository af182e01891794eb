// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: the share service; its board is the 6.x stand-in's (ShareAction), so a share is taken as done.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private String shareContent;
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia.add(media);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /**
     * Shows the board of the platforms set up so far; directShare (open the editor at once) has no
     * editor to open here.
     */
    public void openShare(Activity activity, boolean directShare) {
        List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
        new ShareAction(activity)
                .setDisplayList(platforms.toArray(new SHARE_MEDIA[platforms.size()]))
                .withText(shareContent)
                .open();
    }
}
