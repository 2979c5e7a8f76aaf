/*
 * Shows the activity_about_us layout and closes when the back view is tapped.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Static about-us screen (text in activity_about_us) with a back header.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever screen started this one; no result is set.
                finish();
            }
        });
    }
}
