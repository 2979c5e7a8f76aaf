package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend server (Define.BASEURL + "/shlogistics/..."), which cannot be had
 * here. A small HTTP server on 127.0.0.1 that answers every path data.BaseDataService posts to,
 * working on an in-memory state seeded from server/seed.json, and serves images under "/files/".
 * Run: java server.Backend PORT (prints its URL). Tests: Backend.start(0), port(), stop(), and the
 * public state fields (lock the Backend object while changing them).
 *
 * Rules where the app shows none:
 * - New user: userData.do creates the user on the first call for a mobile: userId from a counter,
 *   userName "用户" + the mobile's last 4 digits, icon files/user.png, integral 100, balance 0,
 *   balance1 0, a unique 6-character usercode (A-Z/2-9), pay password "0000", address/age/sex "",
 *   one welcome coupon (type 3, credit 10, valid 30 days). sendmessage records the code in sms.
 * - Money: balance is withdrawable, balance1 is the rest. Payments take balance1 first, then
 *   balance; every change writes a balanceData row (money, way, createDate). addBalance.do: type
 *   "2" = balance1, other = balance; operate "1" adds, "2" takes off (103 above that part).
 *   addPay.do and recharge.do open an unpaid pay order (payOrders); the payment service is not
 *   here, so nothing marks it paid but a test (payOrders.get(no).put("paid", true)); lookPay.do
 *   then answers 100 and credits balance once (unpaid: 102).
 * - Orders: a new order has type 1. allorders.do type "0" (unfinished tab) = types 1-5, type "1"
 *   (finished tab) = types 0, 6, 7, 8; newest createDate first; pageSize <= 0 = all on page 1.
 *   passorder.do cancels types 1-2, 103 once createDate is over 2 hours old, and refunds a prepay.
 *   subAdvanceMoney.do prepays sysMoney for a way "2" order (102 = nothing to prepay). An order
 *   owes actualMoney less the prepay; subOrderMoney.do pays it at type 5 (then 6 if isReceipt
 *   "1", else 7) and earns 1 point per whole yuan. check.do pays the user's type-5 orders from
 *   the balance (100, isRecharge 1), or answers 103, isRecharge 0 and the shortfall under
 *   subMoney when the balance (total) cannot cover them; with nothing owed: 101, isRecharge 1.
 * - Coupons: valid 30 days. mycoupon.do type "1" = unused and unexpired (none: 100, empty), "moren"
 *   = the one with the highest credit; type "0" = used or expired. getCoupon.do takes another
 *   user's usercode once: invite coupon (type 2, credit 15); 102 unknown, 103 own, 104 second.
 *   An order's couponId marks the coupon used. cashing.do: 103 too few points, 104 a type 2
 *   (physical) item without an address; a type 1 item adds a coupon of its credit.
 * - Driver side (the drivers' own app): POST /driver/act.do with orderId and action: "take"
 *   (userId = driver: listed by Horders.do), "state" (type = n), "trail" (coordinate1,
 *   coordinate2, name), "receipt" (content, img1..img3 = paths like files/receipt1.png or file
 *   parts; "00" = none).
 */
public class Backend implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] ROUTE_KEYS = {"name", "startName", "startAddress", "startContacts",
            "startMobile", "endName", "endAddress", "endContacts", "endMobile", "startCoordinate1",
            "startCoordinate2", "endCoordinate1", "endCoordinate2"};
    private static final String[] ORDER_KEYS = {"orderId", "orderNum", "createDate", "startTime",
            "startName", "startAddres", "startContacts", "startMobile", "endName", "endContacts",
            "endMobile", "remark", "isReceipt", "carTypeId", "couponId", "sysMoney", "receiptTime",
            "tureTime", "startCoordinate1", "startCoordinate2", "endCoordinate1", "endCoordinate2"};

    public final List<JSONObject> cities, carTypes, drivers, insurances, shop;
    public final JSONObject system;
    public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    public final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();
    public final Map<String, JSONObject> routes = new LinkedHashMap<String, JSONObject>();
    public final Map<String, JSONObject> payOrders = new LinkedHashMap<String, JSONObject>();
    public final Map<String, String> sms = new LinkedHashMap<String, String>();
    public final List<JSONObject> balanceLog = new ArrayList<JSONObject>();
    public final List<JSONObject> reviews = new ArrayList<JSONObject>();
    public final List<JSONObject> complaints = new ArrayList<JSONObject>();
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();
    public final List<JSONObject> exchanges = new ArrayList<JSONObject>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private final JSONObject seed;
    private final HttpServer server;
    private final Random random = new Random();
    private final SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int seq = 1000;

    private Backend(int port) throws IOException {
        seed = JSON.parseObject(new String(read(Backend.class.getResourceAsStream("/server/seed.json")), UTF8));
        cities = rows("cities");
        carTypes = rows("carTypes");
        drivers = rows("drivers");
        insurances = rows("insurances");
        shop = rows("shop");
        system = seed.getJSONObject("system");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0])).port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            byte[] data = file(path.substring(7));
            send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
                    data == null ? "no file".getBytes(UTF8) : data);
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        Map<String, byte[]> f = new HashMap<String, byte[]>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type, p, f);
        } else {
            form(new String(body, UTF8), p);
        }
        JSONObject answer;
        try {
            answer = answer(path, p, f);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = code(101);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "no such path".getBytes(UTF8));
        } else {
            send(ex, 200, "application/json;charset=UTF-8",
                    JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(UTF8));
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> f) {
        if ("/driver/act.do".equals(path)) {
            return driver(p, f);
        }
        if (!path.startsWith("/shlogistics/")) {
            return null;
        }
        JSONObject u = users.get(s(p, "userId"));
        JSONObject o = orders.get(s(p, "orderId"));
        JSONObject city = find(cities, "cityId", s(p, "cityId"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        switch (path.substring(13)) {
            case "citys/allcity.do":
                for (JSONObject c : cities) {
                    rows.add(pick(c, "name", "cityId"));
                }
                return list(100, rows);
            case "citys/citycartype.do":
                if (city == null) {
                    return code(101);
                }
                for (JSONObject c : where(carTypes, "cityId", city.getString("cityId"))) {
                    rows.add(pick(c, "carTypeId", "name", "kilMoney", "overKilMoney", "icon", "bearing",
                            "size1", "size2", "size3"));
                }
                return list(100, rows);
            case "citys/citycarstate.do":
                if (city == null) {
                    return code(101);
                }
                for (JSONObject d : where(drivers, "cityId", city.getString("cityId"))) {
                    rows.add(pick(d, "coordinate1", "coordinate2").fluentPut("typeName",
                            find(carTypes, "carTypeId", d.getString("carTypeId")).getString("name")));
                }
                return list(100, page(rows, p));
            case "system/standard.do":
                if (city == null || !city.getBooleanValue("standard")) {
                    return code(101);
                }
                for (JSONObject c : where(carTypes, "cityId", city.getString("cityId"))) {
                    rows.add(pick(c, "name", "kilMoney", "overKilMoney").fluentPut("cityCarTypeId",
                            c.getString("carTypeId")));
                }
                return list(100, rows);
            case "system/insurance.do":
                return list(100, insurances);
            case "system/system.do":
                return system;
            case "member/systemXq.do":
                return code(100).fluentPut("type", seed.getIntValue("systemXq"));
            case "system/allExchange.do":
                return list(100, page(shop, p));
            case "message/sendmessage":
                if (!s(p, "mobile").matches("1\\d{10}")) {
                    return code(101);
                }
                sms.put(s(p, "mobile"), s(p, "code"));
                return code(100);
            case "member/userData.do":
                if (s(p, "mobile").isEmpty()) {
                    return code(101);
                }
                u = find(users.values(), "mobile", s(p, "mobile"));
                if (u == null) {
                    u = newUser(s(p, "mobile"));
                }
                return pick(u, "userId", "userName", "icon", "integral", "balance", "balance1", "usercode",
                        "mobile", "address", "age", "sex").fluentPut("code", 100);
            case "member/updateUserData.do":
                if (u == null) {
                    return code(101);
                }
                copy(p, u, "userName", "address", "age", "sex");
                return code(100);
            case "member/editicon.do":
                if (u == null || f.get("Img0") == null) {
                    return code(u == null ? 101 : 102);
                }
                u.put("icon", store("icon" + u.getString("userId") + "_", f.get("Img0")));
                return code(100);
            case "member/updatePayPwd.do":
                if (u == null || !u.getString("payPassWord").equals(s(p, "oldPayPassWord"))) {
                    return code(u == null ? 101 : 102);
                }
                u.put("payPassWord", s(p, "payPassWord"));
                return code(100);
            case "member/checkPayPwd.do":
                return code(u == null ? 101 : u.getString("payPassWord").equals(s(p, "payPassWord")) ? 100 : 102);
            case "member/addroute.do":
                if (u == null) {
                    return code(101);
                }
                JSONObject r = new JSONObject().fluentPut("routeId", next()).fluentPut("userId", u.get("userId"))
                        .fluentPut("cityId", s(p, "cityId")).fluentPut("createDate", now()).fluentPut("carTypeId", "");
                copy(p, r, ROUTE_KEYS);
                routes.put(r.getString("routeId"), r);
                return code(100);
            case "member/editroute.do":
                r = routes.get(s(p, "routeId"));
                if (r == null) {
                    return code(101);
                }
                copy(p, r, ROUTE_KEYS);
                return code(100);
            case "member/delroute.do":
                return code(routes.remove(s(p, "routeId")) == null ? 101 : 100);
            case "member/allroute.do":
                for (JSONObject x : newest(where(where(routes.values(), "userId", s(p, "userId")), "cityId",
                        s(p, "cityId")))) {
                    rows.add(pick(x, ROUTE_KEYS).fluentPut("routeId", x.get("routeId"))
                            .fluentPut("createDate", x.get("createDate")).fluentPut("carTypeId", ""));
                }
                return list(100, page(rows, p));
            case "order/downorders.do":
                return downOrder(p, u);
            case "order/allorders.do":
                // Tab rule: type "1" (finished) = order types 0, 6, 7, 8; type "0" (unfinished) = 1-5.
                boolean finished = "1".equals(s(p, "type"));
                for (JSONObject x : newest(where(orders.values(), "userId", s(p, "userId")))) {
                    int t = x.getIntValue("type");
                    if (finished == (t == 0 || t >= 6)) {
                        rows.add(row(x));
                    }
                }
                return list(100, page(rows, p));
            case "order/passorder.do":
                if (o == null) {
                    return code(101);
                }
                if (System.currentTimeMillis() - time(o.getString("createDate")) > 2 * 3600 * 1000L) {
                    return code(103);
                }
                if (o.getIntValue("type") != 1 && o.getIntValue("type") != 2) {
                    return code(102);
                }
                o.fluentPut("type", 0).fluentPut("reason", s(p, "reason")).fluentPut("cancelContent", s(p, "Content"));
                if (o.getDoubleValue("advance") > 0) {
                    change(users.get(o.getString("userId")), "balance", o.getDoubleValue("advance"), "预付款退回");
                    o.put("advance", 0);
                }
                return code(100);
            case "order/Horders.do":
                if (o == null) {
                    return code(101);
                }
                for (Object id : o.getJSONArray("takers")) {
                    rows.add(pick(find(drivers, "userId", (String) id), "userId", "userName", "phone", "star",
                            "ccishu", "tcishu", "icon"));
                }
                return list(rows.isEmpty() ? 102 : 100, rows);
            case "order/xuancar.do":
                JSONObject d = find(drivers, "userId", s(p, "userId"));
                if (o == null || d == null) {
                    return code(101);
                }
                if (o.getIntValue("type") != 1 || !o.getString("carUserId").isEmpty()) {
                    return code(102);
                }
                o.put("carUserId", d.getString("userId"));
                d.put("ccishu", d.getIntValue("ccishu") + 1);
                return code(100);
            case "order/Cpj.do":
                for (JSONObject x : where(reviews, "driverId", s(p, "userId"))) {
                    rows.add(pick(x, "star", "content", "createDate", "userName"));
                }
                return list(rows.isEmpty() ? 101 : 100, rows);
            case "order/ordertype.do":
                if (o == null || o.getIntValue("type") != 6) {
                    return code(o == null ? 101 : 102);
                }
                o.put("type", 7);
                return code(100);
            case "member/insertEvaluation.do":
                if (o == null || o.getIntValue("type") != 7) {
                    return code(o == null ? 101 : 102);
                }
                reviews.add(new JSONObject().fluentPut("orderId", o.get("orderId"))
                        .fluentPut("driverId", o.get("carUserId")).fluentPut("userId", o.get("userId"))
                        .fluentPut("userName", users.get(o.getString("userId")).get("userName"))
                        .fluentPut("star", num(d(s(p, "star")))).fluentPut("content", s(p, "content"))
                        .fluentPut("createDate", now()));
                o.put("type", 8);
                return code(100);
            case "member/insertComplaints.do":
                if (o == null) {
                    return code(101);
                }
                complaints.add(new JSONObject().fluentPut("orderId", o.get("orderId"))
                        .fluentPut("driverId", o.get("carUserId")).fluentPut("userId", o.get("userId"))
                        .fluentPut("content", s(p, "content")).fluentPut("HC", s(p, "HC"))
                        .fluentPut("createDate", now()));
                d = find(drivers, "userId", o.getString("carUserId"));
                if (d != null) {
                    d.put("tcishu", d.getIntValue("tcishu") + 1);
                }
                return code(100);
            case "member/mycomeva.do":
                JSONObject review = o == null ? null : find(reviews, "orderId", o.getString("orderId"));
                JSONObject complaint = o == null ? null : find(complaints, "orderId", o.getString("orderId"));
                if (review != null) {
                    return code(100).fluentPut("type", "评价").fluentPut("content", review.get("content"))
                            .fluentPut("star", review.getString("star"));
                }
                return code(complaint == null ? 101 : 100).fluentPut("type", complaint == null ? "" : "投诉")
                        .fluentPut("content", complaint == null ? "" : complaint.get("content")).fluentPut("star", "");
            case "member/receiptData.do":
                if (o == null || o.getJSONObject("receipt") == null) {
                    return code(o == null ? 101 : 102);
                }
                return pick(o.getJSONObject("receipt"), "content", "img1", "img2", "img3").fluentPut("code", 100);
            case "order/listTrail.do":
                return o == null ? list(101, rows) : list(100, o.getJSONArray("trail"));
            case "order/subAdvanceMoney.do":
                if (o == null) {
                    return code(101);
                }
                double advance = d(o.getString("sysMoney"));
                if (!"2".equals(o.getString("way")) || advance <= 0 || o.getDoubleValue("advance") > 0) {
                    return code(102);
                }
                u = users.get(o.getString("userId"));
                if (advance > total(u)) {
                    return code(103).fluentPut("subMoney", num(advance - total(u)));
                }
                take(u, advance, "预付款");
                o.put("advance", num(advance));
                return code(100);
            case "order/subOrderMoney.do":
                if (o == null || o.getIntValue("type") != 5) {
                    return code(o == null ? 101 : 102);
                }
                u = users.get(o.getString("userId"));
                if (due(o) > total(u)) {
                    return code(103).fluentPut("subMoney", num(due(o) - total(u)));
                }
                pay(o, u);
                return code(100);
            case "member/check.do":
                if (u == null) {
                    return code(101).fluentPut("isRecharge", 0).fluentPut("subMoney", 0);
                }
                List<JSONObject> owed = new ArrayList<JSONObject>();
                double sum = 0;
                for (JSONObject x : where(orders.values(), "userId", u.getString("userId"))) {
                    if (x.getIntValue("type") == 5) {
                        owed.add(x);
                        sum += due(x);
                    }
                }
                if (sum > total(u)) {
                    return code(103).fluentPut("isRecharge", 0).fluentPut("subMoney", num(sum - total(u)));
                }
                for (JSONObject x : owed) {
                    pay(x, u);
                }
                return code(owed.isEmpty() ? 101 : 100).fluentPut("isRecharge", 1).fluentPut("subMoney", 0);
            case "member/balanceData.do":
                if (u == null) {
                    return code(101);
                }
                for (JSONObject x : newest(where(balanceLog, "userId", u.getString("userId")))) {
                    rows.add(pick(x, "money", "way", "createDate"));
                }
                return list(100, page(rows, p));
            case "member/addBalance.do":
                double money = d(s(p, "money"));
                String part = "2".equals(s(p, "type")) ? "balance1" : "balance";
                if (u == null || money <= 0) {
                    return code(u == null ? 101 : 102);
                }
                if ("1".equals(s(p, "operate"))) {
                    change(u, part, money, "充值");
                    return code(100);
                }
                if (!"2".equals(s(p, "operate")) || money > u.getDoubleValue(part)) {
                    return code("2".equals(s(p, "operate")) ? 103 : 102);
                }
                change(u, part, -money, "提现");
                return code(100);
            case "member/addPay.do":
            case "member/recharge.do":
                if (u == null || d(s(p, "money")) <= 0) {
                    return code(u == null ? 101 : 102);
                }
                JSONObject pay = new JSONObject().fluentPut("payNo", "P" + next()).fluentPut("userId", u.get("userId"))
                        .fluentPut("money", num(d(s(p, "money")))).fluentPut("type", s(p, "type"))
                        .fluentPut("paid", false).fluentPut("credited", false).fluentPut("createDate", now());
                payOrders.put(pay.getString("payNo"), pay);
                return code(100).fluentPut("payNo", pay.get("payNo"));
            case "member/lookPay.do":
                pay = payOrders.get(s(p, "payNo"));
                if (pay == null || !pay.getBooleanValue("paid")) {
                    return code(pay == null ? 101 : 102).fluentPut("isPay", 0);
                }
                if (!pay.getBooleanValue("credited")) {
                    change(users.get(pay.getString("userId")), "balance", pay.getDoubleValue("money"), "充值");
                    pay.put("credited", true);
                }
                return code(100).fluentPut("isPay", 1).fluentPut("money", pay.get("money"));
            case "member/mycoupon.do":
                boolean usable = "1".equals(s(p, "type"));
                String moren = "";
                int best = -1;
                for (JSONObject c : u == null ? rows : where(coupons.values(), "userId", u.getString("userId"))) {
                    if (usable(c) == usable) {
                        rows.add(pick(c, "couponId", "credit", "type", "createDate", "validity", "way"));
                        if (c.getIntValue("credit") > best) {
                            best = c.getIntValue("credit");
                            moren = c.getString("couponId");
                        }
                    }
                }
                return list(u == null ? 101 : 100, rows)
                        .fluentPut("moren", usable ? moren : "");
            case "member/getCoupon.do":
                JSONObject owner = find(users.values(), "usercode", s(p, "code"));
                if (u == null || owner == null || owner == u || u.containsKey("invitedBy")) {
                    return code(u == null ? 101 : owner == null ? 102 : owner == u ? 103 : 104);
                }
                u.put("invitedBy", owner.get("userId"));
                JSONObject invite = seed.getJSONObject("inviteCoupon");
                coupon(u, invite.getIntValue("credit"), invite.getIntValue("type"), invite.getString("way"));
                return code(100);
            case "member/cashing.do":
                JSONObject item = find(shop, "exchangeId", s(p, "exchangeId"));
                if (u == null || item == null) {
                    return code(u == null ? 101 : 102);
                }
                if (item.getIntValue("value") > u.getIntValue("integral")) {
                    return code(103);
                }
                if (item.getIntValue("type") != 1 && u.getString("address").isEmpty()) {
                    return code(104);
                }
                u.put("integral", u.getIntValue("integral") - item.getIntValue("value"));
                if (item.getIntValue("type") == 1) {
                    coupon(u, item.getIntValue("credit"), 1, "积分兑换");
                }
                exchanges.add(pick(item, "exchangeId", "name", "type").fluentPut("userId", u.get("userId"))
                        .fluentPut("address", u.get("address")).fluentPut("createDate", now()));
                return code(100);
            case "member/addFeedBack.do":
                if (u == null) {
                    return code(101);
                }
                feedback.add(new JSONObject().fluentPut("userId", u.get("userId")).fluentPut("content", s(p, "content"))
                        .fluentPut("createDate", now()));
                return code(100);
            default:
                return null;
        }
    }

    /** downorders.do: stores every field sent; orderId is in every answer. */
    private JSONObject downOrder(Map<String, String> p, JSONObject u) {
        JSONObject c = coupons.get(s(p, "couponId"));
        if (u == null || !s(p, "couponId").isEmpty()
                && (c == null || !usable(c) || !c.getString("userId").equals(u.getString("userId")))) {
            return code(u == null ? 101 : 102).fluentPut("orderId", "");
        }
        JSONObject o = new JSONObject();
        o.putAll(p);
        String id = next();
        o.fluentPut("orderId", id).fluentPut("orderNum", "DD" + now().replaceAll("\\D", "") + id)
                .fluentPut("couponId", s(p, "couponId")).fluentPut("type", 1).fluentPut("createDate", now())
                .fluentPut("carUserId", "").fluentPut("takers", new JSONArray()).fluentPut("trail", new JSONArray())
                .fluentPut("advance", 0).fluentPut("receipt", null).fluentPut("receiptTime", null)
                .fluentPut("tureTime", null);
        if (c != null) {
            c.fluentPut("used", true).fluentPut("orderId", id);
        }
        orders.put(id, o);
        return code(100).fluentPut("orderId", id);
    }

    /** One allorders.do row: every key the list reads, integers as integers. */
    private JSONObject row(JSONObject o) {
        JSONObject r = pick(o, ORDER_KEYS);
        for (String k : new String[]{"totalMoney", "kil", "exceedMoney", "actualMoney"}) {
            r.put(k, num(d(o.getString(k))));
        }
        JSONObject d = find(drivers, "userId", o.getString("carUserId"));
        JSONObject car = find(carTypes, "carTypeId", o.getString("carTypeId"));
        JSONObject c = coupons.get(o.getString("couponId"));
        JSONObject ins = "1".equals(o.getString("isImsurance"))
                ? find(insurances, "insuranceId", o.getString("insuranceId")) : null;
        return r.fluentPut("type", o.getIntValue("type")).fluentPut("way", (int) d(o.getString("way")))
                .fluentPut("isMove", (int) d(o.getString("isMove"))).fluentPut("endAddres", o.get("endAddress"))
                .fluentPut("endTime", s(o, "endTime").isEmpty() ? null : o.get("endTime"))
                .fluentPut("carUserName", d == null ? "" : d.get("userName"))
                .fluentPut("carUserPhone", d == null ? "" : d.get("phone"))
                .fluentPut("carUserIcon", d == null ? "" : d.get("icon"))
                .fluentPut("carTypeName", car == null ? "" : car.get("name"))
                .fluentPut("credit", c == null ? "" : c.getString("credit"))
                .fluentPut("couponMoney", c == null ? 0 : c.get("credit"))
                .fluentPut("insuranceMoney", ins == null ? 0 : ins.get("money2"));
    }

    /** The driver-side path (/driver/act.do): what the drivers' own app does to an order. */
    private JSONObject driver(Map<String, String> p, Map<String, byte[]> f) {
        JSONObject o = orders.get(s(p, "orderId"));
        String action = s(p, "action");
        if (o == null) {
            return code(101);
        } else if ("take".equals(action) && find(drivers, "userId", s(p, "userId")) != null) {
            if (!o.getJSONArray("takers").contains(s(p, "userId"))) {
                o.getJSONArray("takers").add(s(p, "userId"));
            }
        } else if ("state".equals(action) && !s(p, "type").isEmpty()) {
            o.put("type", Integer.parseInt(s(p, "type")));
            if (o.getIntValue("type") == 4) {
                o.put("tureTime", now());
            }
        } else if ("trail".equals(action)) {
            o.getJSONArray("trail").add(pick(p, "coordinate1", "coordinate2", "name").fluentPut("createDate", now()));
        } else if ("receipt".equals(action)) {
            JSONObject r = new JSONObject().fluentPut("content", s(p, "content"));
            for (String k : new String[]{"img1", "img2", "img3"}) {
                r.put(k, f.get(k) != null ? store("receipt" + o.getString("orderId") + "_", f.get(k))
                        : s(p, k).isEmpty() ? "00" : s(p, k));
            }
            o.fluentPut("receipt", r).fluentPut("receiptTime", now());
        } else {
            return code(102);
        }
        return code(100);
    }

    private JSONObject newUser(String mobile) {
        JSONObject n = seed.getJSONObject("newUser");
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            code = b.toString();
        } while (find(users.values(), "usercode", code) != null);
        JSONObject u = new JSONObject().fluentPut("userId", next()).fluentPut("mobile", mobile)
                .fluentPut("userName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)))
                .fluentPut("usercode", code).fluentPut("address", "").fluentPut("age", "").fluentPut("sex", "");
        copy(n, u, "icon", "integral", "balance", "balance1", "payPassWord");
        users.put(u.getString("userId"), u);
        JSONObject c = n.getJSONObject("coupon");
        coupon(u, c.getIntValue("credit"), c.getIntValue("type"), c.getString("way"));
        return u;
    }

    private void coupon(JSONObject u, int credit, int type, String way) {
        String id = next();
        coupons.put(id, new JSONObject().fluentPut("couponId", id).fluentPut("userId", u.get("userId"))
                .fluentPut("credit", credit).fluentPut("type", type).fluentPut("way", way).fluentPut("used", false)
                .fluentPut("createDate", now()).fluentPut("validity", dates.format(new Date(
                        System.currentTimeMillis() + seed.getIntValue("couponDays") * 86400000L))));
    }

    private boolean usable(JSONObject c) {
        return !c.getBooleanValue("used") && c.getString("validity").compareTo(now()) >= 0;
    }

    /** What the order still owes: actualMoney less the prepay. */
    private double due(JSONObject o) {
        return Math.max(0, d(o.getString("actualMoney")) - o.getDoubleValue("advance"));
    }

    private void pay(JSONObject o, JSONObject u) {
        double due = due(o);
        take(u, due, "订单支付");
        o.fluentPut("paid", num(due)).fluentPut("type", "1".equals(o.getString("isReceipt")) ? 6 : 7);
        u.put("integral", u.getIntValue("integral") + (int) due);
    }

    private double total(JSONObject u) {
        return u.getDoubleValue("balance") + u.getDoubleValue("balance1");
    }

    /** Takes money off balance1 first, then balance, as one history row. */
    private void take(JSONObject u, double money, String way) {
        double first = Math.min(money, Math.max(0, u.getDoubleValue("balance1")));
        u.put("balance1", num(u.getDoubleValue("balance1") - first));
        change(u, "balance", -(money - first), way);
        balanceLog.get(balanceLog.size() - 1).put("money", num(-money));
    }

    private void change(JSONObject u, String part, double money, String way) {
        u.put(part, num(u.getDoubleValue(part) + money));
        balanceLog.add(new JSONObject().fluentPut("userId", u.get("userId")).fluentPut("money", num(money))
                .fluentPut("way", way).fluentPut("createDate", now()));
    }

    private String store(String prefix, byte[] data) {
        String name = prefix + next() + ".jpg";
        files.put(name, data);
        return "files/" + name;
    }

    private byte[] file(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        InputStream in = Backend.class.getResourceAsStream("/server/files/" + name);
        return in == null ? null : read(in);
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private String now() {
        return dates.format(new Date());
    }

    private long time(String date) {
        try {
            return dates.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> rows(String key) {
        return (List) seed.getJSONArray(key);
    }

    private static JSONObject code(int code) {
        return new JSONObject().fluentPut("code", code);
    }

    private static JSONObject list(int code, List<?> rows) {
        return code(code).fluentPut("results", rows);
    }

    private static JSONObject find(Collection<JSONObject> rows, String key, String value) {
        for (JSONObject r : rows) {
            if (value != null && value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    private static List<JSONObject> where(Collection<JSONObject> rows, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : rows) {
            if (value.equals(r.getString(key))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Newest createDate first; among equal dates the later added first. */
    private static List<JSONObject> newest(List<JSONObject> rows) {
        Collections.reverse(rows);
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("createDate").compareTo(a.getString("createDate"));
            }
        });
        return rows;
    }

    private static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
        int num = (int) d(s(p, "pageNum")), size = (int) d(s(p, "pageSize"));
        if (size <= 0) {
            return num <= 1 ? rows : new ArrayList<JSONObject>();
        }
        int from = Math.min(rows.size(), (Math.max(num, 1) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JSONObject pick(Map<String, ?> src, String... keys) {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            out.put(k, src.get(k));
        }
        return out;
    }

    private static void copy(Map<String, ?> from, JSONObject to, String... keys) {
        for (String k : keys) {
            to.put(k, from.get(k) == null ? "" : from.get(k));
        }
    }

    /** A parameter as text; absent or the text "null" (a null value sent by the app) gives "". */
    private static String s(Map<String, ?> p, String key) {
        Object v = p.get(key);
        return v == null || "null".equals(v) ? "" : v.toString();
    }

    private static double d(String v) {
        return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
    }

    /** Money as a JSON number: whole values as integers, others rounded to cents. */
    private static Number num(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? (Number) Long.valueOf((long) r) : (Number) Double.valueOf(r);
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text parts into p, file parts into f (a repeated name keeps the last). */
    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> f) {
        String sep = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, Charset.forName("ISO-8859-1"));
        int at = text.indexOf(sep);
        while (at >= 0 && !text.startsWith("--", at + sep.length())) {
            int head = text.indexOf("\r\n\r\n", at);
            int end = text.indexOf("\r\n" + sep, head);
            if (head < 0 || end < 0) {
                return;
            }
            String headers = text.substring(at, head);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            byte[] data = Arrays.copyOfRange(body, head + 4, end);
            if (name.find() && headers.contains("filename=")) {
                f.put(name.group(1), data);
            } else if (name.find(0)) {
                p.put(name.group(1), new String(data, UTF8));
            }
            at = end + 2;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
