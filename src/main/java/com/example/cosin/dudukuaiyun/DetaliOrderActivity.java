/*
 * Shows the full details of one order, passed in as a serialized DetaliOrder: amounts, car type,
 * times, both endpoints and any remark. onCreate fills every field synchronously from that object.
 * The only network work is for orders of type 7 or 8, where a background thread fetches the
 * order's review or complaint and posts it to the main thread through the handler. Orders of type
 * 1 or 2 also get a cancel link that passes the order id to ReasonActivity.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.DetaliOrder;

import data.BaseDataService;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class DetaliOrderActivity extends AppCompatActivity {
    private TextView totalmoney;
    private ProgressDialogEx progressDlgEx;
    private TextView car_type;
    private TextView order_qx, insuranceMoney,couponMoney,notice;

    private TextView startName;
    private TextView startAddress;
    private TextView startUser;
    private TextView startPhone;

    private TextView endName;
    private TextView endAddress;
    private TextView endUser;
    private TextView endPhone;

    private TextView takeover_time,user_cartime;

    private LinearLayout back,tousu,pingjia,type1,type2;
    private DecimalFormat mDf;
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detali_order);
        // The progress dialog is given the handler so the worker thread can show and close it.
        this.progressDlgEx=new ProgressDialogEx(this,handler);
        mDf=new DecimalFormat("######0.00");

        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every field below reads from this object, which is used without a null check, so the
        // activity must be started with the detaliOrder extra.
        final DetaliOrder order=(DetaliOrder) getIntent().getSerializableExtra("detaliOrder");
        Log.d("SKX",order.toString());
        //订单总金额
        totalmoney=(TextView) findViewById(R.id.totalmoney);
        totalmoney.setText(order.getActualMoney()+"元");
        //车辆类型
        car_type=(TextView)findViewById(R.id.car_type);
        car_type.setText(order.getCarTypeName());
        //出车时间
        user_cartime=(TextView) findViewById(R.id.user_cartime);
        user_cartime.setText(order.getStartTime());
        //卸车时间
        takeover_time=(TextView)findViewById(R.id.takeover_time);
        String endTime=order.getEndTime();
        // Only the literal string "null" gets the placeholder; an end time that is actually null
        // does not match this check.
        if("null".equals(endTime)){
            takeover_time.setText("暂无卸货时间");
        }else {
            takeover_time.setText(order.getEndTime());
        }
        //保险金额
        insuranceMoney=(TextView)findViewById(R.id.insuranceMoney);
        String insu=order.getInsuranceMoney();
        Log.d("SKX",insu);
        insuranceMoney.setText(insu+"元");

        type1 = (LinearLayout) findViewById(R.id.type1);
        type2 = (LinearLayout) findViewById(R.id.type2);
        // Exactly one of the two layouts is made visible: way 1 shows type1, and any other value
        // shows type2.
        int way=order.getWay();

        if(way==1){
            type1.setVisibility(View.VISIBLE);
        }else{
            type2.setVisibility(View.VISIBLE);
        }

        // Only types 7 and 8 fetch feedback; for other types neither the pingjia block nor the
        // tousu block is touched.
        if(order.getType()==7||order.getType()==8){//判断是评价还是投诉
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDlgEx.simpleModeShowHandleThread();
                        JSONObject jsonData = BaseDataService.mycomeva(order.getOrderId());
                        // type, content and star are read before code is checked. A reply missing
                        // any of them throws JSONException, and then nothing is shown even if code
                        // is 100.
                        int code = jsonData.getInt("code");
                        final String type = jsonData.getString("type");
                        final String content =jsonData.getString("content");
                        final String star = jsonData.getString("star");

                        if(code==100){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pingjia = (LinearLayout) findViewById(R.id.pingjia);
                                    TextView pingjia1 = (TextView) findViewById(R.id.pingjia1);
                                    tousu = (LinearLayout) findViewById(R.id.tousu);
                                    TextView tousu1 = (TextView) findViewById(R.id.tousu1);
                                    // Only the exact type text 评价 shows the rating as star plus
                                    // "星/" plus content, for example 4星/好. Any other type is
                                    // treated as a complaint and shows only the content.
                                    if("评价".equals(type)){
                                        pingjia.setVisibility(View.VISIBLE);
                                        pingjia1.setText(star + "星/" + content);
                                    }else{
                                        tousu.setVisibility(View.VISIBLE);
                                        tousu1.setText(content);
                                    }

                                }
                            });
                        }

                    } catch (NetConnectionException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        progressDlgEx.closeHandleThread();
                    }
                }
            }).start();

        }


        //优惠券
        couponMoney=(TextView)findViewById(R.id.couponMoney);
        String coupon=order.getCouponMoney();
        Log.d("SKX",coupon);
        couponMoney.setText(coupon+"元");

        //订单备注
        notice=(TextView)findViewById(R.id.notice);
        // Prefixing with "" turns null into "null", so only a remark that is actually empty gets
        // the placeholder.
        if("".equals(""+order.getRemark())){
            notice.setText("暂无备注");
        }else {
            notice.setText((String) order.getRemark());
        }

        //出地名称
        startName=(TextView)findViewById(R.id.startName);
        startName.setText(order.getStartName());
        //出地地址
        startAddress=(TextView)findViewById(R.id.startAddress);
        // Concatenating with "" makes a null address show as the text null instead of passing null
        // to setText.
        startAddress.setText("" + order.getStartAddres());
        //出地联系人
        startUser=(TextView)findViewById(R.id.startUser);
        startUser.setText((String) order.getStartContacts());
        //出地手机
        startPhone=(TextView)findViewById(R.id.startPhone);
        startPhone.setText(order.getStartMobile());

        //到达名称
        endName=(TextView)findViewById(R.id.endName);
        endName.setText(order.getEndName());
        //到达地址
        endAddress=(TextView)findViewById(R.id.endAddress);
        endAddress.setText("" + order.getEndAddres());
        //到达联系人
        endUser=(TextView)findViewById(R.id.endUser);
        endUser.setText((String) order.getEndContacts());
        //到达手机
        endPhone=(TextView)findViewById(R.id.endPhone);
        endPhone.setText(order.getEndMobile());

        //取消订单
        int type=order.getType();
        order_qx=(TextView) findViewById(R.id.order_quxiao);
        // Only types 1 and 2 can be cancelled; for any other type the link keeps its layout
        // visibility and gets no listener.
        if(type==1||type==2){
            order_qx.setVisibility(View.VISIBLE);
            order_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ReasonActivity receives the order id in a bundle, and this screen stays open
                    // underneath it.
                    Intent intent=new Intent(DetaliOrderActivity.this,ReasonActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("orderId", order.getOrderId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

}
