/*
 * Type codes for content and product kinds. VIEWPOINT and STRATEGY are longs while the rest are
 * strings.
 */
package com.evnovik.bestwealth.constant;

public class ServerType {
    /**
     * 产品类型 PRODUCT
     */
    public static final String PRODUCT = "1";

    /**
     * 文章 类型
     */
    public static final String ARTICLESCRAP = "2";

    /**
     * 观点
     */
    public static final long VIEWPOINT = 23;

    /**
     * 策略
     */
    public static final long STRATEGY = 22;

    /**
     * info为视频
     */
    public static final String VIDEO = "3";

    /**
     * These four reuse "1" to "4", which overlap PRODUCT, ARTICLESCRAP and VIDEO, so a code is
     * meaningful only within its own group.
     */
    public static final String FINANCIAL_PERSON_SAID = "1";/*名人*/
    public static final String BEST_RDIO = "2";/*写稿*/
    public static final String BEST_LIVE = "3";/*直播*/
    public static final String AUDIO_VISUAL = "4";/*视听*/
}
