/*
 * Starts the app on a new phone, seeds the in-memory backend, then calls BaseDataService directly
 * and checks both the JSON it returns and the backend records it changes. Order seeding happens
 * under the backend's lock. The later checks read `me` and the pay orders straight from backend
 * maps, so they see the calls' effects without another request.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.cosin.dudukuaiyun.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The BaseDataService calls no screen makes reach the backend and bring back its answer. */
public class DataServiceTest extends AppTest {

    // Unfinished orders, pay password check, systemXq, recharge, addMoney with a user name.
    @Test
    public void callsNoScreenMakes() throws Exception {
        startApp(newPhone());
        String id = Data.getUserInfo().getUserId();
        // The live backend record of the signed-in user; the balance checks further down read it
        // after each addMoney call.
        com.alibaba.fastjson.JSONObject me = backend.users.get(id);
        synchronized (backend) {
            // Two orders are seeded, with ids of the form "<userId>-3" and "<userId>-7", one for
            // each type.
            for (int type : new int[]{3, 7}) {
                backend.orders.put(id + "-" + type, new com.alibaba.fastjson.JSONObject().fluentPut("orderId", id + "-" + type)
                        .fluentPut("userId", id).fluentPut("type", type).fluentPut("createDate", "2026-01-02 08:00:00"));
            }
        }
        // Of the two seeded orders, only the type-3 one comes back when the last argument is "1";
        // with "2", as checked next, the list is empty.
        JSONArray rows = BaseDataService.getUnFinishDetaliOrder(id, "", "0", "1").getJSONArray("results");
        assertEquals(1, rows.length());
        assertEquals(id + "-3", rows.getJSONObject(0).getString("orderId"));
        assertEquals(3, rows.getJSONObject(0).getInt("type"));
        assertEquals(0, BaseDataService.getUnFinishDetaliOrder(id, "", "0", "2").getJSONArray("results").length());

        // For this user, "0000" is accepted with code 100 and "1234" is refused with code 102.
        assertEquals(100, BaseDataService.checkPayPwd(id, "0000").getInt("code"));
        assertEquals(102, BaseDataService.checkPayPwd(id, "1234").getInt("code"));

        JSONObject xq = BaseDataService.systemXq();
        assertEquals(100, xq.getInt("code"));
        assertEquals(1, xq.getInt("type"));

        // Recharging 30 answers with a payNo; the backend keeps an unpaid order for this user and
        // amount under that key.
        JSONObject pay = BaseDataService.recharge(id, "30", "1");
        assertEquals(100, pay.getInt("code"));
        com.alibaba.fastjson.JSONObject order = backend.payOrders.get(pay.getString("payNo"));
        assertEquals(id, order.getString("userId"));
        assertEquals(30, order.getIntValue("money"));
        assertFalse(order.getBooleanValue("paid"));

        // Type "1" adds: the balance goes from 0 to 20. Type "2" takes away: 50 is more than the
        // 20 held, so the call gives 103 and the balance stays 20; taking 5 then leaves 15.
        assertEquals(100, BaseDataService.addMoney(id, "20", "1", "1", me.getString("userName")).getInt("code"));
        assertEquals(20, me.getIntValue("balance"));
        assertEquals(103, BaseDataService.addMoney(id, "50", "1", "2", me.getString("userName")).getInt("code"));
        assertEquals(100, BaseDataService.addMoney(id, "5", "1", "2", me.getString("userName")).getInt("code"));
        assertEquals(15, me.getIntValue("balance"));
    }
}
