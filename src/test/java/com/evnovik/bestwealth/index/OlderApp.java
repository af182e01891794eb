package com.evnovik.bestwealth.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.WelcomeActivity;
import com.evnovik.bestwealth.server.StandInServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the older version as on a later run (WelcomeActivity, token, MainActivity) and signs its member in. */
public final class OlderApp {
    private OlderApp() {}

    /** The stand-in anew and the older globals as a fresh process has them. */
    public static StandInServer reset() throws Exception {
        G.token = "";
        G.mapfragment.clear();
        G.qblist = null;
        G.pos = 0;
        return StandInServer.start();
    }

    public static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mt", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        Screen.open(new Intent(app, WelcomeActivity.class));
        return (MainActivity) Screen.follow();
    }

    /** Signed in as the older LoginActivity's success path keeps it: prefs "loginMsg" and G.*. */
    public static void signIn(String account, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginMsg", Activity.MODE_PRIVATE).edit()
                .putString("name", name).putString("id", "1").putString("account", account)
                .putString("mobilePhone", account).putString("isVIP", "0").commit();
        G.account = account;
        G.accountType = "1";
        G.isVIP = "0";
    }

    public static boolean toast(String text) {
        return Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown view of this type with this id (ids repeat across the older layouts). */
    public static <T extends View> T find(View root, Class<T> type, int id) {
        if (type.isInstance(root) && root.getId() == id && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps an XListView's "查看更多" footer, which may lie below the screen. */
    public static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** Waits for the next activity the app starts, without opening it. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        Screen.waitFor(() -> (next[0] = Screen.nextStarted()) != null);
        return next[0];
    }
}
