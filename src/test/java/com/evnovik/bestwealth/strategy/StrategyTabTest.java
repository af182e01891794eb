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
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.SearchActivity;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The strategy tab's jobs, each started from the main screen's 策略 tab button. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTabTest {
    private StandInServer server;
    private FragmentActivity main;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        UserEntity.clear();
        Views.forgetShares();
    }

    @After
    public void restart() throws Exception {
        StandInServer.start();
    }

    /** The main screen on its strategy tab; the list of one class (22 strategy, 23 viewpoint) once its first page is in. */
    private ListView tab(long type) {
        main = (FragmentActivity) Screen.startApp();
        main.findViewById(R.id.tab_rb_b).performClick();
        if (type == 23L) {
            Screen.settle();
            main.findViewById(R.id.viewpoint_TextView).performClick();
        }
        ListView list = Views.list(Views.fragment(main, StrategyFragment.class, f -> f.mType == type));
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() > 0));
        return list;
    }

    private StrategyDetailActivity open(ListView list, int row) {
        Views.tapRow(list, row);
        StrategyDetailActivity detail = (StrategyDetailActivity) Screen.follow();
        assertTrue(Screen.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL() != null));
        return detail;
    }

    private JsonObject article(String id) {
        return Views.item(server, "articles", id);
    }

    private int grey(ListView list, int row) {
        return ((TextView) Views.row(list, row).findViewById(R.id.title_TextView)).getCurrentTextColor();
    }

    @Test
    public void listsArticlesByClassWithPagesRefreshAndReadRowsGreyed() {
        Screen.signIn("13800000001", "abc12345");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "id", "1502,");
        ListView list = tab(22L);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("年末资产配置策略", Views.title(list, 0));
        assertNotEquals(Color.GRAY, grey(list, 1)); // "1502," is not article 502
        Views.scrollToEnd(list);
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() == 22));
        Views.scrollToEnd(list); // page 3 is empty
        Screen.settle();
        assertEquals(22, list.getAdapter().getCount());
        Views.pull(list);
        assertTrue(Screen.waitFor(() -> list.getAdapter().getCount() == 20));

        open(list, 1).finish();
        assertEquals(Color.GRAY, grey(list, 1));
        assertNotEquals(Color.GRAY, grey(list, 2));
        // The server keeps the read mark for the member: with the app's own marks gone, a new start still greys the row.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "id", "");
        ListView again = tab(22L);
        assertEquals(Color.GRAY, grey(again, 1));
        assertNotEquals(Color.GRAY, grey(again, 2));

        ListView viewpoints = tab(23L);
        assertEquals(2, viewpoints.getAdapter().getCount());
        assertEquals("美联储降息的影响", Views.title(viewpoints, 1));
    }
}
