/*
 * Walks the app from its launcher activity to its main screen and records each screen on the way:
 * show prints every visible text and saves a PNG named after the step. start brings StandInServer
 * up first. It then either hands the run to startOlder when the start.activity property is set, or
 * opens the manifest's launcher intent and follows the next activity it starts. A
 * FlingViewPagerActivity guide met on the way is passed by paging to its end and pressing
 * startToApp. Both paths then click each tab in turn, let the looper settle, show the result, and
 * open and show any activity that tab started.
 */
package com.evnovik.bestwealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.evnovik.bestwealth.launcher.FlingViewPagerActivity;
import com.evnovik.bestwealth.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: `mvn -q test -Dtest=StartApp` starts the stand-in server, launches the manifest's launcher activity, follows
 * the activities the app starts up to its main screen, clicks through the main screen's tabs and prints what each shows,
 * saving target/screenshots/*.png. With -Dstart.activity=<class> it starts that activity instead: the older version's
 * com.evnovik.bestwealth.activity.WelcomeActivity goes through its guide (first run) to its main screen with five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Tab ids clicked in this order; screenshots are named tab1 to tab4 from the index plus one,
     * so reordering the array renames the files.
     */
    private static final int[] TABS = {R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_videoaudio, R.id.tab_rb_e};

    /**
     * Five tab ids for the screen reached by startOlder, clicked and named the same way
     * (older-tab1 to older-tab5).
     */
    private static final int[] OLDER_TABS = {R.id.index, R.id.product, R.id.news, R.id.exchange, R.id.mine};

    @Test
    public void start() throws Exception {
        // Started before any screen opens, so the requests the screens below make have a server to
        // answer them.
        StandInServer.start();
        String start = System.getProperty("start.activity");
        // A set property switches the whole run to startOlder, and the launcher path below is
        // skipped.
        if (start != null) {
            startOlder(start);
            return;
        }
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Screen.open(launch);
        show(activity, "launcher");
        activity = Screen.follow();
        // The guide is only passed when follow actually lands on it; otherwise the followed
        // activity is taken as the main screen.
        if (activity instanceof FlingViewPagerActivity) {
            show(activity, "guide");
            ViewPager pager = activity.findViewById(R.id.flingpicture);
            // getCount() - 1 is the last page (for example, 3 pages gives index 2); false jumps
            // there without the scroll animation.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Screen.settle();
            activity.findViewById(R.id.startToApp).performClick();
            activity = Screen.follow();
        }
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            // settle runs the main looper for about 1.5 seconds so replies to the tab's requests
            // arrive before its texts are read.
            Screen.settle();
            show(activity, "tab" + (i + 1));
            // nextStarted passes over intents outside the app's package unless they are
            // ACTION_VIEW, so null means this tab started nothing the run can open.
            Intent next = Screen.nextStarted();
            if (next != null) {
                show(Screen.open(next), "tab" + (i + 1) + "-opens");
            }
        }
    }

    private static void startOlder(String start) throws Exception {
        // If the named activity already finished during setup, it has nothing worth showing and
        // its snapshot is skipped.
        Activity activity = Screen.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), start));
        if (!activity.isFinishing()) {
            show(activity, "older-start");
        }
        activity = Screen.follow();
        if (activity instanceof com.evnovik.bestwealth.activity.NavigationActivity) {
            show(activity, "older-guide");
            ViewPager pager = activity.findViewById(R.id.guidePagers);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Screen.settle();
            // The button is found by its label among shown views; if none is shown, viewWithText
            // returns null and this click throws.
            Screen.viewWithText(activity, "立即体验").performClick();
            activity = Screen.follow();
        }
        for (int i = 0; i < OLDER_TABS.length; i++) {
            activity.findViewById(OLDER_TABS[i]).performClick();
            Screen.settle();
            show(activity, "older-tab" + (i + 1));
            Intent next = Screen.nextStarted();
            if (next != null) {
                show(Screen.open(next), "older-tab" + (i + 1) + "-opens");
            }
        }
    }

    /**
     * Lists each non-empty text of a shown, non-zero-sized view, one per line, then prints the
     * absolute path of the saved PNG.
     */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getName() + " shows:");
        for (String text : Screen.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("== screenshot: " + Screen.save(activity, name));
    }
}
