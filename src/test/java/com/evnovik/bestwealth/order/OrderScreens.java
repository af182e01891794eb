package com.evnovik.bestwealth.order;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Ways through the order screens, as a person goes: from the main screen's mine tab to "my orders" and on. */
final class OrderScreens {
    private OrderScreens() {}

    /** Signs the member in, starts the program, opens the mine tab and its "my orders" entry. */
    static ActivityController<Activity> myOrders(String account, String password) {
        Screen.signIn(account, password);
        Activity main = Screen.startApp();
        main.findViewById(R.id.tab_rb_e).performClick();
        Screen.waitFor(() -> main.findViewById(R.id.myOrder) != null && main.findViewById(R.id.myOrder).isShown());
        main.findViewById(R.id.myOrder).performClick();
        ActivityController<Activity> orders = follow();
        assertTrue(orders.get() instanceof MyOrderActivity);
        return orders;
    }

    /** Waits for the next activity the app starts and opens it, keeping its controller (to pause and resume it). */
    static ActivityController<Activity> follow() {
        Intent[] next = new Intent[1];
        Screen.waitFor(() -> (next[0] = Screen.nextStarted()) != null);
        assertNotNull("the app started no activity", next[0]);
        return open(next[0]);
    }

    static ActivityController<Activity> open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of the order page shown for a tab (0 in progress, 1 succeeded, 2 failed). */
    static ListView page(Activity orders, int tab) {
        int[] tabs = {R.id.sent_View, R.id.succeed_View, R.id.failed_View};
        orders.findViewById(tabs[tab]).performClick();
        MyOrderFragment page = (MyOrderFragment) ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        return page.getView().findViewById(R.id.list);
    }

    /** The row of a list that shows this text (bound afresh by the list's adapter, so rows scrolled out count too). */
    static View row(ListView list, String text) {
        Screen.waitFor(() -> find(list, text) != null);
        View row = find(list, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }

    private static View find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row that shows this text and opens the screen the app starts for it. */
    static ActivityController<Activity> openRow(ListView list, String text) {
        tapRow(list, text);
        return follow();
    }

    static void tapRow(ListView list, String text) {
        row(list, text);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i + list.getHeaderViewsCount(), i);
                break;
            }
        }
    }

    /** The texts a view shows, whether or not it is attached to a window (a row bound afresh is not). */
    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0) {
                out.add(((android.widget.TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** Clicks a view of the dialog shown last (a confirm dialog, an action sheet, a picker). */
    static void clickInDialog(int id) {
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
    }

    /** All views under root of this type, in layout order. */
    static <T extends View> java.util.List<T> views(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
