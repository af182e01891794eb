// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: the platforms set up for the share board.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One configuration for the whole app: the board offers the platforms in the order they were
 * first added, each once.
 */
public class SocializeConfig {
    private static final SocializeConfig CONFIG = new SocializeConfig();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public void addPlatform(SHARE_MEDIA platform) {
        if (platform != null && !platforms.contains(platform)) {
            platforms.add(platform);
        }
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handler.addToSocialSDK();
    }
}
