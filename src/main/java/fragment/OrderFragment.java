/*
 * Lists the vehicle types offered in a chosen city and starts an order for a tapped type.
 * updateData is the entry point: it looks up the city id, fetches the nearby vehicle count and
 * then the vehicle types, and on newer systems asks for storage permission first. Each network
 * call runs on its own thread and posts its results back through the shared handler, which updates
 * the count label and the list adapter. Tapping a type checks the user's balance on the server and
 * opens either the order screen or the recharge screen.
 */
package fragment;

import adapter.CarTypeAdapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.CityCarType;

import com.example.cosin.dudukuaiyun.AddActivity;
import com.example.cosin.dudukuaiyun.CompleteOrderActivity;
import com.example.cosin.dudukuaiyun.LogInActivity;
import com.example.cosin.dudukuaiyun.Order_mapActivity;
import com.example.cosin.dudukuaiyun.R;

import data.BaseDataService;
import data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class OrderFragment extends Fragment {
    private View mView;
    private CarTypeAdapter mAdapter;
    /**
     * Backs the adapter. initCarJsonBycityId replaces this reference, and item taps read positions
     * from whichever list is current.
     */
    private List<CityCarType> mCityCarTypeList = new ArrayList<>();
    private String mCity;
    private String mCityId;
    private ListView order_lv;
    private TextView num;
    private Handler handler = new Handler();
    private ProgressDialogEx progressDlgEx;
    private RelativeLayout car_map;
    /**
     * Last count parsed from the server; the num label shows it as text.
     */
    private int mCarNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.order, container, false);
        progressDlgEx = new ProgressDialogEx(getActivity(), handler);

        car_map = (RelativeLayout) mView.findViewById(R.id.car_map);

        car_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision rests on the label text, not on mCarNum. Any text other than "0",
                // such as "3", opens the map, while the "0" written after a failed or empty count
                // shows a toast.
                if (!"0".equals(num.getText().toString())) {
                    Intent intent = new Intent(getActivity(), Order_mapActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "附近暂无车辆哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        order_lv = (ListView) mView.findViewById(R.id.order_lv);

        order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Logged-out users go to the login screen first. Its result arrives with request code
            // 1, and the tapped position is not kept.
            if (Data.isLogin()) {
                isRechange(position);

            } else {
                Intent intent = new Intent(getActivity(), LogInActivity.class);
                startActivityForResult(intent, 1);
            }
            }
        });


            num = (TextView) mView.findViewById(R.id.num);


        // Starts empty; the list only fills once a city's types have loaded.
        mCityCarTypeList.clear();

        mAdapter = new CarTypeAdapter(mCityCarTypeList);
        order_lv.setAdapter(mAdapter);
        return mView;
    }


  /**
   * Asks the server whether the user's balance covers an order, and the reply's isRecharge and
   * code fields decide the path. A missing field throws JSONException, which shows the same
   * network-failure message as a lost connection. The progress dialog is closed in finally, so
   * every path dismisses it, including the error paths.
   */
  private void isRechange(final int position) {
        final CityCarType car = mCityCarTypeList.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                 progressDlgEx.simpleModeShowHandleThread();
                    String ID = Data.getUserInfo().getUserId();
                    final JSONObject jsonData = BaseDataService.check(ID);
                    int recharge = jsonData.getInt("isRecharge");
                    final int code = jsonData.getInt("code");
                    // An isRecharge of 1 opens the order screen for the tapped type, and code 100
                    // additionally shows that the order amount was deducted. Any other isRecharge
                    // value goes to the recharge screen.
                    if (recharge == 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (code == 100) {
                                    Toast.makeText(getContext(), "订单余额已扣除", Toast.LENGTH_SHORT).show();
                                }

                                Intent intent = new Intent(getActivity(), CompleteOrderActivity.class);
                                Bundle bundle = new Bundle();
                                // The car type was taken from the list when tapped, so a list
                                // cleared or replaced meanwhile does not change it.
                                bundle.putSerializable("car", car);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // subMoney is read inside the posted task. If it is missing, the
                                // JSONException is only logged and no screen opens.
                                double subMoney = 0;
                                try {
                                    subMoney = jsonData.getDouble("subMoney");
                                    Toast.makeText(getContext(), "金额不足，为您跳转到充值页面", Toast.LENGTH_SHORT).show();
                                    Data.setWXpay(4);
                                    Intent intent = new Intent(getContext(), AddActivity.class);
                                    // The shortfall travels as the "sub" extra, after
                                    // Data.setWXpay(4) has updated the shared state.
                                    intent.putExtra("sub", subMoney);
                                    getActivity().startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(getActivity(), handler, "网络连接失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(getActivity(), handler, "网络连接失败");
                }finally {
                    progressDlgEx.closeHandleThread();
                }
            }

        }).start();
    }


    /**
     * 根据城市ID来获取该城市的车型
     * @param cityId
     */
    private void initCarJsonBycityId(final String cityId) {
        // Only code 100 replaces the list and adapter, on the handler's thread. Other codes and
        // errors leave the list as updateData cleared it, and errors are only logged. Building a
        // new adapter over the new list keeps the adapter and mCityCarTypeList on the same list
        // that item taps index.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    final JSONObject jsonData = BaseDataService.getCarJson(cityId);
                    int code = jsonData.getInt("code");
                    if (code == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCityCarTypeList = DataParser.getCityCarType(jsonData);
                                mAdapter = new CarTypeAdapter(mCityCarTypeList);
                                order_lv.setAdapter(mAdapter);
                            }
                        });

                    }


                } catch (NetConnectionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    progressDlgEx.closeHandleThread();
                }
            }
        }).start();
    }


    public void updateData(String city) {
        // Data.getCity_Id maps city names to ids. With no map nothing happens, and a city missing
        // from the map yields a null id that is still passed to both requests.
        if (Data.getCity_Id() != null) {
            mCityId = Data.getCity_Id().get(city);
            // The count request starts before the type request and the two finish independently,
            // so the label and the list may update in either order.
            getCarNum(mCityId);
            mCityCarTypeList.clear();
            // From API 22 up, storage permission is checked first. If it is lacking, the method
            // returns before notifying the adapter, and onRequestPermissionsResult with code 2
            // resumes the load using the stored mCityId.
            if (Build.VERSION.SDK_INT >= 22) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return;
                    } else {
                        initCarJsonBycityId(mCityId);
                    }
            }else {
                initCarJsonBycityId(mCityId);
            }
            // Asks the adapter to redraw after the clear; the new types arrive later from the
            // background load.
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Sets the count label from the server's reply, always through the handler. Code 100 shows the
     * parsed count; any other code, a network failure or a malformed reply shows 0; a null reply
     * leaves the label unchanged.
     */
    public void getCarNum(final String cityId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject allCarLocation = BaseDataService.getCarNumJson(cityId, "1", "99999");
                    if (allCarLocation != null) {
                        int code = allCarLocation.getInt("code");
                        if (code == 100) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCarNum = DataParser.getCityCarNum(allCarLocation);
                                    num.setText(mCarNum+"");
                                }
                            });
                        }else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    num.setText(0+"");
                                }
                            });
                        }
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            num.setText(0+"");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            num.setText(0+"");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches the storage request made in updateData. A grant resumes the vehicle-type
        // load; a denial only shows a toast and leaves the list empty.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCarJsonBycityId(mCityId);
                } else {
                    Toast.makeText(getActivity(), "SD授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
