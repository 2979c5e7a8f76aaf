/*
 * Shows the fare breakdown of a trip, draws its driving route, and lets the user swap the coupon
 * applied to it. Every figure comes from the CoatEstimate passed in the "estimate" extra. A route
 * search between its pickup and drop-off coordinates fills the map when the callback arrives.
 * Picking a coupon opens ChooseCouponActivity in selection mode. Its result moves the shown total
 * by the gap between the new credit and the estimate's credit. Tapping back returns the current
 * coupon id, credit and total with result code 2.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bean.CoatEstimate;
import bean.Coupon;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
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

import java.text.DecimalFormat;

import overlayutil.DrivingRouteOverlay;

public class CarFareActivity extends AppCompatActivity {
    private LinearLayout car_fare_back;
    private LinearLayout choose_coupon;
    /**
     * Request code for the coupon picker, matched again in onActivityResult.
     */
    private static int COUPON = 5;
    private TextView car_fare_youhui_tv;
    /**
     * Holds the coupon currently applied. It starts from the estimate, is replaced by each picker
     * result, and is what the back button sends to the caller.
     */
    private String mCouponId;
    private double mCredit;

    private MapView mMapView;
    private BaiduMap baiduMap;
    private String mLatitude_up;
    private String mLongitude_up;
    private String mLatitude_down;
    private String mLongitude_down;
    private RoutePlanSearch routePlanSearch;
    private CoatEstimate mCoatEstimate;
    private TextView car_fare_distance, car_fare_start, car_over_distance, car_fare_over, car_fare_both, money, insure, car_type, Charge_standard;
    private ScrollView mScrollView;
    /**
     * Set from the picker's "TYPE" extra when the user chooses no coupon; getIntExtra yields 0 if
     * that extra is absent.
     */
    private static int TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fare);
        initView();

    }

    private void initView() {
        // Rounds to two decimals and keeps at least one integer digit, e.g. 3.456 becomes "3.46"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        Intent intent = getIntent();
        // The caller must put a CoatEstimate under "estimate"; without it the cast yields null and
        // the next getter call throws.
        mCoatEstimate = (CoatEstimate) intent.getSerializableExtra("estimate");
        money = (TextView) findViewById(R.id.money);
        money.setText(mCoatEstimate.getMoney());
        Charge_standard = (TextView) findViewById(R.id.Charge_standard);
        Charge_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(CarFareActivity.this, ChargeStandardActivity.class);
                startActivity(intent1);
            }
        });
        mCouponId = mCoatEstimate.getCouponId();
        mCredit = mCoatEstimate.getCredit();
        car_type = (TextView) findViewById(R.id.car_type);
        car_type.setText("(" + mCoatEstimate.getCarType() + ")");
        insure = (TextView) findViewById(R.id.insure);
        insure.setText(mCoatEstimate.getInsureMoney() + "");
        car_fare_distance = (TextView) findViewById(R.id.car_fare_distance);
        // The distance is rounded to two places and parsed back to a Double, so trailing zeros
        // drop: 7.0 is formatted to "7.00" and displayed as "7.0".
        car_fare_distance.setText(new Double(df.format(new Double(mCoatEstimate.getDistance())).toString()) + "");
        car_fare_start = (TextView) findViewById(R.id.car_fare_start);
        car_fare_start.setText(mCoatEstimate.getKilMoney() + "");
        car_over_distance = (TextView) findViewById(R.id.car_over_distance);
        car_fare_over = (TextView) findViewById(R.id.car_fare_over);
        // Any rounded distance at or below 5 shows no excess, so 4.999 rounds to 5.00 and counts
        // as none. Above 5, the excess is taken from the unrounded value: 7.256 shows "(超出 2.26
        // 公里)".
        if (new Double(df.format(new Double(mCoatEstimate.getDistance())).toString()) - 5 <= 0) {
            car_over_distance.setText("(超出 0.0 公里)");
            car_fare_over.setText("0.0");
        } else {
            car_over_distance.setText("(超出 " + df.format(new Double(mCoatEstimate.getDistance())-5) + " 公里)");
            car_fare_over.setText(df.format(mCoatEstimate.getExceedMoney()) + "");
        }
        car_fare_both = (TextView) findViewById(R.id.car_fare_both);
        car_fare_both.setText(mCoatEstimate.getMoney());
        car_fare_youhui_tv = (TextView) findViewById(R.id.car_fare_youhui_tv);
        // A zero credit means the estimate came with no coupon, so the "no coupon" label is shown
        // instead of a deduction.
        if (mCoatEstimate.getCredit() == 0.0) {
            car_fare_youhui_tv.setText("不使用优惠券");
        } else {
            car_fare_youhui_tv.setText("-" + mCoatEstimate.getCredit() + "元");
        }
        car_fare_back = (LinearLayout) findViewById(R.id.car_fare_back);
        car_fare_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the latest selection back, including any change made in onActivityResult.
                // The credit is cast to int, so 12.8 is sent as 12, and "money" carries the
                // displayed total text.
                Intent intent = new Intent();
                intent.putExtra("couponId", mCouponId);
                intent.putExtra("credit", (int) mCredit);
                intent.putExtra("money", money.getText());
                setResult(2, intent);
                finish();
            }
        });
        choose_coupon = (LinearLayout) findViewById(R.id.choose_youhui);
        choose_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarFareActivity.this, ChooseCouponActivity.class);
                Bundle bundle = new Bundle();
                // Key 2 opens the picker in selection mode, where tapping an item returns it
                // instead of the redeem-code screen.
                bundle.putInt("key", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, COUPON);
            }
        });

        mMapView = (MapView) findViewById(R.id.car_fare_map);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        // Limits zooming to levels 8 through 18, and hides the zoom buttons just before this.
        baiduMap.setMaxAndMinZoomLevel(18, 8);
        mScrollView = (ScrollView) findViewById(R.id.fare_scrollview);
        // Touches on the map's first child view are intercepted here. While a finger is down or
        // moving, the enclosing ScrollView is told not to steal the gesture, so dragging pans the
        // map. ACTION_UP hands scrolling back. Returning false lets the map still handle every
        // event.
        View v = mMapView.getChildAt(0);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);

                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // The coordinates arrive as strings and are parsed into LatLng below; a non-numeric value
        // throws NumberFormatException.
        mLatitude_up = mCoatEstimate.getLatitude_up();
        mLongitude_up = mCoatEstimate.getLongitude_up();
        mLatitude_down = mCoatEstimate.getLatitude_down();
        mLongitude_down = mCoatEstimate.getLongitude_down();
        //起点
        LatLng p1LL = new LatLng(new Double(mLatitude_up), new Double(mLongitude_up));
        //终点
        LatLng p2LL = new LatLng(new Double(mLatitude_down), new Double(mLongitude_down));
        // 初始化搜索模块，注册事件监听
        routePlanSearch = RoutePlanSearch.newInstance();
        // Starts an asynchronous driving-route search; the answer arrives in
        // onGetDrivingRouteResult.
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(p1LL)).to(
                        PlanNode.withLocation(p2LL)));

        // Of the four callbacks, only the driving result does anything; the walking, transit and
        // biking ones are empty.
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // A not-found result shows a toast. Any error other than NO_ERROR and
                // RESULT_NOT_FOUND neither warns nor draws.
                if (drivingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    Toast.makeText(CarFareActivity.this,
                            "地图绘制失败", Toast.LENGTH_SHORT).show();
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Earlier overlays are cleared first. Only the first returned route line is
                    // drawn, and zoomToSpan fits the camera to it.
                    baiduMap.clear();
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
                    drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The estimate's money already has the estimate's credit taken off, so the new total is
        // money − (new credit − estimate credit) in both branches. With money "50" and estimate
        // credit 10, a 15 coupon shows "45.0" and an 8 coupon shows "52.0".
        if (requestCode == COUPON && resultCode == RESULT_OK) {
            Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
            mCredit = coupon.getCredit();
            mCouponId = coupon.getCouponId();
            if (mCredit > mCoatEstimate.getCredit()) {
                double num = mCredit - mCoatEstimate.getCredit();
                money.setText(new Double(mCoatEstimate.getMoney()) - num + "");
                car_fare_both.setText(new Double(mCoatEstimate.getMoney()) - num + "");
            } else {
                double num = mCoatEstimate.getCredit() - mCredit;
                money.setText(new Double(mCoatEstimate.getMoney()) + num + "");
                car_fare_both.setText(new Double(mCoatEstimate.getMoney()) + num + "");
            }
            car_fare_youhui_tv.setText("-" + mCredit + "元");
        }
        // Result code 1 is the picker's "no coupon" choice. It clears the selection and adds the
        // estimate's whole credit back, so 50 with credit 10 shows "60.0".
        if (requestCode == COUPON && resultCode == 1) {
            TYPE = data.getIntExtra("TYPE", 0);
            car_fare_youhui_tv.setText("不使用优惠券");
            mCouponId = "";
            mCredit = 0;
            money.setText(new Double(mCoatEstimate.getMoney()) + mCoatEstimate.getCredit() + "");
            car_fare_both.setText(new Double(mCoatEstimate.getMoney()) + mCoatEstimate.getCredit() + "");
        }
    }
}
