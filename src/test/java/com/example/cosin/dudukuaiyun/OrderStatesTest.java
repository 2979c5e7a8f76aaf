/*
 * Pins down the my-orders rules as tables: which list and row look each order state gets, how the
 * lists page and refresh, and how the screens react when the driver has moved an order on first.
 * Orders come from MyOrdersTest.order and driver, and lists come from list. Rows are read through
 * row and rowText, and describe packs a row into one string so that a whole list can be compared
 * at once.
 */
package com.example.cosin.dudukuaiyun;

import static com.example.cosin.dudukuaiyun.MyOrdersTest.confirm;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.driver;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.list;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.myOrders;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.order;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.pull;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.row;
import static com.example.cosin.dudukuaiyun.MyOrdersTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import data.Data;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules the my-orders jobs rest on: the order states' rows, the lists' paging, the codes the screens handle. */
public class OrderStatesTest extends AppTest {

    /** A row as "name badge label seePoint driver" (label and seePoint "-" when hidden). */
    static String describe(ListView lv, int i) {
        View r = row(lv, i);
        Button label = (Button) r.findViewById(R.id.order_state);
        // The badge is named by the resource entry of the drawable the state view's background was
        // made from, so a wrong image shows up by name.
        return rowText(lv, i, R.id.startName) + " "
                + lv.getResources().getResourceEntryName(shadowOf(r.findViewById(R.id.state).getBackground()).getCreatedFromResId())
                + " " + (label.getVisibility() == View.VISIBLE ? label.getText() : "-")
                + " " + (r.findViewById(R.id.seePoint).getVisibility() == View.VISIBLE ? "seePoint" : "-")
                + " " + (r.findViewById(R.id.car).getVisibility() == View.VISIBLE ? rowText(lv, i, R.id.myorder_lv_item_username) : "-");
    }

    // Rule: states 1-5 are listed unfinished and 0, 6-8 finished, each row with its badge, label and buttons.
    @Test
    public void eachStateShowsItsBadgeAndButtons() throws Exception {
        MainActivity main = startApp(newPhone());
        // One order per state 0 to 8, newest first in each list, so the table runs from 5 down to
        // 1 and then 8, 7, 6, 0.
        for (int t = 0; t <= 8; t++) {
            order("状态" + t, t, "0", "30");
        }
        myOrders(main);
        ListView undone = list(main, 0, 5);
        ListView done = list(main, 1, 4);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            b.append(describe(undone, i)).append('\n');
        }
        for (int i = 0; i < 4; i++) {
            b.append(describe(done, i)).append('\n');
        }
        assertEquals("状态5 upsp 已卸货 seePoint 张师傅\n"
                + "状态4 doing 轨迹点 - 张师傅\n"
                + "状态3 waitup - - 张师傅\n"
                + "状态2 alreadysign - - 张师傅\n"
                + "状态1 waitsign - - -\n"
                + "状态8 finsh 轨迹点 - 张师傅\n"
                + "状态7 waitpj 去评价 seePoint 张师傅\n"
                + "状态6 waitorder 查看回单 seePoint 张师傅\n"
                + "状态0 order_cancel - - -\n", b.toString());
    }

    // Rule: paging: page 2 is appended, a short page stops load-more, a pull reloads page 1 without duplicates.
    @Test
    public void listsPageAndRefresh() throws Exception {
        MainActivity main = startApp(newPhone());
        for (int i = 0; i < 12; i++) {
            order("单" + i, 8, "0", "30");
        }
        myOrders(main);
        main.findViewById(R.id.done).performClick();
        // Ten rows make a full first page; row 0 is the newest, 单11.
        ListView done = list(main, 1, 10);
        assertEquals("单11", rowText(done, 0, R.id.startName));
        done.setSelection(9);
        // Page 2 adds the two remaining orders, so rows 9 to 11 are 单2, 单1, 单0.
        list(main, 1, 12);
        assertEquals("单2|单1|单0", rowText(done, 9, R.id.startName) + "|" + rowText(done, 10, R.id.startName)
                + "|" + rowText(done, 11, R.id.startName));
        // Nine new orders make a third page; after the short page 2 the end of the list asks for nothing.
        for (int i = 0; i < 9; i++) {
            order("新" + i, 8, "0", "30");
        }
        // Scrolling to the end after the short page must ask for nothing, so the count stays 12
        // even though nine new orders exist.
        done.setSelection(11);
        // The new unfinished order and the pull on its tab give any load-more request time to
        // arrive before the count is checked.
        order("等待", 1, "0", "30");
        ListView undone = list(main, 0, 0);
        pull(undone);
        list(main, 0, 1);
        assertEquals(12, done.getCount());
        pull(done);
        // The pull reloads page 1, headed by the newest, 新8, and drops the rows loaded before.
        waitFor(() -> "新8".equals(rowText(done, 0, R.id.startName)) && done.getCount() == 10);
        done.setSelection(9);
        list(main, 1, 20);
        done.setSelection(19);
        list(main, 1, 21);
        // Worked: 12 + 9 = 21 orders make pages of 10, 10 and 1; 21 distinct names show that no
        // row was repeated.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 21; i++) {
            names.add(rowText(done, i, R.id.startName));
        }
        assertEquals(21, names.size());
        assertEquals("单0", rowText(done, 20, R.id.startName));
    }

    // Rule: the answers the order screens handle: subOrderMoney 100 (no receipt: to 7) and 102,
    // passorder and insertEvaluation refused once the driver moved the order on.
    @Test
    public void codesTheOrderScreensHandle() throws Exception {
        MainActivity main = startApp(newPhone());
        String rate = order("已评价", 7, "0", "45");
        String cancel = order("已装车", 2, "0", "30");
        String stale = order("已结清", 5, "0", "20");
        String pay = order("付清", 5, "0", "20");
        String me = Data.getUserInfo().getUserId();
        synchronized (backend) {
            // A balance1 of 100 covers the 20 paid below, leaving 80.
            backend.users.get(me).put("balance1", 100);
        }
        myOrders(main);
        // Unfinished, newest first: 付清 is row 0, 已结清 row 1 and 已装车 row 2.
        ListView undone = list(main, 0, 3);
        // 已结清 moves to 6 after the list has loaded, so its row still offers the confirm, and the
        // screen shows 数据错误.
        driver(stale, "state", "type", "6");
        row(undone, 1).findViewById(R.id.order_state).performClick();
        confirm();
        waitFor(() -> "数据错误".equals(toast()));
        row(undone, 0).findViewById(R.id.order_state).performClick();
        assertEquals("提示:是否将货物状态置成待评价", confirm());
        waitFor(() -> "付款成功".equals(toast()));
        // With no receipt, the paid order goes straight to 7; with 已结清 at 6, both leave, and the
        // unfinished list shrinks to 已装车.
        list(main, 0, 1);
        synchronized (backend) {
            assertEquals("7|6|80", backend.orders.get(pay).getString("type") + "|" + backend.orders.get(stale).getString("type")
                    + "|" + backend.users.get(me).getString("balance1"));
        }
        row(undone, 0).performClick();
        DetaliOrderActivity det = (DetaliOrderActivity) next(main);
        // The driver loads the order (state 3) while its details are open, so cancelling is
        // refused, the reason screen stays open and the state stays 3.
        driver(cancel, "state", "type", "3");
        click(det, R.id.order_quxiao);
        ReasonActivity reason = (ReasonActivity) next(det);
        click(reason, R.id.sure);
        waitFor(() -> "数据错误".equals(toast()));
        assertFalse(reason.isFinishing());
        assertEquals(3, backend.orders.get(cancel).getIntValue("type"));
        row(list(main, 1, 1), 0).findViewById(R.id.order_state).performClick();
        PjserviceActivity pj = (PjserviceActivity) next(main);
        // The order moves to 8 while the rating screen is open, so the post fails and the screen
        // stays open.
        driver(rate, "state", "type", "8");
        type(pj, R.id.content, "很好");
        click(pj, R.id.post_pj);
        waitFor(() -> "评价提交失败".equals(toast()));
        assertFalse(pj.isFinishing());
    }
}
