/*
 * Static builders for the strategy section's analytics screen URLs and share-event keys; the
 * variants that take an id append it to a fixed prefix.
 */
package com.evnovik.bestwealth.strategy;

import com.evnovik.bestwealth.util.BaseHelper;

public class StrategyHelper extends BaseHelper {
    public static String getStrategyAnalyticsUrl() {
        return "https://www.sample-finance.example/news/view";
    }

    public static String getStrategyDeatailAnalyticsUrl(long id) {
        return "https://www.sample-finance.example/news/detail/" + id;
    }

    public static String getRoadshowDeatailAnalyticsUrl(long id) {
        return "https://www.sample-finance.example/news/roadshow/" + id;
    }

    /**
     * The share-event keys differ only in the fixed prefix before the id.
     */
    public static String getStrategyShareEvent(long id) {
        return "1-3-0---3-" + id;
    }

    public static String getViewpointShareEvent(long id) {
        return "1-3-0---2-" + id;
    }

    public static String getRoadshowShareEvent(long id) {
        return "1-3-0---1-" + id;
    }
}
