package com.evnovik.bestwealth.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseDialogFragment;

/**
 * A simple {@link BaseDialogFragment} subclass.
 * Use the {@link RegisterPromotionDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 * Observe the {@link RegisterPromotionDialogFragment} need to root at
 * {@link RegisterPromotionActivity }
 */
public class RegisterPromotionDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String EXTRA_TITLE = "extra_title";

    private String mTitle;

    /**
     * The host activity must implement this. onClick casts getActivity() to it and throws
     * ClassCastException for any other host.
     */
    public interface OnDialogClickListener {
        void doPositiveClick(String tag);
    }

    public RegisterPromotionDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RegisterPromotionDialogFragment.
     */
    public static RegisterPromotionDialogFragment newInstance(String title) {
        // The title is kept in the arguments so it survives fragment recreation.
        RegisterPromotionDialogFragment fragment = new RegisterPromotionDialogFragment();
        Bundle params = new Bundle();
        params.putString(EXTRA_TITLE, title);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Arguments exist only when the fragment is built through newInstance. Otherwise
     * getArguments() returns null and this throws.
     */
    private void parseArgument() {
        Bundle param = getArguments();
        mTitle = param.getString(EXTRA_TITLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog. Only the enter button leaves
        // it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // transparent background
        parseArgument();
        View view = inflater.inflate(R.layout.register_promotion_dialog_fragment, container, false);
        TextView tipTextView = (TextView) view.findViewById(R.id.tip_TextView);
        tipTextView.setText(mTitle);
        view.findViewById(R.id.enter_TextView).setOnClickListener(this);

        return view;
    }

    /**
     * Passes getTag(), the tag given to show(), so the host can find and remove this dialog.
     */
    @Override
    public void onClick(View v) {
        ((OnDialogClickListener) getActivity()).doPositiveClick(getTag());
    }
}
