package com.example.cosin.dudukuaiyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import data.Data;

import fragment.MyOrderFragment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The start, the located city, picking a city, the tabs and the exit dialog. */
public class StartTest extends AppTest {
    static final String BJ = "小面包车 30.0 3.0|中面包车 45.0 4.0|小货车 80.0 5.5|";
    static final String SH = "小面包车 32.0 3.5|小货车 85.0 6.0|";

    /** Starts the app with a saved city (null: none) without waiting for the car types. */
    static MainActivity launch(String savedCity) {
        if (savedCity != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("suyun", 0).edit()
                    .putString("city", savedCity).commit();
        }
        Activity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        waitFor(lunch::isFinishing);
        return (MainActivity) next(lunch);
    }

    /** The car types on the order tab: name, start price and price per extra km of each row. */
    static String cars(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.order_lv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            b.append(texts(v.findViewById(R.id.car_name)).trim()).append(' ')
                    .append(texts(v.findViewById(R.id.car_money)).trim()).append(' ')
                    .append(texts(v.findViewById(R.id.car_overload)).trim()).append('|');
        }
        return b.toString();
    }

    /** Waits until the order tab shows the city, its car types and its number of nearby cars. */
    static void shows(Activity main, String city, String cars, String num) {
        waitFor(() -> cars.equals(cars(main)) && num.equals(text(main, R.id.num)));
        assertEquals(city, text(main, R.id.main_city));
        assertEquals(city, Data.getCurrentCity());
    }

    /** The alert dialog showing last (null: none), as a support library AlertDialog. */
    static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Taps a button of the alert dialog showing and lets its click run. */
    static void press(int which) {
        alert().getButton(which).performClick();
        waitFor(() -> true);
    }

    /** Taps a tab's radio button (it has no click listener of its own). */
    static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
    }

    /** Runs a step with the backend's path out of reach (the connection fails) until the condition holds. */
    static void unreachable(String path, Runnable step, Callable<Boolean> until) {
        ProxySelector was = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getPath().endsWith(path)
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            step.run();
            waitFor(until);
        } finally {
            ProxySelector.setDefault(was);
        }
    }

    static int checkedTab(Activity main) {
        return ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId();
    }

    // The splash loads the system parameters and the cities, logs the saved phone in again, opens MainActivity.
    @Test
    public void start() {
        Data.setSystem(null);
        Data.setCitys(null);
        Data.setCity_Id(null);
        startApp(null);
        assertFalse(Data.isLogin());
        waitFor(() -> Data.getSystem() != null);
        assertEquals(10, Data.getSystem().getService());
        assertArrayEquals(new String[] {"北京", "上海", "广州", "呼和浩特"}, Data.getCitys());
        assertEquals("3", Data.getCity_Id().get("广州"));
        // No network: without the cities the splash says so; without the saved phone's user it goes on logged out.
        Activity[] lunch = new Activity[1];
        unreachable("allcity.do", () -> lunch[0] = Robolectric.buildActivity(LunchActivity.class).setup().get(),
                () -> "失败".equals(toast()));
        assertFalse(lunch[0].isFinishing());
        RuntimeEnvironment.getApplication().getSharedPreferences("suyun", 0).edit().putString("phone", newPhone()).commit();
        unreachable("userData.do", () -> lunch[0] = Robolectric.buildActivity(LunchActivity.class).setup().get(),
                () -> lunch[0].isFinishing());
        assertEquals("用户信息获取失败", toast());
        assertFalse(Data.isLogin());
        assertTrue(next(lunch[0]) instanceof MainActivity);
        String phone = newPhone();
        MainActivity main = startApp(phone);
        assertTrue(Data.isLogin());
        assertEquals(phone, Data.getUserPhone());
        assertEquals("用户" + phone.substring(7), Data.getUserInfo().getUserName());
        assertEquals(Data.getUserInfo().getUserId(), user(phone).getString("userId"));
        assertFalse(main.isFinishing());
    }

    // The first fix sets the city or asks to switch from the saved one; car types, prices and nearby cars.
    @Test
    public void locate() {
        shows(startApp(null), "北京", BJ, "3");
        assertEquals("北京", Data.getLocationCity());
        // The client stops after the first fix: nothing is left scheduled to report again.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        MainActivity main = launch("北京");
        shows(main, "北京", BJ, "3");
        assertEquals(null, alert());
        main = launch("上海");
        waitFor(() -> alert() != null);
        assertTrue(texts(alert().getWindow().getDecorView()).contains("当前定位城市是北京,是否切换"));
        press(DialogInterface.BUTTON_POSITIVE);
        shows(main, "北京", BJ, "3");
        main = launch("上海");
        waitFor(() -> alert() != null);
        press(DialogInterface.BUTTON_NEGATIVE);
        shows(main, "上海", SH, "2");
        System.clearProperty("device.latitude");
        MainActivity failed = launch(null);
        waitFor(() -> "定位失败".equals(text(failed, R.id.main_city)));
        assertEquals("", cars(failed));
    }

    // Pick another city in CityActivity (from the list, or the located city row) and see its car types.
    @Test
    public void pickCity() {
        MainActivity main = startApp(null);
        click(main, R.id.city);
        Activity city = next(main);
        ListView list = (ListView) city.findViewById(R.id.city_lv);
        assertEquals(4, list.getCount());
        assertEquals("北京", text(city, R.id.current_city));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(city.isFinishing());
        giveBack(city, main);
        shows(main, "上海", SH, "2");
        click(main, R.id.city);
        city = next(main);
        click(city, R.id.current_city);
        giveBack(city, main);
        shows(main, "北京", BJ, "3");
    }

    // Switch tabs (my orders asks to log in first) and the exit dialog shows on the back key.
    @Test
    public void tabsAndExit() {
        MainActivity main = startApp(null);
        tab(main, R.id.my);
        waitFor(() -> main.findViewById(R.id.username) != null);
        assertEquals("使用手机号登录", text(main, R.id.username));
        assertEquals(View.GONE, main.findViewById(R.id.fl).getVisibility());
        tab(main, R.id.my_order);
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LogInActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        tab(main, R.id.order);
        assertEquals("下单", text(main, R.id.title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.city).getVisibility());
        MainActivity in = startApp(newPhone());
        tab(in, R.id.my_order);
        waitFor(() -> in.findViewById(R.id.vp_fragment) != null);
        assertEquals("订单", text(in, R.id.title));
        assertEquals(View.GONE, in.findViewById(R.id.city).getVisibility());
        assertTrue(in.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyOrderFragment && f.isVisible()));
        in.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        in.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(in.isFinishing());
        assertTrue(texts(alert().getWindow().getDecorView()).contains("是否要退出嘟嘟快运"));
        press(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> alert() == null);
        assertFalse(in.isFinishing());
    }

    // Rule: coming back to MainActivity, Data's activity id 10/11/1 checks the my/order/my orders tab, then is reset.
    @Test
    public void restartPicksTab() {
        MainActivity main = startApp(null);
        tab(main, R.id.my_order);
        Activity login = next(main);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        main.onRestart();
        assertEquals(R.id.my, checkedTab(main));
        assertEquals(0, Data.getActivityId());
        Data.setActivityId(11);
        main.onRestart();
        assertEquals(R.id.order, checkedTab(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.city).getVisibility());
        Data.setActivityId(1);
        main.onRestart();
        assertEquals(R.id.my_order, checkedTab(main));
        assertEquals(0, Data.getActivityId());
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Rule: without the location permission MainActivity asks for it; denied: "定位授权失败", granted: it locates.
    @Test
    public void locationPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = launch(null);
        assertEquals(250, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(250, new String[] {"android.permission.ACCESS_COARSE_LOCATION"}, new int[] {-1});
        assertEquals("定位授权失败", toast());
        waitFor(() -> true);
        assertEquals("定位中", text(main, R.id.main_city));
        main.onRequestPermissionsResult(250, new String[] {"android.permission.ACCESS_COARSE_LOCATION"}, new int[] {0});
        shows(main, "北京", BJ, "3");
    }
}
