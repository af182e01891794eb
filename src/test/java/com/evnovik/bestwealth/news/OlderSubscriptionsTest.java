/*
 * Drives the news tab's subscription flow through the real activities under Robolectric. A
 * signed-out tap on the subscriptions entry first goes through the login screen, and then a feed
 * is subscribed, toggled off and on, read, and deleted by swipe menus. Each step is checked on
 * screen and also in two caches: CacheDao holds the subscribed feeds, and CacheDao1 holds a feed's
 * articles, keyed here by feed id "61". The steps must run in this order, because each one relies
 * on the cache and screen state the step before it left.
 */
package com.evnovik.bestwealth.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.db.CacheDao;
import com.evnovik.bestwealth.db.CacheDao1;
import com.evnovik.bestwealth.index.OlderApp;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older subscriptions: subscribe (DYRActivity), the feeds read as RSS into SQLite, articles (WzActivity), swipe menus. */
@RunWith(RobolectricTestRunner.class)
public class OlderSubscriptionsTest {
    @Before
    public void startServer() throws Exception {
        // Runs before every test method, so the cache counts asserted below start from whatever
        // this reset leaves, not from an earlier test.
        OlderApp.reset();
    }

    /** A finger swipes a list row to the left, opening its menu. */
    private static void swipe(ListView list, int row) {
        View v = list.getChildAt(row);
        // The vertical centre of the row, in list coordinates. All four events share it, so the
        // gesture moves only horizontally.
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share downTime t, and eventTime grows by 20 ms per step. x goes 300 → 250 →
        // 0, which is a 300-pixel drag to the left that ends with ACTION_UP at 0.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 0, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 0, y, 0));
    }

    @Test
    public void subscribeReadTheFeedAndDeleteBySwipe() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.news).performClick();
        assertTrue(Screen.waitForText(main, "我的订阅"));
        Screen.settle();
        main.findViewById(R.id.wddy).performClick();
        // With no member signed in, the tap started LoginActivity. OlderApp.started() hands back
        // that intent so the test can answer it.
        Intent login = OlderApp.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the login succeeds and returns to the main screen
        OlderApp.signIn("13800000001", "王明");
        // Delivers RESULT_OK for the login intent to the main screen, as a finished login would.
        // Only after this does the addRss tap reach the add-feed screen.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        main.findViewById(R.id.addRss).performClick();
        Activity add = Screen.follow();
        assertTrue(Screen.waitForText(add, "恒星财经早报"));
        GridView grid = add.findViewById(R.id.gridview);
        // The first grid cell's sfdr button toggles the subscription. After one tap it reads 取消订阅,
        // CacheDao holds one feed, and CacheDao1 holds that feed's two articles, the first with
        // mark "0".
        grid.getChildAt(0).findViewById(R.id.sfdr).performClick();
        assertTrue(Screen.visibleTexts(add).contains("取消订阅"));
        assertTrue(OlderApp.toast("更新成功"));
        assertEquals(1, new CacheDao(main).queryAll().size());
        List<RssBean> items = new CacheDao1(main).queryAll("61");
        assertEquals(2, items.size());
        assertEquals("早报：央行开展逆回购操作", items.get(0).getTitle());
        assertEquals("0", items.get(0).getMark());
        // 取消订阅 unsubscribes, and the button then subscribes again: one feed, not two
        Screen.settle();
        // The second tap empties CacheDao, and the third tap brings the count back to 1, not 2.
        // The settle calls between taps let each toggle finish before the label is read.
        grid.getChildAt(0).findViewById(R.id.sfdr).performClick();
        assertEquals(0, new CacheDao(main).queryAll().size());
        Screen.settle();
        assertTrue(Screen.visibleTexts(add).contains("+订阅"));
        grid.getChildAt(0).findViewById(R.id.sfdr).performClick();
        assertEquals(1, new CacheDao(main).queryAll().size());
        Screen.settle();
        // Finishing the add screen returns to the main list, which must then show the subscribed
        // feed's title.
        add.finish();
        assertTrue(Screen.waitForText(main, "恒星财经早报"));

        // the feed's articles: a tap opens one and marks it read, a swipe deletes one
        ListView feeds = main.findViewById(R.id.listView);
        // Position 0 and id 0 open the only feed's article list.
        feeds.performItemClick(feeds.getChildAt(0), 0, 0);
        Activity articles = Screen.follow();
        assertTrue(Screen.waitForText(articles, "早报：信托规模稳中有升"));
        ListView rows = articles.findViewById(R.id.wzlistview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity web = Screen.follow();
        // Opening an article loads its link in the WebView and changes that article's mark from
        // "0" to "1" in CacheDao1.
        assertEquals("https://www.example.com/rss/61/1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("1", new CacheDao1(main).queryAll("61").get(0).getMark());
        // Swiping the second article row reveals its menu. Deleting there leaves one of the two
        // cached articles.
        swipe(rows, 1);
        Screen.viewWithText(articles, "删除").performClick();
        assertTrue(OlderApp.toast("删除成功"));
        assertEquals(1, new CacheDao1(main).queryAll("61").size());

        // 清除 on the feed: unsubscribed and its cache gone
        swipe(feeds, 0);
        Screen.viewWithText(main, "清除").performClick();
        assertTrue(OlderApp.toast("删除成功"));
        // Clearing the feed from its swipe menu removes both the subscription and every cached
        // article of feed "61".
        assertEquals(0, new CacheDao(main).queryAll().size());
        assertEquals(0, new CacheDao1(main).queryAll("61").size());
    }
}
