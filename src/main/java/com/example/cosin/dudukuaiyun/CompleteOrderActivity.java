/*
 * Collects one freight order (pickup and drop-off places and times, carrying and receipt options,
 * insurance and coupon), prices it from a driving route and hands the assembled TakeOverOrder to
 * OrderSureActivity. onCreate builds the two-decimal formatter and the progress dialog, then calls
 * initView. initView reads the car type's prices from the launching intent, binds the views, sets
 * the click handlers, starts the coupon and insurance queries on worker threads and registers the
 * route-search listener. Places arrive through onActivityResult, and once both ends have
 * coordinates a driving search runs; its callback fills exceedMoney, totalMoney, actualMoney and
 * sysMoney. The insurance dialog, the fare-rule screen and the route callback all rewrite these
 * same money fields, so the order carries whichever of them ran last.
 */
package com.example.cosin.dudukuaiyun;

import adapter.InsuranceAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.CityCarType;
import bean.CoatEstimate;
import bean.Coupon;
import bean.DeliverInfo;
import bean.DetaliRoadInfo;
import bean.Insurance;
import bean.TakeOverInfo;
import bean.TakeOverOrder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import data.BaseDataService;
import data.Data;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ChangeDownTimeDialog;
import utils.ChangeUpTimeDialog;
import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class CompleteOrderActivity extends AppCompatActivity{
    /**
     * Built in onCreate with the shared handler. It is shown before a route search and closed
     * again by the route callback.
     */
    private ProgressDialogEx progressDlgEx;
    /**
     * Created when the activity object is built on the main thread, so anything posted to it runs
     * on the UI thread. The coupon and insurance worker threads use it to hand their results back
     * to the views.
     */
    private Handler handler = new Handler();
    private Button button;
    /**
     * Id of the chosen insurance item. The empty string means no insurance; the "不购买保险" button
     * puts it back to that state.
     */
    private String insuranceId;
    /**
     * Coupon id sent with the order. The coupon query, the route callback and the fare-rule screen
     * all overwrite it, and each writes "" when there is no coupon.
     */
    private String mCouponId;
    /**
     * A null value means no coupon. Otherwise its credit is subtracted whenever the route callback
     * or the insurance dialog recomputes the fare.
     */
    private Coupon mCoupon;
    /**
     * Credit returned by the fare-rule screen. 0 there means no coupon is used, and mCoupon is
     * cleared.
     */
    private int mCredit;
    private int LOAD = 0;//0，不需要搬运，1，需要搬运
    private int RECEIPT = 0;//0，不需要拿发票，1，需要拿发票
    /**
     * All three flags flip between 0 and 1 from row clicks. The next-step handler turns them into
     * the strings "1" and "0".
     */
    private int ISImsurance = 0;//0,不投保，1，需要投保

    /**
     * Car type name; it is also copied into the order and the fare estimate.
     */
    private String name;
    /**
     * Base price, which covers the first 5 km of the route.
     */
    private double kilMoney;
    /**
     * Price for each kilometre beyond the first 5.
     */
    private double overKilMoney;
    /**
     * Premium (Money2) of the chosen insurance item, or 0 when none is chosen. It is added on top
     * of totalMoney but is never part of the service fee the route callback computes.
     */
    private double insureMoney;
    /**
     * Car type id sent with the order. Like the prices above, it comes from the "car" extra.
     */
    private String carTypeId;
    private SharedPreferences mPreferences;

    //优惠券，车费，多公里费
    private TextView car_money, common_road, insure_num, detali_up_detali, detali_down_detali, detali_road_up_user,
            detali_road_down_user, detali_road_up_phone, detali_road_down_phone, detali_road_up,
            detali_road_down, credit_no, credit_money, credit_yuan, up_l, up_r, down_l, down_r, time, time1;

    private LinearLayout order_back;
    private LinearLayout car_fare;
    private LinearLayout up_car_sp;
    private LinearLayout down_car_sp;
    private RelativeLayout up_car_time;
    private RelativeLayout down_car_time;
    private LinearLayout load_service;
    private LinearLayout receipt_service;
    private LinearLayout insure_service;
    private EditText remark;
    /**
     * Pattern "######0.00" keeps at least one integer digit and exactly two decimals, for example
     * 3.14159 becomes "3.14" and 2 becomes "2.00". Throughout this class a value is formatted and
     * parsed back with new Double to round it to two places.
     */
    private DecimalFormat mDf;

    /**
     * Platform service fee rounded to two places. The order sends it through setPtMonety.
     */
    private double sysMoney;

    //系统服务费
    private double service = Data.getSystem().getService();

    /**
     * Must run after setContentView, because every view here is looked up by id. It also relies on
     * mDf and progressDlgEx being set first, because the route callback registered below uses
     * them. The method binds views and handlers, starts the two network queries and sets up route
     * search; it computes no fare itself.
     */
    private void initView() {
        // The order starts with no insurance, matching ISImsurance 0.
        insuranceId = "";
        mPreferences = getSharedPreferences("suyun", MODE_PRIVATE);
        Intent intent = getIntent();
        // The previous screen passes the selected CityCarType under the key "car". Its name, two
        // prices and id are copied into fields for later pricing.
        CityCarType carType = (CityCarType) intent.getSerializableExtra("car");
        name = carType.getName();
        kilMoney = carType.getKilMoney();
        overKilMoney = carType.getOverKilMoney();
        carTypeId = carType.getCarTypeId();

        remark = (EditText) findViewById(R.id.remark);
        button = (Button) findViewById(R.id.nextStep);
        // Only assembles the order and opens the confirmation screen under the key "takeOrder".
        // Nothing is submitted from this handler.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteOrderActivity.this, OrderSureActivity.class);
                Bundle bundle = new Bundle();
                TakeOverOrder takeOverOrder = new TakeOverOrder();
                // The pickup time, the two latitudes and a route result (the fare) are required. The
                // drop-off time may be missing and is sent as an empty string.
                if (upTime != null && mLatitude_up != null && mLatitude_down != null && mDrivingRouteLine != null) {
                    // User id and city id come from the global Data store. The city id is looked
                    // up in the city map using the current city.
                    takeOverOrder.setUserId(Data.getUserInfo().getUserId());
                    takeOverOrder.setCityId(Data.getCity_Id().get(Data.getCurrentCity()));
                    takeOverOrder.setInsuranceId(insuranceId);
                    takeOverOrder.setCouponId(mCouponId);
                    takeOverOrder.setCarTypeId(carTypeId);
                    // Numbers become strings by concatenation, so a double prints in
                    // Double.toString form. For example, exceedMoney 0 is sent as "0.0" and a
                    // distance of 8.7 as "8.7".
                    takeOverOrder.setKil(mDistance + "");
                    takeOverOrder.setExceedMoney(exceedMoney + "");
                    takeOverOrder.setTotalMoney(totalMoney + "");
                    takeOverOrder.setActualMoney(actualMoney + "");
                    // Free-text remark, sent as typed, possibly empty.
                    takeOverOrder.setRemark(remark.getText().toString());
                    // The receipt, carrying and insurance flags become "1" only when set to 1, and
                    // "0" otherwise.
                    if (RECEIPT == 1) {
                        takeOverOrder.setIsReceipt("1");
                    } else {
                        takeOverOrder.setIsReceipt("0");
                    }
                    if (LOAD == 1) {
                        takeOverOrder.setIsMove("1");
                    } else {
                        takeOverOrder.setIsMove("0");
                    }
                    if (ISImsurance == 1) {
                        takeOverOrder.setIsImsurance("1");
                    } else {
                        takeOverOrder.setIsImsurance("0");
                    }
                    takeOverOrder.setCarType(name);
                    // Set by the pickup time dialog in the form yyyy-MM-dd HH:mm:ss.
                    takeOverOrder.setStartTime(upTime);
                    // Name, address, contact and phone are read back from the labels that
                    // onActivityResult filled, not from separate fields.
                    takeOverOrder.setStartName(detali_road_up.getText().toString());
                    takeOverOrder.setStartAddres("" + detali_up_detali.getText().toString());
                    takeOverOrder.setStartContacts("" + detali_road_up_user.getText().toString());
                    takeOverOrder.setStartMobile(detali_road_up_phone.getText().toString());
                    // Coordinates are the strings returned by the place screens or the saved
                    // route, passed on unparsed.
                    takeOverOrder.setStartCoordinate1(mLatitude_up);
                    takeOverOrder.setStartCoordinate2(mLongitude_up);
                    if (downTime == null) {
                        takeOverOrder.setEndTime("");
                    } else {
                        takeOverOrder.setEndTime(downTime);
                    }
                    takeOverOrder.setEndName(detali_road_down.getText().toString());
                    takeOverOrder.setEndAddress("" + detali_down_detali.getText().toString());
                    takeOverOrder.setEndContacts("" + detali_road_down_user.getText().toString());
                    takeOverOrder.setEndMobile(detali_road_down_phone.getText().toString());
                    takeOverOrder.setEndCoordinate1(mLatitude_down);
                    takeOverOrder.setEndCoordinate2(mLongitude_down);
                    // Fee computed by the route callback or the insurance dialog. The fare-rule
                    // screen result leaves it unchanged.
                    takeOverOrder.setPtMonety(sysMoney + "");
                    bundle.putSerializable("takeOrder", takeOverOrder);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Shown when any of the four required values checked above is still missing;
                    // no screen opens.
                    Toast.makeText(CompleteOrderActivity.this, "请完善订单信息，时间、地点", Toast.LENGTH_LONG).show();
                }
            }
        });

        //*****************************查询优惠卷信息**********************************
        getMoreCredit();

        //************************发起路线规划*******************************
        routePlanSearch = RoutePlanSearch.newInstance();
        // Only driving results are used. The walking, transit and biking callbacks are empty.
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            // Runs when a route search finishes. The rule is a base price kilMoney for the first 5
            // km, plus overKilMoney for each kilometre beyond that. The insurance premium is added
            // and the coupon credit is subtracted. Any error leaves the fare as it was.
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // Error values other than NO_ERROR, including any result code the search reports,
                // take this branch.
                if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(CompleteOrderActivity.this, "路径检索失败", Toast.LENGTH_SHORT).show();
                    // On any error the dialog that onActivityResult opened is closed here.
                    // The earlier fare values are shown, but the next step waits for a route.
                    mDrivingRouteLine = null;
                    progressDlgEx.closeHandleThread();
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Shows the progress dialog again for the calculation. Every branch below
                    // closes it, so each search ends with the dialog closed.
                    progressDlgEx.simpleModeShowHandleThread();
                    // The first route line is taken as the route. Its distance comes from the map
                    // SDK in metres.
                    mDrivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                    // Metres are divided by 1000 and rounded to two places. For example, 8700 m
                    // gives 8.70 km, stored as 8.7.
                    mDistance = new Double(mDf.format(drivingRouteResult.getRouteLines().get(0).getDistance() / 1000.0));
                    //可以使用的优惠券
                    if (mCoupon != null) {
                        // Keeps the sent coupon id in step with the coupon actually subtracted.
                        mCouponId = mCoupon.getCouponId();
                        // Up to and including 5 km only the base price applies, so exceedMoney is
                        // 0.
                        if (mDistance <= 5) {
                            credit_no.setText("以减免");
                            credit_money.setVisibility(View.VISIBLE);
                            credit_money.setText("" + mCoupon.getCredit());
                            credit_yuan.setVisibility(View.VISIBLE);
                            exceedMoney = 0;
                            totalMoney = kilMoney;
                            // Example: kilMoney 20, insureMoney 5 and credit 10 give actualMoney
                            // 15.
                            actualMoney = new Double(mDf.format(totalMoney + insureMoney - mCoupon.getCredit()));
                            // The fee is a percentage of the fare before insurance and coupon, so
                            // neither one changes sysMoney.
                            mServiceFee = totalMoney * (service/100) ;
                            sysMoney = new Double(mDf.format(mServiceFee));
                            // A credit larger than fare plus premium would go negative. It is
                            // shown and sent as 0 instead.
                            if (actualMoney <= 0) {
                                actualMoney = 0;
                                car_money.setText(actualMoney + "");
                                progressDlgEx.closeHandleThread();
                            } else {
                                car_money.setText(actualMoney + "");
                                progressDlgEx.closeHandleThread();
                            }
                        } else {
                            credit_no.setText("以减免");
                            credit_money.setVisibility(View.VISIBLE);
                            credit_money.setText("" + mCoupon.getCredit());
                            credit_yuan.setVisibility(View.VISIBLE);
                            // Example: 9 km at overKilMoney 3 gives (9 - 5) * 3 = 12. With
                            // kilMoney 20 that makes totalMoney 32, and with credit 10 and no
                            // premium, actualMoney 22.
                            exceedMoney = new Double(mDf.format((mDistance - 5) * overKilMoney));
                            totalMoney = kilMoney + exceedMoney;
                            actualMoney = new Double(mDf.format(totalMoney + insureMoney - mCoupon.getCredit()));
                            mServiceFee = totalMoney * (service/100) ;
                            sysMoney = new Double(mDf.format(mServiceFee));
                            if (actualMoney <= 0) {
                                actualMoney = 0;
                                car_money.setText(actualMoney + "");
                                progressDlgEx.closeHandleThread();

                            } else {
                                car_money.setText(actualMoney + "");
                                progressDlgEx.closeHandleThread();
                            }
                        }
                    } else {//没有优惠券的情况下
                        // Without a coupon the order carries an empty coupon id and nothing is
                        // subtracted.
                        mCouponId = "";
                        if (mDistance <= 5) {
                            exceedMoney = 0;
                            totalMoney = kilMoney;
                            // In this short-route branch the sum is not passed through mDf.
                            actualMoney = totalMoney + insureMoney;
                            mServiceFee = totalMoney * (service/100) ;
                            sysMoney = new Double(mDf.format(mServiceFee).toString());
                            car_money.setText(actualMoney +"");
                            progressDlgEx.closeHandleThread();
                        } else {
                            // The same per-kilometre rule as the coupon branch, without the
                            // credit.
                            exceedMoney = new Double(mDf.format((mDistance - 5) * overKilMoney));
                            totalMoney = kilMoney + exceedMoney;
                            // The total and the premium are rounded to two places together. For
                            // example, 37.02 with insurance 5 gives 42.02.
                            actualMoney = new Double(mDf.format(totalMoney + insureMoney).toString());
                            mServiceFee = totalMoney * (service/100) ;
                            sysMoney = new Double(mDf.format(mServiceFee).toString());
                            car_money.setText(""+actualMoney);
                            progressDlgEx.closeHandleThread();
                        }
                    }
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        //*************************初始化各个控件***********************************
        credit_no = (TextView) findViewById(R.id.credit_no);
        credit_money = (TextView) findViewById(R.id.credit_money);
        credit_yuan = (TextView) findViewById(R.id.credit_yuan);
        car_money = (TextView) findViewById(R.id.car_money);

        // The pickup labels filled by onActivityResult. up_l and up_r are shown only when a
        // detailed address is present.
        detali_road_up = (TextView) findViewById(R.id.detali_road_up);
        detali_up_detali = (TextView) findViewById(R.id.detali_up_detali);
        detali_road_up_user = (TextView) findViewById(R.id.detali_road_up_user);
        detali_road_up_phone = (TextView) findViewById(R.id.detali_road_up_phone);
        up_l = (TextView) findViewById(R.id.up_l);
        up_r = (TextView) findViewById(R.id.up_r);

        // The drop-off labels, filled the same way. down_l and down_r follow the detailed address.
        detali_road_down = (TextView) findViewById(R.id.detali_road_down);
        detali_down_detali = (TextView) findViewById(R.id.detali_down_detali);
        detali_road_down_user = (TextView) findViewById(R.id.detali_road_down_user);
        detali_road_down_phone = (TextView) findViewById(R.id.detali_road_down_phone);
        down_l = (TextView) findViewById(R.id.down_l);
        down_r = (TextView) findViewById(R.id.down_r);

        order_back = (LinearLayout) findViewById(R.id.order_back);
        // Leaves this screen without saving anything.
        order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //常用路线
        common_road = (TextView) findViewById(R.id.common_road);
        // Saved routes need a login. Without one, the login screen opens with no result expected,
        // and the user must tap again afterwards.
        common_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isLogin()) {
                    Intent intent = new Intent(CompleteOrderActivity.this, CommonRoadActivity.class);
                    // Result handled under COMMON in onActivityResult. It fills both ends at once
                    // and starts a route search.
                    startActivityForResult(intent, COMMON);
                } else {
                    Intent intent = new Intent(CompleteOrderActivity.this, LogInActivity.class);
                    startActivity(intent);
                }

            }
        });

        //计费规则
        car_fare = (LinearLayout) findViewById(R.id.car_fare);
        // Opens the fare-rule screen only when both latitudes are set; otherwise the tap does
        // nothing. Its result comes back with result code 2 under CREDIT.
        car_fare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLatitude_up != null && mLatitude_down != null) {//起点和终点不能为空
                    Intent intent = new Intent(CompleteOrderActivity.this, CarFareActivity.class);
                    Bundle bundle = new Bundle();
                    CoatEstimate coatEstimate = new CoatEstimate();
                    coatEstimate.setCarType(name);
                    // An empty credit label counts as no credit. Otherwise the label text is
                    // parsed as an integer, for example "10" gives 10.
                    if("".equals(credit_money.getText().toString())){
                        coatEstimate.setCredit(0.0);
                    }else{
                        coatEstimate.setCredit(new Integer(credit_money.getText().toString()));
                    }
                    coatEstimate.setCouponId(mCouponId);
                    coatEstimate.setDistance(mDistance + "");
                    coatEstimate.setKilMoney(kilMoney);
                    coatEstimate.setOverKilMoney(overKilMoney);
                    coatEstimate.setInsureMoney(insureMoney);
                    // Passes the fare as currently displayed, not the actualMoney field.
                    coatEstimate.setMoney(car_money.getText().toString().trim());
                    coatEstimate.setExceedMoney(exceedMoney);
                    coatEstimate.setLatitude_up(mLatitude_up);
                    coatEstimate.setLongitude_up(mLongitude_up);
                    coatEstimate.setLatitude_down(mLatitude_down);
                    coatEstimate.setLongitude_down(mLongitude_down);
                    bundle.putSerializable("estimate", coatEstimate);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CREDIT);
                }
            }
        });

        up_car_sp = (LinearLayout) findViewById(R.id.up_car_sp);
        // Opens the pickup place screen with type 0. Its DeliverInfo and coordinates return under
        // UP.
        up_car_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteOrderActivity.this, DeliverInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, UP);
            }
        });

        down_car_sp = (LinearLayout) findViewById(R.id.down_car_sp);
        // Opens the drop-off place screen with type 0. Its TakeOverInfo and coordinates return
        // under DOWN.
        down_car_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteOrderActivity.this, TakeOverInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, DOWN);
            }
        });

        //时间选择
        time = (TextView) findViewById(R.id.time);
        time1 = (TextView) findViewById(R.id.time1);
        up_car_time = (RelativeLayout) findViewById(R.id.up_car_time);
        up_car_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap. The listener is attached after show(), which
                // is fine because it is only called when the user confirms.
                ChangeUpTimeDialog mChangeBirthDialog = new ChangeUpTimeDialog(CompleteOrderActivity.this);
                mChangeBirthDialog.show();
                mChangeBirthDialog.setBirthdayListener(new ChangeUpTimeDialog.OnBirthListener() {
                    @Override
                    public void onClick(String selectMonth_day, String selectHour, String selectMinute) {
                        if ("今天".equals(selectMonth_day)) {
                            // "立即用车" means now. The current hour and minute get the same unit
                            // suffixes as dialog values, so the stripping below works the same
                            // way.
                            if ("立即用车".equals(selectHour)) {
                                String hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "时";
                                String mintue = Calendar.getInstance().get(Calendar.MINUTE) + "分";
                                time.setText(selectMonth_day + "-" + hour + "-" + mintue);
                                time.setText(selectMonth_day + "-" + hour + "-" + mintue);
                                hour = hour.substring(0, hour.length() - 1);
                                mintue = mintue.substring(0, mintue.length() - 1);
                                Calendar _calendar = Calendar.getInstance();
                                // Calendar.MONTH is zero-based, hence the +1. Month and day below
                                // 10 get a leading zero, giving yyyy-MM-dd HH:mm:ss.
                                upTime = _calendar.get(Calendar.YEAR) + "-" +
                                        (_calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (_calendar.get(Calendar.MONTH) + 1) : (_calendar.get(Calendar.MONTH) + 1)) + "-" +
                                        (_calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + _calendar.get(Calendar.DAY_OF_MONTH) : _calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                                        (new Integer(hour) < 10 ? "0" + hour : hour) +
                                        ":" + (new Integer(mintue) < 10 ? "0" + mintue : mintue) + ":00";
                                Log.d("LLKX", upTime);
                            } else {
                                // A chosen hour on today's date. Year, month and day come from the
                                // current calendar.
                                time.setText(selectMonth_day + "-" + selectHour + "-" + selectMinute);
                                String hour = selectHour.substring(0, selectHour.length() - 1);
                                String minute = selectMinute.substring(0, selectMinute.length() - 1);
                                Calendar _calendar = Calendar.getInstance();
                                upTime = _calendar.get(Calendar.YEAR) + "-" +
                                        (_calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (_calendar.get(Calendar.MONTH) + 1) : (_calendar.get(Calendar.MONTH) + 1)) + "-" +
                                        (_calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + _calendar.get(Calendar.DAY_OF_MONTH) : _calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                                        (new Integer(hour) < 10 ? "0" + hour : hour) +
                                        ":" + (new Integer(minute) < 10 ? "0" + minute : minute) + ":00";
                                Log.d("LLKX", upTime);
                            }
                        } else if ("明天".equals(selectMonth_day)) {
                            time.setText(selectMonth_day + "-" + selectHour + "-" + selectMinute);
                            Calendar _calendar = Calendar.getInstance();
                            String hour = selectHour.substring(0, selectHour.length() - 1);
                            String minute = selectMinute.substring(0, selectMinute.length() - 1);
                            // "Tomorrow" is today plus one day on the calendar, so month and year roll over.
                            _calendar.add(Calendar.DATE, 1);
                            upTime = _calendar.get(Calendar.YEAR) + "-" +
                                    (_calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (_calendar.get(Calendar.MONTH) + 1) : (_calendar.get(Calendar.MONTH) + 1)) + "-" +
                                    (_calendar.get(Calendar.DATE) < 10 ? "0" + _calendar.get(Calendar.DATE) : _calendar.get(Calendar.DATE)) + " " +
                                    (new Integer(hour) < 10 ? "0" + hour : hour) +
                                    ":" + (new Integer(minute) < 10 ? "0" + minute : minute) + ":00";
                            Log.d("LLKX", upTime);
                        } else {
                            time.setText(selectMonth_day + "-" + selectHour + "-" + selectMinute);
                            Calendar _calendar = Calendar.getInstance();
                            // Other days arrive as month, "月", day, then one more character.
                            // Splitting on "月" and dropping that last character gives, for
                            // example, month "3" and day "7", written as "03-07". The year is
                            // always the current one.
                            String[] month_day = selectMonth_day.split("月");
                            String day = month_day[1].substring(0, month_day[1].length() - 1);
                            String hour = selectHour.substring(0, selectHour.length() - 1);
                            String minute = selectMinute.substring(0, selectMinute.length() - 1);
                            upTime = _calendar.get(Calendar.YEAR) + "-" +
                                    (new Integer(month_day[0]) < 10 ? "0" + month_day[0] : month_day[0]) + "-" +
                                    (new Integer(day) < 10 ? "0" + day : day) + " " +
                                    (new Integer(hour) < 10 ? "0" + hour : hour) +
                                    ":" + (new Integer(minute) < 10 ? "0" + minute : minute) + ":00";
                            Log.d("LLKX", upTime);
                        }
                    }
                });
            }
        });

        down_car_time = (RelativeLayout) findViewById(R.id.down_car_time);
        // The drop-off time follows the same three cases as the pickup time, but without a "now"
        // choice. It writes to downTime and time1.
        down_car_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeDownTimeDialog mChangeBirthDialog = new ChangeDownTimeDialog(CompleteOrderActivity.this);
                mChangeBirthDialog.show();
                mChangeBirthDialog.setBirthdayListener(new ChangeDownTimeDialog.OnBirthListener() {
                    @Override
                    public void onClick(String selectMonth_day, String selectHour, String selectMinute) {
                    if ("今天".equals(selectMonth_day)) {
                        time1.setText(selectMonth_day + "-" + selectHour + "-" + selectMinute);
                        String hour = selectHour.substring(0, selectHour.length() - 1);
                        String minute = selectMinute.substring(0, selectMinute.length() - 1);
                        Calendar _calendar = Calendar.getInstance();
                        downTime = _calendar.get(Calendar.YEAR) + "-" +
                                (_calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (_calendar.get(Calendar.MONTH) + 1) : (_calendar.get(Calendar.MONTH) + 1)) + "-" +
                                (_calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + _calendar.get(Calendar.DAY_OF_MONTH) : _calendar.get(Calendar.DAY_OF_MONTH)) + " " +
                                (new Integer(hour) < 10 ? "0" + hour : hour) +
                                ":" + (new Integer(minute) < 10 ? "0" + minute : minute) + ":00";
                        Log.d("LLKX", downTime);
                    } else if ("明天".equals(selectMonth_day)) {
                        time1.setText(selectMonth_day + "-" + selectHour + "-" + selectMinute);
                        Calendar _calendar = Calendar.getInstance();
                        // Adding one day lets month-end and year-end roll over, as for the pickup
                        // time.
                        _calendar.add(Calendar.DATE, 1);
                        String hour = selectHour.substring(0, selectHour.length() - 1);
                        String minute = selectMinute.substring(0, selectMinute.length() - 1);
                        downTime = _calendar.get(Calendar.YEAR) + "-" +
                                (_calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (_calendar.get(Calendar.MONTH) + 1) : (_calendar.get(Calendar.MONTH) + 1)) + "-" +
                                (_calendar.get(Calendar.DATE) < 10 ? "0" + _calendar.get(Calendar.DATE) : _calendar.get(Calendar.DATE)) + " " +
                                (new Integer(hour) < 10 ? "0" + hour : hour) +
                                ":" + (new Integer(minute) < 10 ? "0" + minute : minute) + ":00";
                        Log.d("LLKX", downTime);
                    } else {
                        time1.setText(selectMonth_day + "-" + selectHour + "-" + selectMinute);
                        Calendar _calendar = Calendar.getInstance();
                        // Same month-and-day parsing as the pickup dialog, using the current year.
                        String[] month_day = selectMonth_day.split("月");
                        String day = month_day[1].substring(0, month_day[1].length() - 1);
                        String hour = selectHour.substring(0, selectHour.length() - 1);
                        String minute = selectMinute.substring(0, selectMinute.length() - 1);
                        downTime = _calendar.get(Calendar.YEAR) + "-" +
                                (new Integer(month_day[0]) < 10 ? "0" + month_day[0] : month_day[0]) + "-" +
                                (new Integer(day) < 10 ? "0" + day : day) + " " +
                                (new Integer(hour) < 10 ? "0" + hour : hour) +
                                ":" + (new Integer(minute) < 10 ? "0" + minute : minute) + ":00";
                        Log.d("LLKX", downTime);
                    }
                    }
                });
            }
        });
        //需要搬运吗
        load_service = (LinearLayout) findViewById(R.id.load_service);
        // Each tap flips LOAD between 0 and 1. The selected state uses the mipmap background and
        // the unselected state the drawable one.
        load_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOAD == 0) {
                    load_service.setBackgroundResource(R.mipmap.service_back);
                    LOAD = 1;
                } else {
                    load_service.setBackgroundResource(R.drawable.service_back);
                    LOAD = 0;
                }
            }
        });

//需要发票吗
        receipt_service = (LinearLayout) findViewById(R.id.receipt_service);
        // Receipt toggle, working the same way as the carrying one.
        receipt_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RECEIPT == 0) {
                    receipt_service.setBackgroundResource(R.mipmap.service_back);
                    RECEIPT = 1;
                } else {
                    receipt_service.setBackgroundResource(R.drawable.service_back);
                    RECEIPT = 0;
                }
            }
        });

        //投保类型
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonData = BaseDataService.insurance();
                    if (jsonData.getInt("code") == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initDatas(jsonData);
                            }
                        });
                    } else {
                        // On any other code the insurance row only shows a notice. This listener
                        // is set from the worker thread. If the request throws, no listener is set
                        // and a network failure is shown instead.
                        insure_service = (LinearLayout) findViewById(R.id.insure_service);
                        insure_service.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showPopMsgInHandleThread(CompleteOrderActivity.this, handler, "暂不支持购买保险");
                            }
                        });
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    // Both failure kinds show the same popup through the handler, so it appears on
                    // the UI thread.
                    DialogUtils.showPopMsgInHandleThread(CompleteOrderActivity.this, handler, "网络连接失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(CompleteOrderActivity.this, handler, "网络连接失败");
                }
            }
        }).start();
    }

    /**
     * -1 means no route result and no fare-rule result has set the fare yet. The insurance dialog
     * tests for this value.
     */
    private double actualMoney = -1;
    /**
     * Money text returned by the fare-rule screen, shown as is.
     */
    private String mMoney;
    /**
     * Base price plus extra kilometres, excluding premium and coupon. It stays 0 until a route
     * succeeds.
     */
    private double totalMoney = 0;


    /**
     * 百度定位
     */
    private String mLatitude_up;
    /**
     * The four coordinate strings are null until a place is chosen. They are parsed with new
     * Double when a search starts.
     */
    private String mLongitude_up;
    private String mLatitude_down;
    private String mLongitude_down;
    private RoutePlanSearch routePlanSearch;
    /**
     * Set on a successful search and cleared on failure. The next-step button requires it to be
     * non-null.
     */
    private DrivingRouteLine mDrivingRouteLine;
    /**
     * Route length in kilometres, rounded to two places. It decides between the base-only and the
     * per-kilometre branches.
     */
    private double mDistance;//公里
    private double mServiceFee;//平台服务费
    private double exceedMoney;//超出公里数的金钱

    /**
     * 上下车时间
     */
    private String upTime;
    /**
     * Both times use yyyy-MM-dd HH:mm:ss. downTime may stay null, and the order then sends "".
     */
    private String downTime;

    /**
     * 请求码
     */
    private static int UP = 10;
    /**
     * Distinct values let onActivityResult tell the four child screens apart.
     */
    private static int DOWN = 11;
    private static int CREDIT = 6;
    private static int COMMON = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        // The formatter and the dialog are created before initView. Every callback it registers
        // then finds them ready.
        mDf = new DecimalFormat("######0.00");
        progressDlgEx = new ProgressDialogEx(this,handler);
        mPreferences = getSharedPreferences("suyun", MODE_PRIVATE);
        initView();
    }

    /**
     * Asks for the user's coupons with the argument "1". On code 100, DataParser.getCredit picks
     * one Coupon from the reply. On any other code or an exception nothing changes, so mCoupon
     * stays as it was.
     */
    private void getMoreCredit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userId = Data.getUserInfo().getUserId();
                    final JSONObject jsonData = BaseDataService.getCouponList(userId, "1");
                    if (jsonData.getInt("code") == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread. A null coupon shows credit "0" and
                                // clears the id; otherwise the label and id take the coupon's
                                // values.
                                mCoupon = DataParser.getCredit(jsonData);
                                if (mCoupon == null) {
                                    credit_money.setText("0");
                                    mCouponId = "";
                                } else {
                                    credit_money.setText(mCoupon.getCredit() + "");
                                    mCouponId = mCoupon.getCouponId();
                                }
                            }
                        });
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called on the main thread with a successful insurance reply. The parsed list is captured
     * once and reused by every dialog the row opens.
     */
    private void initDatas(JSONObject jsonData) {
        final List<Insurance> insuranceList = DataParser.getInsuranceList(jsonData);
        insure_num = (TextView) findViewById(R.id.insure_num);
        insure_service = (LinearLayout) findViewById(R.id.insure_service);
        insure_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap of the insurance row. Back cannot close it;
                // it closes through the button or an item tap.
                final AlertDialog builder = new AlertDialog.Builder(CompleteOrderActivity.this).create();
                View customView = getLayoutInflater().inflate(R.layout.custom_title_view, null);
                builder.setCustomTitle(customView);
                builder.setCancelable(false);
                builder.setTitle("设置投保类型");
                final ListView listView = new ListView(CompleteOrderActivity.this);
                InsuranceAdapter adapter = new InsuranceAdapter(insuranceList);
                listView.setAdapter(adapter);
                builder.setView(listView);
                // Choosing no insurance clears the premium, id and flag. It then reprices from
                // totalMoney with only the coupon applied.
                builder.setButton("不购买保险", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        insure_service.setBackgroundResource(R.drawable.service_back);
                        insureMoney = 0;
                        insure_num.setText("不购买保险");
                        insuranceId = "";
                        ISImsurance = 0;
                        if (mCoupon != null) {
                            // A credit larger than the fare is clamped to 0, as in the route callback.
                            actualMoney = Math.max(0, new Double(mDf.format(totalMoney - mCoupon.getCredit())));
                            mServiceFee = totalMoney * (service/100) ;
                            sysMoney = new Double(mDf.format(mServiceFee).toString());
                            car_money.setText(actualMoney + "");
                        } else {
                            // With no route yet, totalMoney is 0, so the fare shown is 0.0.
                            actualMoney = totalMoney + 0;
                            mServiceFee = totalMoney * (service/100) ;
                            sysMoney = new Double(mDf.format(mServiceFee).toString());
                            car_money.setText("" + actualMoney);
                        }
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Money2 is the premium charged. The label shows it with Money1, which
                        // carries the "万" suffix.
                        Insurance item = insuranceList.get(position);
                        String temp = item.getMoney2() + "/" + item.getMoney1() + "万";
                        insureMoney = item.getMoney2();
                        // No fare exists yet, so the amount is built from totalMoney and the
                        // premium.
                        if (actualMoney == -1) {
                            if (mCoupon != null) {
                                actualMoney = totalMoney + insureMoney - mCoupon.getCredit();
                                double serviceFee = actualMoney * (service/100);
                                sysMoney = new Double(mDf.format(serviceFee).toString());
                                car_money.setText("" + (totalMoney + insureMoney));
                            } else {
                                actualMoney = totalMoney + insureMoney;
                                double serviceFee = actualMoney * (service/100);
                                sysMoney = new Double(mDf.format(serviceFee).toString());
                                car_money.setText("" + (totalMoney + insureMoney));
                            }
                        } else {
                            if (mCoupon != null) {
                                actualMoney = Math.max(0, new Double(mDf.format(totalMoney + insureMoney - mCoupon.getCredit())));
                                mServiceFee = totalMoney * (service/100) ;
                                sysMoney = new Double(mDf.format(mServiceFee).toString());
                                car_money.setText("" + actualMoney);
                            } else {
                                actualMoney = new Double(mDf.format(totalMoney + insureMoney));
                                mServiceFee = totalMoney * (service/100) ;
                                sysMoney = new Double(mDf.format(mServiceFee).toString());
                                car_money.setText(actualMoney + "");
                            }
                        }
                        insure_num.setText(temp);
                        // Marks insurance as bought, stores the item id for the order and
                        // highlights the row before closing the dialog.
                        ISImsurance = 1;
                        insuranceId = item.getInsuranceId();
                        insure_service.setBackgroundResource(R.mipmap.service_back);
                        builder.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Handles four child screens by request code. A driving search starts only once both ends are
     * known, and its callback reprices the order asynchronously.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UP && resultCode == RESULT_OK) {
            // The pickup screen returns a DeliverInfo under "up", with the coordinates as separate
            // "latitude" and "longitude" strings.
            DeliverInfo deliverInfo = (DeliverInfo) data.getSerializableExtra("up");
            detali_up_detali.setVisibility(View.VISIBLE);
            detali_road_up_user.setVisibility(View.VISIBLE);
            detali_road_up_phone.setVisibility(View.VISIBLE);
            detali_road_up.setText(deliverInfo.getStartName());
            // up_l and up_r are shown only for a non-empty detailed address. Both branches still
            // set the address text.
            if (!"".equals(deliverInfo.getStartAddress())) {
                up_l.setVisibility(View.VISIBLE);
                up_r.setVisibility(View.VISIBLE);
                detali_up_detali.setText(deliverInfo.getStartAddress());
            } else {
                detali_up_detali.setText(deliverInfo.getStartAddress());
            }
            detali_road_up_user.setText(deliverInfo.getStartContacts());
            detali_road_up_phone.setText(deliverInfo.getStartMobile());

            mLatitude_up = data.getExtras().getString("latitude");
            mLongitude_up = data.getExtras().getString("longitude");

            if (mLatitude_up != null && mLongitude_up != null && mLatitude_down != null && mLongitude_up != null) {//起点和终点都有坐标才规划路线
                LatLng coords_up = new LatLng(new Double(mLatitude_up), new Double(mLongitude_up));
                LatLng coords_down = new LatLng(new Double(mLatitude_down), new Double(mLongitude_down));
                // The progress dialog opened here is closed by the route callback on every path.
                progressDlgEx.simpleModeShowHandleThread();
                // The search is asynchronous; its result reaches the listener set in initView.
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(PlanNode.withLocation(coords_up))
                        .to(PlanNode.withLocation(coords_down)));
            }
        }
        if (requestCode == DOWN && resultCode == RESULT_OK) {
            // The drop-off screen returns a TakeOverInfo under "down", with coordinates under the
            // same keys as the pickup screen.
            TakeOverInfo takeOverInfo = (TakeOverInfo) data.getSerializableExtra("down");
            detali_down_detali.setVisibility(View.VISIBLE);
            detali_road_down_user.setVisibility(View.VISIBLE);
            detali_road_down_phone.setVisibility(View.VISIBLE);
            detali_road_down.setText(takeOverInfo.getEndName());
            if (!"".equals(takeOverInfo.getEndAddress())) {
                down_l.setVisibility(View.VISIBLE);
                down_r.setVisibility(View.VISIBLE);
                detali_down_detali.setText(takeOverInfo.getEndAddress());
            } else {
                detali_down_detali.setText(takeOverInfo.getEndAddress());
            }
            detali_road_down_user.setText(takeOverInfo.getEndContacts());
            detali_road_down_phone.setText(takeOverInfo.getEndMobile());

            mLatitude_down = data.getExtras().getString("latitude");
            mLongitude_down = data.getExtras().getString("longitude");

            if (mLatitude_up != null && mLongitude_up != null && mLatitude_down != null && mLongitude_up != null) {//起点和终点都有坐标才规划路线
                LatLng coords_up = new LatLng(new Double(mLatitude_up), new Double(mLongitude_up));
                LatLng coords_down = new LatLng(new Double(mLatitude_down), new Double(mLongitude_down));
                progressDlgEx.simpleModeShowHandleThread();
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(PlanNode.withLocation(coords_up))
                        .to(PlanNode.withLocation(coords_down)));
            }
        }
        // The fare screen returns the chosen coupon and its own computed money text. That text is
        // shown and becomes the order's actualMoney; sysMoney and totalMoney are not changed here.
        if (requestCode == CREDIT && resultCode == 2) {
            // The chosen coupon's id and credit come back with the result. mCoupon is rebuilt only
            // when the credit is non-zero.
            mCouponId = data.getStringExtra("couponId");
            mCredit = data.getIntExtra("credit", 0);
            mCoupon = null;
            mMoney = data.getStringExtra("money");
            actualMoney = new Double(mMoney);
            car_money.setText(mMoney);
            // Keeping mCoupon here lets the insurance dialog subtract this credit later. With
            // credit 0 the coupon labels are hidden.
            if (mCredit != 0) {
                mCoupon = new Coupon();
                mCoupon.setCouponId(mCouponId);
                mCoupon.setCredit(mCredit);
                credit_no.setText("以减免");
                credit_money.setVisibility(View.VISIBLE);
                credit_money.setText(mCredit + "");
                credit_yuan.setVisibility(View.VISIBLE);
            } else {
                credit_no.setText("不使用优惠券");
                credit_money.setText("0");
                credit_money.setVisibility(View.GONE);
                credit_yuan.setVisibility(View.GONE);
            }
        }

        if (requestCode == COMMON && resultCode == RESULT_OK) {
            // A saved route supplies both ends and their coordinates in one DetaliRoadInfo under
            // "detali".
            DetaliRoadInfo detaliRoadInfo = (DetaliRoadInfo) data.getSerializableExtra("detali");
            detali_up_detali.setVisibility(View.VISIBLE);
            detali_road_up_user.setVisibility(View.VISIBLE);
            detali_road_up_phone.setVisibility(View.VISIBLE);
            detali_road_up.setText(detaliRoadInfo.getStartName());
            if (!"".equals(detaliRoadInfo.getStartAddress())) {
                up_l.setVisibility(View.VISIBLE);
                up_r.setVisibility(View.VISIBLE);
                detali_up_detali.setText(detaliRoadInfo.getStartAddress());
            } else {
                detali_up_detali.setText(detaliRoadInfo.getStartAddress());
            }
            detali_road_up_user.setText(detaliRoadInfo.getStartContacts());
            detali_road_up_phone.setText(detaliRoadInfo.getStartMobile());

            mLatitude_up = detaliRoadInfo.getStartCoordinate1();
            mLongitude_up = detaliRoadInfo.getStartCoordinate2();

            detali_down_detali.setVisibility(View.VISIBLE);
            detali_road_down_user.setVisibility(View.VISIBLE);
            detali_road_down_phone.setVisibility(View.VISIBLE);
            detali_road_down.setText(detaliRoadInfo.getEndName());
            if (!"".equals(detaliRoadInfo.getEndAddress())) {
                down_l.setVisibility(View.VISIBLE);
                down_r.setVisibility(View.VISIBLE);
                detali_down_detali.setText(detaliRoadInfo.getEndAddress());
            } else {
                detali_down_detali.setText(detaliRoadInfo.getEndAddress());
            }
            detali_road_down_user.setText(detaliRoadInfo.getEndContacts());
            detali_road_down_phone.setText(detaliRoadInfo.getEndMobile());
            mLatitude_down = detaliRoadInfo.getEndCoordinate1();
            mLongitude_down = detaliRoadInfo.getEndCoordinate2();

            // Both ends come from the same saved route, so the search starts without the null
            // check used for single places.
            LatLng coords_up = new LatLng(new Double(mLatitude_up), new Double(mLongitude_up));
            LatLng coords_down = new LatLng(new Double(mLatitude_down), new Double(mLongitude_down));
            progressDlgEx.simpleModeShowHandleThread();
            routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(PlanNode.withLocation(coords_up))
                    .to(PlanNode.withLocation(coords_down)));
        }
    }

}
