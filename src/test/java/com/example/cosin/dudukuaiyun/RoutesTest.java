/*
 * Robolectric tests for the common-routes screens: two routes are added through the manage screen,
 * checked in the backend's stored records, listed, opened from the order form's route list, edited
 * and deleted through a long-press dialog, and a delete the backend answers with a failure is
 * checked too. The static helpers open my-tab rows, build list rows and pick place suggestions,
 * and other tests reuse them (WalletTest imports fromMy). The tests read and change the shared
 * backend's routes map, taking its lock for the writes.
 */
package com.example.cosin.dudukuaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import data.Data;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The common routes, and the delete codes the route list handles. */
public class RoutesTest extends AppTest {

    /** Clicks a row of the my tab. */
    static void my(MainActivity main, int row) {
        // The my tab builds its layout after the click, so the row may not exist yet; waiting for
        // findViewById to return non-null before clicking avoids clicking a null view.
        main.findViewById(R.id.my).performClick();
        waitFor(() -> main.findViewById(row) != null);
        click(main, row);
    }

    /**
     * Clicks the row, then returns the activity that click started, as given by next.
     */
    static Activity fromMy(MainActivity main, int row) {
        my(main, row);
        return next(main);
    }

    static View row(Activity a, int i) {
        ListView lv = (ListView) a.findViewById(R.id.xListView);
        // Builds row i straight from the adapter with no convertView, so the view shows the
        // adapter's current data even if the list has not redrawn; it is not attached to the list.
        return lv.getAdapter().getView(i, null, lv);
    }

    static void rows(Activity a, int n) {
        // Polls until the count equals n, so it both waits for a load and checks the total, e.g. 0
        // for a new phone with no routes.
        waitFor(() -> ((ListView) a.findViewById(R.id.xListView)).getCount() == n);
    }

    /** Picks the first place suggested for a word in a place form's list. */
    static void pick(Activity form, int field, int list, String word) {
        type(form, field, word);
        ListView lv = (ListView) form.findViewById(list);
        // Suggestions arrive after typing, so the click waits for the list to be visible, have an
        // adapter and hold at least one item; clicking before then would hit an empty or hidden
        // list.
        waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && lv.getCount() > 0);
        lv.performItemClick(null, 0, 0);
    }

    /**
     * Depth-first search returning the first TextView, or subclass such as a Button, whose text
     * equals text exactly; null when none matches.
     */
    static View byText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof check sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void add(Activity manage, String name, String up, String down) {
        click(manage, R.id.add_new_road);
        Activity add = next(manage);
        click(add, R.id.add_up);
        Activity form = next(add);
        // The pick-up form must be opened with the type extra 2; a missing extra would read as the
        // default 0.
        assertEquals(2, form.getIntent().getIntExtra("type", 0));
        pick(form, R.id.up_sp, R.id.history_deliver, up);
        type(form, R.id.up_name, "张三");
        click(form, R.id.sure);
        giveBack(form, add);
        click(add, R.id.add_down);
        form = next(add);
        RadioGroup cities = (RadioGroup) form.findViewById(R.id.scroll_child);
        // The city radio buttons are taken to be in the same order as Data.getCitys(), so the
        // array index of the city selects its button.
        cities.getChildAt(Arrays.asList(Data.getCitys()).indexOf("北京")).performClick();
        pick(form, R.id.down_sp, R.id.history_takeover, down);
        type(form, R.id.down_name, "李四");
        type(form, R.id.down_phone, "13900001111");
        click(form, R.id.sure);
        giveBack(form, add);
        // The save button is looked up by its label in the decor view, not by an id.
        View save = byText(add.getWindow().getDecorView(), "保存");
        save.performClick();
        // The first save has no route name yet, so it must be refused with the toast naming the
        // required fields.
        assertEquals("请完善路线信息：名字、始发地、目的地", toast());
        type(add, R.id.add_road_name, name);
        save.performClick();
        waitFor(add::isFinishing);
    }

    private JSONObject route(String name) {
        // Returns the first record whose name matches, or null; the names used in these tests are
        // distinct, so the match is unambiguous.
        for (JSONObject r : backend.routes.values()) {
            if (name.equals(r.getString("name"))) {
                return r;
            }
        }
        return null;
    }

    // Add two routes, list them, see one from the order form, edit one, delete one.
    @Test
    public void manageRoutes() {
        MainActivity main = startApp(newPhone());
        my(main, R.id.my_common);
        // Built through a controller from the started intent instead of with next, so the test can
        // later drive pause, stop, restart and resume on it.
        ActivityController<ManageRoadActivity> c = Robolectric.buildActivity(ManageRoadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity manage = c.get();
        rows(manage, 0);
        add(manage, "家到公司", "西站", "中关村");
        add(manage, "公司到仓库", "天安门", "三里屯");
        // first is the backend's own record object; the checks on it after the edit rely on the
        // backend changing this object in place.
        JSONObject first = route("家到公司");
        // Typing the short word picks the first suggestion, so the stored start is the full place
        // name with that place's coordinates.
        assertEquals("北京西站", first.getString("startName"));
        assertEquals("39.901028", first.getString("startCoordinate1"));
        assertEquals("中关村", first.getString("endName"));
        assertEquals("李四", first.getString("endContacts"));
        assertEquals("116.316272", first.getString("endCoordinate2"));
        // The routes were added in other activities; after this lifecycle cycle the list is
        // expected to show both of them.
        c.pause().stop().restart().resume();
        rows(manage, 2);
        // Newest first: the second route added is row 0, the first one row 1.
        assertEquals("公司到仓库\n起点：\n天安门广场\n", texts(row(manage, 0)));
        assertEquals("家到公司\n起点：\n北京西站\n", texts(row(manage, 1)));

        // See: the order form's common routes, a row's icon.
        main.findViewById(R.id.order).performClick();
        ((ListView) main.findViewById(R.id.order_lv)).performItemClick(null, 0, 0);
        // The car-type click starts the order form asynchronously, so next is only called once an
        // activity is waiting.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity order = next(main);
        click(order, R.id.common_road);
        Activity common = next(order);
        rows(common, 2);
        // The icon inside row 1, not the row itself, opens the detail screen.
        row(common, 1).findViewById(R.id.iv).performClick();
        Activity see = next(common);
        assertEquals("家到公司", text(see, R.id.detali_road_name));
        assertEquals("北京西站", text(see, R.id.detali_road_up));
        assertEquals("李四", text(see, R.id.detali_road_down_user));
        assertEquals("13900001111", text(see, R.id.detali_road_down_phone));

        // Edit: opening the pick-up form prefilled starts no search; coordinates are kept.
        String[] keys = {"startCoordinate1", "startCoordinate2", "endCoordinate1", "endCoordinate2"};
        String[] before = new String[4];
        for (int i = 0; i < 4; i++) {
            // Copies the four coordinates before the edit, so the loop after saving can show they
            // are unchanged.
            before[i] = first.getString(keys[i]);
        }
        // Row 1 of the manage list is still the older route, the one held in first.
        row(manage, 1).performClick();
        Activity alter = next(manage);
        click(alter, R.id.alter_up);
        Activity form = next(alter);
        // Waits 1.5 s of wall time with a condition that turns true only after the deadline,
        // giving any search the prefilled text might start time to show its list; the list must
        // still be hidden afterwards.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("北京西站", text(form, R.id.up_sp));
        assertEquals(View.VISIBLE, form.findViewById(R.id.show_up).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.history_deliver).getVisibility());
        assertEquals("张三", text(form, R.id.up_name));
        click(form, R.id.sure);
        giveBack(form, alter);
        type(alter, R.id.alter_road_name, "家到西站");
        click(alter, R.id.button);
        waitFor(alter::isFinishing);
        assertEquals("修改路线成功", toast());
        assertEquals("北京西站", first.getString("startName"));
        assertEquals("家到西站", first.getString("name"));
        for (int i = 0; i < 4; i++) {
            assertEquals(before[i], first.getString(keys[i]));
        }

        // Delete the other route through its long-press dialog.
        String id = route("公司到仓库").getString("routeId");
        // performLongClick returns true only if a long-click listener consumed the press.
        assertTrue(row(manage, 0).performLongClick());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(R.style.dialog_anim, d.getWindow().getAttributes().windowAnimations);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "路线删除成功".equals(toast()));
        rows(manage, 1);
        assertFalse(backend.routes.containsKey(id));
        assertEquals("家到西站\n起点：\n北京西站\n", texts(row(manage, 0)));
    }

    // delroute.do: an answer other than 100 (the route is already gone) keeps the row.
    @Test
    public void deleteRefused() {
        MainActivity main = startApp(newPhone());
        // The route is put straight into the backend under the user's id, taking the same lock as
        // the other backend writes.
        JSONObject r = new JSONObject().fluentPut("routeId", "old" + Data.getUserInfo().getUserId())
                .fluentPut("userId", Data.getUserInfo().getUserId()).fluentPut("cityId", "1")
                .fluentPut("createDate", "2026-01-01 08:00:00").fluentPut("name", "旧路线");
        synchronized (backend) {
            backend.routes.put(r.getString("routeId"), r);
        }
        Activity manage = fromMy(main, R.id.my_common);
        rows(manage, 1);
        row(manage, 0).performLongClick();
        // Removed after the list loaded it and the dialog opened, but before confirming; removing
        // it earlier would leave the list at 0 rows.
        synchronized (backend) {
            backend.routes.remove(r.getString("routeId"));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "路线删除失败".equals(toast()));
        assertEquals(1, ((ListView) manage.findViewById(R.id.xListView)).getCount());
    }
}
