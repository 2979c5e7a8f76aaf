/*
 * Final confirmation screen for an order. It shows the TakeOverOrder passed in the intent and lets
 * the user pick one payment timing through two toggles, then submits the order on a worker thread.
 * NOW and AFTER hold the choice: the click handlers keep them from both being 1, and the submit
 * button refuses to send when both are 0. The chosen way is written into the order and, on
 * success, forwarded as "way" to SendOrChooseActivity. The shared Handler brings results back to
 * the UI thread.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.TakeOverOrder;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class OrderSureActivity extends AppCompatActivity {
    private ProgressDialogEx progressDlgEx;
    private LinearLayout back;
    private ImageView src_now;
    private ImageView src_after;
    private LinearLayout now;
    private LinearLayout after;
    private TextView usertime;//用车时间开始时间
    private TextView car_type;//用车类型
    private TextView takeover_time;
    private TextView start;
    private TextView end;
    private TextView money;
    private Button putOrder;
    private LinearLayout show;
    /**
     * Flags for the two payment choices, where 1 means selected; they are kept mutually exclusive
     * and both start at 0, meaning nothing is chosen.
     */
    private int NOW = 0;
    private int AFTER = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        progressDlgEx = new ProgressDialogEx(this, handler);
        initView();


    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        show = (LinearLayout) findViewById(R.id.show);
        // A getIsBlock() value of 0 hides the show section; any other value makes it visible.
        if (Data.getSystem().getIsBlock()==0){
            show.setVisibility(View.GONE);
        }else{
            show.setVisibility(View.VISIBLE);
        }
        //支付方式
        src_now = (ImageView) findViewById(R.id.src_now);
        src_after = (ImageView) findViewById(R.id.src_after);
        now = (LinearLayout) findViewById(R.id.now);
        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggle that also clears the other choice. From NOW=0, AFTER=1, a tap gives
                // NOW=1, AFTER=0 with the icons swapped. Tapping again gives NOW=0 and leaves
                // nothing chosen, so the submit button will then refuse to send.
                if (NOW==0) {
                    src_now.setBackgroundResource(R.mipmap.choose);
                    src_after.setBackgroundResource(R.drawable.choose);
                    NOW=1;
                    AFTER=0;
                }else{
                    src_now.setBackgroundResource(R.drawable.choose);
                    NOW=0;
                }
            }
        });
        after = (LinearLayout) findViewById(R.id.after);
        after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirror of the now toggle: selecting it clears NOW and resets the now icon; a
                // second tap deselects it.
                if (AFTER==0) {
                    src_after.setBackgroundResource(R.mipmap.choose);
                    src_now.setBackgroundResource(R.drawable.choose);
                    AFTER=1;
                    NOW=0;
                }else{
                    src_after.setBackgroundResource(R.drawable.choose);
                    AFTER=0;
                }
            }
        });
        //接收用户的下单信息
        // The cast assumes the caller always put a TakeOverOrder under "takeOrder"; a missing
        // extra would fail on the first getter below.
        final TakeOverOrder takeOver = (TakeOverOrder) getIntent().getSerializableExtra("takeOrder");
        usertime = (TextView) findViewById(R.id.use_cartime);
        usertime.setText(takeOver.getStartTime());
        car_type = (TextView) findViewById(R.id.car_type);
        car_type.setText(takeOver.getCarType());
        takeover_time = (TextView) findViewById(R.id.takeover_time);
        // An empty end time shows a placeholder text instead of a blank field.
        if ("".equals(takeOver.getEndTime())) {
            takeover_time.setText("暂无卸车时间");
        } else {
            takeover_time.setText(takeOver.getEndTime());
        }
        start = (TextView) findViewById(R.id.start);
        start.setText(takeOver.getStartName());
        end = (TextView) findViewById(R.id.end);
        end.setText(takeOver.getEndName());
        money = (TextView) findViewById(R.id.money);
        // Shows the amount followed by the yuan unit; for example, an actual money of 35 is shown
        // as "35元".
        money.setText(takeOver.getActualMoney()+"元");
        putOrder = (Button) findViewById(R.id.putOrder);
        putOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags at 0 means the user has not chosen; the order is not sent and a toast
                // asks for a payment time.
                if (NOW==0&&AFTER==0){
                    Toast.makeText(OrderSureActivity.this,"请选择付款时间",Toast.LENGTH_LONG).show();
                }else {
                    //代表用户付款方式是 1 立即支付 2 货到付款

                    if (NOW==1){
                        // Set on the order object itself, so the value goes out with
                        // BaseDataService.putOrder, and a failed submit keeps it for the next
                        // attempt.
                        takeOver.setWay("1");
                    }else {
                        takeOver.setWay("2");
                    }

                    putOrder(takeOver);
                }
            }
        });
    }

    /**
     * 提交订单
     *
     */
    private void putOrder(final TakeOverOrder takeOver) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    // Blocking call run off the main thread. A network failure, or a reply without
                    // an integer code, lands in the catch blocks below, which show the same
                    // failure popup as a non-100 code.
                    final JSONObject jsonData = BaseDataService.putOrder(takeOver);
                    int code = jsonData.getInt("code");
                    // orderId is read before checking code; a failure reply may have none, so it is
                    // read optionally and the failure popup below is still shown.
                    final String orderId = jsonData.optString("orderId");
                    if (code == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success the next screen gets the server's orderId, the way
                                // derived from NOW (1 when paying now, otherwise 2, matching what
                                // was set on the order) and the user id. finish() then removes
                                // this screen from the back stack.
                                Intent intent = new Intent(OrderSureActivity.this, SendOrChooseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                if (NOW==1){
                                    bundle.putInt("way",1);
                                }else {
                                    bundle.putInt("way",2);
                                }
                                bundle.putString("userId",takeOver.getUserId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        DialogUtils.showPopMsgInHandleThread(OrderSureActivity.this,handler,"失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(OrderSureActivity.this,handler,"失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(OrderSureActivity.this,handler,"失败");
                }finally {
                    // Runs on every path, so the progress dialog is closed after success, a
                    // failure code or an exception.
                    progressDlgEx.closeHandleThread();
                }
            }
        }).start();
    }

}
