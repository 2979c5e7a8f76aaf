/*
 * Posts a complaint text for one order. The confirm handler rejects blank text with a toast on the
 * UI thread. A worker thread then sends the order id and text. On code 100 it posts the move to
 * MainActivity through the main-thread handler; any other code shows a failure toast. The progress
 * dialog is shown at the start of the worker and closed in its finally block.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

/**
 * Complaint screen for the order in extra "orderId": postTS sends the text; 100 goes back to
 * MainActivity's order tab, as the rating screen does.
 */
public class TouSuActivity extends AppCompatActivity {
    private EditText content;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_su);
        // getStringExtra gives null when the extra is absent; the value is passed to postTS as
        // read.
        final String orderId = getIntent().getStringExtra("orderId");
        progressDlgEx = new ProgressDialogEx(this, handler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = (EditText) findViewById(R.id.content);
        findViewById(R.id.post_ts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on the UI thread before the worker starts; trimming makes text of only
                // spaces count as empty.
                final String text = content.getText().toString().trim();
                if ("".equals(text)) {
                    Toast.makeText(TouSuActivity.this, "请填写投诉内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network call blocks, so it runs on a new thread for each accepted tap.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDlgEx.simpleModeShowHandleThread();
                            JSONObject jo = BaseDataService.postTS(orderId, text);
                            // Unlike the feedback screen, success shows no toast here; it only
                            // sets the tab value and opens MainActivity.
                            if (jo.getInt("code") == 100) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same value ReasonActivity sets after a cancellation,
                                        // written before MainActivity is started.
                                        Data.setActivityId(1);
                                        startActivity(new Intent(TouSuActivity.this, MainActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                DialogUtils.showPopMsgInHandleThread(TouSuActivity.this, handler, "投诉提交失败");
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
