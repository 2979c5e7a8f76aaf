/*
 * Shows the user's balance and transaction history. getUserInfo shows the progress dialog and
 * fetches the user by phone on a worker thread. On code 100 it posts to the UI thread, where it
 * starts initData, stores the parsed user in Data and shows the total and withdrawable amounts.
 * initData loads the history into the ListView and closes the progress dialog however the request
 * ends. The screen reloads on creation, in onRestart, and when the add or withdraw screen returns
 * RESULT_OK.
 */
package com.example.cosin.dudukuaiyun;

import adapter.BalanceAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.BalanceData;

import data.BaseDataService;
import data.Data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.FloatUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class BalanceActivit extends AppCompatActivity {
    private Handler handler = new Handler();
    private TextView money,txmoney;
    private LinearLayout back;
    private ListView cost_money;
    private ProgressDialogEx progressDlgEx;
    private Button add_money,tx_money;
    /**
     * One request code serves both the add and withdraw screens, so either one returning RESULT_OK
     * refreshes the user info in the same way.
     */
    private static int ADD=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        progressDlgEx=new ProgressDialogEx(this,handler);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        money = (TextView) findViewById(R.id.money);
        txmoney = (TextView) findViewById(R.id.txmoney);
        cost_money = (ListView) findViewById(R.id.cost_history);

        add_money = (Button) findViewById(R.id.add_money);
        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivit.this,AddActivity.class);
                // Sets the shared WXpay flag in Data to 1 before the add screen opens.
                Data.setWXpay(1);
                startActivityForResult(intent,ADD);
            }
        });
        tx_money = (Button) findViewById(R.id.tx_money);
        tx_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivit.this,TxActivity.class);
                startActivityForResult(intent,ADD);
            }
        });
        getUserInfo();


    }

    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user id is read from the user held in Data, which getUserInfo fills.
                    final JSONObject jsonData= BaseDataService.getBalanceData(Data.getUserInfo().getUserId(),"1","10000");

                    if (jsonData.getInt("code")==100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and adapter creation run on the UI thread, where the
                                // ListView is updated.
                                List<BalanceData> list= DataParser.parserBalanceData(jsonData);
                                BalanceAdapter balanceAdapter = new BalanceAdapter(list);
                                cost_money.setAdapter(balanceAdapter);

                            }
                        });
                    }
                }catch (NetConnectionException e){
                    e.printStackTrace();
                }catch (JSONException e){
                    e.printStackTrace();
                }finally {
                    // Runs whether the request succeeded, returned another code or threw, so the
                    // dialog opened by getUserInfo is closed once history loading ends.
                    progressDlgEx.closeHandleThread();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD && resultCode == RESULT_OK) {
            getUserInfo();

        }
    }

    private void getUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    final JSONObject jsonData = BaseDataService.getUserInfo("1",Data.getUserPhone());
                    if (jsonData.getInt("code")==100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                                DataParser.getUserInfo(jsonData);

                                // The total is FloatUtils.add of balance1 and balance; the
                                // withdrawable text shows balance alone. Both carry the 元 suffix.
                                money.setText(FloatUtils.add(Data.getUserInfo().getBalance1(), Data.getUserInfo().getBalance())+"元");
                                txmoney.setText(Data.getUserInfo().getBalance() + "元");
                            }
                        });
                    }else{
                        // On a code other than 100, the progress dialog is closed, the failure
                        // message is shown and the history is not loaded.
                        progressDlgEx.closeHandleThread();
                        DialogUtils.showPopMsgInHandleThread(BalanceActivit.this,handler,"用户信息获取失败");
                    }

                }catch (NetConnectionException e) {
                    e.printStackTrace();
                    progressDlgEx.closeHandleThread();
                    DialogUtils.showPopMsgInHandleThread(BalanceActivit.this,handler,"用户信息获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDlgEx.closeHandleThread();
                    DialogUtils.showPopMsgInHandleThread(BalanceActivit.this,handler,"用户信息获取失败");
                }
            }
        }).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches whenever the activity comes back into view, including after screens that
        // return no result.
        getUserInfo();
    }
}
