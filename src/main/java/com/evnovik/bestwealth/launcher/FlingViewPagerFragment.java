/*
 * Renders one guide page: it reads its page index and the forwarded JSON from its arguments and
 * picks the background for that index, and the last page also shows a start button. Pressing the
 * button records in preferences that the guide has been seen, opens the main screen with the JSON,
 * and closes the host activity.
 */
package com.evnovik.bestwealth.launcher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.util.PreferencesUtils;

/**
 * @Description: 用于程序初始化引导页面的Fragment
 */

public class FlingViewPagerFragment extends BaseFragment {
    private int index;
    private RelativeLayout mContent;
    private ImageView mStartToApp;
    private String mOutJson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments come from the pager adapter, which sets both keys on every page it
        // creates.
        Bundle mBundle = getArguments();
        index = mBundle.getInt("index");
        mOutJson = mBundle.getString("json");
        View view = inflater.inflate(R.layout.viewpager_item_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        mStartToApp = (ImageView) view.findViewById(R.id.startToApp);
        mContent = (RelativeLayout) view.findViewById(R.id.content);
        // Index 3, the last page, also makes the start button visible; other indices leave its
        // visibility as the layout defines it.
        switch (index) {
            case 0:
                mContent.setBackgroundResource(R.drawable.aa);
                break;
            case 1:
                mContent.setBackgroundResource(R.drawable.bb);
                break;
            case 2:
                mContent.setBackgroundResource(R.drawable.cc);
                break;
            case 3:
                mContent.setBackgroundResource(R.drawable.dd);
                mStartToApp.setVisibility(View.VISIBLE);
                break;
        }

        mStartToApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing true under "isFirst" makes LauncherActivity's handler skip this guide
                // and go straight to the main screen on later launches.
                PreferencesUtils.putBoolean(getActivity(), "isFirst", true);
                mNavigator.navigateMainActivity(getActivity(),mOutJson);
                // Finishing the host removes the guide from the back stack, so pressing back on
                // the main screen does not return to it.
                getActivity().finish();

            }
        });
    }
}
