/*
 * Exercises the my-orders screens end to end against the test backend. order makes orders through
 * the app's data layer, and driver moves them between states as the drivers' app would; the tests
 * then find, open and act on them through the two list tabs. The helpers share one pattern: a
 * screen is reached through a click, its list or dialog is polled with waitFor, and the next
 * screen is taken from the started intents. The state number decides which list and buttons an
 * order gets, with 1–5 unfinished and 0 and 6–8 finished.
 */
package com.example.cosin.dudukuaiyun;

import static com.example.cosin.dudukuaiyun.StartTest.unreachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import bean.DetaliOrder;
import bean.TakeOverOrder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import config.Define;
import data.BaseDataService;
import data.Data;
import fragment.MyOrderInFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import utils.HttpClientUtils;
import utils.NameValuePairEx;

/** The "My orders" jobs (17-22): the order lists, cancel, track, pay, receipt, rating. */
public class MyOrdersTest extends AppTest {

    /** Runs a data-layer call on a worker thread, as the app does, and returns its answer. */
    static JSONObject call(Callable<JSONObject> c) throws Exception {
        // FutureTask keeps the result or the thrown exception; get waits at most 15 seconds, then
        // throws TimeoutException, and a failure in the call comes out as ExecutionException, so
        // either fails the test.
        FutureTask<JSONObject> t = new FutureTask<>(c);
        new Thread(t).start();
        return t.get(15, TimeUnit.SECONDS);
    }

    /** What the drivers' own app sends about an order (POST /driver/act.do). */
    static void driver(String id, String action, String... kv) throws Exception {
        List<NameValuePairEx> p = new ArrayList<>();
        p.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING, "orderId", id));
        p.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING, "action", action));
        // kv is read in pairs as key and value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            p.add(new NameValuePairEx(NameValuePairEx.TYPE_STRING, kv[i], kv[i + 1]));
        }
        // Every action must be answered with code 100, or the test fails right here rather than at
        // a later, less clear step.
        assertEquals(100, call(() -> HttpClientUtils.requestByPost(Define.BASEURL + "/driver/act.do", p)).getInt("code"));
    }

    /** An order of the logged-in user sent through the app's data layer; from state 2 on driver 201 (chosen) carries it. */
    static String order(String from, int type, String receipt, String money) throws Exception {
        TakeOverOrder t = new TakeOverOrder();
        // Fixed places, city, car type and a start time in 2030 keep every order alike apart from
        // its start name, state, receipt flag and money.
        t.setUserId(Data.getUserInfo().getUserId());
        t.setCityId("1");
        t.setCarTypeId("1");
        t.setIsReceipt(receipt);
        t.setWay("1");
        t.setTotalMoney(money);
        t.setActualMoney(money);
        t.setStartTime("2030-01-02 09:00:00");
        t.setStartName(from);
        t.setEndName("北京西站");
        t.setStartCoordinate1("39.909187");
        t.setStartCoordinate2("116.404176");
        t.setEndCoordinate1("39.901028");
        t.setEndCoordinate2("116.328462");
        String id = call(() -> BaseDataService.putOrder(t)).getString("orderId");
        // From state 2 on the order needs a driver, so carUserId is set in the backend before the
        // state change; the rows then show this driver as 张师傅.
        if (type >= 2) {
            synchronized (backend) {
                backend.orders.get(id).put("carUserId", "201");
            }
        }
        driver(id, "state", "type", "" + type);
        return id;
    }

    /** Opens the my-orders tab of the home screen. */
    static void myOrders(MainActivity main) {
        main.findViewById(R.id.my_order).performClick();
        // Waiting for R.id.done makes sure the tab's layout is in place before callers look for
        // its lists.
        waitFor(() -> main.findViewById(R.id.done) != null);
    }

    /** The list of a my-orders tab (0 unfinished, 1 finished), once it shows n rows. */
    static ListView list(MainActivity main, int tab, int n) {
        // A one-element array holds the match because the lambda can capture only effectively
        // final locals; the fragments are scanned on every poll, since a tab's fragment or view
        // may appear later.
        ListView[] lv = new ListView[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyOrderInFragment && f.getArguments().getInt("tabIndex") == tab && f.getView() != null) {
                    lv[0] = (ListView) f.getView().findViewById(R.id.xListView);
                }
            }
            // Returns only when the row count is exactly n, so callers also use it to wait for a
            // load, a page or a refresh to finish.
            return lv[0] != null && lv[0].getCount() == n;
        });
        return lv[0];
    }

    /** Row i of a list, as the list builds it. */
    static View row(ListView lv, int i) {
        // getView with no view to reuse builds a fresh row, so reading or clicking it does not
        // depend on what is on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String rowText(ListView lv, int i, int id) {
        return ((TextView) row(lv, i).findViewById(id)).getText().toString();
    }

    /** Scrolls a list to its top and drags it down there. */
    static void pull(ListView lv) {
        // The list must be at its top before the drag; the down at y 10 and the up at y 400 make a
        // 390 px pull with no move events between.
        lv.setSelection(0);
        waitFor(() -> lv.getFirstVisiblePosition() == 0);
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Waits until a screen starts another one (maybe from a worker thread) and opens it. */
    static Activity opens(Activity a) {
        // peek leaves the intent in place, so next still finds it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    /** Hands a finished child's result back to the parent's oldest pending request. */
    static void back(Activity child, Activity parent) {
        // The child's result code and data are those it set before finishing, and the parent gets
        // them against the intent it started for result.
        Intent asked = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Presses the positive button of the latest confirm dialog and returns its title. */
    static String confirm() {
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read before the click, since the positive button closes the dialog.
        String title = ((TextView) d.findViewById(R.id.alertTitle)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return title;
    }

    // Unfinished and finished orders, paging, refresh, details, calling the driver.
    @Test
    public void seeOrdersPageRefreshOpenAndCall() throws Exception {
        MainActivity main = startApp(newPhone());
        // Worked: the ten other orders get states 1 + i % 5, so i = 1 to 10 give 2, 3, 4, 5, 1, 2,
        // 3, 4, 5, 1, all unfinished; with the first order that makes 11, one more than a page.
        String first = order("起点0", 3, "0", "88");
        for (int i = 1; i <= 10; i++) {
            order("起点" + i, 1 + i % 5, "0", "50");
        }
        order("已取消", 0, "0", "30");
        myOrders(main);
        ListView undone = list(main, 0, 10);
        // Newest first: 起点10 heads the list, and row 1, 起点9 in state 5, has a driver and a price
        // of 50.
        assertEquals("起点10", rowText(undone, 0, R.id.startName));
        assertEquals("50.0元", rowText(undone, 1, R.id.my_order_totalmoney));
        assertEquals("张师傅", rowText(undone, 1, R.id.myorder_lv_item_username));
        // Scrolling to row 9 reaches the end of the first page and loads the second, which holds
        // only 起点0.
        undone.setSelection(9);
        waitFor(() -> undone.getCount() == 11);
        assertEquals("起点0", rowText(undone, 10, R.id.startName));
        // The driver delivers the oldest order; a pull reloads the first page.
        driver(first, "state", "type", "7");
        // Once 起点0 is in state 7, the pull reloads page 1 with the ten still unfinished, ending
        // with 起点1.
        pull(undone);
        waitFor(() -> undone.getCount() == 10);
        assertEquals("起点1", rowText(undone, 9, R.id.startName));
        // The finished tab first shows only the cancelled order; after its pull it also has the
        // delivered one, as row 1.
        main.findViewById(R.id.done).performClick();
        ListView done = list(main, 1, 1);
        pull(done);
        list(main, 1, 2);
        assertEquals("已取消", rowText(done, 0, R.id.startName));
        row(done, 1).performClick();
        DetaliOrderActivity det = (DetaliOrderActivity) next(main);
        assertEquals(first, ((DetaliOrder) det.getIntent().getSerializableExtra("detaliOrder")).getOrderId());
        assertEquals("88.0元|小面包车|起点0|北京西站|暂无卸货时间|暂无备注", text(det, R.id.totalmoney) + "|" + text(det, R.id.car_type)
                + "|" + text(det, R.id.startName) + "|" + text(det, R.id.endName) + "|" + text(det, R.id.takeover_time)
                + "|" + text(det, R.id.notice));
        // A delivered order offers no cancel button.
        assertEquals(View.GONE, det.findViewById(R.id.order_quxiao).getVisibility());
        // Row 1 is used because row 0, 起点10 in state 1, has no driver to call; the call goes to
        // driver 201's number.
        row(undone, 1).findViewById(R.id.phone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000201", call.getDataString());
    }

    // Cancel an order made in the app with a reason; an order over two hours old is refused.
    @Test
    public void cancelOrderWithReason() throws Exception {
        MainActivity main = startApp(newPhone());
        String old = order("旧订单", 2, "0", "60");
        synchronized (backend) {
            // createDate is set three hours back, 3 × 3600 × 1000 ms, past the two-hour limit on
            // cancelling.
            backend.orders.get(old).put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(java.lang.System.currentTimeMillis() - 3 * 3600 * 1000L)));
        }
        ListView cars = (ListView) main.findViewById(R.id.order_lv);
        // Item 0 of the home list opens the order form, which opens may see started from a worker
        // thread; the form is then filled through the real pickers.
        cars.performItemClick(null, 0, 0);
        CompleteOrderActivity form = (CompleteOrderActivity) opens(main);
        click(form, R.id.up_car_sp);
        DeliverInfoActivity up = (DeliverInfoActivity) next(form);
        click(up, R.id.mylocation);
        // The my-location lookup answers later; the up place text fills once it does.
        waitFor(() -> !text(up, R.id.up_sp).isEmpty());
        click(up, R.id.sure);
        // back hands each picker's result to the form, as the system would when the picker
        // finishes.
        back(up, form);
        click(form, R.id.down_car_sp);
        TakeOverInfoActivity down = (TakeOverInfoActivity) next(form);
        ((android.widget.RadioGroup) down.findViewById(R.id.scroll_child)).check(0);
        type(down, R.id.down_sp, "北京南");
        ListView places = (ListView) down.findViewById(R.id.history_takeover);
        waitFor(() -> places.getAdapter() != null && places.getCount() > 0);
        places.performItemClick(null, 0, 0);
        type(down, R.id.down_name, "李四");
        type(down, R.id.down_phone, "13911112222");
        click(down, R.id.sure);
        back(down, form);
        click(form, R.id.up_car_time);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.remark, "易碎品");
        // car_money leaves 0 only once the route has been answered, so next step has a fare to
        // carry.
        waitFor(() -> !"0".equals(text(form, R.id.car_money)));
        click(form, R.id.nextStep);
        OrderSureActivity sure = (OrderSureActivity) next(form);
        click(sure, R.id.now);
        click(sure, R.id.putOrder);
        // Sending the order finishes the confirm screen, so the new order exists before the list
        // is opened.
        waitFor(sure::isFinishing);
        myOrders(main);
        ListView undone = list(main, 0, 2);
        assertEquals("北京南站", rowText(undone, 0, R.id.endName));
        row(undone, 0).performClick();
        DetaliOrderActivity det = (DetaliOrderActivity) next(main);
        assertEquals("易碎品", text(det, R.id.notice));
        String id = ((DetaliOrder) det.getIntent().getSerializableExtra("detaliOrder")).getOrderId();
        click(det, R.id.order_quxiao);
        ReasonActivity reason = (ReasonActivity) next(det);
        ((android.widget.RadioButton) reason.findViewById(R.id.r3)).setChecked(true);
        type(reason, R.id.content, "换车了");
        click(reason, R.id.sure);
        waitFor(() -> "取消订单成功".equals(toast()));
        assertTrue(reason.isFinishing());
        // Cancelling returns to the home screen with activity id 1.
        assertEquals(MainActivity.class.getName(), shadowOf(reason).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Data.getActivityId());
        synchronized (backend) {
            assertEquals("0|价格不合适|换车了", backend.orders.get(id).getString("type") + "|"
                    + backend.orders.get(id).getString("reason") + "|" + backend.orders.get(id).getString("cancelContent"));
        }
        row(undone, 1).performClick();
        DetaliOrderActivity det2 = (DetaliOrderActivity) next(main);
        click(det2, R.id.order_quxiao);
        ReasonActivity reason2 = (ReasonActivity) next(det2);
        click(reason2, R.id.sure);
        // The three-hour-old order is refused with a toast and keeps state 2.
        waitFor(() -> "订单生成两小时后，不允许取消订单".equals(toast()));
        assertEquals(2, backend.orders.get(old).getIntValue("type"));
    }

    // The track on the map, from the row's 轨迹点 or seePoint; no points yet closes the map.
    @Test
    public void followTrackOnMap() throws Exception {
        MainActivity main = startApp(newPhone());
        // Newest first, the on-the-road order is row 0 and the state 5 order without trail points
        // is row 1.
        order("无轨迹", 5, "0", "40");
        String id = order("在路上", 4, "0", "40");
        driver(id, "trail", "coordinate1", "39.905", "coordinate2", "116.39", "name", "前门");
        driver(id, "trail", "coordinate1", "39.90", "coordinate2", "116.36", "name", "宣武门");
        driver(id, "trail", "coordinate1", "39.895", "coordinate2", "116.34", "name", "广安门");
        myOrders(main);
        ListView undone = list(main, 0, 2);
        Button track = (Button) row(undone, 0).findViewById(R.id.order_state);
        assertEquals("轨迹点", track.getText().toString());
        track.performClick();
        GuiJiActivity map = (GuiJiActivity) next(main);
        assertEquals(id, ((DetaliOrder) map.getIntent().getExtras().getSerializable("order")).getOrderId());
        BaiduMap m = ((MapView) map.findViewById(R.id.guijiMap)).getMap();
        // Four overlays: the start marker, the end marker, the polyline through the three trail
        // points, and a marker on the latest point, on which the map is centred.
        waitFor(() -> m.getOverlays().size() == 4);
        assertEquals(39.909187, ((Marker) m.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals("北京西站", ((Marker) m.getOverlays().get(1)).getTitle());
        assertEquals(3, ((Polyline) m.getOverlays().get(2)).getPoints().size());
        Marker last = (Marker) m.getOverlays().get(3);
        assertEquals("广安门", last.getTitle());
        assertEquals(116.34, m.getMapStatus().target.longitude, 1e-9);
        // Clicking that marker opens an info window with the point's name.
        m.performMarkerClick(last);
        assertEquals("广安门", ((TextView) m.getInfoWindow().view.findViewById(R.id.my_postion)).getText().toString());
        // seePoint on the order without points opens the map, which finishes at once with a toast.
        row(undone, 1).findViewById(R.id.seePoint).performClick();
        GuiJiActivity none = (GuiJiActivity) next(main);
        waitFor(none::isFinishing);
        assertEquals("暂无轨迹，请耐心等待", toast());
    }

    // Confirm the unloading of a state 5 order and pay it from the balance; a short balance goes to top-up.
    @Test
    public void confirmUnloadingAndPay() throws Exception {
        MainActivity main = startApp(newPhone());
        // The receipt order has receipt flag 1, so paying moves it to state 6, waiting for the
        // receipt, instead of 7.
        String paid = order("要回单", 5, "1", "50");
        order("余额不足", 5, "0", "80");
        String me = Data.getUserInfo().getUserId();
        synchronized (backend) {
            // balance1 is the balance paid from; 60 covers the first order's 50 but not the
            // second's 80.
            backend.users.get(me).put("balance1", 60);
        }
        myOrders(main);
        ListView undone = list(main, 0, 2);
        // Row 1 is the older order, 要回单.
        View r = row(undone, 1);
        assertEquals("已卸货", ((Button) r.findViewById(R.id.order_state)).getText().toString());
        r.findViewById(R.id.order_state).performClick();
        assertEquals("提示:是否将货物状态置成待回单", confirm());
        waitFor(() -> "付款成功".equals(toast()));
        list(main, 0, 1);
        synchronized (backend) {
            assertEquals(6, backend.orders.get(paid).getIntValue("type"));
            // Worked: 60 − 50 leaves 10.
            assertEquals(10, backend.users.get(me).getIntValue("balance1"));
        }
        row(undone, 0).findViewById(R.id.order_state).performClick();
        assertEquals("提示:是否将货物状态置成待评价", confirm());
        // The short balance sends the user to top-up instead of paying.
        AddActivity add = (AddActivity) opens(main);
        assertEquals("金额不足，为您跳转到充值页面", toast());
        // The top-up screen is asked for the missing 80 − 10 = 70.
        assertEquals(70, new JSONObject(add.getIntent().getStringExtra("json")).getInt("subMoney"));
        assertEquals(1, Data.getActivityId());
    }

    // The receipt with its photos, one enlarged, then confirmed; no receipt yet is said so.
    @Test
    public void seeAndConfirmReceipt() throws Exception {
        MainActivity main = startApp(newPhone());
        // Each build of HuiDanActivity with this intent loads the receipt of an order that has
        // none.
        Intent none = new Intent().putExtra("orderId", order("未回单", 6, "1", "70"));
        // Opened without a receipt (102) or without the network, the receipt screen closes its spinner and says so.
        Robolectric.buildActivity(HuiDanActivity.class, none).setup();
        waitFor(() -> "司机尚未回单，请耐心等候".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        // unreachable runs the build with receiptData.do cut off, then waits for the failure toast
        // and the closed spinner.
        unreachable("receiptData.do", () -> Robolectric.buildActivity(HuiDanActivity.class, none).setup(),
                () -> "网络连接失败".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        String id = order("已回单", 6, "1", "70");
        // The driver's receipt carries text and two image paths.
        driver(id, "receipt", "content", "货已签收，共3箱", "img1", "files/receipt1.png", "img2", "files/receipt2.png");
        myOrders(main);
        ListView done = list(main, 1, 2);
        Button see = (Button) row(done, 0).findViewById(R.id.order_state);
        assertEquals("查看回单", see.getText().toString());
        see.performClick();
        HuiDanActivity receipt = (HuiDanActivity) opens(main);
        // The receipt text loads after the screen opens, hence the wait.
        waitFor(() -> "货已签收，共3箱".equals(text(receipt, R.id.huidan_centent)));
        // user2 shows the second image; its path is passed to the photo screen as position.
        click(receipt, R.id.user2);
        PhotoviewActivity photo = (PhotoviewActivity) next(receipt);
        assertEquals("files/receipt2.png", photo.getIntent().getStringExtra("position"));
        // There are only two images, so user3 has no click listener and performClick returns
        // false.
        assertFalse(receipt.findViewById(R.id.user3).performClick());
        click(receipt, R.id.sure);
        assertEquals("提示:是否将货物状态置成待评价", confirm());
        waitFor(() -> "订单状态改变成功".equals(toast()));
        // Confirming moves the order from 6 to 7 and closes the receipt screen.
        assertTrue(receipt.isFinishing());
        assertEquals(7, backend.orders.get(id).getIntValue("type"));
        // Row 1, the order without a receipt, only shows a toast and starts no screen.
        row(done, 1).findViewById(R.id.order_state).performClick();
        waitFor(() -> "司机尚未回单，请耐心等候".equals(toast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // Rate an order with stars and words, complain about another, and see both in the details.
    @Test
    public void rateOrComplainAndSeeItInDetails() throws Exception {
        MainActivity main = startApp(newPhone());
        String rated = order("去评价", 7, "0", "45");
        String bad = order("要投诉", 7, "0", "45");
        myOrders(main);
        ListView done = list(main, 1, 2);
        Button rate = (Button) row(done, 1).findViewById(R.id.order_state);
        assertEquals("去评价", rate.getText().toString());
        rate.performClick();
        PjserviceActivity pj = (PjserviceActivity) next(main);
        // s3 sets three stars, shown as 一般.
        click(pj, R.id.s3);
        assertEquals("一般", text(pj, R.id.showPj));
        // Posting without text is refused with a toast.
        click(pj, R.id.post_pj);
        assertEquals("请填写评价内容", toast());
        type(pj, R.id.content, "司机很准时");
        click(pj, R.id.post_pj);
        waitFor(pj::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(pj).getNextStartedActivity().getComponent().getClassName());
        // After rating, the app returns home with activity id 1, and the rating record stored in
        // the backend carries the stars, the text and driver 201.
        assertEquals(1, Data.getActivityId());
        synchronized (backend) {
            assertEquals(8, backend.orders.get(rated).getIntValue("type"));
            com.alibaba.fastjson.JSONObject review = backend.reviews.get(backend.reviews.size() - 1);
            assertEquals(rated + "|3|司机很准时|201", review.getString("orderId") + "|" + review.getString("star") + "|"
                    + review.getString("content") + "|" + review.getString("driverId"));
        }
        row(done, 0).findViewById(R.id.order_state).performClick();
        PjserviceActivity pj2 = (PjserviceActivity) next(main);
        // From the rating screen of the other order, tousu opens the complaint screen, which also
        // refuses empty text.
        click(pj2, R.id.tousu);
        TouSuActivity complain = (TouSuActivity) next(pj2);
        click(complain, R.id.post_ts);
        assertEquals("请填写投诉内容", toast());
        type(complain, R.id.content, "司机态度差");
        click(complain, R.id.post_ts);
        waitFor(complain::isFinishing);
        synchronized (backend) {
            com.alibaba.fastjson.JSONObject c = backend.complaints.get(backend.complaints.size() - 1);
            assertEquals(bad + "|司机态度差", c.getString("orderId") + "|" + c.getString("content"));
        }
        row(done, 1).performClick();
        DetaliOrderActivity det = (DetaliOrderActivity) next(main);
        // The rating and complaint sections show only after the details load, hence the waits.
        waitFor(() -> det.findViewById(R.id.pingjia).getVisibility() == View.VISIBLE);
        assertEquals("3星/司机很准时", text(det, R.id.pingjia1));
        row(done, 0).performClick();
        DetaliOrderActivity det2 = (DetaliOrderActivity) next(main);
        waitFor(() -> det2.findViewById(R.id.tousu).getVisibility() == View.VISIBLE);
        assertEquals("司机态度差", text(det2, R.id.tousu1));
    }
}
