package com.evnovik.bestwealth.constant;

/**
 * Outcome of a list request.
 */
public enum RequestResult {
    SUCCEED,
    FAILED,
    NO_DATA
}
