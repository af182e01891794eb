package com.evnovik.bestwealth.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the mine tests share: the signed-in main screen on its mine tab, clicks that open screens, lists and dialogs. */
final class Mine {
    static final String WANG = "13800000001", WANG_PW = "abc12345", LI = "13800000002", LI_PW = "pass5678";

    private Mine() {}

    /** Signs the member in, starts the program, opens the mine tab and waits for the centre's reply. */
    static Activity tab(String account, String password) {
        Screen.signIn(account, password);
        Activity main = Screen.startApp();
        main.findViewById(R.id.tab_rb_e).performClick();
        assertTrue(Screen.waitFor(() -> !"".equals(text(main, R.id.certificate_status))
                && !"实名认证".equals(text(main, R.id.certificate_status)) || main.findViewById(R.id.noData_ImageView).isShown()));
        Screen.settle();
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and opens the screen the app starts. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        Activity next = Screen.follow();
        Screen.settle();
        return next;
    }

    /** Clicks the shown view with this text (the views bound by android:onClick have no id). */
    static void clickText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text, false);
        assertTrue("no view " + text, v != null);
        v.performClick();
    }

    private static View withText(View v, String text, boolean hiddenToo) {
        if ((hiddenToo || v.isShown()) && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) v).getChildAt(i), text, hiddenToo);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits until the list shows the text, then gives the row view that holds it. */
    static View row(ListView list, String text) {
        assertTrue("no row " + text + " in " + Screen.texts(list), Screen.waitFor(() -> rowOrNull(list, text) != null));
        return rowOrNull(list, text);
    }

    private static View rowOrNull(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list of the shown fragment of this class in the activity. */
    static ListView list(Activity a, Class<?> fragment) {
        android.support.v4.app.Fragment[] f = new android.support.v4.app.Fragment[1];
        assertTrue(Screen.waitFor(() -> {
            for (android.support.v4.app.Fragment x : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(x) && x.isVisible()) {
                    f[0] = x;
                }
            }
            return f[0] != null;
        }));
        return f[0].getView().findViewById(R.id.list);
    }

    static int rowCount(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static Dialog dialog() {
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(Dialog d) {
        return Screen.texts(d.getWindow().getDecorView());
    }

    /** A toast that shows a picture with its text (SimpleToast.showToastPic). */
    static void pictureToast(String text) {
        assertTrue(Screen.waitFor(() -> ShadowToast.getLatestToast() != null && withText(ShadowToast.getLatestToast().getView(), text, true) != null));
    }

    static void toast(String text) {
        assertTrue("toast " + text + " but " + ShadowToast.getTextOfLatestToast(),
                Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The next intent the app started, whatever its target (dialler, SMS, browser...). */
    static Intent started() {
        Intent[] next = new Intent[1];
        Screen.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The stand-in's record of the list whose field has the value. */
    static JsonObject find(StandInServer server, String list, String field, String value) {
        for (JsonElement e : server.state().list(list)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }
}
