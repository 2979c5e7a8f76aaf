/*
 * Lets the user top up the balance. onCreate prefills the amount field. Each pay tap checks the
 * amount, then on a worker thread creates a pay order the first time and asks for its status on
 * every tap. payNo is shared across taps, so tapping again after an unfinished payment re-checks
 * the same order instead of creating a new one. The progress dialog and error popups are driven
 * through handler, and the success steps are posted to it.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

/**
 * Top-up screen. The amount starts at the shortfall (extra "sub", or "subMoney" inside extra
 * "json"); the first tap on pay opens a pay order (getpayNo, channel Data.getWXpay()) and every tap
 * asks lookPay whether it was paid: paid finishes with RESULT_OK, otherwise a message and the screen
 * stays.
 */
public class AddActivity extends AppCompatActivity {
    /**
     * The amount the user enters, read as trimmed text on each pay tap.
     */
    private EditText money;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();
    /**
     * Null until the first getpayNo that returns code 100. It is set on the worker thread and
     * never reset, so an amount edited after that is not sent again; the same order is re-checked.
     */
    private String payNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        progressDlgEx = new ProgressDialogEx(this, handler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        money = (EditText) findViewById(R.id.money);
        Data.setNumPoint(money, (TextView) findViewById(R.id.show_money));
        Intent intent = getIntent();
        // The sub extra takes precedence over json. getDoubleExtra returns its default 0 if the
        // extra holds no double, and a pay tap then rejects that 0.0.
        if (intent.hasExtra("sub")) {
            money.setText(String.valueOf(intent.getDoubleExtra("sub", 0)));
        } else if (intent.hasExtra("json")) {
            try {
                // A malformed json string or a missing subMoney key throws JSONException, which is
                // only printed, and the field keeps whatever the layout gave it.
                money.setText(String.valueOf(new JSONObject(intent.getStringExtra("json")).getDouble("subMoney")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured as a final local so the worker thread sends the text as it was at tap
                // time.
                final String m = money.getText().toString().trim();
                // The empty check runs first so parseDouble is never given an empty string; an
                // amount of 0 or below gets the same 请输入充值金额 toast.
                if ("".equals(m) || Double.parseDouble(m) <= 0) {
                    Toast.makeText(AddActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shown from the worker thread through handler; the finally block
                            // closes it on every exit, including the early return below.
                            progressDlgEx.simpleModeShowHandleThread();
                            if (payNo == null) {
                                // Sends the trimmed amount text as is, with the channel from
                                // Data.getWXpay() converted to a String.
                                JSONObject jo = BaseDataService.getpayNo(Data.getUserInfo().getUserId(), m, String.valueOf(Data.getWXpay()));
                                // Any code other than 100 counts as failure, and payNo stays null
                                // so the next tap tries to create an order again.
                                if (jo.getInt("code") != 100) {
                                    DialogUtils.showPopMsgInHandleThread(AddActivity.this, handler, "支付订单创建失败");
                                    return;
                                }
                                // Stored so later taps skip order creation and only re-check this
                                // order.
                                payNo = jo.getString("payNo");
                            }
                            // The payment itself happens in the payment service; lookPay reports
                            // whether the pay order was paid (and the balance credited).
                            JSONObject pay = BaseDataService.lookPay(payNo);
                            // Only code 100 counts as paid. Any other code shows 支付未完成 and leaves
                            // the screen open, so another tap queries the same payNo again.
                            if (pay.getInt("code") == 100) {
                                // The toast, setResult and finish touch the UI, so they are posted
                                // to the main thread rather than run on the worker.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AddActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                                        // RESULT_OK is the only result this screen ever sets;
                                        // leaving by back keeps the default RESULT_CANCELED.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                DialogUtils.showPopMsgInHandleThread(AddActivity.this, handler, "支付未完成");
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
        });
    }
}
