/*
 * Drives the order form through the app's own screens to pin down the fare rules, the start and
 * end time strings, and how the order screens react to each server answer code. The fare and time
 * tests use form and place to get a form with a pick-up time and places whose route has been
 * answered. They then use fare or order to click next step and read the order bean that is handed
 * to the confirm screen, as JSON. Backend records are changed directly only inside synchronized
 * (backend) blocks, between steps, to switch coupons, balances or orders for the next case.
 */
package com.example.cosin.dudukuaiyun;

import static com.example.cosin.dudukuaiyun.PlaceOrderTest.assertOrder;
import static com.example.cosin.dudukuaiyun.PlaceOrderTest.driver;
import static com.example.cosin.dudukuaiyun.PlaceOrderTest.idle;
import static com.example.cosin.dudukuaiyun.PlaceOrderTest.opened;
import static com.example.cosin.dudukuaiyun.PlaceOrderTest.pickTime;
import static com.example.cosin.dudukuaiyun.PlaceOrderTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import bean.DeliverInfo;
import bean.TakeOverInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the order jobs rest on: the fare, the time forms, the codes the order screens handle. */
public class FareRulesTest extends AppTest {

    // the fare of 小面包车 (30 for 5 km, then 3 a km), insurance, coupon, clamp at 0, platform fee 10 %;
    // no next step before the route's answer or after a failed route search, which closes the wait
    @Test
    public void fare() {
        MainActivity main = startApp(newPhone());
        JSONObject coupon = PlaceOrderTest.coupon();
        CompleteOrderActivity form = form(main, "10");
        // The first down place comes straight from the picker's result rather than from place, and
        // next step is clicked before idle(), so the route answer has not arrived yet and the form
        // must start nothing.
        click(form, R.id.down_car_sp);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("down", new TakeOverInfo()).putExtra("latitude", "39.9449661").putExtra("longitude", "116.4"));
        click(form, R.id.nextStep);
        assertNull(shadowOf(form).getNextStartedActivity());
        idle(); // exactly 5.00 km: the base price, less the coupon
        // Worked: 5.0 km costs the base 30 with nothing beyond. The coupon of 10 leaves 20 shown
        // and an actualMoney of 20, and the platform fee is 10 % of 30, so 3.0.
        fare(form, "20.0", "kil", "5.0", "exceedMoney", "0.0", "totalMoney", "30.0", "actualMoney", "20.0",
                "ptMonety", "3.0", "couponId", coupon.getString("couponId"));
        // While route.error is NETWORK_ERROR the route search fails; finally clears it even if
        // place throws, so every later search in this run succeeds.
        System.setProperty("route.error", "NETWORK_ERROR");
        try {
            place(form, false, "39.95");
        } finally {
            System.clearProperty("route.error");
        }
        assertEquals("路径检索失败", toast());
        // After the failure the wait dialog must be closed, and next step must still refuse, since
        // the form has no distance for the new place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(form, R.id.nextStep);
        assertNull(shadowOf(form).getNextStartedActivity());
        place(form, false, "39.9899322"); // 10.00 km: 5 km beyond at 3
        // Worked: 10 km is 5 km beyond the base, 5 × 3 = 15, total 30 + 15 = 45, less the coupon
        // of 10 gives 35 shown, and the fee is 10 % of 45, so 4.5.
        fare(form, "35.0", "kil", "10.0", "exceedMoney", "15.0", "totalMoney", "45.0", "ptMonety", "4.5");
        click(form, R.id.insure_service);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the insurance list is the 10.0 option; it adds 10 to the fare, so 45 + 10 − 10
        // = 45 shown and paid.
        PlaceOrderTest.find(d.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        assertEquals("10.0/5万", text(form, R.id.insure_num));
        fare(form, "45.0", "actualMoney", "45.0", "insuranceId", "1", "isImsurance", "1", "ptMonety", "4.5");
        // Reopening the insurance dialog and pressing its positive button without choosing clears
        // the insurance: the id is empty, the flag is 0 and the fare falls back to 35.
        click(form, R.id.insure_service);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        fare(form, "35.0", "actualMoney", "35.0", "insuranceId", "", "isImsurance", "0");

        // Marking the coupon used makes the next form show a credit of 0; the edit is made under
        // the same lock every backend edit in these tests takes.
        synchronized (backend) {
            coupon.put("used", true);
        }
        form = form(main, "0"); // no coupon: 3.00 km, then 13.34 km (the total rounded)
        place(form, false, "39.9269797");
        fare(form, "30.0", "kil", "3.0", "actualMoney", "30.0", "ptMonety", "3.0", "couponId", "");
        place(form, false, "40.02");
        // Worked: 13.34 km is 8.34 km beyond, 8.34 × 3 = 25.02, total 55.02 with no coupon; the
        // fee, 10 % of 55.02, shows as 5.5.
        fare(form, "55.02", "kil", "13.34", "actualMoney", "55.02", "ptMonety", "5.5");

        synchronized (backend) {
            coupon.fluentPut("used", false).fluentPut("credit", 50);
        }
        form = form(main, "50"); // a coupon above the fare, with insurance 10 or none
        place(form, false, "39.9269797");
        // A credit of 50 above the fare clamps the payable sum at 0 while totalMoney keeps 30;
        // with insurance, 30 + 10 − 50 is still clamped to 0.
        fare(form, "0.0", "totalMoney", "30.0", "actualMoney", "0.0", "ptMonety", "3.0");
        click(form, R.id.insure_service);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        PlaceOrderTest.find(d.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        fare(form, "0.0", "actualMoney", "0.0");
        click(form, R.id.insure_service);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        fare(form, "0.0", "actualMoney", "0.0");
    }

    // the time forms the order form parses: 今天 (立即用车 or an hour), "M月D日" (明天: fillOrder)
    @Test
    public void timeForms() {
        CompleteOrderActivity form = form(startApp(newPhone()), "10");
        place(form, false, "39.92");
        // startTime comes as "yyyy-MM-dd HH:mm:ss"; swapping the space for 'T' lets LocalDateTime
        // parse it, and the default pick made by form must land within two minutes of now.
        LocalDateTime now = LocalDateTime.parse(order(form).getString("startTime").replace(' ', 'T'));
        assertTrue(Math.abs(Duration.between(now, LocalDateTime.now()).getSeconds()) < 120);
        String today = LocalDate.now().toString();
        pickTime(form, R.id.up_car_time, 0, 15, 2);
        assertEquals("今天-14时-20分", text(form, R.id.time));
        assertEquals(today + " 14:20:00", order(form).getString("startTime"));
        pickTime(form, R.id.up_car_time, 3, 6, 5);
        LocalDate day = LocalDate.now().plusDays(3);
        assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日-5时-50分", text(form, R.id.time));
        // substring(5) drops the "yyyy-" part, so only the month, day and time of the later day
        // are compared.
        assertEquals(day.toString().substring(5) + " 05:50:00", order(form).getString("startTime").substring(5));
        pickTime(form, R.id.down_car_time, 0, 20, 4);
        // The unloading time keeps its own day and time in endTime, apart from the pick-up time
        // set just before.
        assertEquals(today + " 20:40:00", order(form).getString("endTime"));
        pickTime(form, R.id.down_car_time, 5, 9, 1);
        assertEquals(LocalDate.now().plusDays(5).toString().substring(5) + " 09:10:00",
                order(form).getString("endTime").substring(5));
    }

    // the pay password two minutes on (new users: 0000); the codes: subAdvanceMoney 101/100/102 and
    // xuancar 100/else on the list, check.do 103/100/101
    @Test
    public void codes() throws Exception {
        MainActivity main = startApp(newPhone());
        Activity sure = PlaceOrderTest.sent(main, true);
        String id = shadowOf(sure).peekNextStartedActivity().getStringExtra("orderId");
        // Two drivers take the order, so the waiting screen's list must reach two rows before a
        // driver can be chosen.
        driver(id, "take", "userId", "201");
        driver(id, "take", "userId", "202");
        ActivityController<SendOrChooseActivity> c = PlaceOrderTest.waiting(sure);
        ListView cars = (ListView) c.get().findViewById(R.id.carUsers);
        waitFor(() -> cars.getCount() == 2);
        // progress1 is private, so it is opened by reflection; setting it inside the retried
        // lambda repeats the value on every poll until the password dialog shows and takes the
        // wrong password.
        Field two = SendOrChooseActivity.class.getDeclaredField("progress1");
        two.setAccessible(true);
        waitFor(() -> {
            two.setInt(c.get(), 120); // two minutes on: the next poll offers the first driver
            return password("1234");
        });
        // A wrong password only shows a toast and starts no screen; the right one for a new user,
        // 0000, then meets a balance too small for the advance and gets the top-up toast.
        waitFor(() -> "支付密码错误".equals(toast()));
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
        waitFor(() -> password("0000"));
        waitFor(() -> "金额不足，为您跳转到充值页面".equals(toast()));
        // Removing the order for one choice makes the screen show 数据错误; the record is put back
        // under the lock before the next choice.
        JSONObject o = backend.orders.get(id);
        synchronized (backend) {
            backend.orders.remove(id);
        }
        choose(cars, 0);
        waitFor(() -> "数据错误".equals(toast()));
        synchronized (backend) {
            backend.orders.put(id, o);
            user().put("balance", 50);
        }
        // With a balance of 50 the choice succeeds and the screen finishes; a second choice
        // afterwards is refused, and the order keeps driver 201 and an advance of 3.04.
        choose(cars, 0);
        waitFor(() -> c.get().isFinishing());
        assertTrue(ShadowToast.showedToast("预付款扣除成功"));
        choose(cars, 1);
        waitFor(() -> "选择司机失败".equals(toast()));
        assertOrder(o, "carUserId", "201", "advance", "3.04");
        c.destroy();

        // Worked: in state 5 with balance 0, opening the order sends the user to top-up for 17.35;
        // with balance 50, reopening the form pays it, sets type 7 and leaves 50 − 17.35 = 32.65.
        driver(id, "state", "type", "5");
        synchronized (backend) {
            user().put("balance", 0);
        }
        ((ListView) main.findViewById(R.id.order_lv)).performItemClick(null, 0, 0);
        Activity add = opened(main, AddActivity.class);
        assertEquals("金额不足，为您跳转到充值页面", toast());
        assertEquals("17.35", text(add, R.id.money));
        synchronized (backend) {
            user().put("balance", 50);
        }
        PlaceOrderTest.form(main);
        assertEquals("订单余额已扣除", toast());
        assertOrder(o, "type", "7", "paid", "17.35");
        assertEquals("32.65", user().getString("balance"));
        // After the toast record is reset, a further form must show no toast, so the sum is not
        // taken twice.
        ShadowToast.reset();
        PlaceOrderTest.form(main);
        assertNull(toast());
    }

    /** A new order form whose coupon query has answered, with a pick-up time and place set. */
    static CompleteOrderActivity form(MainActivity main, String credit) {
        CompleteOrderActivity form = PlaceOrderTest.form(main);
        // The credit text and the insurance button's listener are both waited for before any
        // click, so later clicks do not race the form's coupon and insurance load.
        waitFor(() -> credit.equals(text(form, R.id.credit_money))
                && form.findViewById(R.id.insure_service).hasOnClickListeners());
        // Every test starts from the same pick-up time indexes and an up place at 39.9, from which
        // the fare test's latitudes set the distances.
        pickTime(form, R.id.up_car_time, 0, 0, 0);
        place(form, true, "39.9");
        return form;
    }

    /** Gives the form a place at the latitude (longitude 116.4), as its pickers return one. */
    static void place(CompleteOrderActivity form, boolean up, String latitude) {
        click(form, up ? R.id.up_car_sp : R.id.down_car_sp);
        Intent picker = shadowOf(form).getNextStartedActivity();
        // One result carries both an up and a down extra with the same coordinates, so the same
        // call answers either picker; idle() then lets the route answer reach the form.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("up", new DeliverInfo())
                .putExtra("down", new TakeOverInfo()).putExtra("latitude", latitude).putExtra("longitude", "116.4"));
        idle();
    }

    /** The order the form hands on to the confirm screen. */
    static JSONObject order(CompleteOrderActivity form) {
        click(form, R.id.nextStep);
        // Each call consumes the started intent; JSON.toJSON turns the serializable order bean
        // into a JSONObject keyed by its properties, so assertOrder can compare plain key and
        // value pairs.
        return (JSONObject) JSON.toJSON(shadowOf(form).getNextStartedActivity().getSerializableExtra("takeOrder"));
    }

    /**
     * Checks the fare text on the form, then the order's fields given as alternating keys and
     * values; each call clicks next step once more.
     */
    static void fare(CompleteOrderActivity form, String shown, String... keyValues) {
        assertEquals(shown, text(form, R.id.car_money));
        assertOrder(order(form), keyValues);
    }

    /** Types the password into the pay password dialog and confirms; false while none shows. */
    static boolean password(String pw) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog, or one without the password field, means the prompt is not
        // up yet, so waitFor retries.
        if (d == null || !d.isShowing() || d.findViewById(R.id.et_pw) == null) {
            return false;
        }
        ((TextView) d.findViewById(R.id.et_pw)).setText(pw);
        // android.R.id.button1 is the positive button; performClick returns true only when a
        // listener ran.
        return d.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Builds row i afresh from the adapter and clicks its button, asserting that the adapter
     * attached a listener to it.
     */
    static void choose(ListView cars, int i) {
        assertTrue(cars.getAdapter().getView(i, null, cars).findViewById(R.id.button).performClick());
    }
}
