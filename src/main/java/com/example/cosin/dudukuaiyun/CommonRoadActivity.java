/*
 * Shows the saved common roads for the current city and keeps the list up to date. A
 * ChooseRoadList view is built with the id that Data maps to the current city name and is placed
 * inside the lv_road container. It is refreshed when ManageRoadActivity returns RESULT_OK and
 * whenever this activity restarts, which covers coming back from AddNewRoadActivity. The back
 * control just finishes.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import data.Data;

import list.ChooseRoadList;

public class CommonRoadActivity extends AppCompatActivity {
    private LinearLayout mLayoutBack,add_new_road;
    private TextView common_road_manage;
    private ChooseRoadList chooseRoadList;
    private LinearLayout mList;
    /**
     * Request code for the manage screen, checked again in onActivityResult.
     */
    private static int ROAD=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_road);
        initView();
    }
    private void initView(){
        mLayoutBack=(LinearLayout)findViewById(R.id.road_back);
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        common_road_manage=(TextView)findViewById(R.id.common_road_manage);
        common_road_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CommonRoadActivity.this,ManageRoadActivity.class);
                startActivityForResult(intent,ROAD);

            }
        });
        add_new_road=(LinearLayout)findViewById(R.id.add_new_road);
        add_new_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CommonRoadActivity.this,AddNewRoadActivity.class);
                // No result is requested here; the new road shows up through the onRestart
                // refresh.
                startActivity(intent);
            }
        });
        mList=(LinearLayout)findViewById(R.id.lv_road);
        // The id is looked up by the current city name before the list view is built with it.
        chooseRoadList=new ChooseRoadList(this,Data.getCity_Id().get(Data.getCurrentCity()));
        mList.addView(chooseRoadList,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the code and RESULT_OK must match, so cancelling the manage screen leaves the list
        // as it is.
        if (requestCode==ROAD&&resultCode==RESULT_OK){
            chooseRoadList.startRefresh();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also runs when returning from the manage screen, so one return can refresh
        // twice, once here and once in onActivityResult.
        chooseRoadList.startRefresh();
    }
}
