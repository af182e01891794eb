package com.evnovik.bestwealth.util;

/**
 * Helper类的基类
 */
public class BaseHelper {
}
