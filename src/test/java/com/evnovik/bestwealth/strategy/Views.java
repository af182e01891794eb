package com.evnovik.bestwealth.strategy;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.PullableLoadMoreListViewContainer;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a person does on these screens: finds a tab's page, taps rows, pulls to refresh, scrolls to the end. */
public final class Views {
    private Views() {}

    /** The first fragment of the class (searched through the child fragments too) that the filter accepts. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls, Predicate<T> which) {
        Object[] found = new Object[1];
        Screen.waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), cls, which)) != null
                && ((Fragment) found[0]).getView() != null);
        if (found[0] == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return cls.cast(found[0]);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls, Predicate<T> which) {
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f) && which.test(cls.cast(f))) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls, which) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.list);
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    public static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title_TextView)).getText().toString();
    }

    /** A drag down the pull layout that holds the view, and release, as a finger pulls a list to refresh it. */
    public static void pull(View inside) {
        View pullLayout = inside;
        while (!(pullLayout instanceof PullToRefreshLayout)) {
            pullLayout = (View) pullLayout.getParent();
        }
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}};
        for (float[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t += 50, (int) m[0], 20, m[1], 0);
            pullLayout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The list scrolled to its last row and left to rest there, as the load-more container sees it. */
    public static void scrollToEnd(ListView list) {
        PullableLoadMoreListViewContainer container = (PullableLoadMoreListViewContainer) list.getParent();
        int count = list.getAdapter().getCount();
        container.onScroll(list, Math.max(0, count - 1), 1, count);
        container.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts of a row made by an adapter (not attached to a window), of its visible views. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown text view with exactly this text, under the root. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        TextView view = text(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        view.performClick();
    }

    /** Taps the view and waits for the toast it brings. */
    public static boolean tapShows(View view, String toast) {
        ShadowToast.reset();
        view.performClick();
        return Screen.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog dialog() {
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** What the share stand-in was last asked to send (its field of this name). */
    public static Object shared(String field) {
        Object helper = staticField(ToShareUtils.class, "mShare");
        Object action = helper == null ? null : field(helper, "action");
        return action == null ? null : field(action, field);
    }

    /** Each test starts with no share made (the share helper is one instance for the whole process). */
    public static void forgetShares() {
        try {
            Field f = ToShareUtils.class.getDeclaredField("mShare");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object staticField(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's record of this id in one of its lists, or null. */
    public static JsonObject item(StandInServer server, String list, String id) {
        for (JsonElement e : server.state().list(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
