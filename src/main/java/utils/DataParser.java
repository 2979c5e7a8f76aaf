/*
 * Converts server JSON replies into the app's bean objects using fastjson. Most methods read the
 * "results" array, turn each element back into text and bind it to a bean class, collecting the
 * beans into a new list. Several parsers also publish what they build into the shared static
 * holder Data, so calling them changes state that other code reads later. Only org.json's
 * JSONException is caught and printed; fastjson binding errors and cast failures are not caught
 * here and reach the caller.
 */
package utils;

import android.util.Log;

import bean.BalanceData;
import bean.CarLocation;
import bean.Car_typeMoney;
import bean.CityCarType;
import bean.Coupon;
import bean.DetaliOrder;
import bean.DetaliRoadInfo;
import bean.HuiDan;
import bean.Insurance;
import bean.IntegralShop;
import bean.Pjcar;
import bean.Point;
import bean.TakeByCars;
import bean.UserInfo;

import com.alibaba.fastjson.JSON;

import data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {
    //查询全部订单
    public static List<DetaliOrder> getDetaliOrder(JSONObject jsonUnFinishData) {
        // Created before the try so a reply without a usable "results" array still yields an empty
        // list rather than null.
        List<DetaliOrder> list = new ArrayList<DetaliOrder>();
        try {
            // getJSONArray throws org.json's JSONException when the key is absent or not an array,
            // which is the case the catch below handles.
            JSONArray results = jsonUnFinishData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                // A non-object element throws ClassCastException, and a binding failure on the
                // next line throws fastjson's own exception type; neither is the caught org.json
                // type, so both propagate to the caller.
                JSONObject o = (JSONObject) results.get(i);
                // Round-trips through text so fastjson can map the element's keys onto
                // DetaliOrder's properties.
                DetaliOrder detaliOrder = JSON.parseObject(o.toString(), DetaliOrder.class);
                list.add(detaliOrder);
            }
        } catch (JSONException e) {
            // Only logged, so the caller cannot tell a missing array from an empty one.
            e.printStackTrace();
        }
        return list;
    }

    //查询CaUser
    public static List<TakeByCars> parserCaUser(JSONObject jsonData) {
        List<TakeByCars> list = new ArrayList<TakeByCars>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                TakeByCars takeByCars = JSON.parseObject(o.toString(), TakeByCars.class);
                list.add(takeByCars);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询评价车
    public static List<Pjcar> cpj(JSONObject jsonData) {
        List<Pjcar> list = new ArrayList<Pjcar>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                Pjcar pjcar = JSON.parseObject(o.toString(), Pjcar.class);
                list.add(pjcar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询积分商城
    public static List<IntegralShop> getshops(JSONObject jsonData) {
        List<IntegralShop> list = new ArrayList<IntegralShop>();
        try {
            JSONArray results = jsonData.getJSONArray("results");

            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                IntegralShop integralShop = JSON.parseObject(o.toString(), IntegralShop.class);
                list.add(integralShop);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询UserInfo
    public static UserInfo getUserInfo(JSONObject jsonData) {
        // Binds the whole reply rather than a "results" array, since the reply is a single record.
        UserInfo userInfo = JSON.parseObject(jsonData.toString(), UserInfo.class);
        // Stored globally, so other code reads this user through Data after the call.
        Data.setUserInfo(userInfo);
        Log.d("SKX", userInfo.toString());
        return userInfo;
    }

    //查询积分
    public static List<Coupon> getCreditList(JSONObject jsonData) {
        List<Coupon> list = new ArrayList<Coupon>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                Coupon coupon = JSON.parseObject(o.toString(), Coupon.class);
                list.add(coupon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询余额
    public static List<BalanceData> parserBalanceData(JSONObject jsonData) {
        List<BalanceData> list = new ArrayList<BalanceData>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                BalanceData balanceData = JSON.parseObject(o.toString(), BalanceData.class);
                list.add(balanceData);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询汇旦
    public static HuiDan parserHuidan(JSONObject jsonData) {
        // No try block here, so any parse error goes straight to the caller.
        HuiDan huiDan = JSON.parseObject(jsonData.toString(), HuiDan.class);
        return huiDan;
    }

    //查询系统参数
    public static void parseSystem(JSONObject jsonData) {
        bean.System system = JSON.parseObject(jsonData.toString(), bean.System.class);
        // Returns nothing; the parsed system settings are reachable only through Data afterwards.
        Data.setSystem(system);
    }

    //查询Point
    public static List<Point> getPoint(JSONObject jsonData) {
        List<Point> list = new ArrayList<Point>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                Point point = JSON.parseObject(o.toString(), Point.class);
                list.add(point);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询CityCarType
    public static List<CityCarType> getCityCarType(JSONObject CityCarTypeData) {
        List<CityCarType> list = new ArrayList<CityCarType>();
        try {
            JSONArray carinfo = CityCarTypeData.getJSONArray("results");
            for (int i = 0; i < carinfo.length(); i++) {
                JSONObject o = (JSONObject) carinfo.get(i);
                CityCarType cityCarType = JSON.parseObject(o.toString(), CityCarType.class);
                list.add(cityCarType);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询CityCarNum
    public static int getCityCarNum(JSONObject CityCarNumData) {
        // Stays 0 when "results" cannot be read.
        int ret = 0;
        List<CarLocation> list = new ArrayList<CarLocation>();
        try {
            JSONArray carNum = CityCarNumData.getJSONArray("results");
            if (carNum != null) {
                // The count is the array length, so it matches the number of CarLocation entries
                // stored: a reply with 4 entries returns 4 and Data holds those 4.
                ret = carNum.length();
                for (int i = 0; i < carNum.length(); i++) {
                    JSONObject o = (JSONObject) carNum.get(i);
                    CarLocation carLocation = JSON.parseObject(o.toString(), CarLocation.class);
                    list.add(carLocation);

                }
                // Replaces the shared car locations only after every element has bound; if
                // "results" cannot be read, Data keeps its previous locations and 0 is returned.
                Data.setCarLocations(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //查询 DetaliRoadInfo
    public static List<DetaliRoadInfo> getDetaliRoadInfo(JSONObject DetaliRoadInfoData) {
        List<DetaliRoadInfo> list = new ArrayList<DetaliRoadInfo>();
        try {
            JSONArray roadinfo = DetaliRoadInfoData.getJSONArray("results");
            for (int i = 0; i < roadinfo.length(); i++) {
                JSONObject o = (JSONObject) roadinfo.get(i);
                DetaliRoadInfo roadInfo = JSON.parseObject(o.toString(), DetaliRoadInfo.class);
                list.add(roadInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询保险数据
    public static List<Insurance> getInsuranceList(JSONObject jsonData) {
        List<Insurance> list = new ArrayList<Insurance>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                Insurance insurance = JSON.parseObject(o.toString(), Insurance.class);
                list.add(insurance);
            }
            // Data is updated only when the whole array was read; otherwise the returned list is
            // empty and the previous insurances stay in Data.
            Data.setInsurances(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询预估费用(返回CarTypeMoney数据)
    public static List<Car_typeMoney> parserCarTypeMoneyByCityId(JSONObject jsonData) {
        List<Car_typeMoney> list = new ArrayList<Car_typeMoney>();
        try {
            JSONArray results = jsonData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                Car_typeMoney car_typeMoney = JSON.parseObject(o.toString(), Car_typeMoney.class);
                list.add(car_typeMoney);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //查询优惠券列表，返回"moren"指定的默认优惠券
    public static Coupon getCredit(JSONObject jsonData) {
        List<Coupon> list = new ArrayList<Coupon>();
        Coupon recoupon = null;
        try {
            JSONArray results = jsonData.getJSONArray("results");
            // optString supplies a default instead of throwing when "moren" is absent, so a
            // missing default coupon id does not abort parsing.
            String moren = jsonData.optString("moren");
            for (int i = 0; i < results.length(); i++) {
                JSONObject o = (JSONObject) results.get(i);
                Coupon coupon = JSON.parseObject(o.toString(), Coupon.class);
                list.add(coupon);

            }
            // No break: when several coupons share the "moren" id the last one wins, so with ids
            // X, Y, X and moren X the third coupon is returned.
            for (int i = 0; i < list.size(); i++) {
                // moren is the receiver, so a coupon whose id is null fails to match instead of
                // throwing.
                if (moren.equals(list.get(i).getCouponId()))
                    recoupon = list.get(i);
            }
            // The full coupon list goes to Data whether or not a default was found.
            Data.setmCouponList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null when no coupon matches or "results" could not be read.
        return recoupon;
    }

}
