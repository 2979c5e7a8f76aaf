/*
 * Shows a saved route read from the serialized DetaliRoadInfo extra "detali": the route name and,
 * for both the loading and unloading ends, the place name, address, contact and phone. All the
 * work happens once in initView, which onCreate calls after setting the layout.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.DetaliRoadInfo;

public class DetaliRoadActivity extends AppCompatActivity {
    private LinearLayout mLayout;

    private TextView detali_road_name;

    private TextView detali_road_up;
    private TextView detali_up_detali;
    private TextView detali_road_up_user;
    private TextView detali_road_up_phone;

    private TextView detali_road_down;
    private TextView detali_down_detali;
    private TextView detali_road_down_user;
    private TextView detali_road_down_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detali_road);

        // initView must run after setContentView, because every findViewById in it depends on the
        // inflated layout.
        initView();
    }

    private void initView() {
        mLayout = (LinearLayout) findViewById(R.id.detaliRoad_back);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        detali_road_name = (TextView) findViewById(R.id.detali_road_name);

        detali_road_up = (TextView) findViewById(R.id.detali_road_up);
        detali_road_up_user = (TextView) findViewById(R.id.detali_road_up_user);
        detali_road_up_phone = (TextView) findViewById(R.id.detali_road_up_phone);

        detali_road_down = (TextView) findViewById(R.id.detali_road_down);
        detali_road_down_user = (TextView) findViewById(R.id.detali_road_down_user);
        detali_road_down_phone = (TextView) findViewById(R.id.detali_road_down_phone);

        detali_up_detali = (TextView) findViewById(R.id.detali_up_detali);
        detali_down_detali = (TextView) findViewById(R.id.detali_down_detali);

        // The extra is used without a null check, so the activity must be started with it.
        DetaliRoadInfo info = (DetaliRoadInfo) getIntent().getSerializableExtra("detali");

        detali_road_name.setText(info.getName());

        detali_road_up.setText(info.getStartName());
        // The address is shown in full-width parentheses only when it is not the empty string; a
        // null address still passes this check and is shown as （null）.
        if (!"".equals(info.getStartAddress())) {
            detali_up_detali.setText("（" + info.getStartAddress() + "）");
        }

        detali_road_up_phone.setText(info.getStartMobile());
        detali_road_up_user.setText(info.getStartContacts());

        detali_road_down.setText(info.getEndName());
        // The unloading address follows the same rule: an empty string leaves detali_down_detali
        // unchanged.
        if (!"".equals(info.getEndAddress())) {
            detali_down_detali.setText("（" + info.getEndAddress() + "）");
        }

        detali_road_down_phone.setText(info.getEndMobile());
        detali_road_down_user.setText(info.getEndContacts());
    }
}
