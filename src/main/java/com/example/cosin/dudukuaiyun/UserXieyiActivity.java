/*
 * Shows a fixed layout and handles only the back button, which finishes the activity.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Static user agreement screen (text in activity_user_xieyi) with a back header.
 */
public class UserXieyiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from this layout; nothing is loaded or computed.
        setContentView(R.layout.activity_user_xieyi);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
