/*
 * Tests the adviser's lists under the mine tab: favourites with product, article and video tabs,
 * customers with search, intentional customers grouped by day, customer intentions, and adding and
 * editing a customer. The lists live in fragments. Each test finds the visible fragment's ListView
 * with list(), then waits for a known row with row() before reading Screen.texts, because rows
 * arrive after a server reply. It then checks the StandInServer records the screens changed, such
 * as favourites, intentions and clients.
 */
package com.evnovik.bestwealth.mine;

import static com.evnovik.bestwealth.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.model.ProductDetailIntentionModel;
import com.evnovik.bestwealth.product.BaseProductDetailActivity;
import com.evnovik.bestwealth.product.FixedIncomeDetailActivity;
import com.evnovik.bestwealth.product.PrivateEquityDetailActivity;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void favouritesListProductsArticlesVideosAndDeleteOne() {
        // LI owns the favourites used here.
        Activity collect = open(tab(LI, LI_PW), R.id.collect_View);
        ListView products = list(collect, MyCollectProductFragment.class);
        // Waiting for a known row first makes sure the list has loaded before its texts are
        // compared.
        row(products, "恒泰固收3期");
        // Each product row flattens to name, favourite time and a delete label, and the 12-03
        // favourite comes before the 12-01 one.
        assertEquals(Arrays.asList("创新医疗股权计划", "2026-12-03 18:20:00", "删除", "恒泰固收3期", "2026-12-01 10:00:00", "删除"),
                Screen.texts(products).subList(0, 6));
        // Switching tabs brings up the article fragment. list() takes only the visible fragment of
        // the given class, so the hidden product fragment is ignored.
        collect.findViewById(R.id.article_TextView).performClick();
        row(list(collect, MyCollectArticleFragment.class), "固收产品的选择方法");
        collect.findViewById(R.id.video_TextView).performClick();
        ListView videos = list(collect, MyCollectVideoFragment.class);
        // Deleting a video removes its row, shows a toast that carries a picture with its text,
        // and leaves one row.
        row(videos, "医疗股权计划说明会").findViewById(R.id.delete_layout).performClick();
        assertTrue(Screen.waitFor(() -> !Screen.texts(videos).contains("医疗股权计划说明会")));
        pictureToast("删除收藏成功");
        assertEquals(1, rowCount(videos));
        row(videos, "理财师说：固收还能买吗");
        // After the deletion the server no longer holds favourite 702.
        assertNull(find(server, "favorites", "id", "702"));
    }

    @Test
    public void favouriteProductAsksAnUnassessedMemberToTakeTheSurvey() {
        Activity collect = open(tab(LI, LI_PW), R.id.collect_View);
        ListView products = list(collect, MyCollectProductFragment.class);
        row(products, "恒泰固收3期");
        // This clicks position 1, which is 恒泰固收3期 as listed above. LI has no risk assessment, so a
        // dialog offers 我要评估.
        products.performItemClick(products.getChildAt(1), 1, 1);
        assertTrue(Screen.waitFor(() -> texts(dialog()).contains("我要评估")));
        dialog().findViewById(R.id.ok).performClick();
        Activity survey = Screen.follow();
        // OK opens the risk questionnaire page, served from the local address on port 8089.
        MineTabTest.assertPage(survey, "投资者风险问卷调查", "http://127.0.0.1:8089/style/static/surveyapp.html");
    }

    @Test
    public void myCustomersListAndSearch() {
        Activity customers = open(tab(WANG, WANG_PW), R.id.my_custormer_View);
        assertEquals("我的客户", text(customers, R.id.title_content));
        ListView list = list(customers, IntentionalCustomerFragment.class);
        row(list, "赵丽");
        // Rows flatten to name, then 未实名 for an uncertified customer, then type, ID kind, a masked
        // ID when one is stored, and phone. 周杰 has no ID number shown, and 赵丽 has no 未实名 label.
        assertEquals(Arrays.asList("周杰", "未实名", "个人客户", "身份证", "13511112222", "孙强", "未实名", "个人客户", "护照", "E123*5678",
                "13698765432", "赵丽", "个人客户", "身份证", "4403**********3213", "13912345678"), Screen.texts(list).subList(0, 16));
        assertFalse(row(list, "赵丽").findViewById(R.id.realName_View).isShown());

        Activity search = open(customers, R.id.right_ImageButton);
        // Searching with an empty box only shows a toast and stays on the search screen.
        search.findViewById(R.id.search_TextView).performClick();
        toast("请输入搜索内容");
        type(search, R.id.search_EditText, "孙");
        search.findViewById(R.id.search_TextView).performClick();
        assertTrue(search.isFinishing());
        // The search screen finishes with a result, and the test hands that result intent back to
        // the customers screen. The customers screen then switches its title to 搜索结果.
        shadowOf(customers).receiveResult(new Intent(customers, ClientSearchActivity.class), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("搜索结果", text(customers, R.id.title_content));
        ListView found = list(customers, IntentionalCustomerFragment.class);
        row(found, "孙强");
        // Of the listed customers, only 孙强 matches 孙.
        assertEquals(1, rowCount(found));
    }

    @Test
    public void intentionalCustomersAreGroupedByDay() {
        Activity intentional = open(tab(WANG, WANG_PW), R.id.intentional_View);
        assertEquals("意向客户", text(intentional, R.id.title_content));
        ListView list = list(intentional, IntentionalCustomerFragment.class);
        row(list, "冯雪");
        // Each date header is followed by that day's entries, each with name, time, product and
        // phone. 2026-12-15 is listed before 2026-12-10.
        assertEquals(Arrays.asList("2026-12-15", "吴敏", "10:20:00", "鑫盛稳健1号", "13788889999", "郑浩", "09:05:00", "远航成长股权基金",
                "13655556666", "2026-12-10", "冯雪", "14:30:00", "量化对冲精选", "13577778888"), Screen.texts(list).subList(0, 14));
    }

    @Test
    public void customerIntentionsOpenTheProductAndBooking() {
        Activity main = tab(WANG, WANG_PW);
        Activity intentions = open(main, R.id.customer_intentional_View);
        assertEquals("客户意向", text(intentions, R.id.title_content));
        ListView list = list(intentions, CustomerIntentionalFragment.class);
        row(list, "已预约");
        // Opening a product from an intention starts the fixed-income detail, and the server's
        // intention 5001 reaches intentStatus 2.
        row(list, "鑫盛稳健1号").findViewById(R.id.toProductDetailLayout).performClick();
        assertStarted(FixedIncomeDetailActivity.class, Screen.nextStarted());
        assertTrue(Screen.waitFor(() -> "2".equals(find(server, "intentions", "intentID", "5001").get("intentStatus").getAsString())));
        // The 去预约 row's status area starts the private-equity detail. It passes an intention
        // parcel carrying the customer's name, id and amount.
        row(list, "去预约").findViewById(R.id.status_layout).performClick();
        Intent booking = Screen.nextStarted();
        assertStarted(PrivateEquityDetailActivity.class, booking);
        ProductDetailIntentionModel who = booking.getParcelableExtra(BaseProductDetailActivity.INTENT_EXTRA_PARAM_INTENTION);
        assertEquals(Arrays.asList("孙强", "3002", "500"), Arrays.asList(who.getClientName(), who.getClientID(), who.getAmount()));
    }

    @Test
    public void addCustomerWithAProduct() {
        Activity add = open(tab(WANG, WANG_PW), R.id.add_custormer_View);
        assertEquals("添加客户", ((TitleView) add.findViewById(R.id.add_custormer_title)).getMiddleText().getText().toString());
        assertEquals("身份证", text(add, R.id.idChoose));
        // Typing 稳健 filters the product picker, and picking 鑫盛稳健1号 adds it to the chosen list
        // below.
        type(add, R.id.searchEditText, "稳健");
        row(add.findViewById(R.id.dspList), "鑫盛稳健1号").findViewById(R.id.Linearlayout).performClick();
        row(add.findViewById(R.id.contentList), "鑫盛稳健1号");
        type(add, R.id.nameEditText, "钱多多");
        type(add, R.id.phoneEditText, "13811112222");
        type(add, R.id.idEditText, "110105199203071233");
        add.findViewById(R.id.save).performClick();
        toast("保存成功！");
        assertTrue(add.isFinishing());
        // The saved client keeps the phone number and links product 1001.
        JsonObject saved = find(server, "clients", "name", "钱多多");
        assertEquals("13811112222", saved.get("mobilePhone").getAsString());
        assertEquals("1001", saved.getAsJsonArray("products").get(0).getAsJsonObject().get("productID").getAsString());
    }

    @Test
    public void addCustomerChecksRefuseTheForm() {
        Activity add = open(tab(WANG, WANG_PW), R.id.add_custormer_View);
        // Each case fills name, phone, email, minimum and maximum amounts and expects one toast.
        // The cases are an English name, a five-digit phone, a broken email, a maximum below the
        // minimum, and a phone that already belongs to a customer.
        String[][] cases = {{"Tom", "13811112222", "", "", "", "请输入正确的客户姓名!"}, {"钱多多", "12345", "", "", "", "请输入正确的手机号码!"},
                {"钱多多", "13811112222", "qian@", "", "", "请输入正确的邮箱地址!"}, {"钱多多", "13811112222", "", "500", "100", "最大投资额不能小于最小投资额"},
                {"钱多多", "13912345678", "", "", "", "该手机号的客户已存在"}};
        for (String[] c : cases) {
            type(add, R.id.nameEditText, c[0]);
            type(add, R.id.phoneEditText, c[1]);
            type(add, R.id.emailEditText, c[2]);
            type(add, R.id.minTzEditText, c[3]);
            type(add, R.id.maxTzEditText, c[4]);
            add.findViewById(R.id.save).performClick();
            toast(c[5]);
        }
        // None of the refused forms saved a client named 钱多多.
        assertNull(find(server, "clients", "name", "钱多多"));
    }

    @Test
    public void customerDetailEditKeepsTheArea() {
        Activity customers = open(tab(WANG, WANG_PW), R.id.my_custormer_View);
        row(list(customers, IntentionalCustomerFragment.class), "孙强").findViewById(R.id.itemClick).performClick();
        Activity detail = Screen.follow();
        // The detail loads from the server, so the test waits for the name before reading the
        // other fields.
        assertTrue(Screen.waitFor(() -> "孙强".equals(text(detail, R.id.nameEditText))));
        assertEquals("护照", text(detail, R.id.idChoose));
        assertEquals("成交客户", text(detail, R.id.levelChoose));
        assertEquals("上海市 上海市", text(detail, R.id.cityChoose));
        row(detail.findViewById(R.id.contentList), "远航成长股权基金");
        // The memo starts read-only. The title's right view enters editing, yet the level choice
        // stays disabled. A second tap on the right view saves.
        assertFalse(detail.findViewById(R.id.infoEditText).isEnabled());
        TitleView title = detail.findViewById(R.id.add_custormer_title);
        title.getRightView().performClick();
        assertFalse(detail.findViewById(R.id.levelChoose).isEnabled());
        type(detail, R.id.infoEditText, "关注医疗行业");
        title.getRightView().performClick();
        toast("保存成功！");
        JsonObject saved = find(server, "clients", "id", "3002");
        assertEquals("关注医疗行业", saved.get("memo").getAsString());
        // After the save, the client's province 310000, city 310100 and province name 上海市 are
        // unchanged, and so is its importance of 4.
        List<String> area = Arrays.asList(saved.get("province").getAsString(), saved.get("city").getAsString(), saved.get("provinceName").getAsString());
        assertEquals(Arrays.asList("310000", "310100", "上海市"), area);
        assertEquals("4", saved.get("importance").getAsString());
    }
}
