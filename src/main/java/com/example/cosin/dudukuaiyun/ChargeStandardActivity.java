/*
 * Lists the fare rules for each car type in one city, starting with the app's current city.
 * Tapping the title opens CityActivity; a city picked there replaces the title and reloads the
 * list. Each load maps the city name to an id through Data.getCity_Id() and calls the service on a
 * worker thread. The list and adapter are only touched in runnables posted to the handler, and a
 * progress dialog stays open for the request.
 */
package com.example.cosin.dudukuaiyun;

import adapter.StanderAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.Car_typeMoney;

import data.BaseDataService;
import data.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class ChargeStandardActivity extends AppCompatActivity {
    private LinearLayout Charge_Standard_back;
    private TextView name;
    /**
     * Request code for the city picker, checked in onActivityResult.
     */
    private static int CITY = 0;
    private ListView city_stander_fare;
    private StanderAdapter mStanderAdapter;
    /**
     * Starts empty. A successful load replaces it, and a failed one clears it.
     */
    private List<Car_typeMoney> car_typeMoneys = new ArrayList<Car_typeMoney>();
    private ProgressDialogEx progressDlgEx;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it
     * update views on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_standard);
        // Built before initView because initView starts the first load, which shows this dialog.
        progressDlgEx = new ProgressDialogEx(this, handler);
        initView();
    }

    private void initView() {
        Charge_Standard_back = (LinearLayout) findViewById(R.id.Charge_Standard_back);
        Charge_Standard_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.title);
        // String concatenation turns a null city into the text "null" rather than throwing.
        name.setText(Data.getCurrentCity() + "");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeStandardActivity.this, CityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("city", "city");
                intent.putExtras(bundle);
                startActivityForResult(intent, CITY);
            }
        });
        city_stander_fare = (ListView) findViewById(R.id.city_stander_fare);
        getCarTypeMoney(Data.getCurrentCity());

    }

    private void getCarTypeMoney(final String city) {
        // If no city-to-id map is loaded, nothing is requested and the list keeps whatever it
        // showed before.
        if (Data.getCity_Id() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDlgEx.simpleModeShowHandleThread();
                        final JSONObject jsonData = BaseDataService.getCarTypeMoney(Data.getCity_Id().get(city));
                        // Code 100 is the only reply treated as success; any other code is shown
                        // as the city not being served.
                        if (jsonData.getInt("code") == 100) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each success builds a fresh list and a new adapter for it.
                                    car_typeMoneys = DataParser.parserCarTypeMoneyByCityId(jsonData);
                                    for (int i = 0; i < car_typeMoneys.size(); i++) {
                                        Log.d("XKS", car_typeMoneys.get(i).toString());
                                    }
                                    mStanderAdapter = new StanderAdapter(car_typeMoneys);
                                    city_stander_fare.setAdapter(mStanderAdapter);
                                }
                            });
                        } else {
                            // TimerTask implements Runnable, so it is posted here like any other
                            // runnable. Clearing the list removes the previous city's fares, and
                            // an adapter is created if none exists yet.
                            handler.post(new TimerTask() {
                                @Override
                                public void run() {
                                    car_typeMoneys.clear();
                                    if (mStanderAdapter != null) {
                                        mStanderAdapter.notifyDataSetChanged();
                                    } else {
                                        mStanderAdapter = new StanderAdapter(car_typeMoneys);
                                        city_stander_fare.setAdapter(mStanderAdapter);
                                    }
                                }
                            });
                            // Queued after the clear, so the message follows the emptied list.
                            DialogUtils.showPopMsgInHandleThread(ChargeStandardActivity.this, handler, "本地暂未开通嘟嘟快运");
                        }
                    } catch (NetConnectionException e) {
                        e.printStackTrace();
                        DialogUtils.showPopMsgInHandleThread(ChargeStandardActivity.this, handler, "网络连接失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.showPopMsgInHandleThread(ChargeStandardActivity.this, handler, "网络连接失败");
                    } finally {
                        // Runs on every path, including both caught failures, so the dialog never
                        // stays open after a request.
                        progressDlgEx.closeHandleThread();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick reloads; the new city name is read from the result's extras.
        if (requestCode == CITY && resultCode == RESULT_OK) {
            String city = data.getExtras().getString("city");
            name.setText(city);
            getCarTypeMoney(city);
        }
    }

}
