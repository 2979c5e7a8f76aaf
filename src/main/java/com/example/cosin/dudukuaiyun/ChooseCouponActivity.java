/*
 * Lists the user's coupons in one of two modes chosen by the "key" extra. Key 1 is a browsing
 * screen where a code typed in or scanned as a QR code is redeemed. Any other key is selection
 * mode: tapping a coupon returns it with RESULT_OK, and the "no coupon" row returns result code 1
 * with TYPE 2. Redeeming and listing both call the service on worker threads and post their
 * results to the main-thread handler. A successful redemption reloads the list.
 */
package com.example.cosin.dudukuaiyun;

import adapter.CouponAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ChooseCouponActivity extends AppCompatActivity {
    private EditText code;
    private LinearLayout coupon, no_coupon;
    private ListView lv_coupon;
    private Button getcode;
    /**
     * Assigned only when a list load succeeds; item clicks read from it by position.
     */
    private List<Coupon> mCouponList;
    private CouponAdapter mCouponAdapter;
    private LinearLayout out;
    private TextView title, s_ma;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();
    /**
     * A scanned code must be exactly 6 characters before it is redeemed.
     */
    private static int SAO = 1;//二维码扫描请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        progressDlgEx = new ProgressDialogEx(this, handler);
        initView();
    }

    private void initView() {
        coupon = (LinearLayout) findViewById(R.id.coupon_back);
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_coupon = (LinearLayout) findViewById(R.id.no_coupon);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        title = (TextView) findViewById(R.id.title);
        out = (LinearLayout) findViewById(R.id.out);
        code = (EditText) findViewById(R.id.code);
        getcode = (Button) findViewById(R.id.getCode);
        // Runs asynchronously, so the mode setup below finishes before the list arrives.
        getCouponList();
        Intent intent = getIntent();
        // The caller must pass extras; a missing "key" reads as 0 and falls into selection mode.
        Bundle bundle = intent.getExtras();
        if (bundle.getInt("key") == 1) {
            title.setText("我的优惠券");
            no_coupon.setVisibility(View.GONE);
            out.setVisibility(View.VISIBLE);
            getcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed first, so a blank or spaces-only code shows a prompt
                    // instead of calling the service.
                    if (!"".equals(code.getText().toString().trim())) {
                        getcoupon(code.getText().toString().trim());
                    } else {
                        Toast.makeText(ChooseCouponActivity.this, "请输入邀请码", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseCouponActivity.this, NoCouPonActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The position matches mCouponList because the adapter was built from that
                    // same list.
                    bundle.putSerializable("coupon", mCouponList.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            no_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // CarFareActivity treats result code 1 as clearing the applied coupon.
                    intent.putExtra("TYPE",2);
                    setResult(1, intent);
                    finish();
                }
            });
        }
        // Scanning is wired up in both modes.
        s_ma = (TextView) findViewById(R.id.openit);
        s_ma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseCouponActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, SAO);
            }
        });
    }

    private void getcoupon(final String mycode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    JSONObject jsonData = BaseDataService.getCoupon(Data.getUserInfo().getUserId(), mycode);
                    // Only code 100 is acted on; any other code closes the dialog with no message
                    // and leaves the list and input as they were.
                    if (jsonData.getInt("code") == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Waits 500 ms, then reloads the list to show the new coupon
                                    // and empties the input box.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                getCouponList();
                                code.setText("");

                            }
                        });
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(ChooseCouponActivity.this, handler, "网络连接失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(ChooseCouponActivity.this, handler, "网络连接失败");
                } finally {
                    // Closes the dialog on success and on every caught failure.
                    progressDlgEx.closeHandleThread();
                }

            }
        }).start();
    }

    private void getCouponList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No progress dialog is shown for this load.
                    final JSONObject jsonData = BaseDataService.getCouponList(Data.getUserInfo().getUserId(), "1");
                    if (jsonData.getInt("code") == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each success replaces the list and builds a new adapter, so item
                                // clicks then index the new data.
                                mCouponList = DataParser.getCreditList(jsonData);
                                mCouponAdapter = new CouponAdapter(mCouponList);
                                lv_coupon.setAdapter(mCouponAdapter);
                            }
                        });
                    } else {
                        // A non-100 reply keeps any earlier list and adapter and only shows a
                        // popup.
                        DialogUtils.showPopMsgInHandleThread(ChooseCouponActivity.this, handler, "暂无可以使用的优惠券");

                    }

                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(ChooseCouponActivity.this, handler, "网络连接失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(ChooseCouponActivity.this, handler, "网络连接失败");
                }

            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SAO && resultCode == RESULT_OK) {
            String code = data.getStringExtra("code");
            Log.d("SKX", code + "<<<<<<--code");
            // The scanner must return a "code" extra; exactly six characters, such as "AB12CD",
            // goes on to be redeemed.
            if (code.length() != 6) {
                Toast.makeText(ChooseCouponActivity.this, "二维码格式错误", Toast.LENGTH_SHORT).show();
            } else {
                getcoupon(code);
            }
        }
    }
}
