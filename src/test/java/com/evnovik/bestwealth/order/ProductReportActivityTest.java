/*
 * Tests the holding-report screens reached from a succeeded order. It opens the report list and a
 * PDF report, which is downloaded into the file cache. It then mails that report through the send
 * screen and checks its e-mail validation, and opens a second report that is a web page. Results
 * are checked on screen, in the cached file, and in the server's "reportMails" state. The send
 * screen is opened by the test from the started intent, and its result is handed back by hand with
 * receiveResult.
 */
package com.evnovik.bestwealth.order;

import static com.evnovik.bestwealth.order.OrderScreens.page;
import static com.evnovik.bestwealth.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.util.EncryptUtil;
import com.evnovik.bestwealth.util.FileTypeUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductReportActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void viewsAHoldingReportAndMailsIt() throws Exception {
        Activity orders = OrderScreens.myOrders("13800000001", "abc12345").get();
        // The succeeded tab's row for the 150万 order carries the button that opens its report
        // list.
        row(page(orders, 1), "150万").findViewById(R.id.viewReport_TextView).performClick();
        Activity reports = OrderScreens.follow().get();
        ListView list = reports.findViewById(R.id.list);
        assertTrue(Screen.visibleTexts(reports).containsAll(List.of("量化对冲精选2026年2月持仓报告", "量化对冲精选2026年1月运作报告")));

        // The PDF report: downloaded once into the file cache and shown.
        row(list, "量化对冲精选2026年2月持仓报告").findViewById(R.id.viewReport_TextView).performClick();
        FragmentActivity view = (FragmentActivity) OrderScreens.follow().get();
        // The view waits until the fragment tagged ProductReportViewActivity.TAG is gone, with the
        // reload control hidden, before the file is read.
        assertTrue(Screen.waitFor(() -> view.getSupportFragmentManager().findFragmentByTag(ProductReportViewActivity.TAG) == null));
        assertFalse(view.findViewById(R.id.reload_TextView).isShown());
        // The cache file is named by the MD5 of the report's download URL, under FileTypeUtil's
        // root directory. Its bytes start with the PDF signature.
        File cached = new File(FileTypeUtil.getRootFileDirectory(),
                EncryptUtil.MD5("http://127.0.0.1:" + StandInServer.PORT + "/report/file?id=801"));
        assertTrue(new String(Files.readAllBytes(cached.toPath()), "US-ASCII").startsWith("%PDF-"));

        // Sending it by e-mail: the address is checked before the screen hands it back.
        view.findViewById(R.id.right_TextView).performClick();
        // The send screen is opened from the captured intent, so the same intent can later be
        // answered with receiveResult.
        Intent sendIntent = Screen.nextStarted();
        Activity send = OrderScreens.open(sendIntent).get();
        EditText email = send.findViewById(R.id.email_EditText);
        // The address field starts with the member's e-mail, and the attachment name joins product
        // and report title.
        assertEquals("wang@example.com", email.getText().toString());
        assertTrue(Screen.visibleTexts(send).contains("量化对冲精选-2026年2月持仓报告.pdf"));
        email.setText("");
        send.findViewById(R.id.send_TextView).performClick();
        // An empty address is rejected first, then one without a valid domain. Each case shows its
        // own toast, and the screen stays open.
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
        email.setText("wang@example");
        send.findViewById(R.id.send_TextView).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        email.setText("wang.ming@example.com");
        send.findViewById(R.id.send_TextView).performClick();
        assertTrue(send.isFinishing());
        // Hands the send screen's result code and intent to the report view, which then shows the
        // toast naming the address and records the mail for report 801.
        shadowOf(view).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(Screen.waitFor(() -> "报告已发送至wang.ming@example.com".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("801", server.state().list("reportMails").get(0).getAsJsonObject().get("reportID").getAsString());

        // The other report is a web page.
        row(list, "量化对冲精选2026年1月运作报告").findViewById(R.id.viewReport_TextView).performClick();
        Activity page = OrderScreens.follow().get();
        WebView web = page.findViewById(R.id.web);
        // The second report is not downloaded; its page URL on the local server is loaded into the
        // WebView.
        assertEquals("http://127.0.0.1:" + StandInServer.PORT + "/report/page?id=802", shadowOf(web).getLastLoadedUrl());
    }
}
