/*
 * Shows one driver's profile and reviews for an order and lets the shipper choose that driver.
 * onCreate reads the order id, a payment mode and a serialized TakeByCars from the intent. It
 * starts a background fetch of the driver's reviews, then fills the header from the TakeByCars.
 * Network calls run on plain threads and post their UI work back through the shared handler, which
 * belongs to the main thread. In mode 2 the choose button first has the server check the prepaid
 * balance before xuanTa runs; other modes call xuanTa directly, and a successful choice returns
 * RESULT_OK and closes the screen.
 */
package com.example.cosin.dudukuaiyun;

import adapter.PjAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bean.Pjcar;
import bean.TakeByCars;

import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import data.BaseDataService;
import data.Data;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;

public class DetaliCarUserActivity extends AppCompatActivity {
    private CircleImageView cz_icon;
    private TextView cz_name;
    private TextView mark, num;
    private LinearLayout marks;
    private ListView pj;
    /**
     * Created with the activity on the main thread, so runnables posted to it from the worker
     * threads run on the UI thread.
     */
    private Handler handler=new Handler();

    private LinearLayout back;
    private Button button;
    private TakeByCars carUser;
    private String orderId;
    private String userId;
    /**
     * Payment mode from the intent; value 2 routes the choose button through the server balance
     * check before xuanTa.
     */
    private int way;
    private AlertDialog.Builder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detali_car_user);
        orderId= getIntent().getExtras().getString("orderId");
        userId= getIntent().getExtras().getString("userId");
        way=getIntent().getExtras().getInt("way");
        // carUser must be set before initPjData is called, because that method's thread reads the
        // driver's user id from it.
        carUser=(TakeByCars) getIntent().getSerializableExtra("DetaliUserCar");

        // 评价获取
        initPjData();

        back= (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 司机用户信息
        cz_icon=(CircleImageView) findViewById(R.id.cz_icon);
        // The icon value is a path appended to the base address from Define.
        ImageLoader.getInstance().displayImage(Define.BASEADDR1+carUser.getIcon(),cz_icon,Define.getDisplayImageOptions());
        cz_name=(TextView)findViewById(R.id.cz_name) ;
        cz_name.setText(carUser.getUserName());
        mark=(TextView)findViewById(R.id.mark);
        mark.setText(""+carUser.getStar());
        num=(TextView)findViewById(R.id.num);
        num.setText("最近服务了"+carUser.getCcishu()+"次/投诉了"+carUser.getTcishu()+"次");
        marks=(LinearLayout)findViewById(R.id.marks);
        // The number of star icons is the rating rounded up, so a 3.2 rating gives ceil(3.2)=4
        // icons and 0 gives none; each icon is a 30x30 pixel ImageView appended to marks.
        int s=(int)Math.ceil(carUser.getStar());
        for(int i=0;i<s;i++){
            ImageView imageView =  new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.mipmap.star);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(30,30));
            marks.addView(imageView);
        }
        // pj is looked up after initPjData has started. This still works because the adapter is
        // set in a runnable posted to the main thread, and that runnable only runs after onCreate
        // returns.
        pj=(ListView)findViewById(R.id.pj);

        button=(Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(way==2){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This is a blocking network call, so it runs off the UI thread;
                                // only the result code and the reply object are handed to the
                                // handler.
                                final JSONObject jsonData = BaseDataService.panduanBalance(orderId);
                                final int code = jsonData.getInt("code");

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (code) {
                                            // Case 100 has no break, so after the toast it
                                            // continues into case 102 and also calls xuanTa.
                                            case 100://预付款扣除成功
                                                Toast.makeText(DetaliCarUserActivity.this,"预付款扣除成功",Toast.LENGTH_SHORT).show();
                                            case 102://选拖车
                                                xuanTa(carUser);
                                                break;
                                            case 103://金额不足,跳转到充值页面
                                                Toast.makeText(DetaliCarUserActivity.this,"金额不足，为您跳转到充值页面",Toast.LENGTH_SHORT).show();
                                                // The top-up screen receives the whole server reply
                                                // as its json extra; xuanTa is not called for code
                                                // 103, so no driver is chosen.
                                                Intent intent=new Intent(DetaliCarUserActivity.this,AddActivity.class);
                                                Data.setWXpay(2);
                                                intent.putExtra("json",jsonData.toString());
                                                startActivity(intent);
                                                break;
                                            case 101://数据错误
                                                Toast.makeText(DetaliCarUserActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                                                break;
                                            default:break;
                                        }
                                    }
                                });

                            } catch (NetConnectionException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else {
                    xuanTa(carUser);
                }

            }
        });
    }

    //评价获取
    private void initPjData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reviews are requested for the driver's user id from carUser, not for the
                    // userId extra.
                    final JSONObject jsonData = BaseDataService.Cpj(carUser.getUserId());
                    int code=jsonData.getInt("code");
                    if(code==100){//成功
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing happens on the UI thread inside the posted runnable, and
                                // each call builds a new PjAdapter from the parsed list.
                                List<Pjcar> list= DataParser.cpj(jsonData);
                                PjAdapter adapter=new PjAdapter(list);
                                pj.setAdapter(adapter);
                            }
                        });
                    }else{
                        // Any code other than 100 shows the no-reviews popup through DialogUtils,
                        // which is passed the handler because this still runs on the worker
                        // thread.
                        DialogUtils.showPopMsgInHandleThread(DetaliCarUserActivity.this,handler,"该司机暂无评价");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void xuanTa(final TakeByCars takeByCars){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks the server to assign the chosen driver's user id to this activity's
                    // orderId.
                    JSONObject jsonData=BaseDataService.xuancar(orderId, takeByCars.getUserId());
                    int code=jsonData.getInt("code");
                    if(code==100){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent();
                                // Data.setActivityId(1) and RESULT_OK are both set before finish,
                                // so the caller can tell that the choice succeeded.
                                Data.setActivityId(1);
                                DialogUtils.showPopMsgInHandleThread(DetaliCarUserActivity.this,handler,"该订单已选择车主，请等待装货！");
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }else{
                        // A non-100 code, a network failure and an unparsable reply all show the
                        // same failure popup and leave the screen open.
                        DialogUtils.showPopMsgInHandleThread(DetaliCarUserActivity.this,handler,"选择司机失败");
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(DetaliCarUserActivity.this,handler,"选择司机失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(DetaliCarUserActivity.this,handler,"选择司机失败");
                }
            }
        }).start();
    }

}
