/*
 * Fragment with no added behaviour, created through a static factory.
 */
package com.evnovik.bestwealth.home;

import com.evnovik.bestwealth.ui.BaseFragment;

public class EmptyFragment extends BaseFragment {

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }
}
