/*
 * Collects the pickup point for a delivery and returns it as an activity result. The user can type
 * a place name, which triggers a delayed place-suggestion search limited to the current city, or
 * use the device location. Either way the name and coordinates are filled in, together with a
 * detail address, a contact name and a phone number. On confirm, the phone is checked and a
 * DeliverInfo plus latitude and longitude strings are returned with RESULT_OK. The launch intent
 * must carry a "type" extra, and type 1 also pre-fills the form from a "deliver" DeliverInfo. The
 * shared mSearchOnEdit flag and the mTextWatcher field decide when text changes start a search.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bean.DeliverInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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

public class DeliverInfoActivity extends AppCompatActivity{
    private EditText up_sp,detail_address,up_name,up_phone;
    private LinearLayout deliver_back,show_up;
    /**
     * Created while the activity is constructed on the main thread, so Timer tasks post through it
     * to touch views safely.
     */
    private Handler handler=new Handler();
    /**
     * Gates the search watcher: it is false while a picked suggestion's name is written into
     * up_sp, so that write neither starts a new search nor drops the picked coordinates.
     */
    private boolean mSearchOnEdit = true;
    private  TextWatcher mTextWatcher;
    /**
     * Both are 0.0 until a suggestion is picked, a location arrives or a stored place is opened
     * (type 1), and go back to 0.0 when the user changes the name; 0.0 is returned as "0.0".
     */
    private double mLatitude,mLongitude;
    private LatLng mLatLng;
    private Map mItem;
    private TextView mylocation;
    private Button mButton;
    private ImageView src_sp,src_address,src_name,src_phone;
    private String mKeyword;
    private static int TYPE_UP=0;
    private SimpleAdapter adapter = null;
    private ListView history_deliver;
    private  ProgressDialogEx progressDlgEx;
    private LocationClient client;//定位端
    private SuggestionSearch mSuggestionSearch;
    private Timer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_info);
        progressDlgEx=new ProgressDialogEx(DeliverInfoActivity.this,handler);
        initView();
    }
    private void initView(){
        mylocation=(TextView)findViewById(R.id.mylocation);
        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is closed by the location listener, on both a fix and a
                // failure.
                progressDlgEx.simpleModeShowHandleThread();
                startLocation();
            }
        });
        src_sp=(ImageView)findViewById(R.id.src_sp);
        src_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                up_sp.setText("");
            }
        });
        src_address=(ImageView)findViewById(R.id.src_address);
        src_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_address.setText("");
            }
        });
        src_name=(ImageView)findViewById(R.id.src_name);
        src_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                up_name.setText("");
            }
        });
        src_phone=(ImageView)findViewById(R.id.src_phone);
        src_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                up_phone.setText("");
            }
        });
        mButton=(Button)findViewById(R.id.sure);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone is rejected before the format check, so the two cases get
                // different messages.
                if ("".equals(up_phone.getText().toString().trim())){
                    Toast.makeText(DeliverInfoActivity.this,"请输入电话号码",Toast.LENGTH_LONG).show();
                }else {

                    // matches() needs the whole trimmed text to be a 1 followed by exactly ten
                    // digits. For example, "13800000000" (11 digits) passes, while "1380000000"
                    // (10 digits) and "+8613800000000" fail.
                    Pattern p = Pattern.compile("1\\d{10}");
                    Matcher m = p.matcher(up_phone.getText().toString().trim());
                    boolean b = m.matches();
                    if (b) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        DeliverInfo deliverInfo = new DeliverInfo();
                        deliverInfo.setStartName(up_sp.getText().toString().trim());
                        deliverInfo.setStartAddress(detail_address.getText().toString().trim());
                        deliverInfo.setStartContacts(up_name.getText().toString().trim());
                        deliverInfo.setStartMobile(up_phone.getText().toString().trim());
                        // Plain string concatenation, so 39.9 becomes "39.9" and an unset value
                        // becomes "0.0".
                        deliverInfo.setLongitude_up(mLongitude + "");
                        deliverInfo.setLatitude_up(mLatitude + "");
                        bundle.putSerializable("up", deliverInfo);
                        intent.putExtras(bundle);
                        // putExtras merges bundles, so the result holds "up", "latitude" and
                        // "longitude" together.
                        Bundle bundle1=new Bundle();
                        bundle1.putString("latitude",mLatitude+"");
                        bundle1.putString("longitude",mLongitude+"");
                        intent.putExtras(bundle1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(DeliverInfoActivity.this,"请输入正确的电话号码",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
       deliver_back=(LinearLayout)findViewById(R.id.deliver_back);
       deliver_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        history_deliver=(ListView)findViewById(R.id.history_deliver);
        show_up=(LinearLayout)findViewById(R.id.show_up);
        history_deliver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each item is a map built in the suggestion listener, with the keys "name", "all"
                // and "latLng".
                mItem=(Map)adapter.getItem(i);
                String name=(String)mItem.get("name");
                mLatLng=(LatLng)mItem.get("latLng");
                mLatitude=mLatLng.latitude;
                mLongitude=mLatLng.longitude;
                // Turning the flag off before setText makes the watcher's afterTextChanged skip
                // scheduling a search for this programmatic text.
                mSearchOnEdit=false;
                up_sp.setText(name);
                // Moves the cursor to the end of the inserted name.
                up_sp.setSelection(name.length());
                show_up.setVisibility(View.VISIBLE);
                // The flag is set back to true 500 ms later on the main thread through handler.
                // That is after the synchronous setText callback, so later typing searches again.
                Timer timer=new Timer();
                TimerTask timerTask=new TimerTask(){

                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSearchOnEdit=true;
                            }
                        });
                    }
                };
                timer.schedule(timerTask,500);
                // Hides the suggestion list once a choice is made.
                history_deliver.setVisibility(View.GONE);
            }
        });
        up_sp=(EditText)findViewById(R.id.up_sp);
        detail_address=(EditText)findViewById(R.id.detail_address);
        up_name=(EditText)findViewById(R.id.up_name);
        up_phone=(EditText)findViewById(R.id.up_phone);
        // The clear icon shows only while the field has focus and non-blank trimmed text. The
        // other three fields follow the same rule.
        up_sp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s=up_sp.getText().toString().trim();
                if (hasFocus){
                    if ("".equals(s)){
                        src_sp.setVisibility(View.GONE);
                    }else {
                        src_sp.setVisibility(View.VISIBLE);
                    }
                }else {
                    src_sp.setVisibility(View.GONE);
                }
            }
        });
        mSuggestionSearch=SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // With no result or a null list, the dialog is closed and a "no results" toast is
                // shown, leaving the old list as it was.
                if (suggestionResult==null || suggestionResult.getAllSuggestions() == null){
                    progressDlgEx.closeHandleThread();
                    Toast.makeText(DeliverInfoActivity.this,"未找到相关结果",Toast.LENGTH_SHORT).show();
                }else {
                    List<Map<String,Object>> data=new ArrayList<Map<String, Object>>();
                    for (SuggestionResult.SuggestionInfo info:suggestionResult.getAllSuggestions()){
                        // Keeps only suggestions with coordinates in the current city, where the
                        // city name plus the "市" suffix must equal info.city. For example, "X"
                        // matches "X市" and nothing else.
                        if ((Data.getCurrentCity()+"市").equals(info.city) && info.pt != null){
                            Map<String,Object> map=new HashMap<String, Object>();
                            map.put("name",info.key);
                            map.put("all",info.city+info.district+info.key);
                            map.put("latLng",info.pt);
                            data.add(map);
                        }
                        // The list is shown and a fresh adapter over the same data list is set on
                        // every pass. After the loop it shows all kept entries, or an empty list
                        // if none matched. An empty, non-null suggestion list skips the loop, so
                        // the list's visibility and adapter stay as they were.
                        history_deliver.setVisibility(View.VISIBLE);
                        String[] from = { "name","all" };
                        adapter = new SimpleAdapter(DeliverInfoActivity.this,
                                data, R.layout.address_lv_item, from,
                                new int[] { R.id.address_tv,R.id.address_tv_De});
                        history_deliver.setAdapter(adapter);
                    }
                    // Closes the dialog opened when the request was sent.
                    progressDlgEx.closeHandleThread();
                }
            }
        });
        mTextWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change by the user drops the picked place's coordinates and replaces
                // the previous change's one-second task, so quick typing sends one request, for
                // the text the field holds when the task runs.
                if (mSearchOnEdit){
                    mLatitude=0;
                    mLongitude=0;
                    if (mTimer!=null){
                        mTimer.cancel();
                    }
                    mTimer=new Timer();
                    TimerTask timerTask=new TimerTask(){

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Read on the main thread, inside the posted Runnable, when
                                    // the delay ends rather than when the key was pressed.
                                    mKeyword="";
                                    mKeyword=up_sp.getText().toString().trim();
                                    // Blank text sends no request and just hides the suggestion
                                    // list.
                                    if (mKeyword.length()>0){
                                        String city= Data.getCurrentCity();
                                        // Hides the detail fields while suggestions are being
                                        // looked up; picking one shows them again.
                                        show_up.setVisibility(View.GONE);
                                        progressDlgEx.simpleModeShowHandleThread();
                                        //请求网络信息
                                        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city + "市").keyword(mKeyword));
                                    }else {
                                        history_deliver.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };
                    mTimer.schedule(timerTask,1000);
                }
            }
        };
        // Kept in a field so the location listener can detach this exact watcher.
        up_sp.addTextChangedListener(mTextWatcher);
        detail_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s=detail_address.getText().toString().trim();
                if (hasFocus){
                    if ("".equals(s)){
                        src_address.setVisibility(View.GONE);
                    }else {
                        src_address.setVisibility(View.VISIBLE);
                    }
                }else {
                    src_address.setVisibility(View.GONE);
                }
            }
        });
        detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Here the icon follows the raw length, including spaces, while typing. The focus
                // listener uses trimmed text.
                if (charSequence.length()>0){
                    src_address.setVisibility(View.VISIBLE);
                }else {
                    src_address.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        up_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s=up_name.getText().toString().trim();
                if (hasFocus){
                    if ("".equals(s)){
                        src_name.setVisibility(View.GONE);
                    }else {
                        src_name.setVisibility(View.VISIBLE);
                    }
                }else {
                    src_name.setVisibility(View.GONE);
                }
            }
        });
        up_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0){
                    src_name.setVisibility(View.VISIBLE);
                }else {
                    src_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        up_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s=up_phone.getText().toString().trim();
                if(hasFocus){
                    if ("".equals(s)){
                        src_phone.setVisibility(View.GONE);
                    }else {
                        src_phone.setVisibility(View.VISIBLE);
                    }
                }else {
                    src_phone.setVisibility(View.GONE);
                }
            }
        });
        up_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0){
                    src_phone.setVisibility(View.VISIBLE);
                }else {
                    src_phone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Pre-fills the phone from Data; for type 1 it is overwritten below with the stored
        // mobile.
        up_phone.setText(Data.getUserPhone());
        Intent intent=getIntent();
        // getExtras() is null when the intent carries no extras, so callers must always send a
        // bundle. A bundle without "type" gives getInt's default of 0.
        int type=intent.getExtras().getInt("type");
        switch (type){
            case 0:
                TYPE_UP=0;
                break;
            case 1:
                TYPE_UP=1;
                // Type 1 needs a DeliverInfo under "deliver". Its four text fields and its
                // coordinates are copied into the form.
                DeliverInfo deliverInfo=(DeliverInfo)intent.getSerializableExtra("deliver");
                history_deliver.setVisibility(View.GONE);
                show_up.setVisibility(View.VISIBLE);
                // mSearchOnEdit is off during this setText, so the prefill starts no suggestion search.
                mSearchOnEdit = false;
                up_sp.setText(deliverInfo.getStartName());
                mSearchOnEdit = true;
                mLatitude = new Double(deliverInfo.getLatitude_up());
                mLongitude = new Double(deliverInfo.getLongitude_up());
                detail_address.setText(deliverInfo.getStartAddress());
                up_name.setText(deliverInfo.getStartContacts());
                up_phone.setText(deliverInfo.getStartMobile());
                break;
            case 2:
                TYPE_UP=2;
                break;
        }
    }
    private void startLocation(){
        // Each tap stops the previous client and builds and starts a new one.
        if (client != null) {
            client.stop();
        }
        client = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型

        // With an 800 ms scan span the client reports repeatedly; the listener stops it at the
        // first fix, so a place picked afterwards is kept.
        option.setScanSpan(800); // 设置发起定位请求的间隔时间为800ms

        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                client.stop();
                // A failed fix comes without its address parts.
                if (bdLocation != null && bdLocation.getCity() != null) {//判断定位数据是否为空
                    // Builds a display address from city, district, street and street number, in
                    // that order.
                    String address = bdLocation.getCity() + bdLocation.getDistrict()+bdLocation.getStreet()+bdLocation.getStreetNumber();
                    // The watcher is removed so the located address does not start a search, and
                    // put back so later typing brings suggestions again.
                    up_sp.removeTextChangedListener(mTextWatcher);
                    up_sp.setText(address);
                    up_sp.addTextChangedListener(mTextWatcher);
                    history_deliver.setVisibility(View.GONE);
                    show_up.setVisibility(View.VISIBLE);
                    // Coordinates are in bd09ll, as set on the option above, and are returned on
                    // confirm.
                    mLatitude = bdLocation.getLatitude();
                    mLongitude = bdLocation.getLongitude();
                    progressDlgEx.closeHandleThread();
                } else {
                    progressDlgEx.closeHandleThread();
                    Toast.makeText(DeliverInfoActivity.this, "请改变位置重新定位", Toast.LENGTH_LONG).show();
                }
            }
        });
        client.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mSuggestionSearch.destroy();
    }
}
