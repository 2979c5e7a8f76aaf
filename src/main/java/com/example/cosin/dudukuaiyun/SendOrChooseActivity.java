/*
 * Waits for drivers to take a new order and then lets the user pick one, or picks one after a
 * two-minute timeout. A Timer polls BaseDataService.Horders every 9 seconds while a worker thread
 * counts up to 300 on one progress ring. A poll reply either fills the driver list through
 * initCars, or, once that count has reached 299 with nobody found, stops polling and shows the
 * no-driver dialog. When drivers first appear, a second counter of about 120 seconds starts. When
 * a later poll finds it finished, the first driver in the list is chosen, after a payment-password
 * check when way is 2. The counters and run flags are shared between these threads and the UI
 * thread.
 */
package com.example.cosin.dudukuaiyun;

import adapter.CarUsersAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bean.TakeByCars;

import data.BaseDataService;
import data.Data;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.RoundProgressBar;
import utils.RoundProgressBar1;

public class SendOrChooseActivity extends AppCompatActivity{
    /**
     * This field is reused. It first builds the no-driver dialog and is later replaced by the
     * password dialog in showDialogSurePw, while mAlertDialog keeps the first dialog.
     */
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private Handler handler = new Handler();
    private Thread mThread,thread1;
    private RoundProgressBar mRoundProgressBar2;
    private RoundProgressBar1 mRoundProgressBar1;
    /**
     * Seconds counted by mThread (towards 300) and thread1 (towards 120). They are written by
     * those threads and read by poll results on the UI thread.
     */
    private int progress = 0,progress1 = 0;
    private Timer timer;
    private TimerTask task;
    private TextView cancel_order,title;
    /**
     * Loop conditions for the two counter threads. The first is true from the start. The second
     * becomes true only when initCars sees a non-empty list, which also keeps thread1 from being
     * started twice.
     */
    private boolean isThreadRun = true,isThreadRun1 = false;
    private ListView carUsers;
    private TextView num,tv1,tv2;
    private List<TakeByCars> list;
    private String orderId,  mUserId;
    private static int STATE =0;
    private int way;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_or_choose);
        // Only builds the dialog. It is shown from the timer path once the 300-second count is
        // nearly done.
        initDialog();//初始化dialog，在5分钟后显示（所有视图都建议在这里写好）
        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras() is null here. The order id,
        // pickup way and user id are later passed to the adapter, the cancel screen and the
        // selection call.
        orderId = intent.getExtras().getString("orderId");
        way = intent.getExtras().getInt("way");
        mUserId = intent.getExtras().getString("userId");
        title = (TextView)findViewById(R.id.title);

        /**
         * 取消订单并跳转到理由界面
         */
        cancel_order = (TextView)findViewById(R.id.cancel_order);
        // Opens ReasonActivity without finishing this screen, so polling and the countdown keep
        // running until this activity is destroyed.
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendOrChooseActivity.this,ReasonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId",orderId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        num = (TextView)findViewById(R.id.num);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        carUsers = (ListView)findViewById(R.id.carUsers);
        mRoundProgressBar1 = (RoundProgressBar1)findViewById(R.id.roundProgressBar1);
        mRoundProgressBar1.setVisibility(View.INVISIBLE);
        mRoundProgressBar2 = (RoundProgressBar)findViewById(R.id.roundProgressBar2);
        initTimer();//初始化定时器
        initThread();//初始化线程
        // mThread is started once here. The wait-300-seconds button later replaces it with a new
        // thread, because a Thread object cannot be started twice.
        mThread.start();//（这里的线程启动后，无论多少秒后收到车主，都要继续倒计时）
        // thread1 is only created here. initCars starts it the first time drivers appear.
        initThread1();//初始化二次定时
    }

    /**
     * 300秒弹框线程
     */
    private void initThread() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends after 300 ticks (progress runs 1 to 300), when a poll clears isThreadRun,
                // or when interrupted by onDestroy or the cancel button. The interrupt lands in
                // the sleep below.
                while (progress < 300 && isThreadRun){
                    progress++;
                    mRoundProgressBar2.setProgress(progress);
                    try {
                        Thread.sleep(1000);//每隔1秒更新一次
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;//被中断时结束倒计时
                    }
                }
            }
        });
    }

    private void initThread1() {
        thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // The <= test lets it count one tick past the limit, so progress1 stops at 121
                // unless interrupted. The auto-pick check in initCars needs progress1 >= 120.
                while (progress1 <= 120 && isThreadRun1){
                    progress1 ++;
                    mRoundProgressBar1.setProgress(progress1);
                    try {
                        Thread.sleep(1000);//每隔1秒更新一次
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;//被中断时结束倒计时
                    }
                }
            }
        });
    }

    /**
     * 300秒弹框dialog
     */
    private void initDialog() {
        if (progress>=299){
            mRoundProgressBar2.setProgress(300);
        }
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage("附近暂无车主接取您的订单");
        mBuilder.setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(SendOrChooseActivity.this,ReasonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId",orderId);
                // Stops the counting thread before handing over to the cancel-reason screen. The
                // poll timer was already cancelled before this dialog was shown.
                mThread.interrupt();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }).setPositiveButton("再等300秒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //而这里就是再等300秒计时的地方
                progress = 0;
                // Resets the shared counter and flag so the new thread below counts a fresh 300
                // seconds. The old poll timer was cancelled before the dialog appeared, so a new
                // one is scheduled as well.
                isThreadRun = true;
                // A new Thread is needed because the previous one has already run to its end.
                initThread();
                mThread.start();
                //同时继续打开计时器
                initTimer();
            }
        });
        // Not cancelable, so the user has to pick one of the two buttons.
        mBuilder.setCancelable(false);
        mAlertDialog = mBuilder.create();
    }

    /**
     * 每隔9秒请求一次是否有人接单（这里除了刷新，主要是取消计时器的地方）
     */
    private void initTimer() {
        // Each call makes a fresh Timer, because a cancelled Timer accepts no new tasks.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The task only spawns a thread for the blocking request, so a slow network call
                // never holds the timer thread. All view work is posted back to the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject json = BaseDataService.Horders(orderId);
                            // Code 100 means the reply carries a driver list. Any other code is
                            // treated as no driver yet.
                            if (json.getInt("code") == 100) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initCars(json);
                                    }
                                });
                            }else{
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This is checked only on a poll tick, so the dialog
                                        // appears at the first 9-second tick after the count has
                                        // reached 299, not exactly at 300 seconds.
                                        if (progress>=299){
                                            timer.cancel();//这里可以停止定时器
                                            task.cancel();
                                            isThreadRun = false;//这里可以结束300秒倒计时线程
                                            //可以显示300秒的dialog
                                            mAlertDialog.show();
                                        }
                                    }
                                });
                            }
                        } catch (NetConnectionException e) {
                            // Network and JSON failures are only logged, and the next tick simply
                            // tries again.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        };
        // The first run is immediate (delay 0), then one run every 9000 ms.
        timer.schedule(task,0,9000);
    }

    /**
     * 初始化车列表和两分钟的时间
     * @param json
     */
    private void initCars(JSONObject json){
        // An empty list leaves the waiting view as it is. A non-empty list switches the screen to
        // the driver list and the two-minute ring.
        list = DataParser.parserCaUser(json);
        if (list.size()!= 0){
            // Every poll with drivers comes through here, so this guard makes sure thread1 is
            // started only once.
            if (!isThreadRun1){
                isThreadRun1 = true;
                thread1.start();
            }
            //当后台返回有车子接单后
            title.setText("选择司机");
            mRoundProgressBar2.setVisibility(View.INVISIBLE);
            mRoundProgressBar1.setVisibility(View.VISIBLE);
            // A new adapter is built on every poll with drivers, so the list always shows the
            // latest reply.
            CarUsersAdapter carUsersAdapter = new CarUsersAdapter(list,orderId,way,this,mUserId);
            carUsers.setAdapter(carUsersAdapter);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            // The count text turns opaque green (68, 184, 139) once drivers are listed.
            num.setTextColor(Color.argb(255,68,184,139));
            num.setText("" + list.size());
        }
        // After 120 counted seconds with at least one driver, polling stops and the entry at index
        // 0 is chosen automatically. With three drivers listed, for example, the first of the
        // three is taken.
        if (progress1 >= 120 && list.size() != 0){
            timer.cancel();
            task.cancel();
            // way 2 goes through the payment-password and balance check first. Any other way
            // selects the driver straight away.
            if (way == 2){
                showDialogSurePw(list.get(0));
            }else {
                xuanta(list.get(0));
            }
        }
    }

    /**
     * 两分钟后弹出支付确认框，确认后选择该车主
     */
    private void showDialogSurePw(final TakeByCars takeByCars) {
        // The dialog body comes from R.layout.custome, which must contain an EditText with id
        // et_pw.
        View bodyView = LayoutInflater.from(this).inflate(R.layout.custome,null);
        final EditText et_pw = (EditText) bodyView.findViewById(R.id.et_pw);
        this.mBuilder = new AlertDialog.Builder(this)
                .setTitle("提示:请输入4位支付密码")
                .setView(bodyView)
                .setCancelable(false)
                .setPositiveButton("确认",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String pw = et_pw.getText().toString().trim();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If the password check returns a code other than 100, a toast
                                    // is shown and this same dialog reopens for the same driver.
                                    // The return skips the balance step.
                                    if (BaseDataService.checkPayPwd(Data.getUserInfo().getUserId(), pw).getInt("code") != 100) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(SendOrChooseActivity.this,"支付密码错误",Toast.LENGTH_SHORT).show();
                                                showDialogSurePw(takeByCars);
                                            }
                                        });
                                        return;
                                    }
                                    // Reached only after a correct password. The balance reply
                                    // code decides what happens next.
                                    final JSONObject json = BaseDataService.panduanBalance(orderId);
                                    final int code = json.getInt("code");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (code){
                                                // Case 100 has no break, so after its toast it falls
                                                // through to 102 and selects the driver. Codes 100
                                                // and 102 both end in xuanta, and codes outside 100
                                                // to 103 do nothing.
                                                case 100:
                                                    Toast.makeText(SendOrChooseActivity.this,"预付款扣除成功",Toast.LENGTH_SHORT).show();
                                                case 102:
                                                    xuanta(takeByCars);
                                                    break;
                                                case 101:
                                                    Toast.makeText(SendOrChooseActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                                                    break;
                                                // Code 103 opens AddActivity and hands over the
                                                // balance reply as a JSON string extra. This screen
                                                // stays open behind it.
                                                case 103:
                                                    Toast.makeText(SendOrChooseActivity.this,"金额不足，为您跳转到充值页面",Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(SendOrChooseActivity.this,AddActivity.class);//这里填写充值的页面
                                                    Data.setWXpay(2);
                                                    intent.putExtra("json",json.toString());
                                                    startActivity(intent);
                                                    break;
                                            }
                                        }
                                    });
                                } catch (NetConnectionException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "数据错误");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "数据错误");
                                }
                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Cancels with type "H" and two empty arguments. Code 100
                                    // returns to MainActivity, 103 shows the two-hour refusal, and
                                    // any other code shows a generic error.
                                    final JSONObject json1 = BaseDataService.cancelOrder(Data.getUserInfo().getUserId(),"H","","",orderId);
                                    int code = json1.getInt("code");
                                    if (code == 100){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Data.setActivityId(1);
                                                DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "取消订单成功");
                                                Intent intent = new Intent(SendOrChooseActivity.this,MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }else if (code == 103){
                                        DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "订单生成两小时后，不允许取消订单");
                                    }else{
                                        DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "数据错误");
                                    }
                                } catch (NetConnectionException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "数据错误");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "数据错误");
                                }
                            }
                        }).start();
                    }
                });
        mBuilder.show();
    }

    /**
     * 选择司机接口
     */
    private void xuanta(final TakeByCars takeByCars) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking call, hence the worker thread. It sends the order id and the
                    // chosen entry's user id, and on code 100 it returns to MainActivity and
                    // finishes this screen.
                    final JSONObject json2 = BaseDataService.xuancar(orderId,takeByCars.getUserId());
                    if (json2.getInt("code") == 100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SendOrChooseActivity.this,MainActivity.class);
                                Data.setActivityId(1);
                                startActivity(intent);
                                finish();
                            }
                        });
                        DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "选择司机成功");
                    }else {
                        DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "选择司机失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "选择司机失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(SendOrChooseActivity.this, handler, "选择司机失败");
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and interrupts both counter threads so they stop their loops once the
        // activity is gone. Interrupting thread1 has no effect if it was never started.
        task.cancel();
        timer.cancel();
        mThread.interrupt();
        thread1.interrupt();
    }

    /**
     * 当证明返回成功时，跳转到MainActivity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only RESULT_OK leads back to MainActivity.
        if (resultCode == RESULT_OK){
            Intent intent = new Intent(SendOrChooseActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so back and all other keys are consumed. The screen can only
        // be left through the cancel, dialog or selection paths.
        return true;
    }

}
