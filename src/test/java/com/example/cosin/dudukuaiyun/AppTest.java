package com.example.cosin.dudukuaiyun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import data.Data;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * Host of the app's tests, as the device and the servers are for the real app: starts the backend
 * replacement once on a free local port and points the app at it, places the device in Beijing,
 * grants the permissions a user would allow, and starts a fresh process state for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    private static int phones = 0;

    @Before
    public void host() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("dudu.server", "http://127.0.0.1:" + backend.port());
        }
        place("39.915", "116.404", "北京市");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_CALENDAR", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.CALL_PHONE");
        // A new process starts with the app's static state empty.
        Data.setIsLogin(false);
        Data.setUserInfo(null);
        Data.setActivityId(0);
        Data.setLoginway(0);
    }

    /** Puts the device at a place, as the location service reports it. */
    public static void place(String lat, String lng, String city) {
        System.setProperty("device.latitude", lat);
        System.setProperty("device.longitude", lng);
        System.setProperty("device.city", city);
        System.setProperty("device.district", "东城区");
        System.setProperty("device.street", "长安街");
        System.setProperty("device.streetNumber", "1号");
        System.setProperty("device.address", city + "东城区长安街1号");
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return "1390000" + String.format("%04d", (int) (java.lang.System.nanoTime() % 9000) + (++phones));
    }

    /** The logged-in user's state on the backend. */
    public static com.alibaba.fastjson.JSONObject user() {
        return backend.users.get(Data.getUserInfo().getUserId());
    }

    /** The backend's record of the user with this mobile. */
    public static com.alibaba.fastjson.JSONObject user(String phone) {
        synchronized (backend) {
            return backend.users.values().stream().filter(u -> phone.equals(u.getString("mobile"))).findFirst().get();
        }
    }

    /** Runs the main looper, letting the worker threads answer, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = java.lang.System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", java.lang.System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher with the phone the last run saved (null: none) and returns its home screen. */
    public static MainActivity startApp(String savedPhone) {
        if (savedPhone != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("suyun", 0).edit()
                    .putString("phone", savedPhone).commit();
        }
        final Activity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lunch.isFinishing();
            }
        });
        final MainActivity main = (MainActivity) next(lunch);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) main.findViewById(R.id.order_lv);
                return list != null && list.getCount() > 0;
            }
        });
        return main;
    }

    /** Opens the screen the given one started last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void giveBack(Activity child, Activity parent) {
        Intent started = shadowOf(parent).peekNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown in a view tree, in order. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
