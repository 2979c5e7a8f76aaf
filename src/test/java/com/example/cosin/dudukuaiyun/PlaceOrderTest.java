package com.example.cosin.dudukuaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import bean.Coupon;
import bean.TakeOverInfo;
import bean.TakeOverOrder;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import data.Data;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Placing an order, from the nearby cars to the chosen driver and the top-up. */
public class PlaceOrderTest extends AppTest {

    // The city's cars and the user's place on the map; the fix is used once
    @Test
    public void nearbyCarsOnMap() {
        // The home counter reaching 3 is the ready signal here; it matches the three car markers
        // checked below, as 1 later matches the single car near the second location.
        MainActivity main = startApp(null);
        waitFor(() -> "3".equals(text(main, R.id.num)));
        click(main, R.id.car_map);
        Activity map = next(main);
        BaiduMap m = ((MapView) map.findViewById(R.id.map_car)).getMap();
        // Markers are added after the location result arrives, so the test waits for the first
        // overlay before reading the map.
        waitFor(() -> !m.getOverlays().isEmpty());
        assertEquals("长安街", text(map, R.id.city));
        assertEquals("北京市东城区长安街1号", text(map, R.id.de_city));
        // The user's own marker comes first and the cars follow, so marker index 3 below is the
        // last car, 小货车.
        assertEquals("[您的位置, 小面包车, 中面包车, 小货车]", titles(m).toString());
        // The map is centred on the device latitude at zoom 18; the second start checks that the
        // centre follows the new coordinates.
        assertEquals(39.915, m.getMapStatus().target.latitude, 1e-9);
        assertEquals(18f, m.getMapStatus().zoom, 0);
        // Several scan spans later the markers are not added again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One user marker plus three cars; a repeated location callback adding markers again would
        // raise this above 4.
        assertEquals(4, m.getOverlays().size());
        m.performMarkerClick((Marker) m.getOverlays().get(3));
        // texts yields each text in the view followed by a newline, so the info window holds just
        // the marker title.
        assertEquals("小货车\n", texts(m.getInfoWindow().view));
        m.performMapClick(new LatLng(39.9, 116.4));
        // A plain map click closes the open info window.
        assertNull(m.getInfoWindow());
        // A city whose name is longer than two characters before 市 is matched too.
        place("40.8414", "111.7519", "呼和浩特市");
        MainActivity home = startApp(null);
        waitFor(() -> "1".equals(text(home, R.id.num)));
        click(home, R.id.car_map);
        Activity far = next(home);
        BaiduMap m2 = ((MapView) far.findViewById(R.id.map_car)).getMap();
        waitFor(() -> !m2.getOverlays().isEmpty());
        // The street label is unchanged, while the car list and the map centre follow the new
        // coordinates.
        assertEquals("长安街", text(far, R.id.city));
        assertEquals("[您的位置, 小面包车]", titles(m2).toString());
        assertEquals(40.8414, m2.getMapStatus().target.latitude, 1e-9);
        // A fix that comes without its city is a failed one.
        System.clearProperty("device.city");
        click(home, R.id.car_map);
        Activity failed = next(home);
        waitFor(() -> "定位失败".equals(text(failed, R.id.city)));
    }

    // The fare standard of a city, switched through the city list; 广州 has none
    @Test
    public void fareStandard() {
        MainActivity main = startApp(newPhone());
        // The "my" tab's views exist only after its click is processed, hence the idle before
        // clicking the fare-standard entry.
        main.findViewById(R.id.my).performClick();
        idle();
        click(main, R.id.fare_stander);
        Activity fares = next(main);
        ListView rows = (ListView) fares.findViewById(R.id.city_stander_fare);
        // Beijing has three car types, so three rows; Shanghai has two.
        waitFor(() -> rows.getCount() == 3);
        assertEquals("北京", text(fares, R.id.title));
        assertEquals("小面包车\n起步价(5公里内)30.0元\n超出5公里3.0元/公里\n", row(rows, 0));
        assertEquals("小货车\n起步价(5公里内)80.0元\n超出5公里5.5元/公里\n", row(rows, 2));
        // Switches through the city list screen and hands its result back to the fare screen.
        city(fares, "上海");
        waitFor(() -> rows.getCount() == 2);
        assertEquals("上海", text(fares, R.id.title));
        assertEquals("小货车\n起步价(5公里内)85.0元\n超出5公里6.0元/公里\n", row(rows, 1));
        city(fares, "广州");
        waitFor(() -> "本地暂未开通嘟嘟快运".equals(toast()));
        // The list is emptied rather than keeping Shanghai's two rows under the toast.
        assertEquals(0, rows.getCount());
    }

    // Fill an order (a user without coupon); the fare from the distance; missing parts refused
    @Test
    public void fillOrder() {
        MainActivity main = startApp(newPhone());
        // Backend records are edited here only while holding its monitor, so the change does not
        // race a request being served; marking the coupon used leaves this user with none.
        synchronized (backend) {
            coupon().put("used", true);
        }
        CompleteOrderActivity form = form(main);
        // With no time or place chosen, the form refuses to go on.
        click(form, R.id.nextStep);
        assertEquals("请完善订单信息，时间、地点", toast());
        click(form, R.id.up_car_sp);
        Activity up = next(form);
        click(up, R.id.mylocation);
        click(up, R.id.mylocation);
        // The pick-up field is filled from the device's address once the location result arrives.
        waitFor(() -> text(up, R.id.up_sp).equals("北京市东城区长安街1号"));
        // Typing after locating (twice) still suggests, and the picked place stays while time passes.
        suggest(up, R.id.up_sp, R.id.history_deliver, "北京西", "北京西站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("北京西站", text(up, R.id.up_sp));
        type(up, R.id.detail_address, "北广场");
        type(up, R.id.up_name, "刘先生");
        type(up, R.id.up_phone, "1391111");
        click(up, R.id.sure);
        // A seven-digit number is refused; the eleven-digit one below is accepted.
        assertEquals("请输入正确的电话号码", toast());
        type(up, R.id.up_phone, "13911112222");
        click(up, R.id.sure);
        back(up, form);
        click(form, R.id.down_car_sp);
        Activity down = next(form);
        type(down, R.id.down_sp, "中关");
        // Typing a drop-off keyword before a city is chosen only shows a toast; dropOff then picks
        // 北京 first.
        waitFor(() -> "请先选择要运送到的城市".equals(toast()));
        dropOff(form, down, "中关", "中关村");
        // 10.00 km: 30 for the first 5 km, 5 km x 3 beyond.
        waitFor(() -> "45.0".equals(text(form, R.id.car_money)));
        // Because the only coupon is used, no credit is applied and the credit label stays empty.
        assertEquals("0", text(form, R.id.credit_money));
        assertEquals("", text(form, R.id.credit_no));
        // Day value 1 reads as 明天; the form derives the shown hour and minute labels from the
        // picker values, as asserted below.
        pickTime(form, R.id.up_car_time, 1, 10, 3);
        pickTime(form, R.id.down_car_time, 1, 11, 0);
        assertEquals("明天-9时-30分", text(form, R.id.time));
        assertEquals("明天-11时-0分", text(form, R.id.time1));
        // Each of these two services sets its order flag to 1, isMove and isReceipt in the stored
        // order.
        click(form, R.id.load_service);
        click(form, R.id.receipt_service);
        // The insurance button gets its listener only after the insurance options load, so
        // clicking earlier would do nothing.
        waitFor(() -> form.findViewById(R.id.insure_service).hasOnClickListeners());
        click(form, R.id.insure_service);
        ListView ins = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(3, ins.getCount());
        assertEquals("保费18.0元\n保额10万\n", row(ins, 1));
        // Row 1 is the 18.0 premium with 10万 cover; the fare rises from 45.0 to 63.0.
        ins.performItemClick(null, 1, 1);
        assertEquals("18.0/10万", text(form, R.id.insure_num));
        assertEquals("63.0", text(form, R.id.car_money));
        type(form, R.id.remark, "易碎品，轻拿轻放");
        click(form, R.id.nextStep);
        Activity sure = next(form);
        // isBlock is 0 for this start, so the payment-timing part is hidden; confirmAndSend covers
        // isBlock 1.
        assertEquals(View.GONE, sure.findViewById(R.id.show).getVisibility());
        assertEquals("", ((TakeOverOrder) sure.getIntent().getSerializableExtra("takeOrder")).getCouponId());
        click(sure, R.id.now);
        click(sure, R.id.putOrder);
        waitFor(() -> sure.isFinishing());
        // The confirm screen finishes and starts the next screen with the new order's id, which
        // keys the backend record.
        JSONObject o = backend.orders.get(shadowOf(sure).getNextStartedActivity().getStringExtra("orderId"));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Worked values: 10.0 km gives exceedMoney 15.0 and totalMoney 45.0; actualMoney 63.0 adds
        // the 18.0 insurance; sysMoney 4.5 is 10% of totalMoney.
        assertOrder(o, "userId", Data.getUserInfo().getUserId(), "cityId", "1", "carTypeId", "1", "couponId", "",
                "kil", "10.0", "exceedMoney", "15.0", "totalMoney", "45.0", "actualMoney", "63.0", "sysMoney", "4.5",
                "isImsurance", "1", "insuranceId", "2", "isMove", "1", "isReceipt", "1", "way", "1",
                "remark", "易碎品，轻拿轻放", "startTime", tomorrow + " 09:30:00", "endTime", tomorrow + " 11:00:00",
                "startName", "北京西站", "startAddres", "北广场", "startContacts", "刘先生",
                "startMobile", "13911112222", "startCoordinate1", "39.901028", "startCoordinate2", "116.328462",
                "endName", "中关村", "endContacts", "陈女士", "endMobile", "13933334444",
                "endCoordinate1", "39.990464", "endCoordinate2", "116.316272");
        // The next order starts with no service, as its buttons show.
        Activity next = sent(main, false);
        assertOrder(backend.orders.get(shadowOf(next).getNextStartedActivity().getStringExtra("orderId")),
                "isMove", "0", "isReceipt", "0", "isImsurance", "0", "insuranceId", "");
    }

    // The place pickers: a failed fix, a place without coordinates, keys typed apart, a
    // name retyped after a pick, a stored drop-off kept
    @Test
    public void placePickers() {
        // The app is started only so Data holds the logged-in user and the city list before
        // screens are built directly.
        startApp(null);
        // Type 0 opens the pick-up screen as a new entry, built without going through the order
        // form.
        Activity up = Robolectric.buildActivity(DeliverInfoActivity.class, new Intent().putExtra("type", 0)).setup().get();
        // Clearing every address part makes the next location result carry no address at all.
        for (String part : new String[] {"city", "district", "street", "streetNumber"}) {
            System.clearProperty("device." + part);
        }
        click(up, R.id.mylocation);
        waitFor(() -> "请改变位置重新定位".equals(toast()));
        assertEquals("", text(up, R.id.up_sp));
        type(up, R.id.up_sp, "海淀");
        ListView lv = (ListView) up.findViewById(R.id.history_deliver);
        // The search for 海淀 still sets an adapter, but it holds no rows.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(0, lv.getCount());
        // A second key half a second after the first sends the only search: none follows the pick.
        Activity down = Robolectric.buildActivity(TakeOverInfoActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ((RadioGroup) down.findViewById(R.id.scroll_child)).check(Arrays.asList(Data.getCitys()).indexOf("北京"));
        type(down, R.id.down_sp, "北京");
        // Waits half a second of wall-clock time, so the next typed key is well apart from the
        // first.
        long apart = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > apart);
        suggest(down, R.id.down_sp, R.id.history_takeover, "北京南", "北京南站");
        long later = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > later);
        // The panel the pick opened is still visible 1.5 s later.
        assertEquals(View.VISIBLE, down.findViewById(R.id.show_down).getVisibility());
        type(down, R.id.down_sp, "北京南站东");
        type(down, R.id.down_phone, "13933334444");
        click(down, R.id.sure);
        // Retyping the name after the pick drops the picked coordinates, so the result carries
        // 0.0.
        assertEquals("0.0", shadowOf(down).getResultIntent().getStringExtra("latitude"));
        TakeOverInfo stored = new TakeOverInfo();
        stored.setLatitude_down("39.871155");
        stored.setLongitude_down("116.385244");
        // Type 1 edits a stored drop-off, whose coordinates are returned unchanged when only the
        // phone is typed.
        Activity edit = Robolectric.buildActivity(TakeOverInfoActivity.class, new Intent().putExtra("type", 1)
                .putExtra("takeover", stored)).setup().get();
        type(edit, R.id.down_phone, "13933334444");
        click(edit, R.id.sure);
        assertEquals("39.871155", shadowOf(edit).getResultIntent().getStringExtra("latitude"));
    }

    // A route saved in the app fills both ends of the order
    @Test
    public void orderFromSavedRoute() {
        CompleteOrderActivity form = form(startApp(newPhone()));
        click(form, R.id.common_road);
        // Built with a controller from the started intent, so the route list can be paused and
        // later restarted to reload.
        ActivityController<CommonRoadActivity> rc = Robolectric.buildActivity(CommonRoadActivity.class,
                shadowOf(form).getNextStartedActivity()).setup();
        Activity roads = rc.get();
        click(roads, R.id.add_new_road);
        Activity add = next(roads);
        // Stops the list screen while the add screen is on top; restart and resume below make it
        // load the saved route.
        rc.pause().stop();
        click(add, R.id.add_up);
        Activity up = next(add);
        suggest(up, R.id.up_sp, R.id.history_deliver, "天安门", "天安门广场");
        type(up, R.id.detail_address, "东侧");
        type(up, R.id.up_name, "王经理");
        type(up, R.id.up_phone, "13955556666");
        click(up, R.id.sure);
        back(up, add);
        click(add, R.id.add_down);
        dropOff(add, next(add), "三里屯", "三里屯太古里");
        // The save button is found by its text among all buttons in the add screen's view tree.
        Button save = find(add.getWindow().getDecorView(), Button.class).stream()
                .filter(x -> "保存".contentEquals(x.getText())).findFirst().get();
        // performClick returns true only when a listener is attached; with no route name the save
        // is refused.
        assertTrue(save.performClick());
        assertEquals("请完善路线信息：名字、始发地、目的地", toast());
        type(add, R.id.add_road_name, "门店送货线");
        save.performClick();
        waitFor(() -> add.isFinishing());
        // Restarting the list screen brings in the route saved by the add screen.
        rc.restart().resume();
        ListView list = (ListView) roads.findViewById(R.id.xListView);
        waitFor(() -> list.getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("门店送货线\n起点：\n天安门广场\n", texts(item));
        // Picking the route sets the list screen's result, which back hands to the order form with
        // both ends filled.
        item.performClick();
        back(roads, form);
        // 6.05 km: 30 + 1.05 km x 3 = 33.15, less the 10 coupon.
        waitFor(() -> "23.15".equals(text(form, R.id.car_money)));
        assertEquals("装货地点\n天安门广场\n（\n东侧\n）\n王经理\n13955556666\n", texts(form.findViewById(R.id.up_car_sp)));
        assertEquals("卸货地点\n三里屯太古里\n（\n南区\n）\n陈女士\n13933334444\n", texts(form.findViewById(R.id.down_car_sp)));
        // The saved route is found on the backend by the logged-in user's id and checked field by
        // field.
        JSONObject r = backend.routes.values().stream()
                .filter(x -> Data.getUserInfo().getUserId().equals(x.getString("userId"))).findFirst().get();
        assertOrder(r, "name", "门店送货线", "cityId", "1", "startName", "天安门广场", "startAddress", "东侧",
                "startCoordinate1", "39.909187", "endName", "三里屯太古里", "endCoordinate2", "116.461532");
    }

    // The fare breakdown with the route map; drop the coupon, then choose another
    @Test
    public void fareBreakdownAndCoupon() {
        MainActivity main = startApp(newPhone());
        // A copy of the user's coupon with a new id and credit 15, so the user holds a 10 and a
        // 15.
        JSONObject ten = coupon();
        String id = "C" + ten.getString("couponId");
        synchronized (backend) {
            backend.coupons.put(id, new JSONObject().fluentPutAll(ten).fluentPut("couponId", id)
                    .fluentPut("credit", 15));
        }
        CompleteOrderActivity form = form(main);
        pickUpHere(form);
        dropOff(form, down(form), "中关", "中关村");
        // 11.24 km: 30 + 6.24 km x 3 = 48.72, less the default (highest) coupon 15.
        waitFor(() -> "33.72".equals(text(form, R.id.car_money)));
        // The default coupon is the 15 one, shown as 以减免 15.
        assertEquals("以减免 15", text(form, R.id.credit_no) + " " + text(form, R.id.credit_money));
        click(form, R.id.car_fare);
        Activity fare = next(form);
        // Start 30.0 plus 18.72 for 6.24 km over, no insurance, less 15, gives 33.72.
        assertEquals("33.72 (小面包车) 30.0 11.24 18.72 (超出 6.24 公里) 0.0 -15.0元 33.72", String.join(" ",
                text(fare, R.id.money), text(fare, R.id.car_type), text(fare, R.id.car_fare_start),
                text(fare, R.id.car_fare_distance), text(fare, R.id.car_fare_over),
                text(fare, R.id.car_over_distance), text(fare, R.id.insure), text(fare, R.id.car_fare_youhui_tv),
                text(fare, R.id.car_fare_both)));
        // Idling lets the route overlays be drawn before they are read.
        idle();
        List<Overlay> route = ((MapView) fare.findViewById(R.id.car_fare_map)).getMap().getOverlays();
        assertEquals(3, route.size());
        // The polyline is the first overlay; its second point is the drop-off, whose longitude is
        // 中关村's.
        assertEquals(116.316272, ((Polyline) route.get(0)).getPoints().get(1).longitude, 1e-9);
        click(fare, R.id.choose_youhui);
        Activity choose = next(fare);
        click(choose, R.id.no_coupon);
        back(choose, fare);
        // With no coupon the total is the full 48.72.
        assertEquals("不使用优惠券 48.72", text(fare, R.id.car_fare_youhui_tv) + " " + text(fare, R.id.money));
        click(fare, R.id.choose_youhui);
        Activity choose2 = next(fare);
        ListView coupons = (ListView) choose2.findViewById(R.id.lv_coupon);
        waitFor(() -> coupons.getCount() == 2);
        // The order of the two coupons in the list is not fixed, so the index of the 10 one is
        // found first.
        int at = ((Coupon) coupons.getAdapter().getItem(0)).getCredit() == 10 ? 0 : 1;
        coupons.performItemClick(null, at, at);
        back(choose2, fare);
        // 48.72 - 10 = 38.72.
        assertEquals("-10.0元 38.72", text(fare, R.id.car_fare_youhui_tv) + " " + text(fare, R.id.money));
        click(fare, R.id.car_fare_back);
        back(fare, form);
        // Backing out of the breakdown keeps the chosen coupon on the form.
        assertEquals("以减免 10 38.72", text(form, R.id.credit_no) + " " + text(form, R.id.credit_money) + " "
                + text(form, R.id.car_money));
        // Insurance now keeps the chosen coupon's credit: 48.72 + 18 - 10.
        click(form, R.id.insure_service);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0)
                .performItemClick(null, 1, 1);
        assertEquals("56.72", text(form, R.id.car_money));
        // Day value 0 with hour and minute 0, the first slot offered today.
        pickTime(form, R.id.up_car_time, 0, 0, 0);
        click(form, R.id.nextStep);
        Activity sure = next(form);
        click(sure, R.id.now);
        click(sure, R.id.putOrder);
        waitFor(() -> sure.isFinishing());
        JSONObject o = backend.orders.get(shadowOf(sure).getNextStartedActivity().getStringExtra("orderId"));
        assertOrder(o, "actualMoney", "56.72", "couponId", ten.getString("couponId"));
        // ten is the backend's own record, so placing the order marked it used.
        assertTrue(ten.getBooleanValue("used"));
    }

    // Confirm with the payment timing ("show" part per isBlock) and send
    @Test
    public void confirmAndSend() {
        MainActivity main;
        // isBlock is set only while the app starts and reset in finally, so later tests start with
        // 0 even if this start fails.
        synchronized (backend) {
            backend.system.put("isBlock", 1);
        }
        try {
            main = startApp(newPhone());
        } finally {
            synchronized (backend) {
                backend.system.put("isBlock", 0);
            }
        }
        CompleteOrderActivity form = form(main);
        pickUpHere(form);
        dropOff(form, down(form), "北京南", "北京南站");
        // 5.13 km: 30 + 0.13 km x 3 = 30.39, less the 10 coupon.
        waitFor(() -> "20.39".equals(text(form, R.id.car_money)));
        pickTime(form, R.id.up_car_time, 0, 0, 0);
        click(form, R.id.nextStep);
        Activity sure = next(form);
        // The payment-timing part is shown because the app started with isBlock 1.
        assertEquals(View.VISIBLE, sure.findViewById(R.id.show).getVisibility());
        // Day value 0 makes the use time start with today's date.
        assertTrue(text(sure, R.id.use_cartime).startsWith(LocalDate.now().toString()));
        assertEquals("小面包车 暂无卸车时间 北京市东城区长安街1号 北京南站 20.39元", String.join(" ", text(sure, R.id.car_type),
                text(sure, R.id.takeover_time), text(sure, R.id.start), text(sure, R.id.end), text(sure, R.id.money)));
        click(sure, R.id.putOrder);
        // Sending without a payment timing is refused.
        assertEquals("请选择付款时间", toast());
        click(sure, R.id.now);
        // The later choice wins, so the order is sent with way 2.
        click(sure, R.id.after);
        click(sure, R.id.putOrder);
        waitFor(() -> sure.isFinishing());
        Intent wait = shadowOf(sure).getNextStartedActivity();
        assertEquals(SendOrChooseActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(2, wait.getIntExtra("way", 0));
        assertEquals(Data.getUserInfo().getUserId(), wait.getStringExtra("userId"));
        JSONObject o = backend.orders.get(wait.getStringExtra("orderId"));
        // sysMoney 3.04 is 10% of the 30.39 fare before the coupon; with no drop-off time chosen
        // endTime stays empty.
        assertOrder(o, "way", "2", "actualMoney", "20.39", "sysMoney", "3.04", "couponId",
                coupon().getString("couponId"), "endTime", "", "type", "1", "startCoordinate1", "39.915");
    }

    // Cancel while waiting; wait for drivers, a driver's page with reviews, prepay, choose
    @Test
    public void waitAndChooseDriver() throws Exception {
        // The first order pays now and is cancelled while waiting for drivers.
        Activity sure = sent(startApp(newPhone()), false);
        ActivityController<SendOrChooseActivity> c = waiting(sure);
        String id = c.get().getIntent().getStringExtra("orderId");
        click(c.get(), R.id.cancel_order);
        Activity reason = next(c.get());
        // Reason r3 is stored as 价格不合适, together with the typed cancel content.
        reason.findViewById(R.id.r3).performClick();
        type(reason, R.id.content, "不需要了");
        click(reason, R.id.sure);
        waitFor(() -> reason.isFinishing());
        assertEquals("取消订单成功", toast());
        assertOrder(backend.orders.get(id), "type", "0", "reason", "价格不合适", "cancelContent", "不需要了");
        // Destroying the waiting screen stops its polling before the second order starts.
        c.destroy();

        // The second order is paid on delivery.
        sure = sent(startApp(newPhone()), true);
        c = waiting(sure);
        SendOrChooseActivity s = c.get();
        String id2 = s.getIntent().getStringExtra("orderId");
        ListView cars = (ListView) s.findViewById(R.id.carUsers);
        idle();
        // No driver has taken the order yet, so the list is empty.
        assertEquals(0, cars.getCount());
        // Two drivers take the order through the drivers' endpoint; the list fills on the next
        // poll.
        driver(id2, "take", "userId", "201");
        driver(id2, "take", "userId", "203");
        waitFor(() -> cars.getCount() == 2); // the next poll, 9 s on
        assertEquals("选择司机 2", text(s, R.id.title) + " " + text(s, R.id.num));
        // The backend's third driver is 李师傅, who shows as row 1 and has id 203, as the stored
        // carUserId confirms.
        JSONObject li = backend.drivers.get(2);
        assertEquals("李师傅\n评分：\n4.9分\n最近服务了" + li.get("ccishu") + "次\n选TA\n", row(cars, 1));
        synchronized (backend) {
            // The review content carries the order id, so it can be recognised among the driver's
            // other reviews.
            backend.reviews.add(new JSONObject().fluentPut("driverId", "203").fluentPut("star", 5)
                    .fluentPut("content", "准时又仔细" + id2).fluentPut("createDate", "2024-05-01 10:00:00"));
        }
        cars.getAdapter().getView(1, null, cars).performClick();
        Activity page = next(s);
        ListView reviews = (ListView) page.findViewById(R.id.pj);
        waitFor(() -> reviews.getAdapter() != null);
        assertTrue(texts(reviews.getAdapter().getView(reviews.getCount() - 1, null, reviews))
                .startsWith("5星\n准时又仔细" + id2));
        assertEquals("李师傅 4.9 最近服务了" + li.get("ccishu") + "次/投诉了" + li.get("tcishu") + "次", text(page, R.id.cz_name)
                + " " + text(page, R.id.mark) + " " + text(page, R.id.num));
        // Five star views for the score.
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.marks)).getChildCount());
        click(page, R.id.button);
        Activity add = opened(page, AddActivity.class);
        assertEquals("金额不足，为您跳转到充值页面", toast());
        // A new user's balance is short of the 3.04 prepay, so the top-up screen opens with that
        // amount filled in.
        assertEquals("3.04", text(add, R.id.money));
        synchronized (backend) {
            // With a balance of 10 the next tap can pay the prepay.
            user().put("balance", 10);
        }
        click(page, R.id.button);
        waitFor(() -> page.isFinishing());
        assertTrue(ShadowToast.showedToast("预付款扣除成功"));
        // -1 is RESULT_OK, which closes the waiting screen once handed back.
        assertEquals(-1, shadowOf(page).getResultCode());
        back(page, s);
        assertTrue(s.isFinishing());
        // The waiting screen finishes and returns to the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertOrder(backend.orders.get(id2), "carUserId", "203", "advance", "3.04");
        // 10 - 3.04 = 6.96.
        assertEquals("6.96", user().getString("balance"));
        c.destroy();
    }

    // Top up when the prepay finds the balance short; unpaid stays, paid finishes
    @Test
    public void topUp() throws Exception {
        Activity sure = sent(startApp(newPhone()), true);
        // peekNextStartedActivity leaves the intent in place, so waiting can still take it; the
        // driver takes the order before the waiting screen is built.
        driver(shadowOf(sure).peekNextStartedActivity().getStringExtra("orderId"), "take", "userId", "202");
        ActivityController<SendOrChooseActivity> c = waiting(sure);
        String id = c.get().getIntent().getStringExtra("orderId");
        ListView cars = (ListView) c.get().findViewById(R.id.carUsers);
        waitFor(() -> cars.getCount() == 1);
        // The choose button inside the driver's row.
        View choose = cars.getAdapter().getView(0, null, cars).findViewById(R.id.button);
        choose.performClick();
        Activity add = opened(c.get(), AddActivity.class);
        assertEquals("3.04", text(add, R.id.money));
        type(add, R.id.money, "");
        click(add, R.id.pay);
        // An empty amount is refused before any payment order is made.
        assertEquals("请输入充值金额", toast());
        type(add, R.id.money, "20");
        click(add, R.id.pay);
        waitFor(() -> "支付未完成".equals(toast()));
        // The payment order exists but is unpaid, so the top-up screen stays open.
        assertFalse(add.isFinishing());
        JSONObject pay = backend.payOrders.values().stream()
                .filter(x -> Data.getUserInfo().getUserId().equals(x.getString("userId"))).findFirst().get();
        // A top-up payment order records type 2 with the typed amount.
        assertOrder(pay, "money", "20", "paid", "false", "type", "2");
        synchronized (backend) {
            pay.put("paid", true);
        }
        click(add, R.id.pay);
        waitFor(() -> add.isFinishing());
        // Once paid, a second tap finishes the screen with RESULT_OK and credits the 20.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("充值成功", toast());
        assertEquals("20", user().getString("balance"));
        choose.performClick();
        waitFor(() -> c.get().isFinishing());
        assertTrue(ShadowToast.showedToast("预付款扣除成功"));
        assertEquals("该订单已选择车主，请等待装货！", toast());
        assertOrder(backend.orders.get(id), "carUserId", "202", "advance", "3.04");
        // 20 - 3.04 = 16.96.
        assertEquals("16.96", user().getString("balance"));
        c.destroy();
    }

    static void idle() {
        // Runs the main-looper tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The logged-in user's first coupon on the backend. */
    static JSONObject coupon() {
        // Takes the first match in the backend map's iteration order; get throws if the user has
        // no coupon.
        return backend.coupons.values().stream()
                .filter(x -> Data.getUserInfo().getUserId().equals(x.getString("userId"))).findFirst().get();
    }

    /** Taps the home screen's first car type (小面包车) and returns the order form it opens. */
    static CompleteOrderActivity form(MainActivity main) {
        ((ListView) main.findViewById(R.id.order_lv)).performItemClick(null, 0, 0);
        // The cast is sound because opened checks the started class.
        return (CompleteOrderActivity) opened(main, CompleteOrderActivity.class);
    }

    /** Waits until the screen of that class is started and opens it. */
    static Activity opened(Activity from, Class<?> cls) {
        // Peeks rather than takes the started intent, so next can still open it once the class
        // matches.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return next(from);
    }

    /** Hands a finished screen's result to the screen that started it for that result. */
    static void back(Activity child, Activity parent) {
        // The child's own intent lets the parent find the request code it used; idling then runs
        // the parent's result handling.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Types a keyword, waits for the place suggestions and picks the first (checking its name). */
    static void suggest(Activity a, int field, int list, String keyword, String name) {
        type(a, field, keyword);
        ListView lv = (ListView) a.findViewById(list);
        waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getCount() > 0);
        // Each suggestion is a map whose "name" entry is checked before the pick.
        assertEquals(name, ((Map<?, ?>) lv.getAdapter().getItem(0)).get("name"));
        lv.performItemClick(null, 0, 0);
    }

    /** Picks up at the device's place ("mylocation"), with a contact. */
    static void pickUpHere(CompleteOrderActivity form) {
        click(form, R.id.up_car_sp);
        Activity up = next(form);
        click(up, R.id.mylocation);
        // Waits for the device address to fill the pick-up field; no phone is typed on this path.
        waitFor(() -> text(up, R.id.up_sp).startsWith("北京市"));
        type(up, R.id.up_name, "刘先生");
        click(up, R.id.sure);
        back(up, form);
    }

    /** On the drop-off form: city 北京, a suggested place, address, contact; back to the caller. */
    static void dropOff(Activity parent, Activity down, String keyword, String name) {
        RadioGroup cities = (RadioGroup) down.findViewById(R.id.scroll_child);
        // The radio button index is the city's position in Data.getCitys.
        cities.getChildAt(Arrays.asList(Data.getCitys()).indexOf("北京")).performClick();
        suggest(down, R.id.down_sp, R.id.history_takeover, keyword, name);
        type(down, R.id.down_address, "南区");
        type(down, R.id.down_name, "陈女士");
        type(down, R.id.down_phone, "13933334444");
        click(down, R.id.sure);
        back(down, parent);
    }

    static Activity down(CompleteOrderActivity form) {
        // Opens the drop-off screen from the form and returns it for dropOff.
        click(form, R.id.down_car_sp);
        return next(form);
    }

    /** Opens a time dialog, sets its day, hour and minute pickers and confirms. */
    static void pickTime(Activity form, int id, int... values) {
        click(form, id);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pickers are taken in view-tree order, so values go to day, hour and minute in turn;
        // fewer values leave the later pickers as they are.
        List<NumberPicker> pickers = find(d.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A fresh order (小面包车, here to 北京南站, now) confirmed as sent; the confirm screen. */
    static Activity sent(MainActivity main, boolean onDelivery) {
        CompleteOrderActivity form = form(main);
        pickUpHere(form);
        dropOff(form, down(form), "北京南", "北京南站");
        // The fare must be calculated before the time is picked and the form sent.
        waitFor(() -> !"0".equals(text(form, R.id.car_money)));
        pickTime(form, R.id.up_car_time, 0, 0, 0);
        click(form, R.id.nextStep);
        Activity sure = next(form);
        click(sure, onDelivery ? R.id.after : R.id.now);
        click(sure, R.id.putOrder);
        waitFor(() -> sure.isFinishing());
        return sure;
    }

    /** Opens the waiting screen the confirm screen started; destroy it to stop its polling. */
    static ActivityController<SendOrChooseActivity> waiting(Activity sure) {
        // getNextStartedActivity takes the intent, so it can be read only once from the confirm
        // screen.
        return Robolectric.buildActivity(SendOrChooseActivity.class, shadowOf(sure).getNextStartedActivity()).setup();
    }

    /** Acts as the drivers' app on an order (POST /driver/act.do). */
    static void driver(String orderId, String action, String key, String value) throws Exception {
        // The body is form-encoded without escaping, so ids and values must need no URL encoding.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/driver/act.do")
                .openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("orderId=" + orderId + "&action=" + action + "&" + key + "=" + value)
                .getBytes("UTF-8"));
        // The \A delimiter reads the whole response; any answer other than code 100 fails the
        // test.
        assertEquals("{\"code\":100}", new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    static void assertOrder(JSONObject o, String... keyValues) {
        // Arguments come in key, value pairs; an odd count ends in an index error, and the key is
        // the failure message.
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(keyValues[i], keyValues[i + 1], o.getString(keyValues[i]));
        }
    }

    static String row(ListView list, int i) {
        // Builds a fresh row view from the adapter, so rows off screen can be read too.
        return texts(list.getAdapter().getView(i, null, list));
    }

    static List<String> titles(BaiduMap map) {
        List<String> titles = new ArrayList<String>();
        for (Overlay o : map.getOverlays()) {
            // Every overlay is cast to Marker, so a map holding a polyline would throw here.
            titles.add(((Marker) o).getTitle());
        }
        return titles;
    }

    static void city(Activity fares, String name) {
        click(fares, R.id.title);
        Activity cities = next(fares);
        // The current-city row is hidden when the list is opened from the fare screen.
        assertEquals(View.GONE, cities.findViewById(R.id.current_city).getVisibility());
        ((ListView) cities.findViewById(R.id.city_lv)).performItemClick(null,
                Arrays.asList(Data.getCitys()).indexOf(name), 0);
        back(cities, fares);
    }

    /** The views of a class in a view tree, in order. */
    @SuppressWarnings("unchecked")
    static <T> List<T> find(View v, Class<T> cls) {
        // Depth-first in child order; a matching view's own children are not searched.
        List<T> out = new ArrayList<T>();
        if (cls.isInstance(v)) {
            out.add((T) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }
}
