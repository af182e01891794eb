package com.evnovik.bestwealth.model;

/**
 * EventBus event posted after login, logout or a login-gated return, telling screens to redraw.
 */
public class RefreshUi {
    private final boolean mRefreshUi;

    public RefreshUi(boolean refreshUi) {
        mRefreshUi = refreshUi;
    }

    public boolean isRefreshUi() {
        return mRefreshUi;
    }
}
