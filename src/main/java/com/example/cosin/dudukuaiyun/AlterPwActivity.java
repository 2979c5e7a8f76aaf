/*
 * Changes the user's payment password from a three-field form, in which pw1 and pw2 must match and
 * pw is sent together with pw1. Validation runs in the click handler on the UI thread. The request
 * runs on a new thread with ProgressDialogEx shown around it, and the shared Handler brings the
 * success toast, finish and failure popups back to the UI thread.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class AlterPwActivity extends AppCompatActivity {

    private LinearLayout back;
    private Button button;
    private EditText pw,pw1,pw2;
    private ProgressDialogEx progressDlgEx;
    /**
     * Created on the main thread during construction, so posts to it run on the UI thread.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alter_pw);

        // The dialog uses the same Handler, so the worker thread can show and close it.
        progressDlgEx=new ProgressDialogEx(this,handler);

        back=(LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pw=(EditText) findViewById(R.id.pw);
        pw1=(EditText) findViewById(R.id.pw1);
        pw2=(EditText) findViewById(R.id.pw2);

        button=(Button) findViewById(R.id.sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-blank after trimming; otherwise only a toast is
                // shown.
                if(!"".equals(pw.getText().toString().trim()) && !"".equals(pw1.getText().toString().trim() ) && !"".equals(pw2.getText().toString().trim())){
                    // pw2 acts as the confirmation of pw1. On a mismatch only pw2 is cleared, so
                    // the user retypes just the confirmation.
                    if(pw1.getText().toString().trim().equals(pw2.getText().toString().trim())){
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    progressDlgEx.simpleModeShowHandleThread();
                                    // Sends the user id, then pw1, then pw. The field texts are
                                    // read here inside the thread at the moment of the request.
                                    JSONObject jo= BaseDataService.alterpw(Data.getUserInfo().getUserId(),pw1.getText().toString().trim(),pw.getText().toString().trim());
                                    Log.d("SKX",Data.getUserInfo().getUserId()+"");
                                    int code=jo.getInt("code");
                                    // Code 100 means success: a toast is shown and the screen
                                    // closes. Other codes and both caught exceptions show the same
                                    // failure popup and keep the form open.
                                    if(code==100){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AlterPwActivity.this,"支付密码修改成功",Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                        });
                                    }else {
                                        DialogUtils.showPopMsgInHandleThread(AlterPwActivity.this,handler,"支付密码修改失败");
                                    }

                                } catch (NetConnectionException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(AlterPwActivity.this,handler,"支付密码修改失败");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(AlterPwActivity.this,handler,"支付密码修改失败");
                                }finally {
                                    // Runs on every outcome, so the progress dialog never stays
                                    // open after the request ends.
                                    progressDlgEx.closeHandleThread();
                                }
                            }
                        }.start();
                    }else{
                        pw2.setText("");
                        Toast.makeText(AlterPwActivity.this,"前后密码不一致",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(AlterPwActivity.this,"请确认填入数据不为空",Toast.LENGTH_LONG).show();
                }
            }
        });

    }


}
