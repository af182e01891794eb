/*
 * Drives the mine tab of the current app under Robolectric against a StandInServer that is started
 * fresh before each test. The tests check the overview figures and badges, the pie chart, the
 * invite flows, the FAQ and about pages, the hotline, messages, transaction detail and orders.
 * Most tests begin from tab(WANG, WANG_PW), then click views and follow the activity or dialog
 * that opens. The pie is checked two ways: through its percentage labels and by counting the drawn
 * pixels of each slice colour in slices. page and assertPage are shared helpers: one waits for a
 * fragment's list, the other checks a web page's title and URL.
 */
package com.evnovik.bestwealth.mine;

import static com.evnovik.bestwealth.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import com.evnovik.bestwealth.order.MyOrderActivity;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.PreferencesUtils;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.github.mikephil.charting.charts.PieChart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Replaced by startServer before each test. inviteDescriptionIsSavedOrRefused reads the saved
     * member row back from it to prove the save reached the server.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void overviewShowsCertificationBadgesAndTotal() {
        Activity main = tab(WANG, WANG_PW);
        assertEquals("已通过认证", text(main, R.id.certificate_status));
        assertEquals("已通过认证", text(main, R.id.authentication_status));
        assertEquals("3500000.00", text(main, R.id.totalAmount));
        // The message counters are rendered with a space on each side of the number, so the
        // expected text keeps those spaces.
        assertEquals(" 3 ", text(main, R.id.msgs));
        assertEquals(" 1 ", text(main, R.id.customer_msgs));
        // The invite code row appears only after a later load, so the test waits for it to be
        // shown before reading the code.
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.inviteCodeLayout).isShown()));
        assertEquals("YCF8001", text(main, R.id.inviteCode));
    }

    @Test
    public void pieDrawsTheDealsByCategory() {
        Activity main = tab(WANG, WANG_PW);
        // The three labels add up to 100%. The pixel shares below must match each label within
        // 0.03.
        assertEquals("43%", text(main, R.id.gd));
        assertEquals("23%", text(main, R.id.zq));
        assertEquals("34%", text(main, R.id.gq));
        int[] px = slices(main.findViewById(R.id.Piechart));
        int all = px[0] + px[1] + px[2];
        // For example, if the three colours cover 10,000 pixels, the first slice passes with
        // anywhere from 4,000 to 4,600 of them.
        assertEquals(0.43, px[0] / (double) all, 0.03);
        assertEquals(0.23, px[1] / (double) all, 0.03);
        assertEquals(0.34, px[2] / (double) all, 0.03);
    }

    @Test
    public void uncertifiedMemberWithoutDealsSeesZerosAndNoInvite() {
        Activity main = tab(LI, LI_PW);
        assertEquals("未认证", text(main, R.id.certificate_status));
        assertEquals("未认证", text(main, R.id.authentication_status));
        // With no deals the total shows as a bare "0", not in the two-decimal form used for WANG.
        assertEquals("0", text(main, R.id.totalAmount));
        assertEquals("0%", text(main, R.id.gd));
        assertFalse(main.findViewById(R.id.inviteCodeLayout).isShown());
        assertFalse(main.findViewById(R.id.msgs).isShown());
        int[] px = slices(main.findViewById(R.id.Piechart));
        // With no deals, none of the three slice colours is drawn, so every count is zero.
        assertEquals(0, px[0] + px[1] + px[2]);
    }

    @Test
    public void unreachableCentreShowsTheRetryImage() throws Exception {
        Screen.signIn(WANG, WANG_PW);
        Activity main = Screen.startApp();
        // The server is stopped only after sign-in and app start have succeeded, so only the mine
        // tab's first load fails.
        StandInServer.stop();
        main.findViewById(R.id.tab_rb_e).performClick();
        // The null check covers the time before the retry image is part of the layout.
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.noData_ImageView) != null && main.findViewById(R.id.noData_ImageView).isShown()));
        // After the restart, clicking the retry image must reload the data. The wait ends only
        // when both the total and the scroll view are back.
        StandInServer.start();
        main.findViewById(R.id.noData_ImageView).performClick();
        assertTrue(Screen.waitFor(() -> "3500000.00".equals(text(main, R.id.totalAmount)) && main.findViewById(R.id.scrollView).isShown()));
    }

    @Test
    public void inviteCodeGoesOutBySmsOrWeChat() {
        Activity main = tab(WANG, WANG_PW);
        main.findViewById(R.id.invite).performClick();
        Dialog sheet = dialog();
        assertTrue(texts(sheet).containsAll(Arrays.asList("选择邀请方式", "短信", "微信")));
        // The sheet's camera button is the SMS choice. It must start a SENDTO intent whose body
        // carries the member's name, invite code and download link.
        sheet.findViewById(R.id.camera).performClick();
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("我是理财师王明，诚邀您加入优财富，一起做专业的财富管理。\n邀请码是：YCF8001\nhttp://127.0.0.1:8089/download/app.apk\n",
                sms.getStringExtra("sms_body"));

        main.findViewById(R.id.invite).performClick();
        dialog().findViewById(R.id.choosefromxc).performClick();
        Activity page = Screen.follow();
        assertEquals("邀请页", ((TitleView) page.findViewById(R.id.titleView)).getMiddleText().getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/pages/invite.html?tempID="));
        // The text after the first '=' is the tempID value. It must decode as MIME Base64 to the
        // member id and flag.
        assertEquals("memberID=1&flag=N", new String(Base64.getMimeDecoder().decode(url.substring(url.indexOf('=') + 1))));
        // The page stores a short share title in preferences, under share_shortname, before any
        // share is made.
        assertEquals("邀请您加入优财富", PreferencesUtils.getString(page, "share_shortname", ""));
        ((UbAndFaqActivity) page).shareToWX();
        // Lets the work queued by shareToWX run before the test ends.
        Screen.settle();
    }

    @Test
    public void inviteDescriptionIsSavedOrRefused() {
        Activity main = tab(WANG, WANG_PW);
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.inviteEdit).isShown()));
        Activity edit = open(main, R.id.inviteEdit);
        assertEquals("YCF8001", text(edit, R.id.inviteCode_TextView));
        // With an empty description, save stays disabled.
        type(edit, R.id.invite_content, "");
        assertFalse(edit.findViewById(R.id.save_TextView).isEnabled());
        // 201 characters is one over the 200 named in the refusal toast. The screen must stay open
        // afterwards.
        type(edit, R.id.invite_content, String.join("", Collections.nCopies(201, "好")));
        edit.findViewById(R.id.save_TextView).performClick();
        toast("邀请描述不能超过200字");
        assertFalse(edit.isFinishing());
        type(edit, R.id.invite_content, "稳健理财，从优财富开始");
        edit.findViewById(R.id.save_TextView).performClick();
        toast("保存成功！");
        assertTrue(edit.isFinishing());
        // Reading member 1 from the server state proves the accepted text was stored there, not
        // only shown.
        assertEquals("稳健理财，从优财富开始", find(server, "members", "id", "1").get("inviteDesc").getAsString());
    }

    @Test
    public void inviteFriendLoadsTheRecruitPage() {
        Activity page = open(tab(WANG, WANG_PW), R.id.inviteFriend);
        assertTrue(page instanceof InviteFriendActivity);
        WebView web = page.findViewById(R.id.web);
        assertTrue(Screen.waitFor(() -> "http://127.0.0.1:8089/pages/recruit.html".equals(shadowOf(web).getLastLoadedUrl())));
        // getConfig2 must hold the recruit page's title once the page has loaded.
        assertEquals("优财富理财师招募", ((InviteFriendActivity) page).getConfig2());
        // a link to another site opens in the browser, away from the page's bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news.html");
        assertEquals("https://www.example.com/news.html", Screen.nextStarted().getDataString());
        // The last URL loaded into the web view is still the recruit page, so the outside link
        // never loaded there.
        assertEquals("http://127.0.0.1:8089/pages/recruit.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void faqRulesAboutPagesOpen() {
        Activity main = tab(WANG, WANG_PW);
        assertPage(open(main, R.id.faq), "常见问题", "http://resource.fundapp.example/app/QA/Page/App/question.html");
        assertPage(open(main, R.id.Ub_linearlayout), "U币获取规则", "http://resource.fundapp.example/app/Ubi/Page/Ubi.html");
        // The about entry sits on the first tab, so the test switches tabs and lets the layout
        // settle before opening it.
        main.findViewById(R.id.tab_rb_a).performClick();
        Screen.settle();
        assertPage(open(main, R.id.gotoIntroduce), "优财富", "http://resource.fundapp.example/app/aboutus/Page/aboutus.html");
    }

    /**
     * Checks that a page opened from the mine tab has the expected title-bar text and has loaded
     * exactly the expected URL.
     */
    static void assertPage(Activity page, String title, String url) {
        assertEquals(title, ((TitleView) page.findViewById(R.id.titleView)).getMiddleText().getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void hotlineDialogDials() {
        Activity main = tab(WANG, WANG_PW);
        main.findViewById(R.id.callPhone_layout).performClick();
        Dialog d = dialog();
        // All dialog texts are passed as the failure message, so a mismatch shows what the dialog
        // really held.
        assertTrue(texts(d).toString(), texts(d).contains("全国服务热线 400－123－4567\n服务时间：9：00~18：00（周一至周五）"));
        d.findViewById(R.id.ok).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The displayed number uses full-width dashes, but the dial URI keeps only the digits.
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void messageCentreListsItsRows() {
        Activity centre = open(tab(WANG, WANG_PW), R.id.messageCenter_view);
        ListView list = centre.findViewById(R.id.list);
        // The message centre must show ten rows. row then finds the one holding the given text.
        assertEquals(10, rowCount(list));
        assertEquals(0, list.getItemAtPosition(0));
        View first = row(list, "消息推送组件不工作，但不影响应用本身功能的正常使用。");
        assertTrue(first != null);
    }

    @Test
    public void transactionDetailListsAllIncomeAndSpending() {
        Activity detail = open(tab(WANG, WANG_PW), R.id.transaction_detail);
        assertTrue(detail instanceof AccountTransactionDetailActivity);
        // The fragment with index 0 lists every entry: five rows, including a +18000 income.
        ListView all = page(detail, 0);
        row(all, "+18000元");
        assertEquals(5, rowCount(all));
        // Clicking video_TextView switches to the fragment with index 2, which lists only the two
        // spending rows.
        detail.findViewById(R.id.video_TextView).performClick();
        ListView spending = page(detail, 2);
        row(spending, "-300元");
        assertEquals(2, rowCount(spending));
        assertTrue(Screen.texts(spending).containsAll(Arrays.asList("兑换礼品", "提现", "-5000元")));
    }

    /**
     * Waits until the activity's fragment manager holds a fragment whose "index" argument equals
     * index and whose view exists. It then returns that view's list.
     */
    private static ListView page(Activity a, int index) {
        // A one-element array lets the lambda below hand back the match, because a lambda may
        // capture only effectively final locals.
        Fragment[] f = new Fragment[1];
        assertTrue(Screen.waitFor(() -> {
            for (Fragment x : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // Fragments without arguments, or whose view is not created yet, are skipped. If
                // several match, the last one in the manager's list wins.
                if (x.getArguments() != null && x.getArguments().getInt("index", -1) == index && x.getView() != null) {
                    f[0] = x;
                }
            }
            return f[0] != null;
        }));
        return f[0].getView().findViewById(R.id.list);
    }

    @Test
    public void myOrdersEntryOpensTheOrders() {
        Activity main = tab(WANG, WANG_PW);
        main.findViewById(R.id.myOrder).performClick();
        // The orders entry must start MyOrderActivity.
        assertStarted(MyOrderActivity.class, Screen.nextStarted());
    }

    /** Pixels of the three category colours in the drawn chart, once its animation has run. */
    private static int[] slices(View chart) {
        // Spins through Screen.waitFor for 1.8 seconds so the chart's animation can finish before
        // it is drawn.
        long end = System.currentTimeMillis() + 1800;
        Screen.waitFor(() -> System.currentTimeMillis() > end);
        // ARGB_8888 keeps full colour, so getPixel can be compared with the exact slice colours.
        // The chart must already be laid out with a non-zero size.
        Bitmap b = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(b));
        int[] colours = {Color.rgb(254, 119, 118), Color.rgb(148, 196, 240), Color.rgb(254, 214, 122)};
        int[] n = new int[3];
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                for (int i = 0; i < 3; i++) {
                    // Only exact matches count, so blended edge pixels fall into no slice. This is
                    // why callers compare ratios with a margin.
                    if (b.getPixel(x, y) == colours[i]) {
                        n[i]++;
                    }
                }
            }
        }
        return n;
    }
}
