package com.evnovik.bestwealth.constant;

/**
 * Why a list request was sent: first load, pull-to-refresh or load-more.
 */
public enum RequestStatus {
    INIT,
    REFRESH,
    LOADING
}
