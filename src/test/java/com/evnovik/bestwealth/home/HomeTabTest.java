/*
 * Robolectric tests of the home tab run against a StandInServer whose JSON state each test edits
 * to change what the app loads. They cover the four category lists and the banner, the sign-in
 * rules around the commission sort and column, the retry views after failed loads, sorting and
 * paging a category, and where each banner and the introduction lead. Taps are followed either by
 * Screen.nextStarted, to read the intent a screen started, or by waits that poll the views until
 * the loaded data shows.
 */
package com.evnovik.bestwealth.home;

import static com.evnovik.bestwealth.home.HomeScreens.names;
import static com.evnovik.bestwealth.home.HomeScreens.navTab;
import static com.evnovik.bestwealth.home.HomeScreens.page;
import static com.evnovik.bestwealth.home.HomeScreens.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.model.ProductPromotionModel;
import com.evnovik.bestwealth.product.FixedIncomeDetailActivity;
import com.evnovik.bestwealth.strategy.StrategyDetailActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Set before each test; tests edit server.state() in place to make loads fail or return other
     * data.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void homeTabShowsBannerCategoriesAndTheFourLists() {
        Activity main = startHome();
        // The result is not asserted: if a page stays empty, the assertEquals lines below fail
        // with its actual rows.
        Screen.waitFor(() -> !names(page(main, 1)).isEmpty() && !names(page(main, 2)).isEmpty() && !names(page(main, 3)).isEmpty());
        // Page 0 holds all six products and pages 1 to 3 two each, in page 0's order.
        assertEquals(Arrays.asList("鑫盛稳健1号", "恒泰固收3期", "远航成长股权基金", "创新医疗股权计划", "量化对冲精选", "价值成长私募"),
                names(page(main, 0)));
        assertEquals(Arrays.asList("鑫盛稳健1号", "恒泰固收3期"), names(page(main, 1)));
        assertEquals(Arrays.asList("远航成长股权基金", "创新医疗股权计划"), names(page(main, 2)));
        assertEquals(Arrays.asList("量化对冲精选", "价值成长私募"), names(page(main, 3)));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
        List<String> row = Screen.texts(page(main, 0).getChildAt(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("鑫盛稳健1号", "8.2", "12-18个月", "预约进度76%，剩余额度1200万", "登录可见")));
        assertTrue(Screen.visibleTexts(main).containsAll(Arrays.asList("首页", "固定收益", "私募股权", "私募证券", "海外专场")));
    }

    @Test
    public void commissionSortAndColumnNeedASignedInMember() {
        Activity main = startHome();
        // Tab 1 shows pager page 1; the sort bar opened next is sort_View's first child, where the
        // view with Integer tag 1 is the sort tapped here.
        navTab(main, 1).performClick();
        main.findViewById(R.id.sortSwitch_ImageView).performClick();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sort_View)).getChildAt(0)).findViewWithTag(1).performClick();
        // Signed out, that sort opens a dialog; its positive button starts a screen with Type 300.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("登录后才能查看咨询费率，是否去登录？"));
        dialog.findViewById(R.id.positive_TextView).performClick();
        assertEquals(300, Screen.nextStarted().getIntExtra("Type", 0));
        // The advisory column of a row also starts the Type 300 screen.
        page(main, 1).getChildAt(0).findViewById(R.id.advisoryStatus_TextView).performClick();
        assertEquals(300, Screen.nextStarted().getIntExtra("Type", 0));
    }

    @Test
    public void signedInMembersSeeTheCommissionOrTheirTeamsQuota() {
        // Signing in before startHome makes the first load a member's, so row 0 already shows the
        // value 1.20.
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        assertTrue(Screen.texts(page(main, 0).getChildAt(0)).contains("1.20"));
        navTab(main, 2).performClick();
        main.findViewById(R.id.sortSwitch_ImageView).performClick();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sort2_View)).getChildAt(0)).findViewWithTag(1).performClick();
        assertTrue(Screen.waitFor(() -> names(page(main, 2)).equals(Arrays.asList("创新医疗股权计划", "远航成长股权基金"))));
        assertTrue(Screen.texts(page(main, 2).getChildAt(0)).contains("面议"));
    }

    @Test
    public void teamSixtySevenSeesTheQuotaInsteadOfTheCommission() {
        Screen.signIn("13800000002", "pass5678");
        Activity main = startHome();
        // This member's row shows a quota label and amount, and the tag-1 sort is hidden.
        assertTrue(Screen.texts(page(main, 0).getChildAt(0)).containsAll(Arrays.asList("募集额度", "5000万")));
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sort_View)).getChildAt(0);
        assertEquals(View.INVISIBLE, bar.findViewWithTag(1).getVisibility());
    }

    @Test
    public void failedLoadsShowTheRetryViewAndEmptyCategoriesNoRows() {
        // With positions removed the first load fails: the main retry view shows and no page
        // fragment is made, so page returns null.
        JsonElement positions = server.state().data.remove("positions");
        Activity main = Screen.startApp();
        View retry = main.findViewById(R.id.network_ImageView);
        assertTrue(Screen.waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(null, page(main, 0));
        // Putting the same element back and tapping retry loads page 0 with its six rows.
        server.state().data.add("positions", positions);
        retry.performClick();
        assertTrue(Screen.waitFor(() -> page(main, 0) != null && page(main, 0).getAdapter().getCount() == 6));

        JsonElement products = server.state().data.remove("products");
        HomeScreens.pull(main.findViewById(R.id.refreshLayout));
        // Each page has its own retry view, found in the layout two levels above the list.
        View pageRetry = ((View) page(main, 0).getParent().getParent()).findViewById(R.id.network_ImageView);
        assertTrue(Screen.waitFor(() -> pageRetry.getVisibility() == View.VISIBLE));
        server.state().data.add("products", products);
        // list is the array just put back, so the edits below change what the next load returns.
        JsonArray list = products.getAsJsonArray();
        // Walks from the end so a removal does not shift rows not yet checked; class 49 is page
        // 3's pair.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsJsonObject().get("productClassIfyID").getAsInt() == 49) {
                list.remove(i);
            }
        }
        // deepCopy leaves the first product itself unchanged.
        JsonObject oversea = list.get(0).getAsJsonObject().deepCopy();
        oversea.addProperty("productClassIfyID", 50); // a class the list has no row for
        list.add(oversea);
        pageRetry.performClick();
        // Six rows less the two class-49 ones plus the class-50 copy gives 5.
        assertTrue(Screen.waitFor(() -> pageRetry.getVisibility() == View.GONE && page(main, 0).getAdapter().getCount() == 5));
        page(main, 0).setSelection(4); // the class-50 row is shown empty
        // Waiting until row 4 is laid out makes the adapter build the view for the class-50 row.
        assertTrue(Screen.waitFor(() -> page(main, 0).getLastVisiblePosition() == 4));
        navTab(main, 3).performClick();
        HomeScreens.pull(main.findViewById(R.id.refreshLayout));
        Screen.settle();
        // Page 3 now has no products, yet its list stays visible with no rows.
        assertEquals(0, page(main, 3).getAdapter().getCount());
        assertEquals(View.VISIBLE, page(main, 3).getVisibility());
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a fling to the end does. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        // The wait keeps the idle event until the last row is on screen; the list's parent must be
        // a LoadMoreListViewContainer, and calling its listener with IDLE runs its end-of-list
        // check as a real scroll coming to rest would.
        assertTrue(Screen.waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1));
        ((LoadMoreListViewContainer) list.getParent()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void addFixedIncome(int count) {
        JsonArray products = server.state().list("products");
        for (int i = 0; i < count; i++) {
            // Each copy keeps the first product's class, so it lands in that product's category.
            JsonObject p = products.get(0).getAsJsonObject().deepCopy();
            // Id and name use the array size before the add, so with n products the copy gets id
            // 2000 + n and n in its name, each copy distinct.
            p.addProperty("id", 2000 + products.size());
            p.addProperty("shortName", "稳健加" + products.size() + "号");
            products.add(p);
        }
    }

    @Test
    public void browseACategorySortedPagedAndRefreshed() {
        Activity main = startHome();
        navTab(main, 1).performClick();
        ViewPager pager = main.findViewById(R.id.vp_viewpager_content);
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.sortSwitch_ImageView).performClick();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sort_View)).getChildAt(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sort_View).getVisibility());
        // Tags 2 and 3 are two sorts that give page 1's two rows in opposite orders.
        bar.findViewWithTag(2).performClick();
        assertTrue(Screen.waitFor(() -> names(page(main, 1)).equals(Arrays.asList("恒泰固收3期", "鑫盛稳健1号"))));
        bar.findViewWithTag(3).performClick();
        assertTrue(Screen.waitFor(() -> names(page(main, 1)).equals(Arrays.asList("鑫盛稳健1号", "恒泰固收3期"))));

        addFixedIncome(21);
        HomeScreens.pull(main.findViewById(R.id.refreshLayout));
        // Two rows plus 21 copies is 23, of which the refresh loads the first 20.
        assertTrue(Screen.waitFor(() -> page(main, 1).getAdapter().getCount() == 20));
        // While products is removed, the next page load fails.
        JsonElement products = server.state().data.remove("products");
        scrollToEnd(page(main, 1)); // the server fails: the page is not counted
        Screen.settle();
        assertEquals(20, page(main, 1).getAdapter().getCount());
        server.state().data.add("products", products);
        scrollToEnd(page(main, 1)); // page 2 is asked again
        // The retried page 2 brings the remaining 3 rows: 20 + 3 = 23.
        assertTrue(Screen.waitFor(() -> page(main, 1).getAdapter().getCount() == 23));
        scrollToEnd(page(main, 1)); // an empty page 3 ends the paging
        Screen.settle();
        // Once paging has ended, even 20 new products are not fetched by reaching the end again,
        // so the count stays 23.
        addFixedIncome(20);
        scrollToEnd(page(main, 1));
        Screen.settle();
        assertEquals(23, page(main, 1).getAdapter().getCount());
    }

    private static Intent tapBanner(Activity main, String title) {
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < banner.getAdapter().getCount(); i++) {
            // Each page is made current without animation so its view exists; all pager children
            // are then searched, as a pager also keeps neighbouring pages.
            banner.setCurrentItem(i, false);
            for (int c = 0; c < banner.getChildCount(); c++) {
                View tag = banner.getChildAt(c).findViewById(R.id.tag_TextView);
                // The promotion model is the tag of each banner's tag_TextView; the first one with
                // this title is tapped.
                if (tag.getTag() instanceof ProductPromotionModel && title.equals(((ProductPromotionModel) tag.getTag()).getTitle())) {
                    tag.performClick();
                    return Screen.nextStarted();
                }
            }
        }
        // Fails the test when no page has a banner with this title.
        throw new AssertionError("no banner " + title);
    }

    @Test
    public void eachBannerOpensItsTarget() {
        Activity main = startHome();
        // Signed out, the roadshow banner starts LoginActivity with Type 900.
        Intent login = tapBanner(main, "新能源基金路演");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(900, login.getIntExtra("Type", 0));
        Activity loginScreen = Screen.open(login);
        ((EditText) loginScreen.findViewById(R.id.name_EditText)).setText("13800000001");
        ((EditText) loginScreen.findViewById(R.id.pass_EditText)).setText("abc12345");
        loginScreen.findViewById(R.id.login_TextView).performClick();
        // Signing in from that screen goes on to the roadshow that was tapped, id 701.
        Intent roadshow = Screen.follow().getIntent(); // signed in, the roadshow tapped before opens
        assertEquals(701, roadshow.getLongExtra("Roadshow_ID", 0));

        // Now signed in, the same banner starts the roadshow directly.
        assertEquals(701, tapBanner(main, "新能源基金路演").getLongExtra("Roadshow_ID", 0));
        Intent product = tapBanner(main, "稳健收益固收产品");
        assertEquals(FixedIncomeDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1001, product.getLongExtra("Id", 0));
        assertEquals(301, product.getLongExtra("Provider", 0));
        Intent article = tapBanner(main, "年末资产配置策略");
        assertEquals(StrategyDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(501, article.getLongExtra("Strategy_ID", 0));
        assertEquals(22, article.getLongExtra("Strategy_TYPE", 0));
        // A page banner starts PromotionDetailActivity with its Url and title as extras.
        Intent page = tapBanner(main, "理财师沙龙报名");
        assertEquals(PromotionDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/pages/salon.html", page.getStringExtra("Url"));
        assertEquals("理财师沙龙报名", page.getStringExtra("Title"));
    }

    @Test
    public void theIntroductionOpensTheAboutPage() {
        Activity main = startHome();
        // The introduction starts UbAndFaqActivity with which = 2, and that screen loads the about
        // page into its web view.
        main.findViewById(R.id.gotoIntroduce).performClick();
        Intent about = Screen.nextStarted();
        assertEquals(UbAndFaqActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(2, about.getIntExtra("which", 0));
        Activity page = Screen.open(about);
        assertTrue(Screen.visibleTexts(page).contains("优财富"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/aboutus/Page/aboutus.html"));
    }
}
