/*
 * Tests the exchange tab and a talk screen against StandInServer data reset by OlderApp.reset
 * before each test. talk opens ExchangeActivity directly for a talk id with the ddd extra set to
 * "2"; other paths reach it from MainActivity's exchange tab by clicking a row of the exhot
 * XListView and following. Tests check shown texts, toasts through OlderApp.toast, and the
 * server's olderTalks and olderCommunications lists, which replies and likes change.
 */
package com.evnovik.bestwealth.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.index.OlderApp;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.view.XListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** The older exchange tab: talks by type (ExchangeFragment, EXhotFragment), a talk (ExchangeActivity), replies and likes. */
@RunWith(RobolectricTestRunner.class)
public class OlderExchangeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // reset returns the server whose state the assertions read.
        server = OlderApp.reset();
    }

    private static Activity talk(String talkID) {
        return Screen.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class)
                .putExtra("talkID", talkID).putExtra("ddd", "2"));
    }

    @Test
    public void listDetailReplyAndLike() {
        MainActivity main = OlderApp.start();
        main.findViewById(R.id.exchange).performClick();
        assertTrue(Screen.waitForText(main, "固收产品还值得买吗？"));
        Screen.viewWithText(main, "产品问答").performClick();
        assertTrue(Screen.waitForText(main, "鑫诚稳盈1号的付息时间是什么时候？"));
        // Position 1 opens the talk whose title and counts are checked after follow; its server
        // record is index 0, as the asserts below read.
        OlderApp.find(main.getWindow().getDecorView(), XListView.class, R.id.exhot).performItemClick(null, 1, 0);
        Activity talk = Screen.follow();
        assertTrue(Screen.waitForText(talk, "固收产品还值得买吗？"));
        // The list header's reply and view counts, one reply and its like count are all shown once
        // the talk has loaded.
        assertTrue(Screen.visibleTexts(talk).containsAll(java.util.Arrays.asList("回复: 3", "浏览: 129", "还在买，比存款强", "1")));
        // a reply needs a login: the login opens and the talk closes
        talk.findViewById(R.id.pinglun).performClick();
        // OlderApp.started gives the intent the click started; with no login, it is LoginActivity
        // and the talk screen finishes.
        assertEquals(LoginActivity.class.getName(), OlderApp.started().getComponent().getClassName());
        assertTrue(talk.isFinishing());

        // A fresh talk screen for the same talk, opened after signing in, so the reply goes
        // through.
        OlderApp.signIn("13800000002", "李华");
        talk = talk("801");
        assertTrue(Screen.waitForText(talk, "回复: 3"));
        talk.findViewById(R.id.pinglun).performClick();
        // An empty reply is refused before anything is sent.
        assertTrue(OlderApp.toast("请输入评论"));
        ((EditText) talk.findViewById(R.id.hf_edit)).setText("要看底层资产和期限");
        talk.findViewById(R.id.pinglun).performClick();
        assertTrue(OlderApp.toast("评论成功"));
        // An accepted reply raises the shown count from 3 to 4 and adds the reply to the list.
        assertTrue(Screen.waitForText(talk, "回复: 4"));
        assertTrue(Screen.visibleTexts(talk).contains("要看底层资产和期限"));
        // likes: once per member
        ListView rows = talk.findViewById(R.id.listView1);
        // Child 1 is the row being liked; rows are addressed by visible child views, so they must
        // be laid out when clicked.
        rows.getChildAt(1).findViewById(R.id.zan).performClick();
        assertTrue(OlderApp.toast("点赞成功"));
        assertTrue(Screen.waitFor(() -> Screen.texts(rows.getChildAt(1)).contains("1")));
        rows.getChildAt(1).findViewById(R.id.zan).performClick();
        // A second like from the same member is refused.
        assertTrue(OlderApp.toast("您已经赞过了"));
        // The server's first communication record now counts 4 replies, matching the screen.
        assertEquals("4", server.state().list("olderCommunications").get(0).getAsJsonObject().get("responseNumber").getAsString());
    }

    @Test
    public void theTalksOfATypeComeBackWhenTheScreenIsRebuilt() {
        MainActivity started = OlderApp.start();
        // A separate controller is built from the same intent because recreate needs an
        // ActivityController, which OlderApp.start does not return.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, started.getIntent()).setup();
        screen.get().findViewById(R.id.exchange).performClick();
        assertTrue(Screen.waitForText(screen.get(), "固收产品还值得买吗？"));
        // recreate destroys and rebuilds the activity; the talks must be shown again without
        // another tab click.
        screen.recreate(); // as on a rotation
        assertTrue(Screen.waitForText(screen.get(), "固收产品还值得买吗？"));
    }

    @Test
    public void everyListedTalkTakesAReplyFromItsScreen() {
        MainActivity main = OlderApp.start();
        OlderApp.signIn("13800000002", "李华");
        main.findViewById(R.id.exchange).performClick();
        assertTrue(Screen.waitForText(main, "第一次做理财顾问的心得"));
        // Position 3 opens the talk stored at index 2, matching the first test where position 1
        // opened index 0.
        OlderApp.find(main.getWindow().getDecorView(), XListView.class, R.id.exhot).performItemClick(null, 3, 0);
        Activity talk = Screen.follow();
        assertTrue(Screen.waitForText(talk, "入行半年，最大的体会是先弄懂客户的需求，再谈产品。"));
        assertTrue(Screen.visibleTexts(talk).containsAll(java.util.Arrays.asList("第一次做理财顾问的心得", "回复: 1", "浏览: 98", "同感，先听后讲")));
        ((EditText) talk.findViewById(R.id.hf_edit)).setText("先懂客户再谈产品");
        talk.findViewById(R.id.pinglun).performClick();
        assertTrue(OlderApp.toast("评论成功"));
        assertTrue(Screen.waitForText(talk, "回复: 2"));
        assertTrue(Screen.visibleTexts(talk).contains("先懂客户再谈产品"));
        // The new reply is stored as responses[1], after the one reply the talk had.
        assertEquals("先懂客户再谈产品", server.state().list("olderTalks").get(2).getAsJsonObject()
                .getAsJsonArray("responses").get(1).getAsJsonObject().get("comment").getAsString());
        assertEquals("2", server.state().list("olderCommunications").get(2).getAsJsonObject().get("responseNumber").getAsString());
    }

    @Test
    public void closedTalkTakesNoReply() {
        OlderApp.start();
        OlderApp.signIn("13800000001", "王明");
        // Talk 806 is closed, and opening it shows the closed toast straight away.
        Activity talk = talk("806");
        assertTrue(OlderApp.toast("已结贴，不可回复"));
        ((EditText) talk.findViewById(R.id.hf_edit)).setText("还能回复吗");
        talk.findViewById(R.id.pinglun).performClick();
        assertTrue(OlderApp.toast("评论失败"));
        // The closed talk at index 5 still has its single reply: the attempt was refused and
        // nothing was stored.
        assertEquals(1, server.state().list("olderTalks").get(5).getAsJsonObject().getAsJsonArray("responses").size());
    }
}
