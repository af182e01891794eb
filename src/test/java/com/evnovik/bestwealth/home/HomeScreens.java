/*
 * Test helpers that reach into the running home tab. home finds the tab's fragment in the main
 * activity, and page finds a pager page's list through that fragment's child manager. names,
 * openProduct, navTab and withText then read or tap views found from there. startHome starts the
 * app and blocks until the last product list has rows, which page, navTab and openProduct need
 * first. product and member scan the server's JSON state, and pull drives a drag with hand-built
 * touch events.
 */
package com.evnovik.bestwealth.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** Finds what a person sees on the home tab and the screens it opens. */
public final class HomeScreens {
    private HomeScreens() {}

    /**
     * Casts to FragmentActivity, so main must be one; gives null while no fragment with the home
     * tag is added.
     */
    public static HomeMainFragment home(Activity main) {
        return (HomeMainFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_TABHOST_HOME);
    }

    /** The product list of pager page 0..3 (all, 47, 48, 49). */
    public static ListView page(Activity main, int page) {
        // The tag is built from the pager id and the index, e.g. index 2 gives "android:switcher:"
        // + id + ":2"; the result is null until that page and its view are made, and home must
        // already exist.
        Fragment f = home(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewpager_content + ":" + page);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list);
    }

    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty result, so waits that test for rows can poll before the page
        // exists; the adapter count is read again on each pass.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof com.evnovik.bestwealth.model.ProductListModel
                    ? ((com.evnovik.bestwealth.model.ProductListModel) item).getShortName() : String.valueOf(item));
        }
        return names;
    }

    /** Starts the program, waits for the four product lists, and returns the main screen. */
    public static Activity startHome() {
        Activity main = Screen.startApp();
        // Only page 3 is checked, so pages 1 and 2 may still be loading; a test that needs them
        // waits again.
        assertTrue(Screen.waitFor(() -> page(main, 3) != null && page(main, 3).getAdapter().getCount() > 0));
        return main;
    }

    /** Taps the row of the home list page that shows this product, and opens the screen the app starts. */
    public static Activity openProduct(Activity main, int pageIndex, String name) {
        ListView list = page(main, pageIndex);
        int index = names(list).indexOf(name);
        // The product name is the failure message when no row has it.
        assertTrue(name, index >= 0);
        // The row view is made fresh by the adapter, and both position and id are the row index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        return Screen.follow();
    }

    /** The nav tab (0..4) of the home category strip. */
    public static View navTab(Activity main, int index) {
        List<View> tabs = new ArrayList<>();
        // Tabs are the views tagged "nav" in depth-first layout order; get throws if index is past
        // the last one.
        collectTagged(main.findViewById(R.id.navigation_View), "nav", tabs);
        return tabs.get(index);
    }

    static void collectTagged(View view, Object tag, List<View> into) {
        // A parent is checked before its children; an untagged view's null tag never equals tag.
        if (tag.equals(view.getTag())) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTagged(((ViewGroup) view).getChildAt(i), tag, into);
            }
        }
    }

    public static JsonObject product(StandInServer server, String id) {
        // Ids are compared as strings, so a numeric id 1004 matches "1004"; the matching element
        // of the array itself is returned, or null when none matches.
        for (com.google.gson.JsonElement e : server.state().list("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject member(StandInServer server, String id) {
        for (com.google.gson.JsonElement e : server.state().list("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shown text view with this text under the root, or null. */
    public static View withText(View root, String text) {
        // Only a shown TextView whose whole text equals text matches; children are searched
        // depth-first and the first match wins.
        if (root instanceof android.widget.TextView && root.isShown() && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls a pull-to-refresh layout down from its top and lets go (after any earlier pull has settled). */
    public static void pull(View layout) {
        Screen.settle();
        long t = android.os.SystemClock.uptimeMillis();
        // Down at x 100, y 20; each later event's time is t plus its y in milliseconds.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Twenty moves at y 40, 80 … 800, since 820 is not a step of 40; the release then comes at
        // 820 at t + 900.
        for (int y = 40; y <= 820; y += 40) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, 100, 820, 0));
    }
}
