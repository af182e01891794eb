/*
 * Tests the order detail screen reached by tapping a row in "my orders". detail() signs in, picks
 * a status tab by index (0 in progress, 1 succeeded, 2 failed) and opens the row that shows the
 * given text. The tests check the order fields and progress steps, the remittance-proof pager with
 * its page dots, an add slot that starts nothing, and the fields hidden from a team member.
 */
package com.evnovik.bestwealth.order;

import static com.evnovik.bestwealth.order.OrderScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * openRow taps the row whose text matches and opens whatever activity the tap started.
     */
    static Activity detail(String account, String password, int tab, String rowText) {
        Activity orders = OrderScreens.myOrders(account, password).get();
        return OrderScreens.openRow(page(orders, tab), rowText).get();
    }

    @Test
    public void showsTheOrderItsProgressAddressesAndProofPages() {
        Activity detail = detail("13800000001", "abc12345", 0, "刘芳");
        assertTrue(detail instanceof OrderDetailActivity);
        // Waits for the order number, which shows the loaded detail has been bound before texts
        // are collected.
        assertTrue(Screen.waitForText(detail, "DD202602250002"));
        List<String> texts = OrderScreens.texts(detail.findViewById(R.id.content));
        assertTrue(texts.containsAll(List.of("恒泰固收3期", "刘芳", "募集中", "凭证未通过", "100万", "2026-03-20",
                "请在2026-03-20前完成汇款，并上传汇款凭证", "已申请合同寄送", "10000.00元", "1%", "提交预约", "预约确认", "02-25", "02-26",
                "恒泰信托有限责任公司", "0200003319020112345", "王明", "13800000001", "广东省广州市天河区天河路385号太古汇一座20层",
                "刘经理", "010-66668888", "北京市西城区金融大街9号12层")));
        assertTrue(detail.findViewById(R.id.pEdit_TextView).isShown());
        // Only the edit control for the contact is shown on this order, not the product seal
        // image.
        assertFalse(detail.findViewById(R.id.productSeal_ImageView).isShown());

        // Two proofs and the add slot: two pages, the last one shown first.
        RecyclerViewPager pager = detail.findViewById(R.id.pager);
        // There is one page dot for each pager page. The enabled dot marks the page shown.
        ViewGroup points = detail.findViewById(R.id.point_View);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, points.getChildCount());
        // With two pages, dot 1 being enabled means the pager opens on its last page.
        assertTrue(points.getChildAt(1).isEnabled());
        pager.smoothScrollToPosition(0);
        // Scrolling to page 0 moves the enabled state to dot 0 and disables dot 1.
        assertTrue(Screen.waitFor(() -> points.getChildAt(0).isEnabled() && !points.getChildAt(1).isEnabled()));
        View proofs = pager.getLayoutManager().findViewByPosition(0);
        assertTrue(OrderScreens.texts(proofs).containsAll(List.of("50万", "2026-02-27", "2026-02-28", "修改", "删除")));
        // The first proof page shows its actions on the right, with amount, dates and 修改/删除, and
        // the left side hidden.
        assertFalse(proofs.findViewById(R.id.leftOperation_View).isShown());
        assertTrue(proofs.findViewById(R.id.rightOperation_View).isShown());

        detail.findViewById(R.id.productName_TextView).performClick();
        // Tapping the product name starts some activity. The test checks only that an intent was
        // sent.
        assertNotNull(Screen.nextStarted());
    }

    @Test
    public void addSlotOfAnOrderWhoseRemittanceIsInReviewDoesNothing() {
        Activity detail = detail("13800000001", "abc12345", 0, "黄磊");
        assertTrue(Screen.waitForText(detail, "DD202603040009"));
        RecyclerViewPager pager = detail.findViewById(R.id.pager);
        View add = pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.rightAdd_View);
        assertTrue(add.isShown());
        // For this order the add slot is shown, but tapping it starts no activity, so
        // nextStarted() returns null.
        add.performClick();
        assertEquals(null, Screen.nextStarted());
    }

    @Test
    public void teamMembersSeeNoFeeOfAnOpenOrder() {
        // The second account opens an in-progress order. The consultancy fee amount, its ratio and
        // the address section are all hidden.
        Activity detail = detail("13800000002", "pass5678", 0, "孙丽");
        assertTrue(Screen.waitForText(detail, "DD202603010008"));
        assertFalse(detail.findViewById(R.id.consultancyFeeMoney_View).isShown());
        assertFalse(detail.findViewById(R.id.consultancyFeeRatio_View).isShown());
        assertFalse(detail.findViewById(R.id.address_View).isShown());
    }
}
