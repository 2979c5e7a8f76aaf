/*
 * Shows one user's orders as a paged, pull-to-refresh list and turns each order into a row whose
 * status icon and buttons depend on the order's type. The constructor configures the base list
 * with the "results" key and starts a refresh. getDataSource supplies each page's JSON from
 * BaseDataService and switches between the list and an empty-order placeholder. getView builds a
 * DetaliOrder from the row's map and wires taps to call the driver, open the track, receipt,
 * rating, detail or top-up screens, or submit payment. Network calls run on new threads and report
 * back through the shared handler and context.
 */
package list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.DetaliOrder;

import com.example.cosin.dudukuaiyun.AddActivity;
import com.example.cosin.dudukuaiyun.DetaliOrderActivity;
import com.example.cosin.dudukuaiyun.GuiJiActivity;
import com.example.cosin.dudukuaiyun.HuiDanActivity;
import com.example.cosin.dudukuaiyun.PjserviceActivity;
import com.example.cosin.dudukuaiyun.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import data.BaseDataService;
import data.Data;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import maxwin.BaseXListView;
import maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;

public class MyOrderList extends BaseXListView {

    /**
     * Created during construction, so it is bound to the constructing thread's Looper. Worker
     * threads below post toasts, refreshes and navigation through it so that work returns to that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Picks the order category argument sent to the server: 1 sends "1", and every other value,
     * including 0 and negatives, sends "0".
     */
    private int tabindex;
    /**
     * Kept for starting activities and building dialogs. The phone button casts it to Activity to
     * request permission, so a non-Activity context would throw ClassCastException there.
     */
    private Context context;

    public MyOrderList(Context context, int tabindex) {
        super(context, R.layout.forumpostlist);
        // The array name must match the "results" key that getDataSource reads, because the base
        // list takes its rows from this array in the returned object.
        this.setArrayName("results");
        // tabindex is assigned before startRefresh, the last step of construction, so any page
        // fetch the refresh starts already sees the chosen tab.
        this.tabindex = tabindex;
        this.context = context;
        this.startRefresh();
    }


    /**
     * Holds the most recently fetched page. Each getDataSource call overwrites it, so it never
     * spans more than one page.
     */
    private JSONObject jobj;

    /**
     * Fetches one page for the current user and returns the full response. Page size comes from
     * Define.CountEveryPage and both numbers are sent as strings. For example, tabindex 1 and
     * pageNum 2 send (userId, "H", "1", String.valueOf(CountEveryPage), "2"). A response without
     * "results" throws JSONException to the caller before any view is touched.
     */
    @Override
    public JSONObject getDataSource(int pageNum) throws NetConnectionException,
            JSONException {
        int shownum = Define.CountEveryPage;
        // 用户ID，订单类别，分页大小，页码
        if (tabindex == 1) {
            // Tab 1 passes "1" as the category argument, next to the fixed "H" argument.
            jobj = BaseDataService.getFinishDetaliOrder(Data.getUserInfo()
                    .getUserId(), "H", "1", String.valueOf(shownum),
                    String.valueOf(pageNum));
        } else {
            // Every other tab passes "0", so there is no separate branch for out-of-range tab
            // values.
            jobj = BaseDataService.getFinishDetaliOrder(Data.getUserInfo()
                    .getUserId(), "H", "0", String.valueOf(shownum),
                    String.valueOf(pageNum));
        }
        // Only the array's length is used here, to pick between placeholder and list; the rows
        // themselves are read by the base list from the returned object.
        JSONArray arr = jobj.getJSONArray("results");
        // An empty first page shows the placeholder layout instead of the list; any other page
        // hides the placeholder and shows the list.
        if (pageNum == 1 && arr.length() == 0) {
            // 刷新操作时。
            mHandler.post(new Runnable() {
                // The view changes are posted to mHandler rather than run inline, so they execute
                // on that handler's thread whatever thread called getDataSource.
                @Override
                public void run() {
                    ((TextView) findViewById(R.id.layout_listView)).setText("暂无订单");
                    findViewById(R.id.layout_listView).setVisibility(View.VISIBLE);
                    // The list is looked up through layoutMain, while the placeholder is found
                    // with this view's own findViewById.
                    XListView my_order_lv = (XListView) layoutMain.findViewById(R.id.xListView);
                    my_order_lv.setVisibility(View.GONE);
                }
            });

        } else {
            // A non-empty first page, or any later page even if it is empty, restores the list and
            // hides the placeholder. Loading more past the end therefore never brings the
            // placeholder back.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.layout_listView).setVisibility(View.GONE);
                    XListView my_order_lv = (XListView) layoutMain.findViewById(R.id.xListView);
                    my_order_lv.setVisibility(View.VISIBLE);
                }
            });

        }

        // Returns the whole response object, not just the array, so the base list can read the
        // "results" key configured in the constructor.
        return jobj;
    }

    /**
     * Builds the row for one position. A fresh layout is inflated every time and the recycled
     * convertView is ignored. For a position at or beyond items.size(), the incoming convertView
     * is returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent,
                        LayoutInflater mInflater) {
        if (position < items.size()) {
            convertView = mInflater.inflate(R.layout.myorder_lv_item_phone, null);
            final ImageView state = (ImageView) convertView.findViewById(R.id.state);
            CircleImageView caruser = (CircleImageView) convertView.findViewById(R.id.my_order_src_caruser);
            ImageView phone = (ImageView) convertView.findViewById(R.id.phone);
            TextView order_time = (TextView) convertView.findViewById(R.id.order_time);
            TextView myorder_lv_item_username = (TextView) convertView.findViewById(R.id.myorder_lv_item_username);
            TextView startname = (TextView) convertView.findViewById(R.id.startName);
            TextView endname = (TextView) convertView.findViewById(R.id.endName);
            TextView my_order_totalmoney = (TextView) convertView.findViewById(R.id.my_order_totalmoney);
            RelativeLayout car = (RelativeLayout) convertView.findViewById(R.id.car);
            Button order_state = (Button) convertView.findViewById(R.id.order_state);
            Button seePoint = (Button) convertView.findViewById(R.id.seePoint);

            // Each item is a map of the order's fields. Every key below is read with toString(),
            // so a missing key throws NullPointerException, and a non-numeric type, way, kil,
            // exceedMoney, actualMoney, totalMoney or isReceipt value throws
            // NumberFormatException.
            @SuppressWarnings("unchecked")
            Map<String, Object> maps = (Map<String, Object>) items.get(position);
            String startTime = maps.get("startTime").toString();

            String startName = maps.get("startName").toString();
            String endName = maps.get("endName").toString();
            String totalMoney = maps.get("totalMoney").toString();
            final String carUserPhone = maps.get("carUserPhone").toString();
            String carUserName = maps.get("carUserName").toString();
            // type chooses the status icon and buttons in the switch below. It is final because no
            // listener reads it.
            final int type = Integer.parseInt((maps.get("type").toString()));
            String remark = maps.get("remark").toString();

            double kil = Double.parseDouble((maps.get("kil").toString()));
            String endTime = maps.get("endTime").toString();
            String endContacts = maps.get("endContacts").toString();

            double exceedMoney = Double.parseDouble((maps.get("exceedMoney").toString()));
            String startMobile = maps.get("startMobile").toString();
            String endAddres = maps.get("endAddres").toString();
            String carTypeName = maps.get("carTypeName").toString();
            // An empty credit string is stored as "0", so the order object never carries an empty
            // credit. A value such as "4.5" is kept as is.
            String credit = "";
            if ("".equals(maps.get("credit").toString())) {
                credit = "0";
            } else {
                credit = maps.get("credit").toString();
            }
            String createDate = maps.get("createDate").toString();
            String receiptTime = maps.get("receiptTime").toString();
            String orderId = maps.get("orderId").toString();
            String carTypeId = maps.get("carTypeId").toString();
            String endMobile = maps.get("endMobile").toString();
            String orderNum = maps.get("orderNum").toString();
            String tureTime = maps.get("tureTime").toString();
            final String couponId = maps.get("couponId").toString();
            // actualMoney, not totalMoney, is the amount shown on the row. It is final, but only
            // the row text reads it.
            final double actualMoney = Double.parseDouble((maps.get("actualMoney").toString()));
            String startContacts = maps.get("startContacts").toString();
            String startAddres = maps.get("startAddres").toString();
            final int way = Integer.parseInt((maps.get("way").toString()));
            String couponMoney = maps.get("couponMoney").toString();
            String sysMoney = maps.get("sysMoney").toString();
            String insuranceMoney = maps.get("insuranceMoney").toString();
            String carUserIcon = maps.get("carUserIcon").toString();
            // isReceipt is cast to String before parsing, so the map must hold it as a String and
            // not as a Number. It later decides which confirmation title the unload button shows.
            final int isReceipt = Integer.valueOf((String) maps.get("isReceipt"));
            String startCoordinate1 = maps.get("startCoordinate1").toString();
            String startCoordinate2 = maps.get("startCoordinate2").toString();
            String endCoordinate1 = maps.get("endCoordinate1").toString();
            String endCoordinate2 = maps.get("endCoordinate2").toString();

            // One order object is built per row and captured by every listener of that row. It
            // travels as a Serializable extra, so the detail and track screens receive a copy of
            // the row's data taken when the row was built.
            final DetaliOrder mDetaliOrder = new DetaliOrder();
            mDetaliOrder.setCouponId(couponId);
            mDetaliOrder.setActualMoney(actualMoney);
            mDetaliOrder.setCarTypeId(carTypeId);
            mDetaliOrder.setCarTypeName(carTypeName);
            mDetaliOrder.setCreateDate(createDate);
            mDetaliOrder.setCredit(credit);
            mDetaliOrder.setEndAddres(endAddres);
            mDetaliOrder.setEndContacts(endContacts);
            mDetaliOrder.setEndMobile(endMobile);
            mDetaliOrder.setEndName(endName);
            mDetaliOrder.setEndTime(endTime);
            mDetaliOrder.setCreateDate(createDate);
            mDetaliOrder.setExceedMoney(exceedMoney);
            mDetaliOrder.setKil(kil);
            mDetaliOrder.setStartName(startName);
            mDetaliOrder.setStartAddres(startAddres);
            mDetaliOrder.setStartMobile(startMobile);
            mDetaliOrder.setStartContacts(startContacts);
            mDetaliOrder.setStartTime(startTime);
            mDetaliOrder.setReceiptTime(receiptTime);
            mDetaliOrder.setRemark(remark);
            mDetaliOrder.setCarTypeId(carTypeId);
            mDetaliOrder.setCarTypeName(carTypeName);
            mDetaliOrder.setTotalMoney(Double.parseDouble(totalMoney));
            mDetaliOrder.setOrderId(orderId);
            mDetaliOrder.setOrderNum(orderNum);
            mDetaliOrder.setTureTime(tureTime);
            mDetaliOrder.setType(type);
            mDetaliOrder.setIsReceipt(isReceipt);
            mDetaliOrder.setCouponMoney(couponMoney);
            mDetaliOrder.setInsuranceMoney(insuranceMoney);
            mDetaliOrder.setWay(way);
            mDetaliOrder.setSysMoney(sysMoney);
            mDetaliOrder.setStartCoordinate1(startCoordinate1);
            mDetaliOrder.setStartCoordinate2(startCoordinate2);
            mDetaliOrder.setEndCoordinate1(endCoordinate1);
            mDetaliOrder.setEndCoordinate2(endCoordinate2);

            Log.d("skxkk", mDetaliOrder.toString());
            // Tapping the phone icon dials the driver's number, checking CALL_PHONE first on API
            // level 22 and up. When the permission is missing, the tap only requests it with
            // request code 0xff and does not dial, so the user must tap again once it is granted.
            // Below level 22 it dials straight away.
            phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= 22) {  // 判断版本
                        int checkPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，申请权限。
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 0xff);
                        } else {
                            // 已有权限，直接拨号。
                            callphone(carUserPhone);
                        }
                    } else {
                        callphone(carUserPhone);
                    }
                }
            });
            // The row shows startTime as the order time. createDate and receiptTime are carried
            // only in the order object.
            order_time.setText(startTime);
            // An empty driver name hides the whole driver block. The name text is still set below,
            // but it stays invisible.
            if ("".equals(carUserName)) {
                car.setVisibility(View.GONE);

            }
            myorder_lv_item_username.setText(carUserName);
            startname.setText(startName);
            endname.setText(endName);

            // Double concatenation shows the decimal form, so 35 arrives as 35.0 and displays as
            // "35.0元".
            my_order_totalmoney.setText(actualMoney + "元");
            // The avatar URL is the base address prefix plus the relative icon path from the row,
            // loaded with the shared display options.
            ImageLoader.getInstance().displayImage(Define.BASEADDR1 + carUserIcon, caruser, Define.getDisplayImageOptions());

            // type drives both the status icon and which buttons appear. Values outside 0 to 8
            // match no case and leave the layout's default icon and button visibility. Cases 0 to
            // 3 only change the icon.
            switch (type) {
                case 0:     //已取消
                    state.setBackgroundResource(R.mipmap.order_cancel);
                    break;
                case 1:    //待签收
                    state.setBackgroundResource(R.mipmap.waitsign);
                    break;
                case 2:   //已签收
                    state.setBackgroundResource(R.mipmap.alreadysign);
                    break;
                case 3:   //待上车
                    state.setBackgroundResource(R.mipmap.waitup);
                    break;
                // In transit, the one visible button is relabelled as track points and opens the
                // track screen with this row's order.
                case 4:  //正在运送中
                    state.setBackgroundResource(R.mipmap.doing);
                    order_state.setVisibility(View.VISIBLE);
                    order_state.setText("轨迹点");
                    order_state.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GuiJiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", mDetaliOrder);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // After unloading, the button keeps its "已卸货" label and asks for confirmation.
                // Both dialog branches call subOrderMoney with the same result handling; isReceipt
                // only changes the title, with 1 asking to move to pending receipt and any other
                // value to pending rating. A separate track-point button is also shown.
                case 5:   //待完成(已卸货)
                    state.setBackgroundResource(R.mipmap.upsp);
                    order_state.setText("已卸货");
                    order_state.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (isReceipt == 1) {
                                new AlertDialog.Builder(context).setTitle("提示:是否将货物状态置成待回单")

                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加“是”按钮
                                            // 点击添加事件
                                            public void onClick(
                                                    DialogInterface arg0, int arg1) {

                                                // The request runs on a new thread because
                                                // BaseDataService calls are network calls. Only the
                                                // outcome is handed back through handler.
                                                new Thread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Log.d("SKKKKX", orderId);
                                                            final JSONObject jsonData = BaseDataService.subOrderMoney(orderId);
                                                            // A response without "code" throws JSONException and
                                                            // ends in the catch below instead of the switch.
                                                            final int code = jsonData.getInt("code");
                                                            handler.post(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    // 100 refreshes the list so the row moves on, then
                                                                    // confirms payment. 101 and 102 show a data error.
                                                                    // 103 means the balance is too low: it sets the two
                                                                    // Data flags and opens the top-up screen with the
                                                                    // raw response as its "json" extra. Any other code
                                                                    // shows nothing.
                                                                    switch (code) {
                                                                        case 100:
                                                                            startRefresh();
                                                                            Toast.makeText(context, "付款成功", Toast.LENGTH_SHORT).show();
                                                                            break;
                                                                        case 101:
                                                                            Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                                                                            break;
                                                                        case 102:
                                                                            Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                                                                            break;

                                                                        case 103:
                                                                            Toast.makeText(context, "金额不足，为您跳转到充值页面", Toast.LENGTH_SHORT).show();

                                                                            // These Data values are set before AddActivity
                                                                            // starts, so that screen can read them when it
                                                                            // opens.
                                                                            Data.setWXpay(4);
                                                                            Data.setActivityId(1);
                                                                            Intent intent = new Intent(context, AddActivity.class);
                                                                            intent.putExtra("json", jsonData.toString());
                                                                            context.startActivity(intent);
                                                                            break;

                                                                    }
                                                                }

                                                            });
                                                        } catch (NetConnectionException e) {
                                                            // A network or JSON failure shows the data error
                                                            // message.
                                                            e.printStackTrace();
                                                            DialogUtils.showPopMsgInHandleThread(context, handler, "数据错误");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            DialogUtils.showPopMsgInHandleThread(context, handler, "数据错误");
                                                        }
                                                    }
                                                }).start();


                                            }


                                        }).setNegativeButton("取消", null).show();
                            } else {
                                // Same request and code handling as the receipt branch above; only
                                // the confirmation title differs.
                                new AlertDialog.Builder(context).setTitle("提示:是否将货物状态置成待评价")

                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加“是”按钮
                                            // 点击添加事件
                                            public void onClick(
                                                    DialogInterface arg0, int arg1) {

                                                new Thread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Log.d("SKKKKX", orderId);
                                                            final JSONObject jsonData = BaseDataService.subOrderMoney(orderId);
                                                            final int code = jsonData.getInt("code");
                                                            // Posting keeps startRefresh, the toasts and the
                                                            // navigation off the worker thread.
                                                            handler.post(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    switch (code) {
                                                                        case 100:
                                                                            startRefresh();
                                                                            Toast.makeText(context, "付款成功", Toast.LENGTH_SHORT).show();
                                                                            break;
                                                                        case 101:
                                                                            Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                                                                            break;
                                                                        case 102:
                                                                            Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                                                                            break;

                                                                        case 103:
                                                                            Toast.makeText(context, "金额不足，为您跳转到充值页面", Toast.LENGTH_SHORT).show();
                                                                            Data.setWXpay(4);
                                                                            Data.setActivityId(1);
                                                                            Intent intent = new Intent(context, AddActivity.class);
                                                                            intent.putExtra("json", jsonData.toString());
                                                                            context.startActivity(intent);

                                                                            break;

                                                                    }
                                                                }

                                                            });
                                                        } catch (NetConnectionException e) {
                                                            e.printStackTrace();
                                                            DialogUtils.showPopMsgInHandleThread(context, handler, "数据错误");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            DialogUtils.showPopMsgInHandleThread(context, handler, "数据错误");
                                                        }
                                                    }
                                                }).start();


                                            }


                                        }).setNegativeButton("取消", null).show();
                            }

                        }
                    });
                    // The label and listener are set before the button is made visible, so it
                    // never appears without an action. The track-point button is shown next to it.
                    order_state.setVisibility(View.VISIBLE);
                    seePoint.setVisibility(View.VISIBLE);
                    seePoint.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GuiJiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", mDetaliOrder);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Pending receipt shows "查看回单" and a track-point button. The tap first asks the
                // server for the receipt on a worker thread and opens the receipt screen only when
                // code is 100.
                case 6:    //待回单
                    state.setBackgroundResource(R.mipmap.waitorder);
                    order_state.setText("查看回单");
                    order_state.setVisibility(View.VISIBLE);
                    order_state.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // The code check decides the outcome. Any code other than
                                        // 100 is read as the driver not having sent the receipt
                                        // yet and shows a waiting message.
                                        JSONObject json = BaseDataService.getHuidanIndo(orderId);
                                        if (json.getInt("code") == 100) {
                                            // The receipt screen is started directly from the
                                            // worker thread, and only the order id is passed, not
                                            // the whole order object.
                                            Intent intent = new Intent(context, HuiDanActivity.class);
                                            intent.putExtra("orderId", mDetaliOrder.getOrderId());
                                            context.startActivity(intent);
                                        } else {
                                            DialogUtils.showPopMsgInHandleThread(getContext(), handler, "司机尚未回单，请耐心等候");
                                        }
                                    } catch (NetConnectionException e) {
                                        e.printStackTrace();
                                        // Network failures and responses without "code" both show
                                        // the connection-failure message.
                                        DialogUtils.showPopMsgInHandleThread(getContext(), handler, "网络连接失败");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        DialogUtils.showPopMsgInHandleThread(getContext(), handler, "网络连接失败");
                                    }
                                }
                            }).start();

                        }
                    });
                    seePoint.setVisibility(View.VISIBLE);
                    seePoint.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GuiJiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", mDetaliOrder);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Awaiting rating shows a "去评价" button that opens the rating screen with only the
                // order id, plus the usual track-point button.
                case 7:   //   去评价
                    state.setBackgroundResource(R.mipmap.waitpj);
                    order_state.setText("去评价");
                    order_state.setVisibility(View.VISIBLE);
                    order_state.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PjserviceActivity.class);
                            intent.putExtra("orderId", mDetaliOrder.getOrderId());
                            context.startActivity(intent);
                        }
                    });
                    seePoint.setVisibility(View.VISIBLE);
                    seePoint.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GuiJiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", mDetaliOrder);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Finished orders show the finished icon and a single button, relabelled as track
                // points, that opens the track screen. No separate track button is shown.
                case 8:

                    state.setBackgroundResource(R.mipmap.finsh);
                    order_state.setVisibility(View.VISIBLE);
                    order_state.setText("轨迹点");
                    order_state.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GuiJiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", mDetaliOrder);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }


            // Tapping anywhere else on the row opens the detail screen. It passes the same order
            // object under the key "detaliOrder", while the track screen receives it under
            // "order".
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetaliOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detaliOrder", mDetaliOrder);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
        // For a valid position this is the newly inflated row, not the view that was passed in.
        return convertView;
    }

    /**
     * ACTION_CALL places the call without showing the dialer, which needs the CALL_PHONE
     * permission. The number is appended to "tel:" unchanged, so spaces or symbols in it reach the
     * URI as they are.
     */
    private void callphone(String carUserPhone) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + carUserPhone));
        context.startActivity(i);
    }

    /**
     * Asks the server to advance the order to its next state on a worker thread. On code 100 it
     * refreshes the list and shows a success message; any other code shows a failure message.
     * Network and JSON failures are only printed, so the user sees no message for them.
     * startRefresh is called here directly from the worker thread, not through handler.
     */
    private void nextState(final DetaliOrder mDetaliOrder) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = BaseDataService.nextState(mDetaliOrder.getOrderId());
                    if (json.getInt("code") == 100) {
                        startRefresh();
                        DialogUtils.showPopMsgInHandleThread(context, handler, "订单状态改变成功");
                    } else {
                        DialogUtils.showPopMsgInHandleThread(context, handler, "状态改变失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
