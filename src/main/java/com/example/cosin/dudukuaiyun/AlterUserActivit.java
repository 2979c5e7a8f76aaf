/*
 * Edits the current user's profile. onCreate fills the fields from Data.getUserInfo(). The sure
 * tap runs two requests in a fixed order on a worker thread: the update first, then a fresh user
 * fetch. The fetched JSON is handed to DataParser on the main thread only after the server has
 * accepted the change. Progress and failure messages go through handler, and the password row
 * starts AlterPwActivity without waiting for a result.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

/**
 * Profile screen: edits name, address, age and sex with alterUserInfo; on 100 the user is reloaded
 * into Data (userData.do by the logged-in mobile) and the screen finishes with RESULT_OK. A row
 * opens AlterPwActivity to change the payment password.
 */
public class AlterUserActivit extends AppCompatActivity {
    /**
     * Prefilled once in onCreate and read again on every sure tap.
     */
    private EditText name, address, age;
    private RadioGroup sex;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_user);
        progressDlgEx = new ProgressDialogEx(this, handler);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.alter_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlterUserActivit.this, AlterPwActivity.class));
            }
        });
        name = (EditText) findViewById(R.id.name);
        address = (EditText) findViewById(R.id.address);
        age = (EditText) findViewById(R.id.age);
        sex = (RadioGroup) findViewById(R.id.sex);
        // Data.getUserInfo() must be non-null by the time this screen opens; a null address or age
        // simply leaves that field empty.
        name.setText(Data.getUserInfo().getUserName());
        address.setText(Data.getUserInfo().getAddress());
        age.setText(Data.getUserInfo().getAge());
        // A value other than 男 or 女, including null, passes -1 to check, which clears the
        // selection.
        sex.check("男".equals(Data.getUserInfo().getSex()) ? R.id.man
                : "女".equals(Data.getUserInfo().getSex()) ? R.id.woman : -1);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = name.getText().toString().trim();
                final String newAddress = address.getText().toString().trim();
                final String newAge = age.getText().toString().trim();
                // With no button checked, the sex is sent as an empty string.
                final String newSex = sex.getCheckedRadioButtonId() == R.id.man ? "男"
                        : sex.getCheckedRadioButtonId() == R.id.woman ? "女" : "";
                // Only the name is required; an empty address, age or sex is sent as is.
                if ("".equals(newName)) {
                    Toast.makeText(AlterUserActivit.this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDlgEx.simpleModeShowHandleThread();
                            // The literal "1" is passed unchanged here and again in the
                            // getUserInfo call below.
                            JSONObject jo = BaseDataService.alterUserInfo(Data.getUserInfo().getUserId(), "1", newName, newAddress, newAge, newSex);
                            // A failed update returns before the reload, so the stored user is
                            // left as it was.
                            if (jo.getInt("code") != 100) {
                                DialogUtils.showPopMsgInHandleThread(AlterUserActivit.this, handler, "修改失败");
                                return;
                            }
                            // Runs only after the update succeeded. If this fetch fails, 用户信息获取失败
                            // appears even though the server already took the change, and the
                            // screen stays open.
                            final JSONObject user = BaseDataService.getUserInfo("1", Data.getUserPhone());
                            if (user.getInt("code") == 100) {
                                // Parsing, setResult and finish are posted so they run on the main
                                // thread and in that order.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DataParser.getUserInfo(user);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                DialogUtils.showPopMsgInHandleThread(AlterUserActivit.this, handler, "用户信息获取失败");
                            }
                        } catch (NetConnectionException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including both early returns.
                            progressDlgEx.closeHandleThread();
                        }
                    }
                }).start();
            }
        });
    }
}
