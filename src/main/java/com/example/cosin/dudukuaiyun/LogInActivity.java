/*
 * Lets a user sign in with a phone number and a four-digit code. Tapping the get-code button or
 * the wrong label checks the number and builds a code on the device. It then sends the code
 * through BaseDataService.getCode on a worker thread. On success it stores the phone-to-code pair
 * in mMap and starts a 60-second cooldown. The login button compares the typed code with that pair
 * and only then calls getUserInfo, which marks the session logged in, registers a push alias and
 * saves the phone before finishing. Network work runs on plain threads, and UI changes are posted
 * back through the shared handler.
 */
package com.example.cosin.dudukuaiyun;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.UserInfo;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import data.BaseDataService;
import data.Data;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class LogInActivity extends AppCompatActivity {

	private SharedPreferences mPreferences;
	private Handler handler = new Handler();
	private LinearLayout back;
	private TextView code, phone, wrong;
	private Button getCode, logIn;
	/**
	 * Maps each phone number that received a code in this screen to that code. It is filled on the
	 * UI thread only after the server accepts the send, and the login check reads it. A second
	 * request for the same number replaces the earlier code.
	 */
	private Map mMap;
	/**
	 * Latest generated code, written by the worker thread and read again inside the posted success
	 * runnable to store it in mMap.
	 */
	private String mValCode;
	private final SecureRandom mRandom = new SecureRandom();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_in);
		// Same preferences file LunchActivity reads at start-up, so the "phone" key written after
		// login lets the next launch sign in automatically.
		mPreferences = getSharedPreferences("suyun", MODE_PRIVATE);
		// Built with the UI handler so getUserInfo can show and close it from its worker thread.
		progressDlgEx = new ProgressDialogEx(this, handler);

		wrong = (TextView) findViewById(R.id.wrong);
		wrong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// matches() needs the whole trimmed text to be 1 followed by ten digits. For
				// example, 13800000000 passes, while 1380000000 (ten digits) or +8613800000000
				// fail.
				Pattern p = Pattern.compile("1\\d{10}");
				Matcher m = p.matcher(phone.getText().toString().trim());
				if (m.matches()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							mValCode = "";
							// Each digit is nextInt(9)+1, so 1 to 9 and never 0; draws of 0, 4, 8,
							// 2 give "1593".
							for (int i = 0; i < 4; i++) {
								mValCode += (mRandom.nextInt(9) + 1);
							}
							try {
								JSONObject jsonData = BaseDataService
										.getCode(
												phone.getText().toString()
														.trim(), mValCode);
								int code = jsonData.getInt("code");
								Log.d("SKX", code + "  " + jsonData.toString());
								// Both 100 and 0 count as a successful send. Any other code, a
								// network failure or a response without an int "code" shows the
								// same failure popup, and the cooldown does not start.
								if (code == 100 || code == 0) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Started on the UI thread because the timer's
											// callbacks change the button.
											timer.start();
											mMap.put(phone.getText().toString()
													.trim(), mValCode);
											Toast.makeText(LogInActivity.this,
													"验证码获取成功", Toast.LENGTH_SHORT)
													.show();
										}
									});

								} else {
									DialogUtils.showPopMsgInHandleThread(
											LogInActivity.this, handler,
											"验证码获取失败");
								}
							} catch (NetConnectionException e) {

								e.printStackTrace();
								DialogUtils.showPopMsgInHandleThread(
										LogInActivity.this, handler, "验证码获取失败");
							} catch (JSONException e) {

								e.printStackTrace();
								DialogUtils.showPopMsgInHandleThread(
										LogInActivity.this, handler, "验证码获取失败");
							}
						}
					}).start();
				} else {
					Toast.makeText(LogInActivity.this, "请输入正确的手机号码",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Data.setActivityId(10);
				finish();
			}
		});
		phone = (TextView) findViewById(R.id.phone);
		code = (TextView) findViewById(R.id.code);
		wrong = (TextView) findViewById(R.id.wrong);

		getCode = (Button) findViewById(R.id.getCode);
		logIn = (Button) findViewById(R.id.LogIn);
		mMap = new HashMap<String, String>();
		// Same send-code flow as the wrong label's listener above.
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Pattern p = Pattern.compile("1\\d{10}");
				Matcher m = p.matcher(phone.getText().toString().trim());
				if (m.matches()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							mValCode = "";
							for (int i = 0; i < 4; i++) {
								mValCode += (mRandom.nextInt(9) + 1);
							}
							try {
								JSONObject jsonData = BaseDataService
										.getCode(
												phone.getText().toString()
														.trim(), mValCode);
								int code = jsonData.getInt("code");
								Log.d("SKX", code + "  " + jsonData.toString());
								if (code == 100 || code == 0) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											timer.start();
											mMap.put(phone.getText().toString()
													.trim(), mValCode);
											Toast.makeText(LogInActivity.this,
													"验证码获取成功", Toast.LENGTH_SHORT)
													.show();
										}
									});

								} else {
									DialogUtils.showPopMsgInHandleThread(
											LogInActivity.this, handler,
											"验证码获取失败");
								}
							} catch (NetConnectionException e) {

								e.printStackTrace();
								DialogUtils.showPopMsgInHandleThread(
										LogInActivity.this, handler, "验证码获取失败");
							} catch (JSONException e) {

								e.printStackTrace();
								DialogUtils.showPopMsgInHandleThread(
										LogInActivity.this, handler, "验证码获取失败");
							}
						}
					}).start();
				} else {
					Toast.makeText(LogInActivity.this, "请输入正确的手机号码",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		logIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Pattern p = Pattern.compile("1\\d{10}");
				Matcher m = p.matcher(phone.getText().toString().trim());
				// Checks run in order: a valid number, a non-empty code, a code sent to this exact
				// number, and a typed code equal to it. The first check that fails picks the
				// toast.
				if (m.matches()) {
					if (!TextUtils.isEmpty(code.getText().toString().trim())) {
						// A number with no entry in mMap, for example one edited after the code
						// was sent, is reported as a wrong phone number.
						if (mMap.get(phone.getText().toString().trim()) != null) {
							if (code.getText().toString().trim()
									.equals(mMap.get(phone.getText().toString().trim()))) {
								// The code is checked only on the device, against the value this
								// activity generated and stored.
								getUserInfo();
							} else {
								Toast.makeText(LogInActivity.this, "验证码错误",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(LogInActivity.this, "手机号错误",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LogInActivity.this, "请输入验证码",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(LogInActivity.this, "请输入正确的手机号码",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The field initializer builds the timer before onCreate runs, but its callbacks touch
	 * getCode, so start() is called only after the button is found. With 1000 ms ticks, a
	 * millisUntilFinished of 42500 shows "42秒"; the button is re-enabled after 60000 ms.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setEnabled(false);
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getCode.setEnabled(true);
			getCode.setText("获取验证码");
		}
	};

	private void getUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Shown from the worker thread through the handle-thread method, and closed in
				// finally so every outcome, exceptions included, hides it.
				progressDlgEx.simpleModeShowHandleThread();
				try {
					// The phone is stored in Data before the request, so Data holds it even when
					// the lookup fails.
					Data.setUserPhone(phone.getText().toString().trim());
					final JSONObject jsonData = BaseDataService.getUserInfo("1",
							Data.getUserPhone());
					int stateCode = jsonData.getInt("code");
					// Only 100 means success here, unlike the code send, which also accepts 0.
					if (stateCode == 100) {
						Data.setIsLogin(true);
						handler.post(new Runnable() {

							@Override
							public void run() {
								// Parsing runs inside the posted runnable on the UI thread, and
								// the parsed user id becomes the push alias.
								UserInfo userInfo = DataParser
										.getUserInfo(jsonData);
								setAlias(userInfo.getUserId());
								// RESULT_OK is set only when Data's login way is 1.
								if (Data.getLoginway() == 1) {
									setResult(RESULT_OK);
								}
								SharedPreferences.Editor editor = mPreferences.edit();
								editor.putString("city", Data.getCurrentCity());
								editor.putString("phone", phone.getText()
										.toString().trim());
								// commit() writes synchronously before finish(), so the phone is
								// saved by the time LunchActivity next reads it.
								editor.commit();
								// Records 11 in Data for a successful login, as opposed to 10 set
								// when leaving by back.
								Data.setActivityId(11);
								finish();
							}
						});

					} else {
						DialogUtils.showPopMsgInHandleThread(
								LogInActivity.this, handler, "用户信息获取失败");
					}
				} catch (NetConnectionException e) {
					e.printStackTrace();
					DialogUtils.showPopMsgInHandleThread(
							LogInActivity.this, handler, "用户信息获取失败");
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.showPopMsgInHandleThread(
							LogInActivity.this, handler, "用户信息获取失败");
				} finally {
					progressDlgEx.closeHandleThread();
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key records id 10 and finishes, then still passes the event to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Data.setActivityId(10);
			finish();
			break;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setAlias(String userId) {
		// A null or empty user id shows a popup through the handler and skips the push
		// registration.
		if (TextUtils.isEmpty(userId)) {
			DialogUtils.showPopMsgInHandleThread(LogInActivity.this, handler,
					"alias不能为空!");
			return;
		} else {
			// Tags are passed as null, so only the alias is set; the outcome is delivered to
			// mTagAliasCallback.
			JPushInterface.setAliasAndTags(getApplicationContext(), userId,
					null, mTagAliasCallback);
		}
	}

	/* 极光推送使用自定义接口，将别名设置给极光的服务器用 */
	private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

		}
	};
	private ProgressDialogEx progressDlgEx;
}
