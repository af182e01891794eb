/*
 * Shows a small dialog with a title and two clickable text labels, whose strings come from the
 * argument bundle that newInstance fills. On either click it dismisses itself, then reports the
 * choice to its parent fragment if there is one, or else to the host activity; whichever receives
 * it must implement OnDialogClickListener. The report carries the fragment's tag and an optional
 * callback string that setCallback adds to the same arguments.
 */
package com.evnovik.bestwealth.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnovik.bestwealth.R;

public class SimpleDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private String mTitle;
    private String mPositive;
    private String mNegative;

    /**
     * The strings go into the fragment's arguments rather than fields, so they are still there if
     * the fragment is recreated; onCreateView reads them back under the same keys.
     */
    public static SimpleDialogFragment newInstance(String title, String positive, String negative) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("positive", positive);
        bundle.putString("negative", negative);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置时对这个最低层的dialog设置一个标记
     * <p>
     * 用于得知是哪个对话框发出
     *
     * @param callback 标记
     */
    public void setCallback(String callback) {
        // Writes into the bundle that newInstance created, so it only works on an instance made
        // that way. If it is never called, Bundle.getString returns null and listeners receive a
        // null callback.
        getArguments().putString("callback", callback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the dialog window's default background so only the inflated layout's own drawing
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mTitle = getArguments().getString("title");
        mPositive = getArguments().getString("positive");
        mNegative = getArguments().getString("negative");

        View root = inflater.inflate(R.layout.simple_dialog_fragment, container, false);

        TextView title = (TextView) root.findViewById(R.id.title_TextView);
        title.setText(mTitle);

        TextView positive = (TextView) root.findViewById(R.id.positive_TextView);
        positive.setText(mPositive);
        positive.setOnClickListener(this);

        TextView negative = (TextView) root.findViewById(R.id.negative_TextView);
        negative.setText(mNegative);
        negative.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // A click on any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.negative_TextView:
                // The listener is cast without a check, so a receiver that does not implement
                // OnDialogClickListener throws ClassCastException here.
                dismiss();
                if (getParentFragment() != null) {
                    ((OnDialogClickListener) getParentFragment()).doNegativeClick(getTag(), getArguments().getString("callback"));
                } else {
                    ((OnDialogClickListener) getActivity()).doNegativeClick(getTag(), getArguments().getString("callback"));
                }
                break;
            case R.id.positive_TextView:
                dismiss();
                if (getParentFragment() != null) {
                    ((OnDialogClickListener) getParentFragment()).doPositiveClick(getTag(), getArguments().getString("callback"));
                } else {
                    ((OnDialogClickListener) getActivity()).doPositiveClick(getTag(), getArguments().getString("callback"));
                }
                break;
        }
    }

    /**
     * The first argument receives getTag(), so one receiver can tell several dialogs apart.
     */
    public interface OnDialogClickListener {

        void doPositiveClick(String tab, String callback);

        void doNegativeClick(String tab, String callback);
    }
}
