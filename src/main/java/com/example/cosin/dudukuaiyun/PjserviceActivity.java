/*
 * Lets the user rate an order with one to five stars and a text remark, then submits both for the
 * order id passed in the launching intent. Star taps only change the images, the caption and the
 * star field. The submit button sends that field and the remark from a worker thread through
 * BaseDataService.postPJ. On code 100 it returns to MainActivity on the UI thread. A separate link
 * opens TouSuActivity for the same order.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class PjserviceActivity extends AppCompatActivity{
    /**
     * Rating sent with the review. It stays 5 unless a star is tapped, so submitting straight away
     * sends "5". Each star handler overwrites it with its own position from 1 to 5.
     */
    private int star=5;
    private LinearLayout back;
    private TextView showPj;
    private TextView tousu;
    private ImageView s1;
    private ImageView s2;
    private ImageView s3;
    private ImageView s4;
    private ImageView s5;
    private EditText content;
    private Button post_pj;
    private ProgressDialogEx progressDlgEx;
    /**
     * Created on the UI thread, so runnables posted to it from the submit worker run on the UI
     * thread. It is also handed to the progress dialog and popup helpers.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjservice);
        // Final because the submit and complaint listeners capture it. It is null if the launching
        // intent carried no orderId extra.
        final String orderId = getIntent().getStringExtra("orderId");
        progressDlgEx = new ProgressDialogEx(this,handler);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showPj = (TextView) findViewById(R.id.showPj);
        tousu=(TextView)findViewById(R.id.tousu);
        // The s1 handler below refers to s2 to s5, which are looked up only further down. This
        // works because clicks can only arrive after onCreate has returned and all five fields are
        // set.
        s1 = (ImageView) findViewById(R.id.s1);
        /**
         * 点击星星评级，改变提示语
         */
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every star handler repaints all five images, so the result does not depend on
                // the rating shown before. The tapped star and those left of it use star, the rest
                // use graystar. A tap on s3, for example, gives star, star, star, graystar,
                // graystar.
                s1.setImageResource(R.mipmap.star);
                s2.setImageResource(R.mipmap.graystar);
                s3.setImageResource(R.mipmap.graystar);
                s4.setImageResource(R.mipmap.graystar);
                s5.setImageResource(R.mipmap.graystar);
                showPj.setText("很不满意！");
                star=1;
            }
        });
        s2 = (ImageView) findViewById(R.id.s2);
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s1.setImageResource(R.mipmap.star);
                s2.setImageResource(R.mipmap.star);
                s3.setImageResource(R.mipmap.graystar);
                s4.setImageResource(R.mipmap.graystar);
                s5.setImageResource(R.mipmap.graystar);
                showPj.setText("不满意");
                star=2;
            }
        });
        s3 = (ImageView) findViewById(R.id.s3);
        s3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s1.setImageResource(R.mipmap.star);
                s2.setImageResource(R.mipmap.star);
                s3.setImageResource(R.mipmap.star);
                s4.setImageResource(R.mipmap.graystar);
                s5.setImageResource(R.mipmap.graystar);
                showPj.setText("一般");
                star=3;
            }
        });
        s4 = (ImageView) findViewById(R.id.s4);
        s4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s1.setImageResource(R.mipmap.star);
                s2.setImageResource(R.mipmap.star);
                s3.setImageResource(R.mipmap.star);
                s4.setImageResource(R.mipmap.star);
                s5.setImageResource(R.mipmap.graystar);
                showPj.setText("满意~");
                star=4;
            }
        });
        s5 = (ImageView) findViewById(R.id.s5);
        s5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s1.setImageResource(R.mipmap.star);
                s2.setImageResource(R.mipmap.star);
                s3.setImageResource(R.mipmap.star);
                s4.setImageResource(R.mipmap.star);
                s5.setImageResource(R.mipmap.star);
                showPj.setText("非常满意~");
                star=5;
            }
        });
        content = (EditText) findViewById(R.id.content);
        post_pj = (Button) findViewById(R.id.post_pj);
        /**
         * 提交评价，并返回mainActivity页面
         */
        post_pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Remarks that are empty or only whitespace are rejected with the toast below, and
                // nothing is sent.
                if (!"".equals(content.getText().toString().trim())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Shown from the worker thread through the helper built with the
                                // handler. The finally block closes it after success, a server
                                // refusal and both caught exceptions alike.
                                progressDlgEx.simpleModeShowHandleThread();
                                // This is a blocking network call, which is why the whole submit
                                // runs off the UI thread. star is sent as its decimal string, so 3
                                // becomes "3", and the remark is sent trimmed.
                                JSONObject json = BaseDataService.postPJ(orderId, String.valueOf(star), content.getText().toString().trim());
                                // Only code 100 counts as success. Any other code shows the same
                                // failure popup as a network or JSON error, and the user stays on
                                // this screen to retry.
                                if (json.getInt("code") == 100){
                                    // Starting the next screen and finishing must happen on the UI
                                    // thread, so they are posted to the handler instead of run on
                                    // the worker.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent1 = new Intent(PjserviceActivity.this, MainActivity.class);
                                            Data.setActivityId(1);
                                            startActivity(intent1);
                                            finish();
                                        }
                                    });
                                }else{
                                    DialogUtils.showPopMsgInHandleThread(PjserviceActivity.this,handler,"评价提交失败");
                                }
                            } catch (NetConnectionException e) {
                                e.printStackTrace();
                                DialogUtils.showPopMsgInHandleThread(PjserviceActivity.this,handler,"评价提交失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogUtils.showPopMsgInHandleThread(PjserviceActivity.this,handler,"评价提交失败");
                            }finally {

                                progressDlgEx.closeHandleThread();
                            }
                        }
                    }).start();

                } else {
                    Toast.makeText(PjserviceActivity.this, "请填写评价内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PjserviceActivity.this,TouSuActivity.class);
                // Passes the same order id on, so the complaint screen concerns the order being
                // rated. This screen stays open underneath.
                intent.putExtra("orderId",orderId);
                startActivity(intent);
            }
        });
    }
}
