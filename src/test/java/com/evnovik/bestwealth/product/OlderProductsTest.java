/*
 * Tests the older product tab: category pages kept in G.mapfragment under "1" and "2", with
 * paging, sorting, keyword search, filtering, pull-to-refresh and opening a row, plus the preview
 * list, whose rows open a web page. The static helpers names, popup and pullDown are used by the
 * other older product tests too. names() reads a category's adapter directly, so assertions see
 * the data, not only the views drawn on screen.
 */
package com.evnovik.bestwealth.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.index.OlderApp;
import com.evnovik.bestwealth.view.XListView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older product tab: category lists with sort, search, filter, refresh and more; previews. */
@RunWith(RobolectricTestRunner.class)
public class OlderProductsTest {
    @Before
    public void startServer() throws Exception {
        // Resets the older app's server before each test; nothing from it is kept.
        OlderApp.reset();
    }

    /** The product names a category page lists, in order. */
    static List<String> names(String category) {
        XListView list = G.mapfragment.get(category).getView().findViewById(R.id.xt);
        List<String> names = new ArrayList<>();
        // Reads positions 1 to count minus 2, leaving out the adapter's first and last entries. An
        // adapter of 12 entries gives 10 names.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            names.add(((ProductBean.CpInfo) list.getAdapter().getItem(i)).shortName);
        }
        return names;
    }

    static PopupWindow popup() {
        // The most recently shown popup; callers use it right after the tap that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger pulls the list down far enough to refresh it. */
    static void pullDown(View list) {
        // Every event shares the down time t. The finger goes from y 10 to y 410 within 100 ms, a
        // 400-pixel drag.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 410, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    @Test
    public void categoriesSortFilterRefreshAndMore() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.product).performClick();
        assertTrue(Screen.waitForText(main, "鑫诚稳盈1号"));
        assertTrue(Screen.visibleTexts(main).contains("登录可见"));
        // 固定收益: 11 on sale or sold, 10 a page; "查看更多" brings the 11th
        assertEquals(10, names("1").size());
        // After more loads, the eleventh product is the last name.
        OlderApp.loadMore(G.mapfragment.get("1").getView().findViewById(R.id.xt));
        assertTrue(Screen.waitFor(() -> names("1").size() == 11));
        assertEquals("泰和租赁收益", names("1").get(10));
        // sort by yield, highest first
        main.findViewById(R.id.paixu).performClick();
        // yqsymax puts the highest yield first; gwfmin then puts 鑫诚稳盈1号 first.
        popup().getContentView().findViewById(R.id.yqsymax).performClick();
        assertTrue(Screen.waitFor(() -> names("1").get(0).equals("中原供应链金融")));
        main.findViewById(R.id.paixu).performClick();
        popup().getContentView().findViewById(R.id.gwfmin).performClick();
        assertTrue(Screen.waitFor(() -> names("1").get(0).equals("鑫诚稳盈1号")));

        // the 私募股权 tab, then a keyword search there
        Screen.viewWithText(main, "私募股权").performClick();
        // G.pos is 1 once the second tab is showing, and its page then lists 4 products.
        assertTrue(Screen.waitFor(() -> G.pos == 1 && G.mapfragment.get("2").getView() != null && names("2").size() == 4));
        main.findViewById(R.id.shaixuan).performClick();
        Activity filter = Screen.follow();
        filter.findViewById(R.id.btn_search).performClick();
        // An empty keyword is refused with a toast. A keyword finishes the filter screen and
        // leaves one match.
        assertTrue(OlderApp.toast("关键字不能为空"));
        ((EditText) filter.findViewById(R.id.edit)).setText("医疗");
        filter.findViewById(R.id.btn_search).performClick();
        assertTrue(filter.isFinishing());
        assertTrue(Screen.waitFor(() -> names("2").size() == 1 && names("2").get(0).equals("医疗健康并购基金")));
        // filter: 18个月, any category and way of interest
        main.findViewById(R.id.shaixuan).performClick();
        filter = Screen.follow();
        // A copy that is never reassigned, because the lambda cannot use filter, which is assigned
        // twice.
        Activity sx = filter;
        // Waits until the three choices show "不限", that is until the filter screen has loaded its
        // options.
        assertTrue(Screen.waitFor(() -> Screen.visibleTexts(sx).stream().filter("不限"::equals).count() == 3));
        filter.findViewById(R.id.cpqxinfo).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.popu_listview)).performItemClick(null, 3, 3);
        assertTrue(Screen.visibleTexts(filter).contains("18个月"));
        filter.findViewById(R.id.submit).performClick();
        assertTrue(Screen.waitFor(() -> names("2").size() == 1 && names("2").get(0).equals("新能源产业基金")));
        // pulling down loads the first page afresh
        pullDown(G.mapfragment.get("2").getView().findViewById(R.id.xt));
        // The refresh drops the filter result and lists all 4 products again.
        assertTrue(Screen.waitFor(() -> names("2").size() == 4));
        // a row opens the product's detail
        ((ListView) G.mapfragment.get("2").getView().findViewById(R.id.xt)).performItemClick(null, 2, 0);
        Activity detail = Screen.follow();
        assertEquals("114", detail.getIntent().getStringExtra("id"));
        assertEquals("12", detail.getIntent().getStringExtra("providerId"));
    }

    @Test
    public void previewsListAndOpenTheirPages() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.product).performClick();
        assertTrue(Screen.waitForText(main, "鑫诚稳盈1号"));
        main.findViewById(R.id.cpyg).performClick();
        assertTrue(Screen.waitForText(main, "新能源产业基金二期预告"));
        // The sort button is hidden on the preview tab.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.paixu).getVisibility());
        OlderApp.find(main.getWindow().getDecorView(), XListView.class, R.id.cpyg).performItemClick(null, 1, 0);
        Activity web = Screen.follow();
        assertTrue(Screen.waitFor(() -> shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null));
        // The preview row opens a WebView that loads the preview's page address.
        assertEquals("https://www.example.com/pre/xcwy2", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
