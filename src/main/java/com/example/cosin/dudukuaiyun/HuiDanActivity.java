/*
 * Shows the receipt for one order and lets the user move the order to its next state. On start, a
 * worker thread asks the server for the receipt. On success, the text and up to three images are
 * filled in on the main thread, and each image can be tapped to open it in PhotoviewActivity. The
 * confirm button asks for approval first, then calls nextState on another worker thread and closes
 * the screen once the server accepts. Both network paths use the same progress dialog and show
 * their messages through the handler.
 */
package com.example.cosin.dudukuaiyun;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.HuiDan;

import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import data.BaseDataService;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class HuiDanActivity extends AppCompatActivity {
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();
    private LinearLayout back;
    private ImageView user1,user2,user3;
    private TextView huidan_centent;
    /**
     * Order id taken from the "orderId" extra. Both the receipt load and the state change send
     * this id.
     */
    private String mOrderId;
    private Button sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_dan);
        mOrderId = getIntent().getStringExtra("orderId");
        progressDlgEx = new ProgressDialogEx(this,handler);
        // Connects the views and starts the receipt load at once, so the screen fills in without
        // any user action.
        initCityData();
    }

    private void initCityData() {
        back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        user1 = (ImageView)findViewById(R.id.user1);
        user2 = (ImageView)findViewById(R.id.user2);
        user3 = (ImageView)findViewById(R.id.user3);
        huidan_centent = (TextView)findViewById(R.id.huidan_centent);
        sure = (Button)findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state change runs only after the user confirms in this dialog. Cancel does
                // nothing.
                AlertDialog.Builder ad = new AlertDialog.Builder(HuiDanActivity.this);
                ad.setTitle("提示:是否将货物状态置成待评价")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                nextState(mOrderId);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // The network call runs off the main thread, and every view update is sent back through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    final JSONObject jsonData = BaseDataService.getHuidanIndo(mOrderId);
                    // Only code 100 counts as success; any other code leaves the fields empty,
                    // closes the progress dialog and says that no receipt has come yet.
                    if (jsonData.getInt("code") == 100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and filling the views both happen inside the posted
                                // runnable, so they run on the main thread.
                                final HuiDan huiDan = DataParser.parserHuidan(jsonData);
                                // Concatenating with "" turns null content into the text "null"
                                // rather than throwing.
                                huidan_centent.setText(""+huiDan.getContent());
                                try {
                                    // The image URL is the base address plus the returned path.
                                    // The viewer receives the bare path under "position", not the
                                    // full URL.
                                    ImageLoader.getInstance().displayImage(Define.BASEADDR1+huiDan.getImg1(),
                                            user1
                                            , Define.getDisplayImageOptions());
                                    user1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(HuiDanActivity.this,PhotoviewActivity.class);
                                            intent.putExtra("position",huiDan.getImg1());
                                            startActivity(intent);
                                        }
                                    });
                                    // When the path is "00", nothing is loaded and no listener is
                                    // attached, so the second image stays blank and cannot be
                                    // tapped. The same rule applies to the third image.
                                    if ("00".equals(huiDan.getImg2())){
                                        user2.setClickable(false);
                                    }else {
                                        ImageLoader.getInstance().displayImage(Define.BASEADDR1 + huiDan.getImg2(),
                                                user2
                                                , Define.getDisplayImageOptions());
                                        user2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The viewer opens only when the path isn't empty.
                                                // Other values still load and respond to taps.
                                                if (!"".equals(huiDan.getImg2())) {
                                                    Intent intent = new Intent(HuiDanActivity.this, PhotoviewActivity.class);
                                                    intent.putExtra("position", huiDan.getImg2());
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                    if ("00".equals(huiDan.getImg3())){
                                        user3.setClickable(false);
                                    }else {
                                        ImageLoader.getInstance().displayImage(Define.BASEADDR1 + huiDan.getImg3(),
                                                user3
                                                , Define.getDisplayImageOptions());
                                        user3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!"".equals(huiDan.getImg3())) {
                                                    Intent intent = new Intent(HuiDanActivity.this, PhotoviewActivity.class);
                                                    intent.putExtra("position", huiDan.getImg3());
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally {
                                    // On success, the progress dialog closes here, after the views
                                    // are filled, rather than on the worker thread.
                                    progressDlgEx.closeHandleThread();
                                }
                            }
                        });
                    }else {
                        // A server code other than 100 means no receipt is shown. The dialog
                        // closes and the user is told to wait.
                        progressDlgEx.closeHandleThread();
                        DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"司机尚未回单，请耐心等候");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    progressDlgEx.closeHandleThread();
                    DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"网络连接失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDlgEx.closeHandleThread();
                    DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"网络连接失败");
                }
            }
        }).start();
    }

    /**
     * Asks the server to move the order to its next state. Only code 100 counts as success, and
     * only success closes the screen.
     */
    private void nextState(final String orderid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    JSONObject jsonData = BaseDataService.nextState(orderid);
                    if (jsonData.getInt("code")==100){
                        DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"订单状态改变成功");
                        // finish() is called from the worker thread right after the success
                        // message is queued, so the screen closes as the message appears.
                        finish();
                    }else {
                        DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"状态改变失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"状态改变失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(HuiDanActivity.this,handler,"状态改变失败");
                } finally {
                    // The dialog closes on every path here, whether the call succeeded, the server
                    // refused, or an exception was thrown.
                    progressDlgEx.closeHandleThread();
                }
            }
        }).start();
    }
}
