/*
 * Takes a withdrawal amount and asks the backend to pay it out. The limit is the balance read once
 * from Data.getUserInfo() in onCreate; it is both shown and checked, and a change in Data while
 * the screen is open is not seen. The confirm handler validates the text on the UI thread. A
 * worker thread then sends the trimmed amount string and, on code 100, reports RESULT_OK to the
 * caller through the main-thread handler.
 */
package com.example.cosin.dudukuaiyun;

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
 * Withdraw screen: the amount may not exceed UserInfo.balance (the withdrawable part); addMoney
 * with type "1" and operate "2" (take off) asks the backend to deduct it, and 100 finishes with
 * RESULT_OK.
 */
public class TxActivity extends AppCompatActivity {
    private EditText money;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        progressDlgEx = new ProgressDialogEx(this, handler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Captured as final for the click handler, so the label and the limit check below use this
        // one value.
        final double balance = Data.getUserInfo().getBalance();
        ((TextView) findViewById(R.id.txmoney)).setText("可提现：" + balance + "元");
        money = (EditText) findViewById(R.id.money);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = money.getText().toString().trim();
                // Empty text and a lone "." are rejected before parsing; a parsed value of zero or
                // below, e.g. "0.00", is rejected too.
                if ("".equals(amount) || ".".equals(amount) || Double.parseDouble(amount) <= 0) {
                    Toast.makeText(TxActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with a balance of 50.0, "50" passes and "50.01" is refused, since only
                // a strictly greater amount is blocked.
                if (Double.parseDouble(amount) > balance) {
                    Toast.makeText(TxActivity.this, "提现金额不能超过可提现余额", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDlgEx.simpleModeShowHandleThread();
                            // The trimmed text itself is sent, not the parsed double, so "8.50"
                            // reaches the server as "8.50".
                            JSONObject jo = BaseDataService.addMoney(Data.getUserInfo().getUserId(), amount, "1", "2");
                            if (jo.getInt("code") == 100) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(TxActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
                                        // Tells the activity that started this screen, when it
                                        // waits for a result, that the withdrawal went through.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                DialogUtils.showPopMsgInHandleThread(TxActivity.this, handler, "提现失败");
                            }
                        } catch (NetConnectionException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the progress dialog on every outcome, including a caught
                            // exception.
                            progressDlgEx.closeHandleThread();
                        }
                    }
                }).start();
            }
        });
    }
}
