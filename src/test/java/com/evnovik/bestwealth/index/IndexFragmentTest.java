package com.evnovik.bestwealth.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.ShowWebActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.product.CPxqActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older home page (IndexFragment) and the web page it opens (ShowWebActivity). */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @Before
    public void startServer() throws Exception {
        OlderApp.reset();
    }

    private static String loaded(Activity web) {
        // Waits until the WebView has loaded anything, since the address may only arrive with a
        // server reply, then reads the last URL again.
        Screen.waitFor(() -> shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void bannerAndButtonsOpenTheirTargets() {
        MainActivity main = OlderApp.start();
        assertTrue(Screen.waitForText(main, "恒星理财春季投资节"));
        // the banner shown is the first: a tap opens its link under its name
        ViewGroup pager = main.findViewById(R.id.pager);
        // The shown banner is the child whose left edge equals the pager's scroll offset; only
        // that child's image is clicked, so no other banner starts an activity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.image).performClick();
            }
        }
        Activity web = Screen.follow();
        assertEquals("https://www.example.com/events/spring", loaded(web));
        assertTrue(Screen.visibleTexts(web).contains("恒星理财春季投资节"));

        // 推荐产品: the server's pushed product opens in the product detail
        main.findViewById(R.id.b4).performClick();
        Activity detail = Screen.follow();
        assertTrue(detail instanceof CPxqActivity);
        // The product id travels as a string extra named id.
        assertEquals("101", detail.getIntent().getStringExtra("id"));
        assertTrue(Screen.waitForText(detail, "鑫诚稳盈1号"));

        // 线下活动: the events list, a row opens its page
        main.findViewById(R.id.b10).performClick();
        Activity events = Screen.follow();
        assertTrue(Screen.waitForText(events, "家族信托专题讲座"));
        ListView list = events.findViewById(R.id.events);
        // Row position 2 is clicked with no row view, so the listener has to work from the
        // position; the loaded address shows which row was taken.
        list.performItemClick(null, 2, 0);
        assertEquals("https://www.example.com/events/trust", loaded(Screen.follow()));

        // 定制计划 and 我的订阅 need a login; 线上交流 switches to the exchange tab
        main.findViewById(R.id.b6).performClick();
        // Checked from the started intent only, so the main screen stays current for the taps that
        // follow.
        assertEquals(LoginActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.b11).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.exchange)).isChecked());
        assertTrue(Screen.waitForText(main, "固收产品还值得买吗？"));
        // Stores the login directly instead of going through the form; the index tab is tapped
        // afterwards to bring the home buttons back before b9.
        OlderApp.signIn("13800000001", "王明");
        main.findViewById(R.id.index).performClick();
        main.findViewById(R.id.b9).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.news)).isChecked());
    }

    @Test
    public void webPageByKeyShowsTheAddressTheServerGivesForIt() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.b1).performClick();
        Activity web = Screen.follow();
        assertTrue(web instanceof ShowWebActivity);
        assertEquals("https://www.example.com/app/aboutus.html", loaded(web));
        assertTrue(Screen.visibleTexts(web).contains("关于恒星理财"));
        main.findViewById(R.id.b5).performClick();
        assertEquals("https://www.example.com/app/transfer.html", loaded(Screen.follow()));
        // by link: no request, the link itself
        Intent byLink = new Intent(main, ShowWebActivity.class).putExtra("link", "https://www.example.com/x").putExtra("name", "页面");
        assertEquals("https://www.example.com/x", loaded(Screen.open(byLink)));
        // Closing the first web page still finishes it after another web page was opened on top.
        web.findViewById(R.id.ib_finish).performClick();
        assertTrue(web.isFinishing());
    }
}
