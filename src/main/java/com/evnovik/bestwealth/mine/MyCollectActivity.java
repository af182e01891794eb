/*
 * Shows the user's favourites under three tabs (product, article, video) that share one fragment
 * container. A tab click calls switchToPosition, which marks that tab selected and shows only its
 * underline. It then prepares the fragment with instantiateItem and commits it with finishUpdate.
 * instantiateItem and destroyItem add steps to the single pending transaction in mCurTransaction,
 * which finishUpdate commits and runs at once. onCreate opens the screen on position 0.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;

public class MyCollectActivity extends BaseActivity implements
		View.OnClickListener {

	public final static String TAG = LogUtils
			.makeLogTag(MyCollectActivity.class);

	private FragmentManager mFragmentManager;

	/**
	 * Pending transaction shared by instantiateItem and destroyItem. null means none is open;
	 * finishUpdate sets it back to null after committing.
	 */
	private FragmentTransaction mCurTransaction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_activity);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText(R.string.my_collect);

		findViewById(R.id.product_TextView).setOnClickListener(this);
		findViewById(R.id.article_TextView).setOnClickListener(this);
		findViewById(R.id.video_TextView).setOnClickListener(this);
		mFragmentManager = getSupportFragmentManager();
		// mFragmentManager must be assigned before this first switch, because instantiateItem uses
		// it.
		switchToPosition(0);
	}

	/**
	 * Position 0 is product, 1 article and 2 video. Any other value changes no tab state but still
	 * replaces the fragment, with index position + 1.
	 */
	public void switchToPosition(int position) {
        switch(position){
            case 0:

                findViewById(R.id.product_TextView).setSelected(true);

                findViewById(R.id.article_TextView).setSelected(false);

                findViewById(R.id.video_TextView).setSelected(false);

                findViewById(R.id.productLine_View).setVisibility(View.VISIBLE);
                findViewById(R.id.articleLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoLine_View).setVisibility(View.INVISIBLE);

                break;

            case 1:
                findViewById(R.id.product_TextView).setSelected(false);

                findViewById(R.id.article_TextView).setSelected(true);

                findViewById(R.id.video_TextView).setSelected(false);

                findViewById(R.id.productLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.articleLine_View).setVisibility(View.VISIBLE);
                findViewById(R.id.videoLine_View).setVisibility(View.INVISIBLE);



                break;

            case 2:
                findViewById(R.id.product_TextView).setSelected(false);

                findViewById(R.id.article_TextView).setSelected(false);

                findViewById(R.id.video_TextView).setSelected(true);

                findViewById(R.id.productLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.articleLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoLine_View).setVisibility(View.VISIBLE);

                break;
        }

		// Tab positions 0 to 2 become fragment indexes 1 to 3; the article tab, for example,
		// passes 2. These are the values MyCollectAdapter.getView branches on.
		instantiateItem(TAG + ":" + position, position + 1);

		finishUpdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.product_TextView:
			switchToPosition(0);
			break;
		case R.id.article_TextView:
			switchToPosition(1);
			break;
		case R.id.video_TextView:
			switchToPosition(2);
			break;
		}
	}

	public void instantiateItem(String tag, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		// A fragment already registered under the tag is reused; otherwise a new one is created.
		// Either way its arguments are replaced with a fresh Bundle holding the index.
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);

		if (fragment == null) {
			fragment = MyCollectFragment.newInstance();
		}

        LogUtils.LOGI("fragment", "" + position);
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		fragment.setArguments(bundle);

        // replace removes whatever fragment is in the container, so only one tab's list is shown
        // at a time.
        mCurTransaction.replace(R.id.container_View, fragment);
	}

	public void destroyItem(int position, Fragment object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		// The detach is only queued here; it takes effect when finishUpdate commits the shared
		// transaction.
		mCurTransaction.detach(object);

	}

	/**
	 * Commit item transaction steps
	 */
	public void finishUpdate() {
		if (mCurTransaction != null) {
			// commitAllowingStateLoss lets the commit go through even after the activity's state
			// has been saved, although such a change is not restored. executePendingTransactions
			// then applies it synchronously, so the new fragment is in place before
			// switchToPosition returns.
			mCurTransaction.commitAllowingStateLoss();
			// Cleared so the next instantiateItem or destroyItem begins a new transaction instead
			// of adding to the committed one.
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.app.example/other");
	}
}
