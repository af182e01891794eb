/*
 * Drives the main screen's audio-visual tab under Robolectric against the StandInServer: its
 * financial, roadshow and radio pages, the detail screens they open, and the live item found
 * through the tab's search. page() starts the app, switches to the tab and a sub-page, and returns
 * that page's list once rows arrive. open() signs in first and taps the first row. Assertions read
 * both the views and server.state() (favourites, comments, view and like counts), and the Views
 * helpers reach fragments, rows, dialogs and recorded shares.
 */
package com.evnovik.bestwealth.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.SearchActivity;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonElement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The audio-visual tab's jobs (financial, roadshow, radio pages; live through its search), from the main screen's 影音 tab. */
@RunWith(RobolectricTestRunner.class)
public class AudioVisualTabTest {
    /**
     * Indexes into the sub-tab id array in page(): 0, 1 and 2 pick the financial, roadshow and
     * radio tabs.
     */
    private static final int FINANCIAL = 0, ROADSHOW = 1, RADIO = 2;
    private StandInServer server;
    /**
     * Set by page() and reused by tests to switch sub-pages and find fragments, so page() has to
     * run first.
     */
    private FragmentActivity main;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // Clears the signed-in member, so each test starts signed out unless it calls
        // Screen.signIn.
        UserEntity.clear();
    }

    @After
    public void restart() throws Exception {
        // Stops the server and starts it again after every test; tests here edit its lists and one
        // replaces a route.
        StandInServer.stop();
        StandInServer.start();
    }

    /** The main screen on the audio-visual tab, on one of its pages, once that page's first rows are in. */
    private ListView page(int index) {
        main = (FragmentActivity) Screen.startApp();
        main.findViewById(R.id.tab_videoaudio).performClick();
        Screen.settle();
        main.findViewById(new int[] {R.id.financial_TextView, R.id.roadshow_TextView, R.id.radio_TextView}[index]).performClick();
        // The financial page is the RoadshowFragment whose isRoadshow argument is true, and the
        // roadshow page is the one where it is false.
        Fragment page = index == RADIO ? Views.fragment(main, BestRadioFragment.class, f -> true)
                : Views.fragment(main, RoadshowFragment.class, f -> f.getArguments().getBoolean("isRoadshow") == (index == FINANCIAL));
        ListView list = Views.list(page);
        // The wait's result is ignored, so an empty page still returns its list, which the no-data
        // test relies on.
        Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private RoadshowDetailActivity open(int index) {
        Screen.signIn("13800000001", "abc12345");
        Views.tapRow(page(index), 0);
        // The first items of both pages lead to a detail showing one of two product names, so the
        // wait accepts either.
        RoadshowDetailActivity detail = (RoadshowDetailActivity) Screen.follow();
        assertTrue(Screen.waitFor(() -> Screen.visibleTexts(detail).contains("远航成长股权基金")
                || Screen.visibleTexts(detail).contains("鑫盛稳健1号")));
        return detail;
    }

    private String favorites() {
        // The favourites list as JSON text, checked with contains against exact field sequences.
        return server.state().list("favorites").toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a comment row under the detail's header. */
    private static List<String> comment(Activity detail, int index) {
        ListView list = detail.findViewById(R.id.list);
        // Row 0 is the list header, so comment index 0 is row 1. With a count of 1 (header only),
        // index 0 gives an empty list instead of failing.
        return list.getAdapter().getCount() <= index + 1 ? Collections.emptyList() : Views.texts(Views.row(list, index + 1));
    }

    private static int image(View view) {
        // Robolectric records the resource a drawable was made from, which tells the selected icon
        // from the normal one.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void assertLoginOpens(int type) {
        // Consumes the next started intent, so a call has to follow the tap that opened the login.
        Intent login = Screen.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(type, login.getIntExtra("Type", 0));
    }

    @Test
    public void listsTheFinancialRoadshowAndRadioPages() {
        ListView financial = page(FINANCIAL);
        // Two financial rows; scrolling to the end loads no second page, so the count stays at
        // two.
        assertEquals(2, financial.getAdapter().getCount());
        assertEquals("理财师说：如何配置家庭资产", Views.title(financial, 0));
        Views.scrollToEnd(financial); // no second page
        Screen.settle();
        assertEquals(2, financial.getAdapter().getCount());
        // When signed out, tapping a row opens the login with Type 300.
        Views.tapRow(financial, 0);
        assertLoginOpens(300);

        main.findViewById(R.id.roadshow_TextView).performClick();
        ListView roadshows = Views.list(Views.fragment(main, RoadshowFragment.class, f -> !f.getArguments().getBoolean("isRoadshow")));
        assertEquals("医疗股权计划说明会", Views.title(roadshows, 1));
        // Removing the second roadshow on the server and pulling to refresh shrinks the list to
        // one row.
        server.state().list("roadshows").remove(1);
        Views.pull(roadshows);
        assertTrue(Screen.waitFor(() -> roadshows.getAdapter().getCount() == 1));

        main.findViewById(R.id.radio_TextView).performClick();
        ListView radio = Views.list(Views.fragment(main, BestRadioFragment.class, f -> true));
        // The first radio row shows its title, its description and the unselected collect icon;
        // share and a tap on the row both need a member and open the login.
        View row = Views.row(radio, 0);
        assertEquals("好声音：早间财经", ((TextView) row.findViewById(R.id.title_TextView)).getText().toString());
        assertEquals("每日财经速递", ((TextView) row.findViewById(R.id.description_TextView)).getText().toString());
        assertEquals(R.drawable.ic_best_radio_collect_nor, image(row.findViewById(R.id.collect_ImageView)));
        row.findViewById(R.id.share_ImageView).performClick();
        assertLoginOpens(300);
        row.performClick();
        assertLoginOpens(300);
    }

    @Test
    public void opensARoadshowAndAFinancialItem() {
        // The roadshow detail shows title, time, description and the password label, and its first
        // comment shows the commenter masked.
        RoadshowDetailActivity detail = open(ROADSHOW);
        assertEquals("优路演", text(detail, R.id.title_content));
        assertEquals(Arrays.asList("新能源基金路演", "2026-12-05 14:00:00", "新能源赛道投资机会", "观看密码："),
                Arrays.asList(text(detail, R.id.title_TextView), text(detail, R.id.time_TextView),
                        text(detail, R.id.description_TextView), text(detail, R.id.pass_TextView)));
        assertTrue(Screen.waitFor(() -> comment(detail, 0).contains("讲得很清楚，期待下一场路演")));
        assertTrue(comment(detail, 0).contains("138****0002"));
        // Like count 12, and the HTML body is loaded into the web view as data.
        assertEquals("12", text(detail, R.id.likeSmall_TextView));
        assertEquals(R.drawable.ic_like_nor, image(detail.findViewById(R.id.likeSmall_ImageView))); // member 1 has not liked it
        assertEquals("<p>路演内容</p>", shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
        // Opening with a member counts a view: the server's checkNum is 87, one more than the 86
        // the last test sees when no member opens it.
        assertEquals("87", Views.item(server, "roadshows", "701").get("checkNum").getAsString());

        // Finishing the detail returns to the financial page. Its second row is a financial item
        // with its own title bar, and its related container stays hidden after settling.
        detail.finish();
        Views.tapRow(Views.list(Views.fragment(main, RoadshowFragment.class, f -> f.getArguments().getBoolean("isRoadshow"))), 1);
        RoadshowDetailActivity financial = (RoadshowDetailActivity) Screen.follow();
        assertTrue(Screen.waitForText(financial, "理财师说：固收还能买吗"));
        assertEquals("理财师说", text(financial, R.id.title_content));
        assertEquals("<p>固收</p>", shadowOf((WebView) financial.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
        Screen.settle();
        assertFalse(financial.findViewById(R.id.relatedContainer_View).isShown());
    }

    @Test
    public void likesARoadshowOnce() {
        RoadshowDetailActivity detail = open(ROADSHOW);
        // A like raises the count from 12 to 13, tags the big like image TRUE, selects the small
        // icon and stores 13 on the server.
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(Screen.waitFor(() -> "13".equals(text(detail, R.id.likeSmall_TextView))));
        assertTrue(Boolean.TRUE.equals(detail.findViewById(R.id.like_ImageView).getTag()));
        assertEquals(R.drawable.ic_like_sel, image(detail.findViewById(R.id.likeSmall_ImageView)));
        assertEquals("13", Views.item(server, "roadshows", "701").get("recommendCount").getAsString());
        detail.findViewById(R.id.like_layout).performClick(); // liked already: the server says 3, nothing changes
        Screen.settle();
        assertEquals("13", text(detail, R.id.likeSmall_TextView));
        // Only the absence of the failure toast is checked; the count stays at 13.
        assertFalse("点赞失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsOnAFinancialItem() {
        RoadshowDetailActivity detail = open(FINANCIAL);
        // The comment dialog trims input: spaces alone give the empty-content toast, and 201
        // characters give the 200-limit toast.
        detail.findViewById(R.id.comment_layout).performClick();
        Dialog dialog = Views.dialog();
        EditText box = dialog.findViewById(R.id.getOpinion);
        box.setText("   ");
        dialog.findViewById(R.id.sendComment).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        box.setText(String.join("", Collections.nCopies(201, "好")));
        dialog.findViewById(R.id.sendComment).performClick();
        assertEquals("最多能输入200字！", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are dropped before sending. The new comment heads the list under the
        // member's masked number and is stored trimmed against financialID 801.
        box.setText(" 讲得很实用，收藏了 ");
        assertTrue(Views.tapShows(dialog.findViewById(R.id.sendComment), "评论成功"));
        // A successful send closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("138****0001", "讲得很实用，收藏了"), comment(detail, 0).subList(0, 2));
        String comments = server.state().list("comments").toString();
        assertTrue(comments.contains("\"target\":\"financialID\",\"id\":\"801\",\"memberID\":\"1\",\"content\":\"讲得很实用，收藏了\""));
    }

    @Test
    public void collectsARoadshowAndAFinancialItem() {
        RoadshowDetailActivity detail = open(ROADSHOW);
        // Roadshow favourites are stored with type 3 and financial items with type 4; uncollecting
        // 801 leaves the roadshow favourite 701 in place.
        assertTrue(Views.tapShows(detail.findViewById(R.id.collect_layout), "收藏成功"));
        assertTrue(favorites().contains("\"memberID\":\"1\",\"type\":3,\"id\":\"701\""));
        detail.finish();

        main.findViewById(R.id.financial_TextView).performClick();
        Views.tapRow(Views.list(Views.fragment(main, RoadshowFragment.class, f -> f.getArguments().getBoolean("isRoadshow"))), 0);
        RoadshowDetailActivity financial = (RoadshowDetailActivity) Screen.follow();
        assertTrue(Screen.waitForText(financial, "鑫盛稳健1号"));
        assertTrue(Views.tapShows(financial.findViewById(R.id.collect_layout), "收藏成功"));
        assertTrue(favorites().contains("\"memberID\":\"1\",\"type\":4,\"id\":\"801\""));
        assertTrue(Views.tapShows(financial.findViewById(R.id.collect_layout), "已取消收藏"));
        assertFalse(favorites().contains("\"id\":\"801\""));
        assertTrue(favorites().contains("\"id\":\"701\""));
    }

    @Test
    public void opensARadioItemAndGreysItsRow() {
        Screen.signIn("13800000001", "abc12345");
        ListView radio = page(RADIO);
        // Opening a radio item loads its page URL. The row then shows the updated view count and a
        // grey title, matching checkNum 151 on the server.
        Views.row(radio, 0).performClick();
        Activity detail = Screen.follow();
        assertTrue(detail instanceof BestRadioDetailActivity);
        assertEquals("优电台", text(detail, R.id.title_content));
        WebView web = detail.findViewById(R.id.web);
        assertTrue(Screen.waitFor(() -> "http://127.0.0.1:8089/pages/f851.html".equals(shadowOf(web).getLastLoadedUrl())));
        View row = Views.row(radio, 0);
        assertEquals("151", ((TextView) row.findViewById(R.id.viewcount_TextView)).getText().toString());
        assertEquals(Color.GRAY, ((TextView) row.findViewById(R.id.title_TextView)).getCurrentTextColor());
        assertEquals("151", Views.item(server, "financials", "851").get("checkNum").getAsString());
    }

    @Test
    public void collectsAndUncollectsARadioItemFromItsRow() {
        Screen.signIn("13800000001", "abc12345");
        ListView radio = page(RADIO);
        // Row 1 is item 852, collected with type 4 like a financial item. The row's icon switches
        // to selected and back, leaving member 1 with no favourites.
        assertTrue(Views.tapShows(Views.row(radio, 1).findViewById(R.id.collect_ImageView), "收藏成功"));
        assertTrue(favorites().contains("\"memberID\":\"1\",\"type\":4,\"id\":\"852\""));
        assertEquals(R.drawable.ic_best_radio_collect_sel, image(Views.row(radio, 1).findViewById(R.id.collect_ImageView)));
        assertTrue(Views.tapShows(Views.row(radio, 1).findViewById(R.id.collect_ImageView), "已取消收藏"));
        assertEquals(R.drawable.ic_best_radio_collect_nor, image(Views.row(radio, 1).findViewById(R.id.collect_ImageView)));
        assertFalse(favorites().contains("\"memberID\":\"1\""));
        // Clears recorded shares, so Views.shared reads only this tap's values: the title,
        // description, page URL and image URL of item 852.
        Views.forgetShares();
        Views.row(radio, 1).findViewById(R.id.share_ImageView).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享到")));
        assertEquals(Arrays.asList("好声音：周末读书", "理财好书推荐", "http://127.0.0.1:8089/pages/f852.html"),
                Arrays.asList(Views.shared("title"), Views.shared("text"), Views.shared("targetUrl")));
        assertEquals("http://127.0.0.1:8089/static/f852.png", Views.field(Views.shared("media"), "url"));
    }

    @Test
    public void headerSearchOpensARoadshowAndTheLive() {
        Screen.signIn("13800000001", "abc12345");
        page(FINANCIAL);
        Views.fragment(main, AudioVisualHomeFragment.class, f -> true).getView().findViewById(R.id.search_View).performClick();
        SearchActivity search = (SearchActivity) Screen.follow();
        EditText box = search.findViewById(R.id.search_content);
        // Text is typed only once the search box has become enabled.
        assertTrue(Screen.waitFor(box::isEnabled));
        ListView hits = search.findViewById(R.id.listview);
        box.setText("新能源");
        // The first query gives one hit, which opens a roadshow detail. A second query in the same
        // box lists the live item first, and it opens BestLiveDetailActivity loading its live
        // page.
        assertTrue(Screen.waitFor(() -> hits.isShown() && hits.getAdapter() != null && hits.getAdapter().getCount() == 1));
        Views.row(hits, 0).findViewById(R.id.linearLayout).performClick();
        RoadshowDetailActivity roadshow = (RoadshowDetailActivity) Screen.follow();
        assertTrue(Screen.waitForText(roadshow, "新能源赛道投资机会"));

        box.setText("直播");
        assertTrue(Screen.waitFor(() -> Views.texts(Views.row(hits, 0)).contains("直播：2027年度投资策略会")));
        Views.row(hits, 0).findViewById(R.id.linearLayout).performClick();
        Activity live = Screen.follow();
        assertTrue(live instanceof BestLiveDetailActivity);
        assertEquals("优直播", text(live, R.id.title_content));
        WebView web = live.findViewById(R.id.web);
        assertTrue(Screen.waitFor(() -> "http://127.0.0.1:8089/pages/live861.html".equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void anEmptyRadioListShowsTheNoDataView() {
        // With both radio items removed, the page shows the no-data image and an empty adapter;
        // page() still returns because its wait is not asserted.
        server.state().list("financials").remove(Views.item(server, "financials", "851"));
        server.state().list("financials").remove(Views.item(server, "financials", "852"));
        ListView radio = page(RADIO);
        View page = Views.fragment(main, BestRadioFragment.class, f -> true).getView();
        assertTrue(Screen.waitFor(() -> page.findViewById(R.id.noData_ImageView).isShown()));
        assertEquals(0, radio.getAdapter().getCount());
    }

    @Test
    public void aBrokenRadioReplyEndsTheRefresh() {
        ListView radio = page(RADIO);
        // The route is replaced after the first load, so only the pull gets a reply with status 1
        // and no list, and the page shows the refresh-failed text.
        server.add("/get_financial_list", (state, call) -> "{\"status\":1}");
        Views.pull(radio);
        assertTrue(Screen.waitFor(() -> Screen.texts(Views.fragment(main, BestRadioFragment.class, f -> true).getView()).contains("刷新失败")));
    }

    @Test
    public void aRoadshowOpenedWithNoMemberGoesToTheLoginAndAsksNothing() {
        // Opened directly with null extras and no member, the roadshow detail finishes at once and
        // opens the login. checkNum stays at 86, so no view is counted.
        Intent intent = RoadshowDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), 701, null, null, false);
        Activity detail = Screen.open(intent);
        assertTrue(detail.isFinishing());
        assertLoginOpens(300);
        Screen.settle();
        assertEquals("86", Views.item(server, "roadshows", "701").get("checkNum").getAsString());
    }
}
