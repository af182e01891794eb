/*
 * Drives the older app's news tab through OlderApp, which resets the StandInServer before each
 * test and starts MainActivity. The first test switches between the three columns, pages the hot
 * column, and opens an article, its comments and its discussion. It likes a comment before and
 * after signing in, then posts a reply. The second test posts the first reply to an article that
 * has none. Replies are checked on screen by the reply count, and on the server through talkOf,
 * which finds the olderTalks entry for an article's informationID.
 */
package com.evnovik.bestwealth.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.NewsdetailActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.exchange.ExchangeActivity;
import com.evnovik.bestwealth.index.OlderApp;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.view.XListView;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older news tab: three columns, an article, its comments, likes and the reply through its discussion. */
@RunWith(RobolectricTestRunner.class)
public class OlderNewsTest {
    /**
     * Holds the server returned by OlderApp.reset; talkOf reads its olderTalks list.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = OlderApp.reset();
    }

    /**
     * Looks up the column list, the XListView with id hyrd, anywhere under the main window's decor
     * view.
     */
    private static XListView column(Activity main) {
        return OlderApp.find(main.getWindow().getDecorView(), XListView.class, R.id.hyrd);
    }

    private static JsonObject talkOf(StandInServer server, String informationID) {
        for (com.google.gson.JsonElement e : server.state().list("olderTalks")) {
            // Entries that lack informationID never match a non-empty id. The method returns null
            // when no talk belongs to the article.
            if (informationID.equals(e.getAsJsonObject().has("informationID") ? e.getAsJsonObject().get("informationID").getAsString() : "")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void columnsArticleCommentsLikesAndReplies() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.news).performClick();
        assertTrue(Screen.waitForText(main, "信托行业一季度规模稳中有升"));
        Screen.viewWithText(main, "宏观政策").performClick();
        assertTrue(Screen.waitForText(main, "央行开展逆回购操作"));
        // Settling between column switches lets the previous column's load finish before the next
        // click.
        Screen.settle();
        Screen.viewWithText(main, "平台资讯").performClick();
        assertTrue(Screen.waitForText(main, "关于春节期间打款安排的通知"));
        Screen.settle();
        Screen.viewWithText(main, "行业热点").performClick();
        assertTrue(Screen.waitForText(main, "信托行业一季度规模稳中有升"));
        // 12 hot items: a page of 10, then the rest
        assertEquals(10, column(main).getAdapter().getCount() - 2);
        OlderApp.loadMore(column(main));
        assertTrue(Screen.waitFor(() -> column(main).getAdapter().getCount() - 2 == 12));

        // Position 1 is the first article of the hot column.
        column(main).performItemClick(null, 1, 0);
        Activity article = Screen.follow();
        assertTrue(article instanceof NewsdetailActivity);
        assertTrue(Screen.waitForText(article, "一季度信托资产规模环比增长，固定收益类产品仍是主力。"));
        // The article shows its two existing comments.
        assertTrue(Screen.visibleTexts(article).contains("2评"));
        article.findViewById(R.id.comment).performClick();
        Activity comments = Screen.follow();
        assertTrue(Screen.waitForText(comments, "稳中有升是好事"));
        ListView rows = comments.findViewById(R.id.listView1);
        // a like needs a login
        rows.getChildAt(0).findViewById(R.id.zan).performClick();
        assertEquals(LoginActivity.class.getName(), OlderApp.started().getComponent().getClassName());
        // After signing in, the same row's like succeeds once, and a second like is refused.
        OlderApp.signIn("13800000001", "王明");
        rows.getChildAt(0).findViewById(R.id.zan).performClick();
        assertTrue(OlderApp.toast("点赞成功"));
        rows.getChildAt(0).findViewById(R.id.zan).performClick();
        assertTrue(OlderApp.toast("您已经赞过了"));
        // reply in the article's discussion
        comments.findViewById(R.id.comment_edit).performClick();
        Activity talk = Screen.follow();
        // The discussion opens as an ExchangeActivity that already counts the article's two
        // replies.
        assertTrue(talk instanceof ExchangeActivity);
        assertTrue(Screen.visibleTexts(talk).contains("回复: 2"));
        ((EditText) talk.findViewById(R.id.hf_edit)).setText("固收配置价值仍在");
        talk.findViewById(R.id.pinglun).performClick();
        assertTrue(OlderApp.toast("评论成功"));
        assertTrue(Screen.waitForText(talk, "回复: 3"));
        // The article's talk on the server now holds three responses.
        assertEquals(3, talkOf(server, "5001").getAsJsonArray("responses").size());
    }

    @Test
    public void firstReplyToAnArticleOpensItsDiscussion() {
        MainActivity main = OlderApp.start();
        // Signs in before opening the news, so the reply below is allowed.
        OlderApp.signIn("13800000002", "李华");
        main.findViewById(R.id.news).performClick();
        assertTrue(Screen.waitForText(main, "资管新规过渡期进入尾声"));
        // Position 2 is an article with no comments yet.
        column(main).performItemClick(null, 2, 0);
        Activity article = Screen.follow();
        assertTrue(Screen.waitForText(article, "0评"));
        article.findViewById(R.id.comment_edit).performClick();
        Activity talk = Screen.follow();
        assertTrue(Screen.waitForText(talk, "回复: 0"));
        // an empty first reply is refused, and the next one still opens the talk in its column
        talk.findViewById(R.id.pinglun).performClick();
        assertTrue(OlderApp.toast("评论失败"));
        ((EditText) talk.findViewById(R.id.hf_edit)).setText("整改进度如何？");
        talk.findViewById(R.id.pinglun).performClick();
        assertTrue(Screen.waitForText(talk, "回复: 1"));
        JsonObject opened = talkOf(server, "5002");
        // The first accepted reply creates the article's talk with type "1" and stores the reply
        // as its first response.
        assertEquals("1", opened.get("type").getAsString());
        assertEquals("李娜", opened.getAsJsonArray("responses").get(0).getAsJsonObject().get("name").getAsString());
    }
}
