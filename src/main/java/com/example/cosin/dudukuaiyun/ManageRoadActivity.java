/*
 * Lists the routes saved for the current city and lets the user add one. The back button returns
 * RESULT_OK to the caller. The add button opens AddNewRoadActivity, and when the user comes back,
 * onRestart refreshes the list.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import bean.DetaliRoadInfo;

import data.Data;

import java.util.List;

import list.ManageRoadList;

public class ManageRoadActivity extends AppCompatActivity {

    private LinearLayout back,mListView,add_new_road;
    private List<DetaliRoadInfo> mInfos;
    private ManageRoadList mChooseRoadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_road);

        back = (LinearLayout) findViewById(R.id.manage_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        mInfos = Data.getDetaliRoadInfo();
        mListView = (LinearLayout) findViewById(R.id.manage_lv);
        // The list is keyed by the id that Data's city map gives for the current city name, so the
        // current city must already be set.
        mChooseRoadList = new ManageRoadList(ManageRoadActivity.this, Data.getCity_Id().get(Data.getCurrentCity()));
        mListView.addView(mChooseRoadList,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        add_new_road = (LinearLayout) findViewById(R.id.add_new_road);
        add_new_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ManageRoadActivity.this,AddNewRoadActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return from AddNewRoadActivity, so a newly added route appears.
        mChooseRoadList.startRefresh();
    }
}
