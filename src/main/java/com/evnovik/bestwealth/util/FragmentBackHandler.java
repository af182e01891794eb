package com.evnovik.bestwealth.util;

/**
 * Fragment返回键接口
 *
 */

public interface FragmentBackHandler {
    /**
     * 当点击返回按钮的时候调用
     *
     * @return 是否处理了返回时间， false 不处理，true 处理
     */
    boolean onBackPressed();
}
