/*
 * Shows the current user's coupons in a list. onCreate sets both the back and out areas to close
 * the screen, then calls getCouponList. That method fetches the coupons on a worker thread while a
 * progress dialog shows, and passes the parsed result to the main thread through the shared
 * Handler, which fills the ListView.
 */
package com.example.cosin.dudukuaiyun;

import adapter.NoCouponAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import bean.Coupon;

import data.BaseDataService;
import data.Data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class NoCouPonActivity extends AppCompatActivity {
   private ListView lv_coupon;
    private List<Coupon> mCouponList;
    private NoCouponAdapter mCouponAdapter;
    private ProgressDialogEx progressDlgEx;
    /**
     * Created on the main thread while the activity is constructed, so runnables posted to it from
     * the worker thread run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();
    private LinearLayout back;
    private LinearLayout out;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_cou_pon);
        progressDlgEx = new ProgressDialogEx(this, handler);
       back =(LinearLayout) findViewById(R.id.back);
        out= (LinearLayout) findViewById(R.id.out);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getCouponList();
    }

    /**
     * 获取用户优惠券
     */
    private void getCouponList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    // Blocking network call, which is why it runs off the main thread; the user id
                    // is read from the shared Data holder.
                    final JSONObject  jsonData= BaseDataService.getCouponList(Data.getUserInfo().getUserId(),"0");
                    // Only code 100 fills the list; any other code shows a failure popup, while
                    // network or JSON exceptions are only printed and leave the list empty.
                    if(jsonData.getInt("code")==100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                lv_coupon = (ListView) findViewById(R.id.lv_coupon);
                                mCouponList = DataParser.getCreditList(jsonData);
                                mCouponAdapter = new NoCouponAdapter(mCouponList);
                                lv_coupon.setAdapter(mCouponAdapter);
                            }
                        });
                    }else{
                        DialogUtils.showPopMsgInHandleThread(NoCouPonActivity.this,handler,"获取优惠券失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path (success, failure code or exception), so the dialog is
                    // always dismissed.
                    progressDlgEx.closeHandleThread();
                }
            }
        }).start();


    }
}
