/*
 * Tests the "my orders" screen: its three status tabs with their counts, paging of the in-progress
 * list, cancelling an order, and an empty tab. Extra orders are added straight to the server's
 * "orders" state before the screen opens, so the counts include them. Rows are read through
 * OrderScreens.row, which binds every adapter position afresh. This is why orders outside the
 * visible part of a list can still be asserted.
 */
package com.evnovik.bestwealth.order;

import static com.evnovik.bestwealth.order.OrderScreens.page;
import static com.evnovik.bestwealth.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.server.StandInServer;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Bookings the member made: new orders waiting for confirmation, newer than the seeded ones. */
    private void book(int count) {
        // i runs from 10 to 9 + count, so book(22) adds ids 9010 to 9031 for 客户10 to 客户31, with
        // order minutes 10 to 31. Starting at 10 keeps the minute two digits, which is valid while
        // count stays at 50 or below.
        for (int i = 10; i < 10 + count; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("id", "90" + i);
            order.addProperty("memberID", "1");
            order.addProperty("productID", "1002");
            order.addProperty("clientName", "客户" + i);
            order.addProperty("investAmount", "100");
            order.addProperty("orderTime", "2026-04-01 10:" + i + ":00");
            server.state().list("orders").add(order);
        }
    }

    @Test
    public void listsOrdersByStatusAndLoadsMorePages() {
        book(22);
        Activity orders = OrderScreens.myOrders("13800000001", "abc12345").get();
        // The 26 in progress are the 22 booked orders plus the member's 4 seeded ones.
        assertTrue(Screen.waitForText(orders, "进行中(26)"));
        assertTrue(Screen.visibleTexts(orders).containsAll(List.of("已成功(2)", "已失败(2)")));

        ListView sent = page(orders, 0);
        // The first page holds 20 rows, newest first, so the last booked order, 客户31, is on it.
        assertEquals(20, sent.getAdapter().getCount());
        assertTrue(OrderScreens.texts(row(sent, "客户31")).containsAll(List.of("恒泰固收3期", "待确认", "100万", "取消订单")));
        sent.setSelection(19);
        // The list's parent is the load-more wrapper and listens to scrolling. Calling it with
        // first visible 15, 5 visible and 20 in total puts the last visible row at the end. The
        // idle state that follows then asks for the next page.
        AbsListView.OnScrollListener load = (AbsListView.OnScrollListener) sent.getParent();
        load.onScroll(sent, 15, 5, 20);
        load.onScrollStateChanged(sent, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Screen.waitFor(() -> sent.getAdapter().getCount() == 26));
        // The seeded orders come only with the second page, which brings the list to 26 rows.
        List<String> seeded = OrderScreens.texts(row(sent, "张伟"));
        assertTrue(seeded.containsAll(List.of("鑫盛稳健1号", "待汇款", "300万", "未申请", "合同", "上传凭证")));
        assertTrue(OrderScreens.texts(row(sent, "刘芳")).containsAll(List.of("凭证未通过", "已申请")));

        List<String> succeeded = OrderScreens.texts(row(page(orders, 1), "150万"));
        assertTrue(succeeded.containsAll(List.of("量化对冲精选", "交易成功", "量化对冲精选2026年2月持仓报告", "共2份报告")));
        assertTrue(OrderScreens.texts(row(page(orders, 1), "赵敏")).contains("暂无报告"));
        assertTrue(OrderScreens.texts(row(page(orders, 2), "王磊")).containsAll(List.of("创新医疗股权计划", "已逾期")));
    }

    @Test
    public void cancelledOrderMovesToTheFailedOrders() {
        Activity orders = OrderScreens.myOrders("13800000001", "abc12345").get();
        View row = row(page(orders, 0), "陈杰");
        // Cancelling and confirming moves the order between tabs: in progress drops from 4 to 3,
        // failed rises from 2 to 3, and the row shows 已取消.
        row.findViewById(R.id.cancel_TextView).performClick();
        OrderScreens.clickInDialog(R.id.positive_TextView);
        assertTrue(Screen.waitForText(orders, "已失败(3)"));
        assertTrue(Screen.visibleTexts(orders).contains("进行中(3)"));
        assertTrue(OrderScreens.texts(row(page(orders, 2), "陈杰")).containsAll(List.of("远航成长股权基金", "已取消")));
        assertFalse(OrderScreens.texts(page(orders, 0)).contains("陈杰"));
    }

    @Test
    public void emptyStatusShowsNoData() {
        // The second member has one order in progress and none that succeeded.
        Activity orders = OrderScreens.myOrders("13800000002", "pass5678").get();
        assertTrue(Screen.waitForText(orders, "进行中(1)"));
        ListView succeeded = page(orders, 1);
        // Three parents up from the list reach the page view that holds the noData image.
        View pageView = (View) succeeded.getParent().getParent().getParent();
        assertTrue(Screen.waitFor(() -> pageView.findViewById(R.id.noData_ImageView).isShown()));
        assertEquals(0, succeeded.getAdapter().getCount());
    }
}
