/*
 * Edits an existing route. The DetaliRoadInfo passed under the "detali" extra fills the route name
 * and the sender (up) and receiver (down) name, address, contact and phone fields, and its four
 * coordinates seed the coordinate fields. Tapping the up or down row opens DeliverInfoActivity or
 * TakeOverInfoActivity with the current values. onActivityResult then writes the picked values and
 * coordinates back, keyed by the DELIVER or TAKEOVER request code. The submit button checks the
 * required fields, strips the display brackets from the addresses and sends everything through
 * BaseDataService.AlterRoad on a worker thread, posting the outcome back through the handler.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.DeliverInfo;
import bean.DetaliRoadInfo;
import bean.TakeOverInfo;

import data.BaseDataService;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;

public class AlterRoadActivity extends AppCompatActivity {

    private LinearLayout alter_back,alter_up,alter_down;
    private TextView detali_road_up,detali_road_up_user,detali_road_up_phone, detali_road_down_user,detali_road_down_phone,detali_road_down,detali_up_detali,detali_down_detali;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a sender result
     * (1) from a receiver result (2).
     */
    private static int DELIVER=1,TAKEOVER=2;
    private EditText alter_road_name;
    private ImageView mImView;
    private DetaliRoadInfo info;
    private Button button;
    /**
     * Created during field initialization on the UI thread, so Runnables posted to it from the
     * worker thread run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Start and end coordinates sent with the update. They begin as the route's stored values and
     * are replaced only when a sender or receiver result comes back, so an end the user never
     * reopens keeps its original coordinates.
     */
    private String startCoordinate1,startCoordinate2,endCoordinate1,endCoordinate2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_road);
        initView();
    }

    private void initView() {
        // The launching Intent must carry a DetaliRoadInfo under "detali"; if it is absent, info
        // is null and the getter calls below throw.
        info = (DetaliRoadInfo) getIntent().getSerializableExtra("detali");
        alter_back = (LinearLayout) findViewById(R.id.alter_back);
        alter_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImView = (ImageView) findViewById(R.id.text_back);
        mImView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear icon empties the route name, and the TextWatcher below then hides the icon
                // again.
                alter_road_name.setText("");
            }
        });

        startCoordinate1 = info.getStartCoordinate1();
        startCoordinate2 = info.getStartCoordinate2();
        endCoordinate1 = info.getEndCoordinate1();
        endCoordinate2 = info.getEndCoordinate2();

        alter_road_name = (EditText) findViewById(R.id.alter_road_name);
        alter_road_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the name field has text, so it disappears
                // as soon as the last character is deleted.
                if (s.length()>0){
                    mImView.setVisibility(View.VISIBLE);
                }else {
                    mImView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alter_up = (LinearLayout) findViewById(R.id.alter_up);
        alter_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlterRoadActivity.this, DeliverInfoActivity.class);

                DeliverInfo deInfo= new DeliverInfo();
                deInfo.setStartName(detali_road_up.getText().toString().trim());
                // The address view shows text wrapped in one bracket on each side. An empty view
                // is copied as is, because substring(1, length-1) would throw on an empty string.
                // A non-empty one loses its first and last characters, so "（Dock 3）" becomes "Dock
                // 3".
                if ("".equals(detali_up_detali.getText().toString().trim()))
                {
                    deInfo.setStartAddress(detali_up_detali.getText().toString().trim());
                }else{
                    String substring=detali_up_detali.getText().toString().trim().substring(1,detali_up_detali.getText().toString().trim().length()-1);
                    deInfo.setStartAddress(substring);
                }
                deInfo.setStartContacts(detali_road_up_user.getText().toString().trim());
                deInfo.setStartMobile(detali_road_up_phone.getText().toString().trim());
                deInfo.setLatitude_up(startCoordinate1);
                deInfo.setLongitude_up(startCoordinate2);
                //把当前界面的发货信息包装成一个bundle包
                Bundle bundle = new Bundle();
                Bundle bundle_new=new Bundle();
                // Passes type 1 and the current sender values under "deliver"; putExtras merges
                // both bundles into the one set of extras.
                bundle.putInt("type",1);
                bundle.putSerializable("deliver", deInfo);
                //把bundle包添加进intent中
                intent.putExtras(bundle);
                //把bundle_new包添加进intent中
                intent.putExtras(bundle_new);
                //开启startActivityForResult()，并返回到新的Activity中设置数据
                startActivityForResult(intent, DELIVER);
            }
        });
        alter_down = (LinearLayout) findViewById(R.id.alter_down);
        alter_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlterRoadActivity.this, TakeOverInfoActivity.class);
                TakeOverInfo toInfo= new TakeOverInfo();
                // Mirrors the sender row. The receiver values go under "takeover" and type 1 goes
                // in the second bundle; putExtras merges both, so the opened screen sees both
                // keys.
                toInfo.setEndName(detali_road_down.getText().toString().trim());

                if ("".equals(detali_down_detali.getText().toString().trim()))
                {
                    toInfo.setEndAddress(detali_down_detali.getText().toString().trim());

                }else{
                    String substring = detali_down_detali.getText().toString().trim().substring(1, detali_down_detali.getText().toString().trim().length() - 1);
                    toInfo.setEndAddress(substring);
                }
                toInfo.setEndContacts(detali_road_down_user.getText().toString().trim());
                toInfo.setEndMobile(detali_road_down_phone.getText().toString().trim());
                toInfo.setLatitude_down(endCoordinate1);
                toInfo.setLongitude_down(endCoordinate2);

                //把当前界面的收货信息包装成一个bundle包
                Bundle bundle = new Bundle();
                Bundle bundle_new=new Bundle();
                bundle_new.putInt("type",1);
                bundle.putSerializable("takeover", toInfo);
                //把bundle包添加进intent中
                intent.putExtras(bundle);
                //把bundle_new包添加进intent中
                intent.putExtras(bundle_new);
                //开启startActivityForResult()，并返回到新的Activity中设置数据
                startActivityForResult(intent, TAKEOVER);

            }
        });
        // The click listeners above read these views only when tapped, which happens after
        // initView has assigned them here.
        detali_road_up = (TextView) findViewById(R.id.detali_road_up);
        detali_up_detali = (TextView) findViewById(R.id.detali_up_detali);
        detali_road_up_user = (TextView) findViewById(R.id.detali_road_up_user);
        detali_road_up_phone = (TextView) findViewById(R.id.detali_road_up_phone);
        detali_road_down = (TextView) findViewById(R.id.detali_road_down);
        detali_down_detali = (TextView) findViewById(R.id.detali_down_detali);
        detali_road_down_user = (TextView) findViewById(R.id.detali_road_down_user);
        detali_road_down_phone = (TextView) findViewById(R.id.detali_road_down_phone);

        // Fills the form from the route. setSelection puts the cursor after the last character of
        // the name, for example at position 6 for a six-character name.
        alter_road_name.setText(info.getName());
        alter_road_name.setSelection(info.getName().length());
        detali_road_up.setText(info.getStartName());
        // Brackets are added only for a non-empty address, so an empty view always means "no
        // address", which the click handlers rely on before stripping brackets.
        if (!"".equals(info.getStartAddress())){
            detali_up_detali.setText("（"+info.getStartAddress()+"）");
        }
        detali_road_up_phone.setText(info.getStartMobile());
        detali_road_up_user.setText(info.getStartContacts());
        detali_road_down.setText(info.getEndName());
        if (!"".equals(info.getEndAddress())){
            detali_down_detali.setText("（"+info.getEndAddress()+"）");
        }
        detali_road_down_phone.setText(info.getEndMobile());
        detali_road_down_user.setText(info.getEndContacts());
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route name, both place names and both phones are required; contacts and
                // addresses may be left empty.
                if ("".equals(alter_road_name.getText().toString().trim())||"".equals(detali_road_up.getText().toString().trim())
                        ||"".equals(detali_road_up_phone.getText().toString().trim())||"".equals(detali_road_down.getText().toString().trim())||
                        "".equals(detali_road_down_phone.getText().toString().trim())){
                    Toast.makeText(AlterRoadActivity.this, "请完善信息", Toast.LENGTH_LONG).show();
                }else{
                    // All field values are read here on the UI thread into final locals, so the
                    // worker thread below never touches the views.
                    final String roadName = alter_road_name.getText().toString().trim();
                    final String startName = detali_road_up.getText().toString().trim();
                    final String startAddress;
                    if (!"".equals(detali_up_detali.getText().toString().trim())){
                        startAddress = detali_up_detali.getText().toString().trim().substring(1,detali_up_detali.getText().toString().trim().length()-1);
                    }else{
                        startAddress = detali_up_detali.getText().toString().trim();
                    }

                    final String startUser = detali_road_up_user.getText().toString().trim();
                    final String startPhone = detali_road_up_phone.getText().toString().trim();
                    final String endName = detali_road_down.getText().toString().trim();
                    final String endAddress;
                    if (!"".equals(detali_down_detali.getText().toString().trim())){
                        endAddress = detali_down_detali.getText().toString().trim().substring(1,detali_down_detali.getText().toString().trim().length()-1);
                    }else{
                        endAddress = detali_down_detali.getText().toString().trim();
                    }
                    final String endUser = detali_road_down_user.getText().toString().trim();
                    final String endPhone = detali_road_down_phone.getText().toString().trim();
                // The network call runs off the UI thread; only the part posted through the
                // handler touches the activity.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("SKX",info.getRouteId()+"<------");
                            JSONObject jsonData = BaseDataService.AlterRoad(info.getRouteId(),roadName,startName,startAddress,startUser,startPhone,endName,endAddress,endUser,endPhone,startCoordinate1,startCoordinate2,endCoordinate1,endCoordinate2);
                            // A code of 100 counts as success: the message is shown and the
                            // activity finishes, returning to its caller. Any other code shows the
                            // failure message and keeps the form open.
                            if (jsonData.getInt("code") == 100){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showPopMsgInHandleThread(AlterRoadActivity.this,handler,"修改路线成功");
                                        finish();
                                    }
                                });
                            }else{
                                DialogUtils.showPopMsgInHandleThread(AlterRoadActivity.this,handler,"修改路线失败");
                            }

                        } catch (NetConnectionException e) {
                            e.printStackTrace();
                            DialogUtils.showPopMsgInHandleThread(AlterRoadActivity.this,handler,"修改路线失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtils.showPopMsgInHandleThread(AlterRoadActivity.this,handler,"修改路线失败");
                        }

                    }
                }).start();

                }

            }
        });
    }

    /**
     * Applies the result of the sender or receiver picker. The object returned under "up" or
     * "down" replaces that row's text and its pair of coordinates. A result other than RESULT_OK,
     * such as a cancelled picker, changes nothing.
     */
    @Override
    //处理返回的数据到具体的控件中，requestCode会随着跳转改变而改变
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断返回的resultCode依据需要展现到的控件id展现数据
        if(requestCode == DELIVER && resultCode == RESULT_OK) {
            DeliverInfo deInfo = (DeliverInfo) data.getSerializableExtra("up");
            // A toast shows the returned object's toString before the fields are updated.
            Toast.makeText(AlterRoadActivity.this, deInfo.toString(), Toast.LENGTH_LONG).show();
            detali_road_up.setText(deInfo.getStartName());
            if (!"".equals(deInfo.getStartAddress())){
                // The address is wrapped in brackets again so the submit and row-click handlers
                // can strip them. Stripping removes one character from each end, whichever bracket
                // form was used.
                detali_up_detali.setText("("+deInfo.getStartAddress()+")");
            }else{
                detali_up_detali.setText(deInfo.getStartAddress());
            }
            detali_road_up_phone.setText(deInfo.getStartMobile());
            detali_road_up_user.setText(deInfo.getStartContacts());
            // Latitude goes to coordinate 1 and longitude to coordinate 2, the same order in which
            // they are later passed to AlterRoad.
            startCoordinate1=deInfo.getLatitude_up();
            startCoordinate2=deInfo.getLongitude_up();
        }
        if(requestCode == TAKEOVER && resultCode == RESULT_OK) {
            // Same as the sender branch, for the receiver row and the end coordinates.
            TakeOverInfo toInfo = (TakeOverInfo) data.getSerializableExtra("down");
            Toast.makeText(AlterRoadActivity.this, toInfo.toString(), Toast.LENGTH_LONG).show();
            detali_road_down.setText(toInfo.getEndName());
            if (!"".equals(toInfo.getEndAddress())){
                detali_down_detali.setText("("+toInfo.getEndAddress()+")");
            }else{
                detali_down_detali.setText(toInfo.getEndAddress());
            }
            detali_road_down_phone.setText(toInfo.getEndMobile());
            detali_road_down_user.setText(toInfo.getEndContacts());
            endCoordinate1=toInfo.getLatitude_down();
            endCoordinate2=toInfo.getLongitude_down();
        }
    }


    /**
     * Only calls through to the superclass; nothing is reloaded when the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
