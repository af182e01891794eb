/*
 * Gathers the data for one share action in public mutable fields with no validation, and toString
 * renders every field.
 */
package com.evnovik.bestwealth.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享 data model
 */

public class ShareModel {

    public String description;
    public String shortname, imgUrl;
    /**
     * Target platform as the social SDK's SHARE_MEDIA enum; toString prints it unquoted, unlike
     * the string fields.
     */
    public SHARE_MEDIA platform;
    public String shareWay;
    public String providerId, productId, infoId,memberId;
    public String shareUrl;


    @Override
    public String toString() {
        return "ShareModel{" +
                "description='" + description + '\'' +
                ", shortname='" + shortname + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", platform=" + platform +
                ", shareWay='" + shareWay + '\'' +
                ", providerId='" + providerId + '\'' +
                ", productId='" + productId + '\'' +
                ", infoId='" + infoId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
