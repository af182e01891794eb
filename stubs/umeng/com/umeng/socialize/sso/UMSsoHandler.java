// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: a platform handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * A platform the share board can offer once addToSocialSDK has been called. Handlers of
 * platforms the board has no entry for give null.
 */
public abstract class UMSsoHandler {

    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addPlatform(getPlatform());
    }
}
