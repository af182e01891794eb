package com.evnovik.bestwealth.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evnovik.bestwealth.ui.widget.FocusDialog;

/**
 * Loading dialog shown as a fragment (BaseActivity/BaseFragment.showLoading, removed again by tag
 * in dismissLoading): a spinner with the given text.
 */
public class SimpleLoadingFragment extends BaseDialogFragment {

    /**
     * The text id goes into the arguments bundle, so it survives the fragment being recreated.
     */
    public static SimpleLoadingFragment newInstance(int title) {
        SimpleLoadingFragment fragment = new SimpleLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FocusDialog(getActivity(), getArguments().getInt("title"));
    }
}
