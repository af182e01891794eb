/*
 * Tests the WelcomeActivity start path: a first run through NavigationActivity's guide to
 * MainActivity and its tabs, a later run that waits for a token from StandInServer and clears the
 * saved login, a later run with the server stopped, and the guide's hint overlay. Each test begins
 * with a restarted server, an empty G.token and a cleared UserEntity. welcome opens the start
 * screen; throughGuide follows it into the guide, pages to the end, taps the labelled button and
 * follows to the next screen. Checks read the texts Screen collects from shown views and the
 * intents the app queued, polling the main looper because replies arrive on other threads.
 */
package com.evnovik.bestwealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's start: activity.WelcomeActivity, its first-run guide and activity.MainActivity's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Kept so tests can read what the server recorded, such as the tokens it issued.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // G.token is static and outlives a test in the same JVM; emptying it lets the no-server
        // test expect "" from this run alone.
        G.token = "";
        UserEntity.clear(); // a fresh install: no member kept in memory by an earlier test in this JVM
    }

    @After
    public void restartServer() throws Exception {
        // Started again after each test, so a test that stopped the server does not leave the next
        // one without it.
        StandInServer.start();
    }

    private static Activity welcome() {
        return Screen.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
    }

    private static Activity throughGuide() {
        welcome();
        Activity guide = Screen.follow();
        assertTrue(guide instanceof NavigationActivity);
        ViewPager pager = guide.findViewById(R.id.guidePagers);
        // Jumps to the last page (count minus one) without animation, where the labelled button is
        // looked up after the looper settles.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screen.settle();
        Screen.viewWithText(guide, "立即体验").performClick();
        return Screen.follow();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheFiveTabs() {
        Activity main = throughGuide();
        assertTrue(main instanceof MainActivity);
        // waitForText polls for up to ten seconds until the home tab's content has arrived and is
        // shown.
        assertTrue(Screen.waitForText(main, "恒星理财春季投资节"));
        main.findViewById(R.id.product).performClick();
        assertTrue(Screen.waitForText(main, "鑫诚稳盈1号"));
        assertTrue(Screen.visibleTexts(main).contains("登录可见"));
        main.findViewById(R.id.news).performClick();
        assertTrue(Screen.waitForText(main, "信托行业一季度规模稳中有升"));
        // A headline that must not be among the shown texts, although the tab has loaded.
        assertFalse(Screen.visibleTexts(main).contains("恒星理财APP全新改版上线"));
        main.findViewById(R.id.exchange).performClick();
        assertTrue(Screen.waitForText(main, "固收产品还值得买吗？"));
        assertTrue(Screen.visibleTexts(main).contains("产品问答"));
        // the mine tab is the current MineFragment: hosted here, it sends a stranger to the current login
        main.findViewById(R.id.mine).performClick();
        // The one-element array lets the lambda keep the intent it found; nextStarted consumes
        // intents, so the value has to be kept from the call that returned it.
        Intent[] started = new Intent[1];
        Screen.waitFor(() -> (started[0] = Screen.nextStarted()) != null);
        Intent login = started[0];
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so 500 shows the mine tab set
        // Type itself.
        assertEquals(500, login.getIntExtra("Type", 0));
    }

    @Test
    public void laterRunWaitsForTheTokenThenOpensTheMainScreenInANewTask() {
        Context app = RuntimeEnvironment.getApplication();
        // isfirst false marks the guide as seen; a saved account is planted so the test can check
        // it is removed on start.
        app.getSharedPreferences("mt", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        app.getSharedPreferences("loginMsg", Context.MODE_PRIVATE).edit().putString("account", "13800000001").commit();
        Activity welcome = welcome();
        // Setup alone starts nothing: the main screen is only started once the token reply
        // arrives, which follow then waits for.
        assertNull(Screen.nextStarted());
        Intent main = Screen.follow().getIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masks the flags so the check passes whatever other flags are set alongside
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(welcome.isFinishing());
        JsonArray issued = server.state().list("olderTokens");
        // Exactly one token was issued for this start, and it is the one the app keeps in G.token.
        assertEquals(1, issued.size());
        assertEquals(issued.get(0).getAsString(), G.token);
        // each start signs the old login out
        assertEquals("", G.account);
        assertFalse(app.getSharedPreferences("loginMsg", Context.MODE_PRIVATE).contains("account"));
    }

    @Test
    public void laterRunWithoutTheServerStillOpensTheMainScreenWithNoToken() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mt", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        // Stopped after the preferences are written, so WelcomeActivity starts with no server to
        // answer its token request.
        StandInServer.stop();
        welcome();
        assertTrue(Screen.follow() instanceof MainActivity);
        // Still the empty value set in startServer: no token was received.
        assertEquals("", G.token);
    }

    @Test
    public void guideHintShowsUntilTappedAndTheGuideOnlyOnTheFirstRun() {
        welcome();
        Activity guide = Screen.follow();
        View hint = guide.findViewById(R.id.main_tab_frame);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // Reopening the guide from its own intent shows the hint already gone, so dismissing it
        // outlives the activity instance.
        assertEquals(View.GONE, Screen.open(guide.getIntent()).findViewById(R.id.main_tab_frame).getVisibility());

        Activity main = throughGuide();
        assertTrue(main instanceof MainActivity);
        // Once the guide has been passed, a new welcome is still running when setup returns, and
        // the screen it starts is MainActivity, not the guide.
        assertFalse(welcome().isFinishing());
        assertTrue(Screen.follow() instanceof MainActivity);
    }
}
