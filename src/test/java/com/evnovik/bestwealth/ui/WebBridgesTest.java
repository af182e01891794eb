/*
 * Tests the JavaScript interfaces that two web screens expose, reaching each screen through the
 * main screen as a person would. The first test opens a web promotion from the banner, checks how
 * its WebViewClient routes links, then checks the member data, the share board and the close call
 * of the InviteFriendsActivity bridge. The second reaches the risk survey through a product on a
 * strategy article and checks that closing through the H5OperateClient bridge marks the survey
 * done on UserEntity. Both tests call the bridge methods directly, in place of page script.
 */
package com.evnovik.bestwealth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.PromotionDetailActivity;
import com.evnovik.bestwealth.ui.widget.RecyclingPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.strategy.StrategyDetailActivity;
import com.evnovik.bestwealth.strategy.StrategyFragment;
import com.evnovik.bestwealth.strategy.Views;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import com.evnovik.bestwealth.util.H5OperateClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app's web pages reach through their JS bridges, on pages opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {
    /**
     * Each test gets a freshly started server, no stored user and no recorded share, as in
     * StrategyTabTest.
     */
    @Before
    public void start() throws Exception {
        StandInServer.start();
        UserEntity.clear();
        Views.forgetShares();
    }

    /**
     * Starts the server again after each test, so every test leaves one running.
     */
    @After
    public void restart() throws Exception {
        StandInServer.start();
    }

    @Test
    public void anActivityPageReadsTheMemberSharesAndCloses() {
        Screen.signIn("13800000001", "abc12345");
        Activity main = Screen.startApp();
        // The banner's ViewPager is the first child of the banner view.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(Screen.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4));
        // Builds the fourth page straight from the adapter; tapping its tag text opens the
        // PromotionDetailActivity.
        View salon = ((RecyclingPagerAdapter) banner.getAdapter()).getView(3, null, banner); // 理财师沙龙报名, a web page
        salon.findViewById(R.id.tag_TextView).performClick();
        PromotionDetailActivity page = (PromotionDetailActivity) Screen.follow();
        WebView web = page.findViewById(R.id.web);
        assertTrue(Screen.waitFor(() -> "http://127.0.0.1:8089/pages/salon.html".equals(shadowOf(web).getLastLoadedUrl())));
        // a link to another site opens in the browser, away from the bridge; one on the page's own site opens here
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news.html");
        // A link to another site starts an intent carrying that link, and the web view keeps the
        // page it had.
        assertEquals("https://www.example.com/news.html", Screen.nextStarted().getDataString());
        assertEquals("http://127.0.0.1:8089/pages/salon.html", shadowOf(web).getLastLoadedUrl());
        // A link on the page's own site is loaded in the same web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/pages/salon2.html");
        assertEquals("http://127.0.0.1:8089/pages/salon2.html", shadowOf(web).getLastLoadedUrl());
        // The object registered under that name is the BaseWebActivity itself.
        BaseWebActivity bridge = (BaseWebActivity) shadowOf(web).getJavascriptInterface("InviteFriendsActivity");
        // The bridge reports signed-in member 1 with that member's phone, the app version "1.0"
        // and flag "2".
        assertEquals("1", bridge.getMemberID());
        assertEquals("13800000001", bridge.getMobilePhone());
        assertEquals("1.0", bridge.getVerNum());
        assertEquals("2", bridge.getFlag());

        // The target is passed URL-encoded; the share carries it decoded, as checked below.
        bridge.appShare("http%3A%2F%2F127.0.0.1%3A8089%2Finvite%3Fcode%3D1");
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getAdapter().getCount()); // WeChat and Moments
        // Item 1 shares and shows a success toast.
        shadowOf(board).clickOnItem(1);
        assertTrue(Screen.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("http://127.0.0.1:8089/invite?code=1", Views.shared("targetUrl"));
        assertEquals("优财富理财师招募", Views.shared("title"));
        assertEquals("http://127.0.0.1:8089/static/recruit.png", Views.field(Views.shared("media"), "url"));

        // closeActivity finishes the page.
        bridge.closeActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theRiskSurveyReadsTheMemberAndMarksTheSurveyDone() {
        Screen.signIn("13800000002", "pass5678"); // not yet surveyed
        Activity main = Screen.startApp();
        main.findViewById(R.id.tab_rb_b).performClick();
        // Finds the list of strategy articles (type 22) on the strategy tab.
        ListView list = Views.list(Views.fragment((FragmentActivity) main, StrategyFragment.class, f -> f.mType == 22L));
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() > 0));
        Views.tapRow(list, 0);
        StrategyDetailActivity article = (StrategyDetailActivity) Screen.follow();
        assertTrue(Screen.waitForText(article, "鑫盛稳健1号"));
        // For a member with no survey, tapping a product opens a dialog with an ok button.
        Views.click(article, "鑫盛稳健1号");
        // The wait is not asserted; a missing dialog fails on the next line instead.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // 我要评估
        // The which extra 3 opens the risk survey page.
        UbAndFaqActivity survey = (UbAndFaqActivity) Screen.follow();
        assertEquals(3, survey.getIntent().getIntExtra("which", 0));
        WebView web = survey.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8089/style/static/surveyapp.html", shadowOf(web).getLastLoadedUrl());
        // The survey's bridge reports vip id "2", the member signed in above.
        H5OperateClient client = (H5OperateClient) shadowOf(web).getJavascriptInterface("H5OperateClient");
        assertEquals("2", client.getVipId());
        // Closing through the bridge sets the questionnaire status to "1" and finishes the survey.
        client.closeActivity();
        assertEquals("1", UserEntity.getEntity().getQuestionnaireStatus());
        assertTrue(survey.isFinishing());
    }
}
