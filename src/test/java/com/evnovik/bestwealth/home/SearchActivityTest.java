/*
 * Tests the search screen opened from the home tab: typing filters product names into its list, a
 * no-match row opens nothing, and tapping a match needs sign-in before the product detail starts.
 * The second test checks that a search still answers from the product list got on an earlier open
 * once the server has none.
 */
package com.evnovik.bestwealth.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.product.PrivateStockDetailActivity;
import com.evnovik.bestwealth.server.StandInServer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        StandInServer.start();
    }

    private static Activity openSearch(Activity main) {
        main.findViewById(R.id.search_View).performClick();
        Activity search = Screen.follow();
        assertTrue(search instanceof SearchActivity);
        // The screen counts as ready once its search field is enabled; the method reference is the
        // polled condition.
        assertTrue(Screen.waitFor(search.findViewById(R.id.search_content)::isEnabled));
        return search;
    }

    private static List<String> type(Activity search, String text, List<String> expected) {
        ((EditText) search.findViewById(R.id.search_content)).setText(text);
        ListView list = search.findViewById(R.id.listview);
        // The wait's result is ignored and the actual rows are returned, so a failed wait shows
        // the real rows in the caller's assertEquals.
        Screen.waitFor(() -> Screen.texts(list).equals(expected));
        return Screen.texts(list);
    }

    @Test
    public void searchFiltersTheProductsAndOpensTheTappedOne() {
        Activity search = openSearch(HomeScreens.startHome());
        assertEquals(Collections.singletonList("鑫盛稳健1号"), type(search, "稳健", Collections.singletonList("鑫盛稳健1号")));
        List<String> none = Collections.singletonList("对不起，没有找到“黄金”相关的产品");
        assertEquals(none, type(search, "黄金", none));
        ListView list = search.findViewById(R.id.listview);
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick(); // the "nothing found" row opens nothing
        Screen.settle();
        // Settling first lets any start happen, so null means no screen was started.
        assertNull(Screen.nextStarted());

        assertEquals(Arrays.asList("量化对冲精选"), type(search, "量化", Arrays.asList("量化对冲精选")));
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        Intent login = Screen.nextStarted(); // a product detail needs a signed-in member
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(300, login.getIntExtra("Type", 0));

        Screen.signIn("13800000001", "abc12345");
        // The same row tapped after signing in starts the detail with Id 1005 and Provider 304.
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        Intent detail = Screen.nextStarted();
        assertEquals(PrivateStockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1005, detail.getLongExtra("Id", 0));
        assertEquals(304, detail.getLongExtra("Provider", 0));
    }

    @Test
    public void aFailedSearchUsesTheLastListItGot() {
        Activity main = HomeScreens.startHome();
        Activity search = openSearch(main);
        // The first open loads the product list; after finishing it, products is removed so the
        // second open's load fails.
        search.finish();
        server.state().data.remove("products");
        search = openSearch(main);
        List<String> found = Arrays.asList("远航成长股权基金", "价值成长私募");
        // The matches still come from the list the earlier open got.
        assertEquals(found, type(search, "成长", found));
    }
}
