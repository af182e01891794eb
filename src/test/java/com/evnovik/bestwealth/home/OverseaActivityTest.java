/*
 * Tests the oversea screen: reaching it from the home tab, reading the product links of the page
 * its web view loaded, and booking from an appointment screen. links fetches that page over HTTP
 * itself rather than from the web view. tapLink hands a link to the web view's client as a link
 * tap would, so the app's own handling decides which screen starts.
 */
package com.evnovik.bestwealth.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverseaActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        StandInServer.start();
    }

    /** The product links of the page the oversea screen loaded (the stand-in's page, as the web view would get it). */
    private static List<String> links(WebView web) throws Exception {
        // Opens the last loaded URL with java.net.URL and reads the whole body as UTF-8;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // Every double-quoted href value is collected, in page order.
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> links = new ArrayList<>();
            while (m.find()) {
                links.add(m.group(1));
            }
            return links;
        }
    }

    private static Intent tapLink(WebView web, String link) {
        // The client must claim the link by returning true; the intent it started is returned.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return Screen.nextStarted();
    }

    @Test
    public void anOverseaProductIsBookedFromItsPage() throws Exception {
        Activity main = HomeScreens.startHome();
        HomeScreens.navTab(main, 4).performClick(); // the oversea tab opens the same screen as the oversea button
        // nextStarted only reads the intent, so the screen is opened afterwards through the
        // oversea button and follow.
        assertEquals(OverseaActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.oversea_View).performClick();
        Activity oversea = Screen.follow();
        assertTrue(oversea instanceof OverseaActivity);
        WebView web = oversea.findViewById(R.id.web);
        assertEquals("http://127.0.0.1:8089/oversea/products", shadowOf(web).getLastLoadedUrl());
        List<String> links = links(web);
        assertEquals(2, links.size());
        // Signed out, the first link starts the Type 300 screen.
        assertEquals(300, tapLink(web, links.get(0)).getIntExtra("Type", 0)); // signed out: the login comes first

        // Edits member 1 in the server state before the sign-in.
        HomeScreens.member(server, "1").addProperty("status", "2");
        Screen.signIn("13800000001", "abc12345");
        Intent intent = tapLink(web, links.get(0));
        assertEquals(OverseaAppointmentActivity.class.getName(), intent.getComponent().getClassName());
        // The link's values arrive in a Bundle extra: id "61" and the name still URL-encoded.
        Bundle params = intent.getBundleExtra("Bundle");
        assertEquals("61", params.getString("id"));
        assertEquals("美元债精选基金", URLDecoder.decode(params.getString("name"), "UTF-8")); // the screen decodes it for sharing
        Activity appointment = Screen.open(intent);
        assertEquals(links.get(0), shadowOf((WebView) appointment.findViewById(R.id.web)).getLastLoadedUrl());
        appointment.findViewById(R.id.doAppointment_TextView).performClick();
        assertTrue(Screen.waitFor(() -> "海外产品预约成功".equals(ShadowToast.getTextOfLatestToast())));
        // The booking adds one order to the server state.
        assertEquals(1, server.state().data.getAsJsonArray("overseasOrders").size());
        appointment.findViewById(R.id.share_ImageView).performClick();
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享到"));

        Activity second = Screen.open(tapLink(web, links.get(1)));
        // The second product's screen hides the share button.
        assertEquals(View.GONE, second.findViewById(R.id.share_ImageView).getVisibility());
        // Removing the second overseas product makes its booking fail.
        server.state().data.getAsJsonArray("overseasProducts").remove(1);
        second.findViewById(R.id.doAppointment_TextView).performClick();
        assertTrue(Screen.waitFor(() -> "预约失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
