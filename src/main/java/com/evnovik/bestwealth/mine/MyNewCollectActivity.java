/*
 * Shows three tabs (product, article, video) over one container and keeps one fragment per tab,
 * swapping them by hiding the current one and adding or showing the chosen one. Tab clicks go to
 * switchToPosition, which updates the tab highlight and underline. It then maps the zero-based tab
 * to a one-based item for myCollectionList, which creates the fragment on first use and passes it
 * to addOrShowFragment. Each fragment is added under its class name as tag, so initview can find
 * fragments the fragment manager already holds. currentFragment is shared state that initview must
 * set before any tab switch, since each switch hides it.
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

public class MyNewCollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fragment now visible in the container; addOrShowFragment hides it before showing another
     * one, then replaces it.
     */
    private Fragment currentFragment;

    private MyCollectArticleFragment myCollectArticleFragment;
    private MyCollectProductFragment myCollectProductFragment;
    private MyCollectVideoFragment myCollectVideoFragment;

    public static final String TAG = "MyNewCollectActivity.class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect_activity);
        initview();
    }

    /**
     * Positions 0, 1 and 2 select product, article and video. Any other position changes no tab
     * views, yet position + 1 still goes to instantiateItem, where only 1 to 3 have a case.
     */
    public void switchToPosition(int position) {
        switch (position) {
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
        // Shifts to the one-based numbering of myCollectionList; for example, the article tab
        // passes 1 here and 2 there.
        instantiateItem(position + 1);
    }

    /**
     * 显示或者添加fragment
     */
    private void addOrShowFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == fragment)
            return;

        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.container_View, fragment, fragment.getClass().getName()).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to the same zero-based position that switchToPosition uses.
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

    private void initview() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_content);
        findViewById(R.id.product_TextView).setOnClickListener(this);
        findViewById(R.id.article_TextView).setOnClickListener(this);
        findViewById(R.id.video_TextView).setOnClickListener(this);
        title.setText(R.string.my_collect);

        //初始化第一个fragment
        FragmentManager fm = getSupportFragmentManager();
        // Lookups by class-name tag return fragments the manager already holds, for example after
        // the activity is recreated, so they are reused instead of a second copy being added.
        myCollectProductFragment = (MyCollectProductFragment) fm.findFragmentByTag(MyCollectProductFragment.class.getName());
        myCollectArticleFragment = (MyCollectArticleFragment) fm.findFragmentByTag(MyCollectArticleFragment.class.getName());
        myCollectVideoFragment = (MyCollectVideoFragment) fm.findFragmentByTag(MyCollectVideoFragment.class.getName());
        if (myCollectProductFragment == null) {
            myCollectProductFragment = new MyCollectProductFragment();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // The product fragment is shown first, and any article or video fragment found by tag is
        // hidden, so only one fragment is visible.
        if (!myCollectProductFragment.isAdded()) {
            transaction.add(R.id.container_View, myCollectProductFragment, MyCollectProductFragment.class.getName());
        } else {
            transaction.show(myCollectProductFragment);
        }
        if (myCollectArticleFragment != null) {
            transaction.hide(myCollectArticleFragment);
        }
        if (myCollectVideoFragment != null) {
            transaction.hide(myCollectVideoFragment);
        }
        transaction.commit();
        // Must be set here because the first tab switch hides currentFragment.
        currentFragment = myCollectProductFragment;

        //初始化选中状态
        findViewById(R.id.product_TextView).setSelected(true);
        findViewById(R.id.article_TextView).setSelected(false);
        findViewById(R.id.video_TextView).setSelected(false);
        // The product tab is selected on every start, matching the fragment shown above.
        findViewById(R.id.productLine_View).setVisibility(View.VISIBLE);
        findViewById(R.id.articleLine_View).setVisibility(View.INVISIBLE);
        findViewById(R.id.videoLine_View).setVisibility(View.INVISIBLE);
    }


    /**
     * Public entry that takes the one-based item number and only forwards it to myCollectionList.
     */
    public void instantiateItem(int position) {
        myCollectionList(position);
    }

    /**
     * Item numbers 1, 2 and 3 map to the product, article and video fragments. Each is created on
     * first request and kept in its field, so later switches reuse the same instance; other
     * numbers do nothing.
     */
    private void myCollectionList(int postion) {
        switch (postion) {
            case 1:
                if (myCollectProductFragment == null) {
                    myCollectProductFragment = new MyCollectProductFragment();
                }
                addOrShowFragment(myCollectProductFragment);
                break;
            case 2:
                if (myCollectArticleFragment == null) {
                    myCollectArticleFragment = new MyCollectArticleFragment();
                }
                addOrShowFragment(myCollectArticleFragment);
                break;
            case 3:
                if (myCollectVideoFragment == null) {
                    myCollectVideoFragment = new MyCollectVideoFragment();
                }
                addOrShowFragment(myCollectVideoFragment);
                break;
        }
    }
}
