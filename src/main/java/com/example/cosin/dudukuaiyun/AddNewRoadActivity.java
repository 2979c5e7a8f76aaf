/*
 * Lets the user assemble a named route from a start point and an end point and send it to the
 * server. The two picker rows start DeliverInfoActivity and TakeOverInfoActivity for a result.
 * onActivityResult copies each returned place, address, contact and phone into the text views and
 * keeps the coordinates in fields. addRoad reads all of this back from those views and fields and
 * submits it on a worker thread. It can only pass its check after both results have arrived. The
 * shared Handler carries every UI action from that thread back to the main thread.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.DeliverInfo;
import bean.TakeOverInfo;

import data.BaseDataService;
import data.Data;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class AddNewRoadActivity extends AppCompatActivity{

    private LinearLayout add_back;
    private EditText add_road_name;
    private TextView detali_road_up,detali_up_detali,detali_road_up_user,detali_road_up_phone;
    private TextView detali_road_down,detali_down_detali,detali_road_down_user,detali_road_down_phone;
    private LinearLayout add_up,add_down;
    /**
     * Built with the activity's Handler so the worker thread in addRoad can show and close it
     * without touching views directly.
     */
    private ProgressDialogEx progressDlgEx;
    /**
     * Created while the activity is constructed on the main thread, so anything posted to it runs
     * on the UI thread.
     */
    private Handler handler=new Handler();

    /**
     * Latitude and longitude strings for the start and end points. They stay null until the
     * matching picker returns, and addRoad treats a null start or end latitude as "not chosen
     * yet".
     */
    private String startCoordinate1,startCoordinate2,endCoordinate1,endCoordinate2;
    /**
     * Request codes that let onActivityResult tell the two pickers' results apart.
     */
    private static int UP=1,DOWN=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new_road);

        // Must exist before addRoad can run, since the submit thread uses it.
        progressDlgEx =new ProgressDialogEx(this,handler);
        initView();

    }

    private void initView(){
        add_back=(LinearLayout) findViewById(R.id.add_back);
        add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_road_name=(EditText) findViewById(R.id.add_road_name);

        detali_road_up=(TextView) findViewById(R.id.detali_road_up);
        detali_up_detali=(TextView) findViewById(R.id.detali_up_detali);
        detali_road_up_user=(TextView) findViewById(R.id.detali_road_up_user);
        detali_road_up_phone=(TextView) findViewById(R.id.detali_road_up_phone);

        detali_road_down=(TextView) findViewById(R.id.detali_road_down);
        detali_down_detali=(TextView) findViewById(R.id.detali_down_detali);
        detali_road_down_user=(TextView) findViewById(R.id.detali_road_down_user);
        detali_road_down_phone=(TextView) findViewById(R.id.detali_road_down_phone);

        add_up=(LinearLayout) findViewById(R.id.add_up);
        add_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddNewRoadActivity.this,DeliverInfoActivity.class);
                Bundle bundle=new Bundle();
                // Both pickers get the same "type" value, so only the request code distinguishes
                // their results here.
                bundle.putInt("type",2);
                intent.putExtras(bundle);
                startActivityForResult(intent,UP);
            }
        });
        add_down=(LinearLayout) findViewById(R.id.add_down);
        add_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddNewRoadActivity.this,TakeOverInfoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                intent.putExtras(bundle);
                startActivityForResult(intent,DOWN);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled picker leaves any earlier choice in
        // place. The extra keys "up" and "down" must match what the pickers put into their result
        // intents.
        if(requestCode==UP && resultCode==RESULT_OK){
            DeliverInfo deliverInfo=(DeliverInfo)data.getSerializableExtra("up");
            // The detail views become visible only once a point has been chosen.
            detali_up_detali.setVisibility(View.VISIBLE);
            detali_road_up_user.setVisibility(View.VISIBLE);
            detali_road_up_phone.setVisibility(View.VISIBLE);

            detali_road_up.setText(deliverInfo.getStartName());
            startCoordinate1=deliverInfo.getLatitude_up();
            startCoordinate2=deliverInfo.getLongitude_up();

            // A non-empty address is shown in parentheses, and addRoad strips them off again. An
            // empty address stays empty, so no bare "()" appears and the stripping is skipped.
            if(!"".equals(deliverInfo.getStartAddress())) {
                detali_up_detali.setText("(" + deliverInfo.getStartAddress() + ")");
            }else{
                detali_up_detali.setText(deliverInfo.getStartAddress());
            }
            detali_road_up_user.setText(deliverInfo.getStartContacts());
            detali_road_up_phone.setText(deliverInfo.getStartMobile());
        }
        if(requestCode==DOWN && resultCode==RESULT_OK){
            TakeOverInfo takeOverInfo=(TakeOverInfo)data.getSerializableExtra("down");
            detali_down_detali.setVisibility(View.VISIBLE);
            detali_road_down_user.setVisibility(View.VISIBLE);
            detali_road_down_phone.setVisibility(View.VISIBLE);

            detali_road_down.setText(takeOverInfo.getEndName());
            endCoordinate1=takeOverInfo.getLatitude_down();
            endCoordinate2=takeOverInfo.getLongitude_down();

            if(!"".equals(takeOverInfo.getEndAddress())) {
                detali_down_detali.setText("(" + takeOverInfo.getEndAddress() + ")");
            }else{
                detali_down_detali.setText(takeOverInfo.getEndAddress());
            }
            detali_road_down_user.setText(takeOverInfo.getEndContacts());
            detali_road_down_phone.setText(takeOverInfo.getEndMobile());
        }
    }


    /**
     * Takes a View, in the form Android uses for click handlers bound from a layout. It checks
     * that the name is non-blank and that both coordinates are set; otherwise it shows a toast and
     * sends nothing.
     */
    public void addRoad(View view){
        if("".equals(add_road_name.getText().toString().trim())
                || startCoordinate1==null || endCoordinate1==null){
            Toast.makeText(this,"请完善路线信息：名字、始发地、目的地",Toast.LENGTH_LONG).show();

        }else {
            String road_name=add_road_name.getText().toString().trim();

            String up_name=detali_road_up.getText().toString().trim();
            String up_detali;
            // strip the surrounding parentheses added for display
            if(!"".equals(detali_up_detali.getText().toString().trim())){
                // Removes the display parentheses by dropping the first and last characters, e.g.
                // "(Gate 5)" gives substring(1, 7) = "Gate 5".
                up_detali=detali_up_detali.getText().toString().trim().substring(1,detali_up_detali.getText().toString().trim().length()-1);
            }else {
                up_detali=detali_up_detali.getText().toString().trim();
            }
            String up_user=detali_road_up_user.getText().toString().trim();
            String up_phone=detali_road_up_phone.getText().toString().trim();

            String down_name=detali_road_down.getText().toString().trim();
            String down_detali;
            if(!"".equals(detali_down_detali.getText().toString().trim())){
                down_detali=detali_down_detali.getText().toString().trim().substring(1,detali_down_detali.getText().toString().trim().length()-1);
            }else {
                down_detali=detali_down_detali.getText().toString().trim();
            }
            String down_user=detali_road_down_user.getText().toString().trim();
            String down_phone=detali_road_down_phone.getText().toString().trim();

            // The network call runs off the main thread. The locals it uses are each assigned
            // once, which lets the anonymous class capture them.
            new Thread(){
                @Override
                public void run() {
                    try {
                        // The dialog is shown before the request, and the finally block closes it
                        // on success, failure and exception alike.
                        progressDlgEx.simpleModeShowHandleThread();
                        // The city id comes from the map returned by Data.getCity_Id, keyed by
                        // Data.getCurrentCity().
                        JSONObject jo= BaseDataService.addNewRoad(Data.getUserInfo().getUserId()
                                ,Data.getCity_Id().get(Data.getCurrentCity()),road_name,up_name,up_detali,up_user,up_phone,
                                down_name,down_detali,down_user,down_phone,startCoordinate1,startCoordinate2,endCoordinate1,endCoordinate2);
                        int code=jo.getInt("code");
                        // Code 100 counts as success. finish is posted to the handler so that it
                        // runs on the UI thread. Any other code, and both caught exceptions, show
                        // the same failure popup and leave the screen open.
                        if(code==100){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }else{
                            DialogUtils.showPopMsgInHandleThread(AddNewRoadActivity.this,handler,"添加失败");
                        }
                    } catch (NetConnectionException e) {
                        e.printStackTrace();
                        DialogUtils.showPopMsgInHandleThread(AddNewRoadActivity.this,handler,"添加失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.showPopMsgInHandleThread(AddNewRoadActivity.this,handler,"添加失败");
                    }finally {
                        progressDlgEx.closeHandleThread();
                    }
                }
            }.start();

        }

    }
}
