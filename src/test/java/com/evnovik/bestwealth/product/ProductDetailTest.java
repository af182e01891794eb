/*
 * Covers the product detail screens reached from the home list, under Robolectric and backed by
 * the StandInServer. detail() opens a named product from home page 0 and waits until it has
 * loaded; ProductDetailMenuTest reuses it. more() follows the header's more link and returns the
 * next screen's visible texts. The tests check which detail class each product kind opens, the
 * sign-in and questionnaire gates in front of a detail, and the retry view shown when loading
 * fails, editing server.state() between taps.
 */
package com.evnovik.bestwealth.product;

import static com.evnovik.bestwealth.home.HomeScreens.openProduct;
import static com.evnovik.bestwealth.home.HomeScreens.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.home.HomeScreens;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void restartServer() throws Exception {
        // Starts the server again after each test, as ProductDetailMenuTest does.
        StandInServer.start();
    }

    /** Opens the detail of a home-list product and waits until it shows the product. */
    static BaseProductDetailActivity detail(Activity main, String name) {
        // The cast fails if openProduct lands on another screen such as the login; tests that
        // expect that call openProduct directly.
        BaseProductDetailActivity detail = (BaseProductDetailActivity) openProduct(main, 0, name);
        // Waits both for mProduct to be set and for the name to be on screen, and fails the test
        // if either never happens.
        assertTrue(Screen.waitFor(() -> detail.mProduct != null && Screen.visibleTexts(detail).contains(name)));
        return detail;
    }

    private static List<String> more(BaseProductDetailActivity detail) {
        // The more link is looked up in mHeaderView rather than on the activity itself.
        detail.mHeaderView.findViewById(R.id.more_View).performClick();
        return Screen.visibleTexts(Screen.follow());
    }

    @Test
    public void eachKindOfProductShowsItsDetailAndMoreInformation() {
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        // Each product kind opens its own detail class: fixed income, private equity and private
        // stock.
        BaseProductDetailActivity fixed = detail(main, "鑫盛稳健1号");
        assertTrue(fixed instanceof FixedIncomeDetailActivity);
        List<String> texts = Screen.visibleTexts(fixed);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("7.5%-8.2%", "12-18个月", "12个月", "18个月", "固定收益", "按季付息",
                "固收产品的选择方法", "7.8%", "300万以上")));
        // The related list's first adapter item is a roadshow, and tapping the 18-month term
        // option switches the shown rate to the top of the range.
        assertEquals("新能源基金路演", fixed.mAdapter.getItem(0).getName());
        HomeScreens.withText(fixed.mHeaderView, "18个月").performClick();
        assertTrue(Screen.visibleTexts(fixed).contains("8.2%"));
        List<String> fixedMore = more(fixed);
        assertTrue(fixedMore.containsAll(Arrays.asList("鑫盛资本", "起息日", "募集结束次日", "担保方式", "国企连带责任担保")));

        BaseProductDetailActivity equity = detail(main, "远航成长股权基金");
        assertTrue(equity instanceof PrivateEquityDetailActivity);
        assertTrue(Screen.visibleTexts(equity).containsAll(Arrays.asList("陈远航", "3年", "每季度末月15日")));
        assertEquals("医疗股权计划说明会", equity.mAdapter.getItem(0).getName());
        List<String> equityMore = more(equity);
        assertTrue(equityMore.containsAll(Arrays.asList("基金经理：陈远航", "远航投资", "投资顾问", "远航投资咨询有限公司", "长期持有高成长企业股权，分享企业成长红利")));

        BaseProductDetailActivity stock = detail(main, "量化对冲精选");
        assertTrue(stock instanceof PrivateStockDetailActivity);
        assertTrue(Screen.visibleTexts(stock).contains("李量化"));
        List<String> stockMore = more(stock);
        assertTrue(stockMore.containsAll(Arrays.asList("成立日", "2025-06-18")));

        ListView related = fixed.findViewById(R.id.list);
        // Position 1 is clicked because the list's header takes position 0. This row is therefore
        // adapter item 0, the roadshow checked above, and its id 701 goes out as Roadshow_ID.
        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 1);
        assertEquals(701, Screen.nextStarted().getLongExtra("Roadshow_ID", 0));
        // Tapping the strategy title in the header starts the article screen with id 502 under
        // Strategy_ID.
        HomeScreens.withText(fixed.mHeaderView, "固收产品的选择方法").performClick();
        Intent article = Screen.nextStarted();
        assertEquals(502, article.getLongExtra("Strategy_ID", 0));
    }

    @Test
    public void aDetailNeedsASignedInMemberWhoHasTakenTheQuestionnaire() {
        // When signed out, opening a product lands on LoginActivity with Type 300 instead of a
        // detail.
        Activity main = startHome();
        Intent login = HomeScreens.openProduct(main, 0, "鑫盛稳健1号").getIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(300, login.getIntExtra("Type", 0));

        // Member 2 has no questionnaire record, so tapping the row shows a dialog whose OK opens
        // UbAndFaqActivity with which set to 3.
        Screen.signIn("13800000002", "pass5678");
        ListView list = HomeScreens.page(main, 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我要评估")));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent survey = Screen.nextStarted();
        assertEquals(UbAndFaqActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(3, survey.getIntExtra("which", 0));

        // Adding a questionnaire record for member 2 on the server lets the next tap open the
        // detail, and the local UserEntity questionnaire status becomes 1.
        JsonObject done = new JsonObject();
        done.addProperty("memberID", "2");
        server.state().data.getAsJsonArray("questionnaires").add(done);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = Screen.follow();
        assertTrue(detail instanceof FixedIncomeDetailActivity);
        assertEquals("1", UserEntity.getEntity().getQuestionnaireStatus());
    }

    @Test
    public void aDetailThatFailsShowsTheRetryViewAndLoadsOnRetry() {
        Screen.signIn("13800000001", "abc12345");
        Activity main = startHome();
        // Product 1003 is removed from the server so loading its detail fails and the retry image
        // shows; the object is kept so it can be put back.
        JsonObject product = HomeScreens.product(server, "1003");
        server.state().list("products").remove(product);
        BaseProductDetailActivity detail = (BaseProductDetailActivity) openProduct(main, 0, "远航成长股权基金");
        View retry = detail.findViewById(R.id.network_ImageView);
        assertTrue(Screen.waitFor(() -> retry.getVisibility() == View.VISIBLE)); // the server does not know it

        // Put back with an unusable net value and an extra attribute that has only a name and a
        // value, the product still does not load, so the retry image stays after the screen
        // settles.
        server.state().list("products").add(product);
        product.addProperty("unitNetValue", "暂无"); // a value the screen cannot show
        JsonObject noCode = new JsonObject();
        noCode.addProperty("Name", "托管银行");
        noCode.addProperty("Value", "招商银行");
        product.getAsJsonArray("attributes").add(noCode);
        retry.performClick();
        Screen.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Once the net value is a number, retry loads the product and hides the retry image.
        product.addProperty("unitNetValue", "1.0520");
        retry.performClick();
        assertTrue(Screen.waitFor(() -> Screen.visibleTexts(detail).contains("陈远航")));
        assertEquals(View.GONE, retry.getVisibility());
        List<String> more = more(detail);
        // The advisor label appears only once on the more screen, and the added attribute without
        // a code is shown by its name and value.
        assertEquals(1, more.stream().filter("投资顾问"::equals).count());
        assertTrue(more.containsAll(Arrays.asList("托管银行", "招商银行")));
    }
}
