/*
 * Sends the cancellation of the order given in extra "orderId". The reason is the label of the
 * checked radio button, and the extra words are the trimmed text. Both are read on the UI thread
 * when confirm is tapped. A worker thread then posts them with the user id and order id and picks
 * a message by the returned code. Results reach the UI through the main-thread handler, which is
 * shared with the progress dialog and DialogUtils.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

/**
 * Cancel-an-order screen: the user picks a reason and may add words; cancelOrder answers 100
 * (cancelled, back to MainActivity's order tab), 103 (older than two hours) or an error.
 */
public class ReasonActivity extends AppCompatActivity {
    private RadioGroup reasons;
    private EditText content;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        // getExtras() is used directly, so the screen must be started with an intent that carries
        // extras; the id is final so the worker's runnable can capture it.
        final String orderId = getIntent().getExtras().getString("orderId");
        progressDlgEx = new ProgressDialogEx(this, handler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reasons = (RadioGroup) findViewById(R.id.reasons);
        content = (EditText) findViewById(R.id.content);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason sent is the button's visible text, not its id, so changing a label in
                // the layout changes what the server receives.
                final String reason = ((RadioButton) findViewById(reasons.getCheckedRadioButtonId())).getText().toString();
                final String words = content.getText().toString().trim();
                // The blocking network call runs off the UI thread, one new thread per tap.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDlgEx.simpleModeShowHandleThread();
                            JSONObject jo = BaseDataService.cancelOrder(Data.getUserInfo().getUserId(), "H", reason, words, orderId);
                            int code = jo.getInt("code");
                            if (code == 100) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same value that TouSuActivity sets on success,
                                        // written before the new MainActivity is started.
                                        Data.setActivityId(1);
                                        // Already on the UI thread here, yet the toast is posted
                                        // once more; it uses the application context, so it still
                                        // shows after finish() below.
                                        DialogUtils.showPopMsgInHandleThread(ReasonActivity.this, handler, "取消订单成功");
                                        startActivity(new Intent(ReasonActivity.this, MainActivity.class));
                                        finish();
                                    }
                                });
                            } else if (code == 103) {
                                // Code 103 is the only failure with its own message; every code
                                // other than 100 and 103 falls to the generic message below.
                                DialogUtils.showPopMsgInHandleThread(ReasonActivity.this, handler, "订单生成两小时后，不允许取消订单");
                            } else {
                                DialogUtils.showPopMsgInHandleThread(ReasonActivity.this, handler, "数据错误");
                            }
                        } catch (NetConnectionException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, any failure code and any caught exception, so
                            // the progress dialog is always closed.
                            progressDlgEx.closeHandleThread();
                        }
                    }
                }).start();
            }
        });
    }
}
