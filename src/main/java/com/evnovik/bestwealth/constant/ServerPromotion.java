/*
 * String keys for app promotion slots, each described by its own comment. UC_ACTIVITY has no
 * description.
 */
package com.evnovik.bestwealth.constant;

public class ServerPromotion {
    /**
     * 启动页推广位
     **/
    public static final String START_PAGE = "app_start_page";
    /**
     * 热身期推广位
     **/
    public static final String WARM_UP = "app_index_warmup";
    /**
     * finance首页产品导航推广位
     **/
    public static final String PRODUCT_NAV = "app_index_product_nav";
    public static final String UC_ACTIVITY = "app_index_uc_activity";
    /**
     * banner图
     **/
    public static final String BANNER = "app_index_banner";

}
