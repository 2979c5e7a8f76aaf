/*
 * Lets the signed-in user send free-text feedback. The confirm button's handler checks the trimmed
 * text on the UI thread. A new worker thread then shows the progress dialog, posts the text with
 * the user id and reads the "code" field of the JSON answer. All UI work from the worker goes
 * through the main-thread handler, which the progress dialog and DialogUtils share.
 */
package com.example.cosin.dudukuaiyun;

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
 * Feedback screen: postNotice sends the text with the user's id; 100 thanks the user and closes.
 */
public class NoticeForActivity extends AppCompatActivity {
    private EditText content;
    private ProgressDialogEx progressDlgEx;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread; the worker below relies on it for the Toast and finish().
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_for);
        progressDlgEx = new ProgressDialogEx(this, handler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = (EditText) findViewById(R.id.content);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on the UI thread before the worker starts, since the EditText may only be
                // touched there; trimming makes input of only spaces count as empty.
                final String text = content.getText().toString().trim();
                if ("".equals(text)) {
                    Toast.makeText(NoticeForActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network call blocks, so it runs off the UI thread; each tap that passes the
                // check starts a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDlgEx.simpleModeShowHandleThread();
                            JSONObject jo = BaseDataService.postNotice(text, Data.getUserInfo().getUserId());
                            // Only code 100 counts as success; any other code leaves the screen
                            // open with the text still in the box.
                            if (jo.getInt("code") == 100) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(NoticeForActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            } else {
                                DialogUtils.showPopMsgInHandleThread(NoticeForActivity.this, handler, "反馈提交失败");
                            }
                        } catch (NetConnectionException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every outcome, including a network or JSON exception, so the
                            // progress dialog is closed whatever happens.
                            progressDlgEx.closeHandleThread();
                        }
                    }
                }).start();
            }
        });
    }
}
