package com.evnovik.bestwealth.model;

/**
 * EventBus event posted by login for the promotion screens; same shape as RefreshUi.
 */
public class RefreshPromotion {
    private final boolean mRefreshUi;

    public RefreshPromotion(boolean refreshUi) {
        mRefreshUi = refreshUi;
    }

    public boolean isRefreshUi() {
        return mRefreshUi;
    }
}
