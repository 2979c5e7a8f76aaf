/*
 * Lets the user pick a city and hands the choice back to the caller. The top row shows the located
 * city from Data, and the list below shows the names from Data.getCitys(). Tapping either one
 * returns that name under the key "city" with RESULT_OK and closes the screen. If the activity is
 * started with any extras, the located-city row and its label are hidden, so only the list can be
 * used. The back button opens MainActivity instead of returning a result.
 */
package com.example.cosin.dudukuaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import data.Data;

public class CityActivity extends AppCompatActivity{
    private ListView mListView;
    private LinearLayout back;
    private TextView current_city,tv1;
    private String[] citys;
    private ArrayAdapter<String> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        current_city=(TextView)findViewById(R.id.current_city);
        // The text shown here is read back, trimmed, when the row is tapped, so the returned value
        // is always the displayed one.
        current_city.setText(Data.getLocationCity());
        current_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent data=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("city",current_city.getText().toString().trim());
                data.putExtras(bundle);
                // The caller reads the "city" extra in onActivityResult; leaving without tapping a
                // row gives no such result.
                setResult(RESULT_OK,data);
                finish();
            }
        });
        //有附加参数时隐藏当前定位城市
        if (getIntent().getExtras()!=null){
            tv1=(TextView)findViewById(R.id.tv1);
            current_city.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
        }
        back=(LinearLayout)findViewById(R.id.city_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult means a caller waiting for a result sees
                // RESULT_CANCELED.
                Intent intent=new Intent(CityActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mListView=(ListView)findViewById(R.id.city_lv);
        citys=Data.getCitys();
        // With no city array no adapter is set, so the list has no rows and the item listener
        // below never fires.
        if (citys == null){
            Toast.makeText(this,"数据为空",Toast.LENGTH_LONG).show();
        }else {
            //默认适配器
            mAdapter=new ArrayAdapter<String>(CityActivity.this,android.R.layout.simple_list_item_1,citys);
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter wraps citys directly, so position i is the index into that array.
                String city=mAdapter.getItem(i);
                Intent data=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("city",city);
                data.putExtras(bundle);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }

}
