/*
 * Main screen with three tabs (place order, my orders, my account) that share one container, where
 * each tab's fragment is hidden or shown by switchContent. On start it asks for coarse location on
 * API 22 and above, then runs a location client whose first fix sets the current city. It compares
 * that city with the one saved in the "suyun" preferences and asks the user to choose when they
 * differ. The chosen city goes to Data, the header label and the order fragment together. A city
 * can also come back from CityActivity; the back key opens an exit dialog that saves the city and
 * phone first.
 */
package com.example.cosin.dudukuaiyun;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import data.Data;

import fragment.MyFragment;
import fragment.MyOrderFragment;
import fragment.OrderFragment;

import utils.ProgressDialogEx;

public class MainActivity extends AppCompatActivity {

    private FragmentManager mManager;
    private FragmentTransaction mTransaction;
    private FrameLayout mFrameLayout;
    private LocationClient client;
    /**
     * Fragment now visible in fragment_ll; switchContent compares against it, so picking the tab
     * that is already shown does nothing.
     */
    private Fragment mContent;
    private RadioButton order,my_order,my;
    private LinearLayout city;
    private TextView title,main_city;
    private String mCity;
    private RadioGroup mRadioGroup;
    /**
     * Request code for the city picker; onActivityResult matches it to read the picked city.
     */
    private static int REQUEST_CODE = 100;
    private MyOrderFragment mMyOrderFragment;
    private MyFragment mMyFragment;
    private OrderFragment mOrderFragment;
    /**
     * Preferences holding "city" (last current city, written on exit and read at the first fix)
     * and "phone".
     */
    private SharedPreferences mPreferences;
    /**
     * City read from preferences at the first fix, or the string "null" when none was stored; the
     * cancel button of the city dialog restores it.
     */
    private String mSavedCity;
    /**
     * Shown when location starts and closed in every branch of the first location callback.
     */
    private ProgressDialogEx progressDlgEx;
    /**
     * Selected tab: 0 for order, 1 for my orders, 2 for my; set in the radio listener.
     */
    int flag = 0;
    private Handler handler = new Handler();
    /**
     * Only the first location fix is acted on; the client is stopped there, so the city dialog is
     * not shown again.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPreferences = getSharedPreferences("suyun",MODE_PRIVATE);
        progressDlgEx = new ProgressDialogEx(this,handler);
        // initView must run before startLocation, because the location callback writes to
        // main_city and mOrderFragment, which initView creates.
        initView();
        // Below API 22 location starts at once; otherwise it waits for the permission result with
        // request code 250, handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 22){
            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_COARSE_LOCATION")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION","android.permission.WRITE_CALENDAR"},250);
            }else {
                startLocation();
            }
        }else {
            startLocation();
        }

    }

    /**
     * Offers a switch from the saved city (mSavedCity) to the located city (mCity); either choice
     * sets the current city, the label and the order list, so all three stay in step.
     */
    private void initCityDialog() {
        // Not cancelable, so the user must pick one city and the order list is always loaded for
        // one of the two.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("当前定位城市是"+mCity+",是否切换").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Data.setCurrentCity(mCity);
                        main_city.setText(mCity);
                        mOrderFragment.updateData(mCity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Data.setCurrentCity(mSavedCity);
                        main_city.setText(mSavedCity);
                        mOrderFragment.updateData(mSavedCity);
                    }
                }).show();
    }

    private void initDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否要退出嘟嘟快运")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The city saved here is what the next launch compares with the located
                        // city.
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putString("city",Data.getCurrentCity());
                        if (Data.isLogin()){
                            editor.putString("phone",Data.getUserPhone());
                        }else {
                            editor.putString("phone","00000");
                        }
                        // commit writes synchronously, so the values are stored before finish and
                        // System.exit end the process.
                        editor.commit();
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    private void startLocation() {

        // If permission is refused this method never runs, so the dialog is never shown.
        progressDlgEx.simpleModeShowHandleThread();

        client = new LocationClient(this);
        LocationClientOption option= new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // 800 ms between fixes; only the first one is used and then the client stops, see the flag above.
        option.setScanSpan(800);
        // Address data is needed for getCity to return a city name.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (first){
                    first = false;
                    client.stop();
                    if(bdLocation!=null && bdLocation.getCity()!=null){
                        // drop the trailing "city" character from the name
                        mCity = bdLocation.getCity().substring(0,bdLocation.getCity().length()-1);
                        Data.setLocationCity(mCity);
                        // The default "null" means nothing was saved. Example: nothing saved, so
                        // the located city is used; saved equals located, so it is used too; saved
                        // differs, so the dialog asks.
                        mSavedCity = mPreferences.getString("city","null");
                        if (mSavedCity.equals("null")){
                            Data.setCurrentCity(mCity);
                            main_city.setText(mCity);
                            mOrderFragment.updateData(mCity);
                            progressDlgEx.closeHandleThread();
                        }else if (mSavedCity.equals(mCity)){
                            Data.setCurrentCity(mCity);
                            main_city.setText(mCity);
                            mOrderFragment.updateData(mCity);
                            progressDlgEx.closeHandleThread();
                        }else {
                            // The progress dialog closes right after the city dialog appears, and
                            // the city is set only when the user answers.
                            initCityDialog();
                            progressDlgEx.closeHandleThread();
                        }
                    }else {
                        // No city in the fix: only the label changes, and Data's current city and
                        // the order list are left as they were.
                        main_city.setText("定位失败");
                        progressDlgEx.closeHandleThread();
                    }
                }
            }
        });
        client.start();
    }

    private void initView() {
        order = (RadioButton) findViewById(R.id.order);
        my_order = (RadioButton) findViewById(R.id.my_order);
        my = (RadioButton) findViewById(R.id.my);
        city = (LinearLayout) findViewById(R.id.city);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,CityActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
        mFrameLayout = (FrameLayout) findViewById(R.id.fl);
        title = (TextView) findViewById(R.id.title);
        main_city = (TextView) findViewById(R.id.main_city);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg);
        mManager = getSupportFragmentManager();
        // The order fragment is placed with tag "order" and recorded in mContent, so the first
        // switch to another tab can hide it; the other two fragments are created on first
        // selection.
        mTransaction = mManager.beginTransaction();
        mOrderFragment = new OrderFragment();
        mTransaction.replace(R.id.fragment_ll,mOrderFragment,"order").commit();
        mContent = mOrderFragment;

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.order:
                        title.setText("下单");
                        flag = 0;
                        if (city.getVisibility() == View.GONE){
                            city.setVisibility(View.VISIBLE);
                        }
                        if (mFrameLayout.getVisibility() == View.GONE){
                            mFrameLayout.setVisibility(View.VISIBLE);
                        }
                        switchContent(mContent,mOrderFragment);
                        break;
                    case R.id.my_order:
                        // Without login, LogInActivity is started with request code 1, which
                        // onActivityResult answers by switching to the my tab.
                        if (Data.isLogin()){
                            title.setText("订单");
                            flag = 1;
                            if (city.getVisibility() == View.VISIBLE){
                                city.setVisibility(View.GONE);
                            }
                            if (mFrameLayout.getVisibility() == View.GONE){
                                mFrameLayout.setVisibility(View.VISIBLE);
                            }
                            if (mMyOrderFragment == null){
                                mMyOrderFragment = new MyOrderFragment();
                            }
                            switchContent(mContent,mMyOrderFragment);
                        }else {
                            Intent intent = new Intent(MainActivity.this,LogInActivity.class);
                            startActivityForResult(intent,1);
                        }

                        break;
                    case R.id.my:
                        flag = 2;
                        // Only the my tab hides mFrameLayout; the other two tabs make it visible
                        // again.
                        mFrameLayout.setVisibility(View.GONE);
                        if (city.getVisibility() == View.VISIBLE){
                            city.setVisibility(View.GONE);
                        }
                        if (mMyFragment == null){
                            mMyFragment = new MyFragment();
                        }
                        switchContent(mContent,mMyFragment);
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For RESULT_OK the picker must supply a "city" extra, which becomes the current city.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            String city = data.getExtras().getString("city");
            Data.setCurrentCity(city);
            main_city.setText(city);
            mOrderFragment.updateData(city);
        }
        // requests started from fragments carry extra bits above the low 16
        int reqCode = requestCode & 0xffff;
        if (reqCode == 1 || reqCode == 8 || reqCode == 9 || reqCode == 10){
            // setChecked fires the radio listener, which creates mMyFragment if needed and shows
            // it before the result is forwarded with the full request code.
            my.setChecked(true);
            if (mMyFragment == null){
                mMyFragment = new MyFragment();
            }
            mMyFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void switchContent(Fragment from, Fragment to){
        if (mContent != to){
            mContent = to;
            // A new transaction is needed each time, since a committed one cannot be reused.
            // commitAllowingStateLoss lets the switch run after state is saved, for example from
            // onActivityResult.
            mTransaction = mManager.beginTransaction();
            // First display adds the fragment; later ones only hide and show, so each fragment
            // keeps its views while hidden.
            if (!to.isAdded()){
                mTransaction.hide(from).add(R.id.fragment_ll, to);
            }else {
                mTransaction.hide(from).show(to);
            }
            mTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and is consumed here, so only the dialog can close the app;
        // other keys are passed to the superclass.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                initDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen sets Data's activity id to pick the tab shown on return: 1 gives my
        // orders, 10 gives my, 11 gives order. It is reset to 0 so the switch happens once.
        if (Data.getActivityId() == 1){
            mRadioGroup.check(R.id.my_order);
            Data.setActivityId(0);
        }
        if (Data.getActivityId() == 10){
            Log.d("12323","123123");
            my.setChecked(true);
            Data.setActivityId(0);
        }
        if (Data.getActivityId() == 11){
            order.setChecked(true);
            Data.setActivityId(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 250:
                // Only the first result, coarse location, is checked.
                // The calendar permission result does not affect startup.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startLocation();
                }else {
                    // Location is not started, so the city label keeps its layout text.
                    Toast.makeText(MainActivity.this,"定位授权失败",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
