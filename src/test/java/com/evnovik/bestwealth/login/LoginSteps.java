package com.evnovik.bestwealth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Collections;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the login-area tests share: a guest at the login screen, typing and tapping as a person does, reading the server. */
public final class LoginSteps {
    private LoginSteps() {}

    /** A fresh server state and no member kept from an earlier test. */
    public static StandInServer fresh() throws IOException {
        UserEntity.clear();
        return StandInServer.start();
    }

    /** A guest starts the program and taps the mine tab, which needs login. */
    public static Activity loginScreen() {
        Screen.startApp().findViewById(R.id.tab_rb_e).performClick();
        Activity login = Screen.follow();
        assertEquals(500, login.getIntent().getIntExtra("Type", 0));
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the view and waits for the toast it leads to. */
    public static boolean tapToast(Activity activity, int id, String toast) {
        ShadowToast.reset();
        tap(activity, id);
        return Screen.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in through the login form and waits until the form closes. */
    public static void logIn(Activity login, String phone, String password) {
        type(login, R.id.name_EditText, phone);
        type(login, R.id.pass_EditText, password);
        tap(login, R.id.login_TextView);
        assertTrue(Screen.waitFor(login::isFinishing));
    }

    /** The code the server issued to the phone (no SMS here: it is read from the server's state). */
    public static String code(StandInServer server, String phone, String flag) {
        JsonObject[] found = new JsonObject[1];
        Screen.waitFor(() -> {
            for (JsonElement e : server.state().list("codes")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("account").getAsString().equals(phone) && c.get("flag").getAsString().equals(flag)
                        && c.get("expires").getAsLong() > System.currentTimeMillis()) {
                    found[0] = c;
                }
            }
            return found[0] != null;
        });
        return found[0].get("code").getAsString();
    }

    /** Waits for the latest dialog to show this text, and returns it. */
    public static Dialog dialogWith(String text) {
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        return ShadowDialog.getLatestDialog();
    }

    /** The member with this account in the server's state, or null. */
    public static JsonObject member(StandInServer server, String account) {
        for (JsonElement e : server.state().list("members")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The view showing this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The system's task list with this activity on top (the app asks it who is in front). */
    public static void onTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The main screen shows the mine tab. */
    public static void assertMineTab(Activity main) {
        assertTrue(main instanceof MainActivity);
        Screen.settle();
        assertTrue(main.findViewById(R.id.tab_rb_e1).isSelected());
        assertTrue(((MainActivity) main).findFragmentByTag(MainActivity.TAG_TABHOST_MINE).isVisible());
    }

    /** From the login screen, registers a new member up to the promotion screen that follows registration. */
    public static Activity registerToPromotion(StandInServer server, Activity login, String phone) {
        tap(login, R.id.register_TextView);
        Activity form = Screen.follow();
        type(form, R.id.name_EditText, phone);
        tap(form, R.id.sendIdentifying_TextView);
        type(form, R.id.code_EditText, code(server, phone, "3"));
        type(form, R.id.pass_EditText, "abc12345");
        tap(form, R.id.nextStep_TextView);
        Activity industry = Screen.follow();
        assertTrue(Screen.waitForText(industry, "证券"));
        withText(industry.getWindow().getDecorView(), "证券").performClick();
        tap(industry, R.id.nextStep_TextView);
        return Screen.follow();
    }
}
