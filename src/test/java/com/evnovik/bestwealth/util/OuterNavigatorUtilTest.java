/*
 * Follows one external link from start to finish under Robolectric. A browsable VIEW intent
 * carries a URL-encoded JSON product reference in its json parameter. The test expects that intent
 * to resolve to LauncherActivity, which hands the JSON to MainActivity as Out_Json and then opens
 * LoginActivity. After logging in, MainActivity opens again, and a fixed-income detail screen
 * starts with the product ID and batch number. The test ends by polling the server state until a
 * message-read record for that batch appears.
 */
package com.evnovik.bestwealth.util;

import static com.evnovik.bestwealth.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.launcher.LauncherActivity;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.product.FixedIncomeDetailActivity;
import com.evnovik.bestwealth.server.StandInServer;
import java.net.URLEncoder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OuterNavigatorUtilTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server from fresh(), and the last assertion reads that server's
        // state.
        server = fresh();
    }

    @Test
    public void anExternalLinkOpensTheLauncherThenItsTarget() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putBoolean(app, "isFirst", true);
        String json = "{\"type\":1,\"productClassIfyID\":\"47\",\"productID\":\"1001\",\"providerID\":\"301\",\"batchNo\":\"L2026001\"}";
        // The JSON goes into the link URL-encoded, and MainActivity must later get it back decoded
        // and character-for-character equal as Out_Json.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.evnovik.bestwealth://open?json=" + URLEncoder.encode(json, "UTF-8")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the declared intent filter for this scheme
        // and the BROWSABLE category, not only that the launcher class exists.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(LauncherActivity.class.getName(), handler.activityInfo.name);
        Screen.open(link.setComponent(new ComponentName(app, handler.activityInfo.name)));

        Activity main = Screen.follow();
        assertEquals(json, main.getIntent().getStringExtra("Out_Json"));
        Activity login = Screen.follow();
        assertTrue(login instanceof LoginActivity);
        // The login screen must be started with Type 901, and 0 is the default here, so a missing
        // extra fails the check.
        assertEquals(901, login.getIntent().getIntExtra("Type", 0));
        logIn(login, "13800000001", "abc12345");
        main = Screen.follow();
        assertTrue(main instanceof MainActivity);
        assertEquals("login", main.getIntent().getStringExtra("isLogin"));
        Intent detail = Screen.nextStarted();
        assertEquals(FixedIncomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // productID arrives in the JSON as the string "1001" but must reach the detail as a long
        // extra Id; a missing extra, or one stored with another type, gives the default 0 and
        // fails.
        assertEquals(1001L, detail.getLongExtra("Id", 0));
        assertEquals("L2026001", detail.getStringExtra("batchNo"));
        // The read record may be written after the detail starts, so the check polls through
        // Screen.waitFor. It compares text, so batchNo, type "2" and memberID "1" must appear in
        // exactly this key order.
        assertTrue(Screen.waitFor(() -> server.state().list("messageReads").toString()
                .contains("{\"batchNo\":\"L2026001\",\"type\":\"2\",\"memberID\":\"1\"}")));
    }
}
