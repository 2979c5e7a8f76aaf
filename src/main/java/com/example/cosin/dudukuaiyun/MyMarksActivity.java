/*
 * Points screen: it shows the user's points from Data and loads the exchangeable goods on a worker
 * thread. The goods are laid out two per row through the handler on the main thread. Tapping a
 * slot opens a confirm dialog, and confirming calls the exchange service and then reloads the
 * user's points. mList and listll share indexes: slot j in listll displays item j of mList.
 */
package com.example.cosin.dudukuaiyun;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.IntegralShop;
import bean.UserInfo;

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

public class MyMarksActivity extends AppCompatActivity {

    private LinearLayout back;
    private LinearLayout view;
    private TextView marks;
    /**
     * Slot layouts in display order, left then right per row; filled by showshop and read by
     * index.
     */
    public List listll = new ArrayList();
    private List<IntegralShop> mList;
    private ProgressDialogEx progressDlgEx;
    /**
     * Created while the activity is built on the main thread, so posted work runs there and may
     * touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_marks);

        progressDlgEx = new ProgressDialogEx(MyMarksActivity.this,handler);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMarksActivity.this.finish();
            }
        });
        view = (LinearLayout) findViewById(R.id.view);
        marks = (TextView) findViewById(R.id.marks);
        // Shows the cached points first; getUserInfo updates the label after an exchange.
        marks.setText(Data.getUserInfo().getIntegral()+"");

        getshop();
    }


    /**
     * Network call runs off the main thread; the result is shown through the handler. Any code
     * other than 100, a network or a parse error closes the progress dialog and shows a failure
     * message.
     */
    private void getshop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is shown through the handler, so this call is made from the
                    // worker thread.
                    progressDlgEx.simpleModeShowHandleThread();
                    JSONObject jsonObject = BaseDataService.getshop("1000","1");
                    int code = jsonObject.getInt("code");
                    if (code ==100){
                        // On success the progress dialog stays open until showshop has built the
                        // views.
                        showshop(jsonObject);
                    }else {
                        progressDlgEx.closeHandleThread();
                        DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"积分商品获取失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    progressDlgEx.closeHandleThread();
                    DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"积分商品获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDlgEx.closeHandleThread();
                    DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"积分商品获取失败");
                }

            }
        }).start();
    }

    /**
     * Posted to the handler because it creates and changes views.
     */
    private void showshop(final JSONObject jsonObject) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mList = DataParser.getshops(jsonObject);
                // rows is n/2 rounded up: 4 items give 2 rows, 5 items give 3 rows.
                int rows = 0;
                if (mList.size()%2==0){
                    rows = mList.size()/2;
                }else rows = mList.size()/2+1;
                // each row holds two items; an odd last item hides the second slot
                for (int i = 1;i<=rows;i++){
                    View viewchild = LayoutInflater.from(MyMarksActivity.this).inflate(R.layout.marksitem,null);
                    view.addView(viewchild,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,250));
                    // For 5 items the third row matches (5/2+1 = 3), its right slot is hidden and
                    // only the left one is added, so listll holds 5 slots. For 4 items the value 3
                    // is past the last row, so both slots of each row are added.
                    if (i == ((mList.size()/2)+1)){
                        if (mList.size()%2==0){
                            LinearLayout layout1 = (LinearLayout) viewchild.findViewById(R.id.layout1);
                            LinearLayout layout2 = (LinearLayout) viewchild.findViewById(R.id.layout2);
                            listll.add(layout1);
                            listll.add(layout2);
                        }else {
                            LinearLayout layout1 = (LinearLayout) viewchild.findViewById(R.id.layout1);
                            LinearLayout layout2 = (LinearLayout) viewchild.findViewById(R.id.layout2);
                            layout2.setVisibility(View.INVISIBLE);
                            listll.add(layout1);
                        }
                    }else {
                        LinearLayout layout1 = (LinearLayout) viewchild.findViewById(R.id.layout1);
                        LinearLayout layout2 = (LinearLayout) viewchild.findViewById(R.id.layout2);
                        listll.add(layout1);
                        listll.add(layout2);
                    }
                }
                for (int j=0;j<mList.size();j++){
                    // Even indexes are left slots and odd indexes are right slots, because each
                    // row adds layout1 before layout2; each slot uses its own view ids.
                    if (j%2==0){
                        LinearLayout layout1 = (LinearLayout) listll.get(j);
                        TextView money1 = (TextView) layout1.findViewById(R.id.money1);
                        TextView name1 = (TextView) layout1.findViewById(R.id.name1);
                        TextView marks1 = (TextView) layout1.findViewById(R.id.marks1);
                        IntegralShop shop = mList.get(j);
                        money1.setText("￥"+shop.getCredit());
                        // Type 1 items show the coupon label instead of their name.
                        if (shop.getType()==1){
                            name1.setText("优惠券");
                        }else {
                            name1.setText(shop.getName());
                        }
                        marks1.setText(shop.getValue()+"");
                    }else {
                        LinearLayout layout2 = (LinearLayout) listll.get(j);
                        TextView money2 = (TextView) layout2.findViewById(R.id.money2);
                        TextView name2 = (TextView) layout2.findViewById(R.id.name2);
                        TextView marks2 = (TextView) layout2.findViewById(R.id.marks2);
                        IntegralShop shop1 = mList.get(j);
                        money2.setText("￥"+shop1.getCredit());
                        if (shop1.getType()==1){
                            name2.setText("优惠券");
                        }else {
                            name2.setText(shop1.getName());
                        }
                        marks2.setText(shop1.getValue()+"");
                    }
                }
                for (int k=0;k<mList.size();k++){
                    LinearLayout layout = (LinearLayout) listll.get(k);
                    // Final copy of k, so each listener keeps its own index.
                    final int j=k;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInfo(j);
                        }
                    });
                }
                progressDlgEx.closeHandleThread();
            }
        });
    }

    /**
     * Confirms the exchange of item j. Code 100 reloads the points and shows success; 101 and 102
     * show failure, 103 shows insufficient points, 104 shows no address. Other codes show no
     * message. The finally block closes the progress dialog on every path.
     */
    public void showInfo(final int j)
    {
        new AlertDialog.Builder(this)
                .setTitle("提示：兑换信息")
                .setMessage("物品："+mList.get(j).getName()+"\n需要积分："+mList.get(j).getValue())
                .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDlgEx.simpleModeShowHandleThread();
                                    JSONObject jsonObject = BaseDataService.getDh(Data.getUserInfo().getUserId(),mList.get(j).getExchangeId());
                                    int code = jsonObject.getInt("code");
                                    switch (code){
                                        case 100:
                                            // getUserInfo runs on its own thread, so the success
                                            // message can appear before the points label changes.
                                            getUserInfo();
                                            DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"兑换成功");
                                            break;
                                        case 101:
                                        case 102:
                                            DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"兑换失败");
                                            break;
                                        case 103:
                                            DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"您的积分不足，无法兑换该商品");
                                            break;
                                        case 104:
                                            DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"无地址");
                                            break;
                                    }
                                } catch (NetConnectionException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"兑换失败");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"兑换失败");
                                }finally {
                                    progressDlgEx.closeHandleThread();
                                }

                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Reloads the user's record by phone and, on code 100, sets the points label on the main
     * thread; a failure code, network error or parse error shows a message instead.
     */
    private void getUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = BaseDataService.getUserInfo("1",Data.getUserPhone());
                    int code = jsonObject.getInt("code");
                    if (code == 100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UserInfo userInfo = DataParser.getUserInfo(jsonObject);
                                marks.setText(userInfo.getIntegral()+"");
                            }
                        });
                    }else {
                        DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"用户信息获取失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"用户信息获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(MyMarksActivity.this,handler,"用户信息获取失败");
                }
            }
        }).start();
    }
}
