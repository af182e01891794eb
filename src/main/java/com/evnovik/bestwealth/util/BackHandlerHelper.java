/*
 * Offers a back press to visible fragments that implement FragmentBackHandler, starting from an
 * activity's fragment manager or a fragment's child manager. A handler can call the Fragment
 * overload to pass the press further down.
 */
package com.evnovik.bestwealth.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 把返回键事件分发给实现了FragmentBackHandler的可见Fragment
 */
public class BackHandlerHelper {

    /**
     * @return true 返回键已被某个Fragment处理
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * 由Fragment的onBackPressed调用，分发给它的子Fragment
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks from the last-added fragment backwards and stops at the first one that returns
        // true. Null entries and hidden fragments are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
