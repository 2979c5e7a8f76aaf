/*
 * Collects a delivery destination (place name, address, contact and phone) and returns it to the
 * caller as a TakeOverInfo plus latitude and longitude strings. City radio buttons are built from
 * Data.getCitys() and set the city used for searches. Edits to the place name go through a
 * one-second Timer, then through the main-thread handler, into a SuggestionSearch limited to that
 * city. Its results fill history_takeover, and picking one stores the coordinates. mLatitude,
 * mLongitude, city, mSearchOnEdit and mTimer are shared by these callbacks. onDestroy cancels the
 * pending timer and releases the search.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import bean.TakeOverInfo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import data.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.ProgressDialogEx;

public class TakeOverInfoActivity extends AppCompatActivity {
    private LinearLayout takeover_back;
    private HorizontalScrollView mScrollView;
    private RadioGroup mRadioGroup;
    private LinearLayout Destination, down_show;
    private SimpleAdapter adapter = null;
    /**
     * Holds the launch "type" extra (0, 1 or 2). Being static, it is shared by every instance of
     * this activity.
     */
    private static int TYPE_DOWN;
    private EditText down_sp;
    private ImageView src_sp_down, src_address_down, src_name_down, src_phone_down;
    private EditText down_address, down_name, down_phone;
    private Button mButton;
    private ListView history_takeover;
    // 地点输入提示检索
    private SuggestionSearch mSuggestionSearch;
    private ProgressDialogEx progressDlgEx;
    /**
     * Created when the activity is instantiated on the main thread. Timer tasks post through it so
     * that views and flags are touched only on the main thread.
     */
    private Handler handler = new Handler();
    private String etString;
    /**
     * 0 means no place has been picked for the current text. Typing resets both to 0, and picking
     * a suggestion or opening a stored place (type 1) sets them.
     */
    private double mLatitude, mLongitude;
    /**
     * Trimmed place-name text, read when the debounce task fires rather than when the edit
     * happens.
     */
    private String mKeyword;
    /**
     * Null until a city button is checked; while null, each search attempt shows a toast instead
     * of requesting.
     */
    private String city;
    /**
     * While false, edits to down_sp neither start a suggestion search nor drop the coordinates. It
     * is cleared briefly when text is set from a picked suggestion.
     */
    private boolean mSearchOnEdit = true;
    /**
     * Timer of the pending debounced search. Each edit cancels it and creates a new one, so at
     * most one search task is waiting.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_over_info);
        // Shown just before each suggestion request and closed only in the result listener.
        progressDlgEx = new ProgressDialogEx(TakeOverInfoActivity.this, handler);
        initView();
    }

    private void initView() {
        takeover_back = (LinearLayout) findViewById(R.id.takeover_back);
        takeover_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        down_show = (LinearLayout) findViewById(R.id.show_down);
        Destination = (LinearLayout) findViewById(R.id.Destination);
        mScrollView = (HorizontalScrollView) findViewById(R.id.takeover_scroll);
        mRadioGroup = (RadioGroup) findViewById(R.id.scroll_child);
        RadioButton radioButton;
        final float scale = getResources().getDisplayMetrics().density;
        // 40 dp × 30 dp with a 10 dp left margin. At density 3.0 this is 120 × 90 px with a 30 px
        // margin. The one params object is reused for every button.
        RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams((int) (40 * scale), (int) (30 * scale));
        params_rb.setMargins((int) (10 * scale), 0, 0, 0);
        for (int i = 0; i < Data.getCitys().length; i++) {
            radioButton = new RadioButton(this);
            radioButton.setText(Data.getCitys()[i]);
            radioButton.setTextSize(13);
            // The view id equals the index into Data.getCitys(), which is what lets the
            // checked-change listener map checkedId straight back to the city name.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackgroundResource(R.drawable.city_radio);
            mRadioGroup.setGravity(Gravity.CENTER_VERTICAL);
            mRadioGroup.addView(radioButton, params_rb);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the keyword fires the text watcher, which hides the suggestion list for
                // the new city and drops the coordinates picked in the old one.
                down_sp.setText("");
                Log.d("SKX", checkedId + "");
                // This runs before the cleared text's debounce task fires a second later, so that
                // task already sees the new city.
                city = Data.getCitys()[checkedId];
            }
        });
        src_sp_down = (ImageView) findViewById(R.id.src_sp_down);
        src_sp_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_sp.setText("");
            }
        });
        src_address_down = (ImageView) findViewById(R.id.src_address_down);
        src_address_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_address.setText("");
            }
        });
        src_name_down = (ImageView) findViewById(R.id.src_name_down);
        src_name_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_name.setText("");
            }
        });
        src_phone_down = (ImageView) findViewById(R.id.src_phone_down);
        src_phone_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_phone.setText("");
            }
        });
        mButton = (Button) findViewById(R.id.sure);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty (or all-space) phone only shows a toast; the screen stays open.
                if ("".equals(down_phone.getText().toString().trim())) {
                    Toast.makeText(TakeOverInfoActivity.this, "请输入电话号码", Toast.LENGTH_LONG).show();
                } else {
                    // Whole-string match, after trimming, of 11 digits starting with 1.
                    // "13800138000" passes; a 12-digit number or one with inner spaces fails.
                    String number = "1\\d{10}";
                    String check = down_phone.getText().toString().trim();
                    Pattern p = Pattern.compile(number);
                    Matcher m = p.matcher(check);
                    boolean b = m.matches();
                    if (b) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        TakeOverInfo toInfo = new TakeOverInfo();
                        // Only the phone is checked. Name, address and contact may be empty and
                        // are returned as trimmed strings.
                        toInfo.setEndName(down_sp.getText().toString().trim());
                        toInfo.setEndAddress(down_address.getText().toString().trim());
                        toInfo.setEndContacts(down_name.getText().toString().trim());
                        toInfo.setEndMobile(down_phone.getText().toString().trim());
                        // If no suggestion was tapped for the name as it stands (and no stored
                        // place was opened), the coordinates are 0.0, and the strings "0.0" are
                        // returned.
                        toInfo.setLatitude_down(mLatitude + "");
                        toInfo.setLongitude_down(mLongitude + "");
                        bundle.putSerializable("down", toInfo);
                        intent.putExtras(bundle);
                        // putExtras merges, so the result carries "down" as well as separate
                        // "latitude" and "longitude" strings.
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("latitude", mLatitude + "");
                        bundle1.putString("longitude", mLongitude + "");
                        intent.putExtras(bundle1);
                        // This is the only place a result is set. Leaving with the back area
                        // finishes without one, and the caller gets the platform's default
                        // cancelled result.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(TakeOverInfoActivity.this, "请输入正确的电话号码", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        down_sp = (EditText) findViewById(R.id.down_sp);
        down_sp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while the flag is off (from a picked suggestion or the type 1 prefill)
                // neither resets the coordinates nor schedules a search.
                if (mSearchOnEdit) {
                    // A user's edit drops the picked place's coordinates and replaces the previous
                    // edit's one-shot task with one a second out. The task reads the field's text
                    // at the moment it fires.
                    mLatitude = 0;
                    mLongitude = 0;
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Each Timer runs its task on its own background thread, hence the
                    // handler.post below.
                    mTimer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mKeyword = "";
                                    mKeyword = down_sp.getText().toString().trim();
                                    Destination.setVisibility(View.VISIBLE);
                                    // An empty keyword hides the clear icon, the suggestion list
                                    // and the detail block, and sends no request.
                                    if (mKeyword.length() <= 0) {
                                        down_show.setVisibility(View.GONE);
                                        src_sp_down.setVisibility(View.GONE);
                                        history_takeover.setVisibility(View.GONE);
                                    } else {
                                        // The detail block stays hidden while suggestions are
                                        // shown; it reappears only when one is picked.
                                        down_show.setVisibility(View.GONE);
                                        history_takeover.setVisibility(View.VISIBLE);
                                        src_sp_down.setVisibility(View.VISIBLE);
                                        if (city == null) {
                                            Toast.makeText(TakeOverInfoActivity.this, "请先选择要运送到的城市", Toast.LENGTH_LONG).show();
                                        } else {
                                            progressDlgEx.simpleModeShowHandleThread();
                                            // The city name gets the "市" suffix, so an entry X is
                                            // searched as "X市". The result listener compares each
                                            // suggestion's city against the same form.
                                            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                                    .city(city + "市")
                                                    .keyword(mKeyword));
                                        }
                                    }
                                }
                            });
                        }
                    };
                    // A one-second delay. Keystrokes less than a second apart each cancel the
                    // previous task, so only the text after the last one is searched.
                    mTimer.schedule(timerTask, 1000);
                }
            }
        });
        down_sp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = down_sp.getText().toString().trim();
                // The clear icon shows only while the field has focus and trimmed text. The
                // address, name and phone fields repeat this pattern below.
                if (hasFocus) {
                    if ("".equals(s)) {
                        src_sp_down.setVisibility(View.GONE);
                    } else {
                        src_sp_down.setVisibility(View.VISIBLE);
                    }
                } else {
                    src_sp_down.setVisibility(View.GONE);
                }
            }
        });
        down_address = (EditText) findViewById(R.id.down_address);
        down_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing toggles the clear icon on raw length, without trimming, unlike the focus
                // handler.
                if (s.length() > 0) {
                    src_address_down.setVisibility(View.VISIBLE);
                } else {
                    src_address_down.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        down_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = down_address.getText().toString().trim();
                if (hasFocus) {
                    if ("".equals(s)) {
                        src_address_down.setVisibility(View.GONE);
                    } else {
                        src_address_down.setVisibility(View.VISIBLE);
                    }
                } else {
                    src_address_down.setVisibility(View.GONE);
                }
            }
        });
        down_name = (EditText) findViewById(R.id.down_name);
        down_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    src_name_down.setVisibility(View.VISIBLE);
                } else {
                    src_name_down.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        down_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = down_name.getText().toString().trim();
                if (hasFocus) {
                    if ("".equals(s)) {
                        src_name_down.setVisibility(View.GONE);
                    } else {
                        src_name_down.setVisibility(View.VISIBLE);
                    }
                } else {
                    src_name_down.setVisibility(View.GONE);
                }
            }
        });
        down_phone = (EditText) findViewById(R.id.down_phone);
        down_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    src_phone_down.setVisibility(View.VISIBLE);
                } else {
                    src_phone_down.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        down_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = down_phone.getText().toString().trim();
                if (hasFocus) {
                    if ("".equals(s)) {
                        src_phone_down.setVisibility(View.GONE);
                    } else {
                        src_phone_down.setVisibility(View.VISIBLE);
                    }
                } else {
                    src_phone_down.setVisibility(View.GONE);
                }
            }
        });
        history_takeover = (ListView) findViewById(R.id.history_takeover);
        history_takeover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are the maps built in the result listener, keyed "name", "all" and
                // "latLng".
                Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
                String s = (String) map.get("name");
                LatLng latLng = (LatLng) map.get("latLng");
                mLatitude = latLng.latitude;
                mLongitude = latLng.longitude;
                // The coordinates are stored first and the flag is cleared before setText.
                // Otherwise the watcher would zero the coordinates just set and start a new search
                // for the picked name.
                mSearchOnEdit = false;
                down_show.setVisibility(View.VISIBLE);
                down_sp.setText(s);
                // Puts the cursor after the inserted name.
                down_sp.setSelection(s.length());
                // Re-enables search-on-edit after 500 ms. The flag is written through the handler,
                // so it changes only on the main thread.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSearchOnEdit = true;
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
                history_takeover.setVisibility(View.GONE);
                Destination.setVisibility(View.GONE);
            }
        });
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null result or null suggestion list closes the progress dialog, shows a toast
                // and leaves the list as it was.
                if (suggestionResult == null
                        || suggestionResult.getAllSuggestions() == null) {
                    progressDlgEx.closeHandleThread();
                    Toast.makeText(TakeOverInfoActivity.this, "未找到相关结果", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                List<Map<String, Object>> dt = new ArrayList<Map<String, Object>>();
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    // Suggestions from other cities or without coordinates are dropped, so the list
                    // can end up empty even when the API returned results.
                    if ((city + "市").equals(info.city) && info.pt != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("name", info.key);
                        // Second line of each row: city, district and name joined, for example
                        // city X, district Y and name Z give "XYZ".
                        map.put("all", info.city + info.district + info.key);
                        map.put("latLng", info.pt);
                        dt.add(map);
                    }
                    history_takeover.setVisibility(View.VISIBLE);
                    String[] ary = new String[]{"name", "all"};
                    adapter = new SimpleAdapter(TakeOverInfoActivity.this, dt,
                            R.layout.address_lv_item, ary, new int[]{R.id.address_tv, R.id.address_tv_De});
                    history_takeover.setAdapter(adapter);
                }
                // The progress dialog is closed here even when every suggestion was filtered out.
                progressDlgEx.closeHandleThread();
            }
        });
        Intent intent = getIntent();
        // The "type" extra must be present: 0 and 2 open a blank form and 1 prefills it.
        int type = intent.getExtras().getInt("type");
        switch (type) {
            case 0:
                TYPE_DOWN = 0;
                break;
            case 1:
                TYPE_DOWN = 1;
                // Type 1 requires a TakeOverInfo under "takeover" to prefill the form and its
                // coordinates. mSearchOnEdit is off while the text is set, so no search starts.
                TakeOverInfo toInfo = (TakeOverInfo) intent.getSerializableExtra("takeover");
                history_takeover.setVisibility(View.GONE);
                down_show.setVisibility(View.VISIBLE);
                mSearchOnEdit = false;
                down_sp.setText(toInfo.getEndName());
                mSearchOnEdit = true;
                // new Double parses the stored strings. The "0.0" returned when no place was
                // picked parses back to 0.0, and text that is not a number throws
                // NumberFormatException.
                mLatitude = new Double(toInfo.getLatitude_down());
                mLongitude = new Double(toInfo.getLongitude_down());
                down_address.setText(toInfo.getEndAddress());
                down_name.setText(toInfo.getEndContacts());
                down_phone.setText(toInfo.getEndMobile());
                break;
            case 2:
                TYPE_DOWN = 2;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending debounce stops a search task from posting after the activity is
        // gone. The search instance is then released.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mSuggestionSearch.destroy();
    }
}
