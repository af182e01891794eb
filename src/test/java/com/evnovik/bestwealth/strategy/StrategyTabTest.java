/*
 * Exercises the strategy tab end to end under Robolectric: each test starts the app, switches to
 * the tab, waits for one class of articles to arrive from the StandInServer, and then works on the
 * list or on an opened StrategyDetailActivity. The helpers chain together: tab returns a list
 * whose first page is in, and open returns a detail whose web view has received its HTML. Views
 * supplies the taps, pulls and scrolls, and Screen supplies the waiting and the following of
 * started activities. Assertions check both what the screen shows (title colour, image tags,
 * toasts, dialogs, the last share) and what the server recorded in its state lists.
 */
package com.evnovik.bestwealth.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.SearchActivity;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.mine.MyCollectArticleFragment;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The strategy tab's jobs, each started from the main screen's 策略 tab button. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTabTest {
    /**
     * Set by start before every test; tests read its state lists ("likes", "favorites",
     * "articles") to see what the app sent, and one test edits them.
     */
    private StandInServer server;
    /**
     * The activity from the latest tab call, replaced on each call; later steps reuse it to reach
     * the tab's fragments or other tabs.
     */
    private FragmentActivity main;

    /**
     * Each test begins with a freshly started server, a cleared UserEntity and no recorded share,
     * so a sign-in or share from one test cannot satisfy another's assertions.
     */
    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        UserEntity.clear();
        Views.forgetShares();
    }

    /**
     * Runs even when a test fails, so a test that stopped the server and failed before starting it
     * again does not leave it down for the next test.
     */
    @After
    public void restart() throws Exception {
        StandInServer.start();
    }

    /** The main screen on its strategy tab; the list of one class (22 strategy, 23 viewpoint) once its first page is in. */
    private ListView tab(long type) {
        // Cast because fragments are looked up through the support fragment manager.
        main = (FragmentActivity) Screen.startApp();
        main.findViewById(R.id.tab_rb_b).performClick();
        // Only the viewpoint class needs the extra tap; settling first lets the tab finish its
        // pending work before the viewpoint label is clicked.
        if (type == 23L) {
            Screen.settle();
            main.findViewById(R.id.viewpoint_TextView).performClick();
        }
        // Filtering on mType picks the fragment for the requested class; Views.fragment also waits
        // until that fragment has a view.
        ListView list = Views.list(Views.fragment(main, StrategyFragment.class, f -> f.mType == type));
        // A non-empty adapter means the first page arrived, so callers can assert exact counts.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() > 0));
        return list;
    }

    /**
     * Returns only after the web view got loadDataWithBaseURL, so callers can read the article
     * body at once.
     */
    private StrategyDetailActivity open(ListView list, int row) {
        Views.tapRow(list, row);
        StrategyDetailActivity detail = (StrategyDetailActivity) Screen.follow();
        assertTrue(Screen.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL() != null));
        return detail;
    }

    /**
     * Null once the record has been removed from the server's list, as refusalsOnAnArticle does.
     */
    private JsonObject article(String id) {
        return Views.item(server, "articles", id);
    }

    /**
     * The row is built fresh by the adapter with no convertView, so its colour reflects the
     * adapter's current read marks.
     */
    private int grey(ListView list, int row) {
        return ((TextView) Views.row(list, row).findViewById(R.id.title_TextView)).getCurrentTextColor();
    }

    @Test
    public void listsArticlesByClassWithPagesRefreshAndReadRowsGreyed() {
        Screen.signIn("13800000001", "abc12345");
        // Seeds the app's local read marks before the list loads.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "id", "1502,");
        ListView list = tab(22L);
        // The first page holds 20 rows.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("年末资产配置策略", Views.title(list, 0));
        assertNotEquals(Color.GRAY, grey(list, 1)); // "1502," is not article 502
        Views.scrollToEnd(list);
        // The second page adds 2 rows: 20 + 2 = 22.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() == 22));
        Views.scrollToEnd(list); // page 3 is empty
        Screen.settle();
        assertEquals(22, list.getAdapter().getCount());
        // A pull refreshes from the first page, so the list drops back to 20 instead of keeping
        // 22.
        Views.pull(list);
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() == 20));

        // Opening row 1 marks it read; row 2 stays in its normal colour, so only the opened row
        // changes.
        open(list, 1).finish();
        assertEquals(Color.GRAY, grey(list, 1));
        assertNotEquals(Color.GRAY, grey(list, 2));
        // The server keeps the read mark for the member: with the app's own marks gone, a new start still greys the row.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "id", "");
        ListView again = tab(22L);
        assertEquals(Color.GRAY, grey(again, 1));
        assertNotEquals(Color.GRAY, grey(again, 2));

        // The viewpoint class, type 23, has two rows on the server.
        ListView viewpoints = tab(23L);
        assertEquals(2, viewpoints.getAdapter().getCount());
        assertEquals("美联储降息的影响", Views.title(viewpoints, 1));
    }

    /**
     * A null or FALSE tag both count as off.
     */
    private static boolean tagged(Activity activity, int id) {
        return Boolean.TRUE.equals(activity.findViewById(id).getTag());
    }

    /**
     * Matches on the serialized list, so it relies on the order "id" then "liker" and on the "m:"
     * prefix; memberLiked("1", "501") looks for "id":"501","liker":"m:1".
     */
    private boolean memberLiked(String memberId, String articleId) {
        return server.state().list("likes").toString().contains("\"id\":\"" + articleId + "\",\"liker\":\"m:" + memberId + "\"");
    }

    /**
     * Used wherever a signed-out action must first ask for a member; every such gate in these
     * tests carries Type 300.
     */
    private void assertLoginOpens() {
        Intent login = Screen.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(300, login.getIntExtra("Type", 0));
    }

    @Test
    public void readsAnArticleWithItsRelatedProducts() {
        // Opened while signed out.
        StrategyDetailActivity detail = open(tab(22L), 0);
        assertEquals("优策略", ((TextView) detail.findViewById(R.id.title_content)).getText().toString());
        WebView web = detail.findViewById(R.id.web);
        // The body HTML passed to the web view as it stands.
        assertEquals("<p>年末资产配置以稳健为主。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The related products arrive after the body, so the test waits for their text.
        assertTrue(Screen.waitForText(detail, "远航成长股权基金"));
        assertTrue(Screen.visibleTexts(detail).contains("鑫盛稳健1号"));
        assertFalse(tagged(detail, R.id.like_ImageView));
        assertEquals("321", article("501").get("checkNum").getAsString());
        // Pulling the detail's list refreshes it and raises the server's checkNum for article 501
        // by one, from 321 to 322.
        Views.pull(detail.findViewById(R.id.list));
        assertTrue(Screen.waitFor(() -> "322".equals(article("501").get("checkNum").getAsString())));
        Views.click(detail, "远航成长股权基金"); // a product needs a member
        assertLoginOpens();

        // Goes back to the list held by main and opens its second article; for that article the
        // related-products container stays hidden.
        StrategyDetailActivity other = open(Views.list(Views.fragment(main, StrategyFragment.class, f -> f.mType == 22L)), 1);
        Screen.settle();
        assertFalse(other.findViewById(R.id.relatedContainer_View).isShown());
    }

    @Test
    public void likesAnArticleAndOffersTheShareBoardWhenLikedAlready() {
        Screen.signIn("13800000001", "abc12345");
        StrategyDetailActivity detail = open(tab(22L), 0);
        // The first tap likes the article: the image is tagged and the server records member 1 as
        // a liker of 501.
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(Screen.waitFor(() -> tagged(detail, R.id.like_ImageView)));
        assertTrue(memberLiked("1", "501"));

        // A second tap on an article already liked offers the share dialog instead of undoing the
        // like.
        detail.findViewById(R.id.like_layout).performClick();
        Dialog offer = Views.dialog();
        assertTrue(Screen.texts(offer.getWindow().getDecorView()).contains("这么喜欢不如分享了吧"));
        offer.findViewById(R.id.ok).performClick();
        AlertDialog board = (AlertDialog) Views.dialog();
        // The board opened from the offer lists four targets, and the shared link is built from
        // the article id.
        assertEquals(4, board.getListView().getAdapter().getCount());
        assertEquals("http://127.0.0.1:8089/share/info?id=501", Views.shared("targetUrl"));
    }

    @Test
    public void collectsAndUncollectsAnArticleAfterSigningInFromIt() {
        // A viewpoint article opened while signed out.
        StrategyDetailActivity detail = open(tab(23L), 0);
        assertFalse(tagged(detail, R.id.like_ImageView));
        // Collecting while signed out opens the login gate instead of collecting.
        detail.findViewById(R.id.collect_layout).performClick();
        Activity login = Screen.follow();
        assertEquals(300, login.getIntent().getIntExtra("Type", 0));
        ((EditText) login.findViewById(R.id.name_EditText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pass_EditText)).setText("abc12345");
        // Once login finishes, the detail reloads the member's state for the article.
        login.findViewById(R.id.login_TextView).performClick();
        assertTrue(Screen.waitFor(login::isFinishing));
        assertTrue(Screen.waitFor(() -> tagged(detail, R.id.like_ImageView))); // this member liked 503 before

        // The favorites record ties member 1 to article 503 with type 2.
        assertTrue(Views.tapShows(detail.findViewById(R.id.collect_layout), "收藏成功"));
        assertTrue(tagged(detail, R.id.collect_ImageView));
        assertTrue(server.state().list("favorites").toString().contains("\"memberID\":\"1\",\"type\":2,\"id\":\"503\""));
        main.findViewById(R.id.tab_rb_e).performClick(); // 我的收藏 lists it with the time it was added
        Screen.settle();
        // Opens the collection screen, then its article tab, whose fragment is picked as the
        // visible one.
        main.findViewById(R.id.collect_View).performClick();
        FragmentActivity collect = (FragmentActivity) Screen.follow();
        collect.findViewById(R.id.article_TextView).performClick();
        ListView articles = Views.list(Views.fragment(collect, MyCollectArticleFragment.class, Fragment::isVisible));
        // Header and footer views are left out of the count, so exactly one collected article is
        // listed.
        assertTrue(Screen.waitFor(() -> articles.getCount() - articles.getHeaderViewsCount() - articles.getFooterViewsCount() == 1));
        List<String> row = Views.texts(Views.row(articles, articles.getHeaderViewsCount()));
        // The row must show a time in the form 2024-01-31 09:05:00.
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
        // Tapping again removes the collection: the tag goes off and no favorites record is left
        // for member 1.
        assertTrue(Views.tapShows(detail.findViewById(R.id.collect_layout), "已取消收藏"));
        assertFalse(tagged(detail, R.id.collect_ImageView));
        assertFalse(server.state().list("favorites").toString().contains("\"memberID\":\"1\""));
    }

    @Test
    public void sharesAnArticleStraightToWeChatOrThroughTheBoard() {
        Screen.signIn("13800000001", "abc12345");
        StrategyDetailActivity detail = open(tab(22L), 0);
        // Shares straight to one platform with no board; the shared fields are read by reflection
        // from the share helper.
        detail.findViewById(R.id.shareToWx).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, Views.shared("platform"));
        assertEquals("年末资产配置策略", Views.shared("title"));
        assertEquals("四季度配置建议", Views.shared("text"));
        assertEquals("http://127.0.0.1:8089/share/info?id=501", Views.shared("targetUrl"));
        assertEquals("http://127.0.0.1:8089/static/a501.png", Views.field(Views.shared("media"), "url"));

        // The board opened from the share text sends its item 2 to QQ.
        Views.click(detail, "分享");
        AlertDialog board = (AlertDialog) Views.dialog();
        shadowOf(board).clickOnItem(2);
        assertEquals(SHARE_MEDIA.QQ, Views.shared("platform"));
    }

    @Test
    public void headerSearchFindsArticlesAndOpensOne() {
        tab(22L);
        // The search entry sits in the StrategyHomeFragment around the tab's lists.
        Views.fragment(main, StrategyHomeFragment.class, f -> true).getView().findViewById(R.id.search_View).performClick();
        SearchActivity search = (SearchActivity) Screen.follow();
        // The which extra 1 marks a search started from this tab.
        assertEquals(1, search.getIntent().getIntExtra("which", 0));
        EditText box = search.findViewById(R.id.search_content);
        assertTrue(Screen.waitFor(box::isEnabled));
        // Setting the text is enough to start the search; no button is pressed.
        box.setText("固收");
        ListView hits = search.findViewById(R.id.listview);
        assertTrue(Screen.waitFor(() -> hits.isShown() && hits.getAdapter() != null && hits.getAdapter().getCount() == 2));
        // The tap target is the row's linearLayout, and it opens the detail for article 514.
        Views.row(hits, 1).findViewById(R.id.linearLayout).performClick();
        StrategyDetailActivity detail = (StrategyDetailActivity) Screen.follow();
        assertEquals("优策略", ((TextView) detail.findViewById(R.id.title_content)).getText().toString());
        assertEquals(514L, detail.getIntent().getLongExtra("Strategy_ID", 0));
    }

    @Test
    public void refusalsOnAnArticle() {
        StrategyDetailActivity detail = open(tab(22L), 0);
        // Liking while signed out only shows a toast and records nothing; collecting while signed
        // out opens the login gate instead.
        assertTrue(Views.tapShows(detail.findViewById(R.id.like_layout), "用户拒绝授权！"));
        assertFalse(server.state().list("likes").toString().contains("\"501\""));
        // Sharing to Moments while signed out opens the login gate and nothing is shared.
        detail.findViewById(R.id.shareToCircle).performClick();
        assertLoginOpens();
        assertNull(Views.shared("platform"));

        Screen.signIn("13800000001", "abc12345");
        // Removing the record makes the collect request fail after sign-in, so the toast reports
        // failure and the tag stays off.
        server.state().list("articles").remove(article("501")); // taken off the server meanwhile
        assertTrue(Views.tapShows(detail.findViewById(R.id.collect_layout), "收藏失败"));
        assertFalse(tagged(detail, R.id.collect_ImageView));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        ListView list = tab(22L);
        // With the server stopped, the request for page 2 fails.
        StandInServer.stop();
        Views.scrollToEnd(list);
        Screen.settle();
        // The failed page adds no rows.
        assertEquals(20, list.getAdapter().getCount());
        StandInServer.start();
        // Scrolling to the end again asks for the same page, not the one after it, so the count
        // reaches 22.
        Views.scrollToEnd(list);
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() == 22));
    }
}
