/*
 * Drives MyPushIntentService the way the push SDK would, with an intent carrying a JSON message
 * body, and checks what each message leads to. One test routes messages through each path: a login
 * gate while signed out, an in-app dialog while the main screen is in front, a notification while
 * the app is in the background, and a custom message that opens an article and reports reads to
 * the server. The other test checks that the push switch follows the signed-in member and that the
 * device gets tags. The statically imported LoginSteps helpers set up the server, tell the app
 * which activity is in front and sign in.
 */
package com.evnovik.bestwealth.util;

import static com.evnovik.bestwealth.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {
    /**
     * Push targets named by class name, as a message's activity field carries them.
     */
    private static final String MESSAGES = "com.evnovik.bestwealth.mine.MessageCenterActivity";
    private static final String ORDERS = "com.evnovik.bestwealth.order.MyOrderActivity";
    private StandInServer server;

    /**
     * Every test starts with a new server from fresh.
     */
    @Before
    public void startServer() throws Exception {
        server = fresh();
    }

    /** The push service hands a message to the app's service, as the Umeng SDK does. */
    private static void push(String title, String afterOpen, String custom, String activity) {
        // A message with only a body; its text is the title plus a fixed suffix.
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("text", title + "，点击查看");
        body.addProperty("after_open", afterOpen);
        body.addProperty("custom", custom);
        body.addProperty("activity", activity);
        JsonObject message = new JsonObject();
        message.add("body", body);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body", message.toString());
        // Creates the service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
    }

    /** What a tap on the notification with this title starts. */
    private static Intent tapNotification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        assertTrue(Screen.waitFor(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                // Scans every notification, so if several share the title the last one found wins.
                found[0] = title.equals(n.extras.getString(Notification.EXTRA_TITLE)) ? n : found[0];
            }
            return found[0] != null;
        }));
        // The intent saved in the notification's content PendingIntent, which a tap would start.
        return shadowOf(found[0].contentIntent).getSavedIntent();
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        // Screen.nextStarted returns null when nothing new was started, so the wait lasts until
        // something is.
        assertTrue(Screen.waitFor(() -> (next[0] = Screen.nextStarted()) != null));
        return next[0];
    }

    /** An activity leaves the front (a finished one is destroyed): it stops listening for pushes. */
    private static void pause(Activity activity) {
        // Only onPause is called, so the activity stays created.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    @Test
    public void aPushOpensItsTargetInTheAppOrFromTheNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // With isFirst set to true, the launcher activity goes on to the main activity, which
        // follow returns.
        PreferencesUtils.putBoolean(app, "isFirst", true);
        Activity launcher = Screen.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = Screen.follow();
        pause(launcher);
        onTop(main.getComponentName());

        // While signed out, a message for the message center first opens a login gate with Type
        // 700, and the main screen shows its message dot.
        push("您有新的站内消息", "go_activity", "0", MESSAGES);
        Intent gate = started();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(700, gate.getIntExtra("Type", 0));
        assertTrue(main.findViewById(R.id.msg_point).isShown());
        // Signing in on the gate then starts the message center.
        Activity login = Screen.open(gate);
        logIn(login, "13800000001", "abc12345");
        assertEquals(MESSAGES, started().getComponent().getClassName());
        pause(login);

        push("订单状态更新", "go_activity", "0", ORDERS);
        // With the main screen in front and a member signed in, the push shows a dialog whose ok
        // opens the orders screen.
        dialogWith("您有一条消息，现在就去看看吧！").findViewById(R.id.ok).performClick();
        assertEquals(ORDERS, started().getComponent().getClassName());

        // With the launcher on top and main paused, the app is in the background.
        onTop(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"));
        pause(main);
        // With custom set to "1", the push raises a notification; tapping it opens MainActivity,
        // which goes on to the orders screen.
        push("您的订单已确认", "go_activity", "1", ORDERS);
        Intent tapped = tapNotification("您的订单已确认");
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        Screen.open(tapped);
        assertEquals(ORDERS, started().getComponent().getClassName());

        // A go_custom message carries its target in custom: article 501 of class 22; opening its
        // notification starts StrategyDetailActivity with that type.
        push("年末资产配置策略", "go_custom", "{\"type\":2,\"informationID\":\"501\",\"informationType\":\"22\",\"batchNo\":\"P2026001\"}", "");
        Screen.open(tapNotification("年末资产配置策略"));
        Intent article = started();
        assertEquals("com.evnovik.bestwealth.strategy.StrategyDetailActivity", article.getComponent().getClassName());
        assertEquals(22L, article.getLongExtra("Strategy_TYPE", 0));
        // The server gets two reads for the batch, type "1" with an empty member and type "2" for
        // member 1, in that order.
        assertTrue(Screen.waitFor(() -> server.state().list("messageReads").size() == 2));
        assertEquals("[{\"batchNo\":\"P2026001\",\"type\":\"1\",\"memberID\":\"\"},{\"batchNo\":\"P2026001\",\"type\":\"2\",\"memberID\":\"1\"}]",
                server.state().list("messageReads").toString());
    }

    private static List<String> tags() {
        // The tag manager's list throws a checked exception, so it is wrapped for use in waits.
        try {
            return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().list();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pushFollowsEachMembersSwitchAndTagsTheDevice() {
        Context app = RuntimeEnvironment.getApplication();
        Screen.startApp();
        // A start while signed out tags the device "2".
        assertTrue(Screen.waitFor(() -> tags().equals(Arrays.asList("2"))));
        Screen.signIn("13800000002", "pass5678");
        Screen.startApp();
        // A start as a signed-in member adds tag "1".
        assertTrue(Screen.waitFor(() -> tags().contains("1")));

        // With the jhlc2 switch off for this member, the next start disables push.
        PreferencesUtils.putBoolean(app, "jhlc2", false);
        Activity main = Screen.startApp();
        assertFalse(PushAgent.getInstance(app).isEnabled());
        onTop(main.getComponentName());
        // Drains every intent started so far, so the checks below see only what this push starts.
        while (Screen.nextStarted() != null) {
        }
        // With push disabled, a message shows no dialog and starts nothing.
        push("订单状态更新", "go_activity", "0", ORDERS);
        Screen.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Screen.nextStarted());

        // The switch that was off for the second member does not carry over: starting as the first
        // member enables push again.
        Screen.signIn("13800000001", "abc12345");
        Screen.startApp();
        assertTrue(PushAgent.getInstance(app).isEnabled());
    }
}
