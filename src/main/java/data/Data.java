/*
 * Holds process-wide state shared between screens in static fields. This includes the login flag
 * and user, city lookups, order type, payment and recharge flags, and cached lists such as
 * coupons, insurances and car prices. Each field is reached only through its static getter and
 * setter, which store and return the reference as given, so callers share the same list, map or
 * array objects. Values last as long as the process and start at Java defaults, with the login
 * flag false and the recharge, WeChat-pay and activity fields at 0. setNumPoint is separate: it
 * links an amount input to a TextView that mirrors it.
 */
package data;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import bean.CarLocation;
import bean.Car_typeMoney;
import bean.Coupon;
import bean.DetaliRoadInfo;
import bean.Insurance;
import bean.UserInfo;

import java.util.List;
import java.util.Map;

public class Data {
    /**
     * The profile screen reads this for the user name, the icon path and the user id sent with an
     * avatar upload; it stays null until it is set.
     */
    private static UserInfo sUserInfo;
    private static List<Insurance> sInsurances;
    private static List<CarLocation> sCarLocations;
    private static bean.System sSystem;
    //用户是否登录
    private static boolean IsLogin = false;
    //极光推送刷新标志
    private static boolean isJPushRefresh = false;
    //用户手机
    private static String UserPhone;
    //优惠券列表
    private static List<Coupon> mCouponList;
    //周边车价格
    private static List<Car_typeMoney> car_typeMoneys;
    //常用路线
    private static List<DetaliRoadInfo> detaliRoadInfo;
    //当前城市
    private static String currentCity;
    private static Map<String, String> City_Id;
    private static String[] citys;
    private static int CityID;
    //订单类型
    private static int Type;
    private static String locationCity;
    //登陆方式
    private static int loginway;
    //是否充值
    private static int isRecharge =0;
    //充值的金额
    private static String money;
    //是否微信支付
    private static int WXpay = 0;
    //活动界面选择的活动
    private static int ActivityId=0;

    public static int getType() {
        return Type;
    }

    public static void setType(int type) {
        Type = type;
    }

    public static String getLocationCity() {
        return locationCity;
    }

    public static void setLocationCity(String locationCity) {
        Data.locationCity = locationCity;
    }

    public static int getLoginway() {
        return loginway;
    }

    /**
     * The profile screen sets 1 here before it opens the login page from its name row.
     */
    public static void setLoginway(int loginway) {
        Data.loginway = loginway;
    }

    public static int getIsRecharge() {
        return isRecharge;
    }

    public static void setIsRecharge(int isRecharge) {
        Data.isRecharge = isRecharge;
    }

    public static String getMoney() {
        return money;
    }

    public static void setMoney(String money) {
        Data.money = money;
    }

    public static int getWXpay() {
        return WXpay;
    }

    public static void setWXpay(int WXpay) {
        Data.WXpay = WXpay;
    }

    public static List<Insurance> getInsurances() {
        return sInsurances;
    }

    public static void setInsurances(List<Insurance> insurances) {
        sInsurances = insurances;
    }

    public static List<CarLocation> getCarLocations() {
        return sCarLocations;
    }

    public static void setCarLocations(List<CarLocation> carLocations) {
        sCarLocations = carLocations;
    }

    public static bean.System getSystem() {
        return sSystem;
    }

    public static void setSystem(bean.System system) {
        sSystem = system;
    }

    public static boolean isJPushRefresh() {
        return isJPushRefresh;
    }

    public static void setIsJPushRefresh(boolean isJPushRefresh) {
        Data.isJPushRefresh = isJPushRefresh;
    }

    public static String getUserPhone() {
        return UserPhone;
    }

    public static void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    /**
     * The profile screen checks this before it opens pages that need an account, and its logout
     * dialog sets it to false.
     */
    public static boolean isLogin() {
        return IsLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        IsLogin = isLogin;
    }

    public static List<Coupon> getmCouponList() {
        return mCouponList;
    }

    public static void setmCouponList(List<Coupon> mCouponList) {
        Data.mCouponList = mCouponList;
    }

    public static List<Car_typeMoney> getCar_typeMoneys() {
        return car_typeMoneys;
    }

    public static void setCar_typeMoneys(List<Car_typeMoney> car_typeMoneys) {
        Data.car_typeMoneys = car_typeMoneys;
    }

    public static List<DetaliRoadInfo> getDetaliRoadInfo() {
        return detaliRoadInfo;
    }

    public static void setDetaliRoadInfo(List<DetaliRoadInfo> detaliRoadInfo) {
        Data.detaliRoadInfo = detaliRoadInfo;
    }

    public static String getCurrentCity() {
        return currentCity;
    }

    public static void setCurrentCity(String currentCity) {
        Data.currentCity = currentCity;
    }

    public static Map<String, String> getCity_Id() {
        return City_Id;
    }

    public static void setCity_Id(Map<String, String> city_Id) {
        City_Id = city_Id;
    }

    public static String[] getCitys() {
        return citys;
    }

    public static void setCitys(String[] citys) {
        Data.citys = citys;
    }

    public static int getCityID() {
        return CityID;
    }

    public static int getActivityId() {
        return ActivityId;
    }

    public static void setActivityId(int activityId) {
        ActivityId = activityId;
    }


    public static void setCityID(int cityID) {
        CityID = cityID;
    }


    /**
     * Adds a watcher that limits the EditText to two decimal places and copies each accepted value
     * into money. The text is corrected inside onTextChanged, and each setText call there runs
     * this watcher again with the corrected text.
     */
    public static void setNumPoint(final EditText editText, final TextView money) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "12.345", length 6 minus 1 minus
                    // index 2 gives 3, so the text is cut at index 2+3 to "12.34" and the cursor
                    // moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        money.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." (after trimming) becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    money.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a point. "05" is cut back to "0", "0.5"
                // passes and is mirrored, and any other text is mirrored unchanged.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        money.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }else
                    {
                        money.setText(s);
                    }
                }else
                {
                    money.setText(s);
                }


            }

            // The other two callbacks are left empty; all the handling happens in onTextChanged.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }
}
