/*
 * Shows candidate drivers (TakeByCars) for one order and lets the user choose one. When mWay is 2,
 * a row's button first starts a background thread that asks BaseDataService.panduanBalance about
 * the order, and the shared Handler acts on the returned code on the UI thread. With any other
 * mWay, or after code 100 or 102, xuanTa calls BaseDataService.xuancar on another thread; on
 * success it opens MainActivity and finishes the current activity. Tapping the row itself opens
 * DetaliCarUserActivity for result with request code 100. Both paths cast a Context to Activity,
 * so the adapter must be built with, and shown inside, an Activity.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.TakeByCars;

import com.example.cosin.dudukuaiyun.AddActivity;
import com.example.cosin.dudukuaiyun.DetaliCarUserActivity;
import com.example.cosin.dudukuaiyun.MainActivity;
import com.example.cosin.dudukuaiyun.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import data.BaseDataService;
import data.Data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DialogUtils;
import utils.NetConnectionException;

public class CarUsersAdapter extends BaseAdapter {
    private List<TakeByCars> mList;
    /**
     * Created without a Looper argument, so it posts to the thread that built the adapter. The
     * posted UI work needs that thread to be the main thread.
     */
    private Handler handler = new Handler();
    private String orderId;
    /**
     * A value of 2 makes the row button run the balance check before choosing; any other value
     * chooses at once.
     */
    private int mWay;
    /**
     * Used for toasts and for launching activities, and in xuanTa it is cast to Activity so that
     * activity can be finished.
     */
    private Context mContext;
    private String mUserId;

    public CarUsersAdapter(List<TakeByCars> list, String orderId, int way, Context context, String userId) {
        mList = list;
        this.orderId = orderId;
        this.mWay = way;
        this.mContext = context;
        this.mUserId = userId;
    }

    @Override
    public int getCount() {
        int ret = 0;
        if (mList != null) {
            ret = mList.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercar_item, null);
            viewHolder = new ViewHolder();
            viewHolder.car_icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.marks = (TextView) convertView.findViewById(R.id.marks);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.button = (Button) convertView.findViewById(R.id.button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TakeByCars takeByCars = mList.get(position);
        viewHolder.name.setText(takeByCars.getUserName());
        // The rating gets the 分 suffix, so a star value of 4.5 shows as 4.5分.
        viewHolder.marks.setText(takeByCars.getStar() + "分");
        viewHolder.num.setText("最近服务了" + takeByCars.getCcishu() + "次");
        ImageLoader.getInstance().displayImage(Define.BASEADDR1 + takeByCars.getIcon(), viewHolder.car_icon, Define.getDisplayImageOptions());
        // Listeners are set again on every bind because rows are recycled. The final takeByCars
        // capture makes the click act on the item currently shown in this row.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWay == 2) {
                    // The network call runs off the UI thread, and its result is handed back
                    // through handler.post.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final JSONObject jsonData = BaseDataService.panduanBalance(orderId);
                                // A response without an integer code throws JSONException and ends
                                // in the failure message.
                                final int code = jsonData.getInt("code");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Codes not listed here do nothing visible; a network
                                        // or JSON failure shows 选择司机失败 instead.
                                        switch (code) {
                                            // Code 100 has no break, so after its toast it falls
                                            // into case 102 and also chooses the driver.
                                            case 100:
                                                Toast.makeText(mContext, "预付款扣除成功", Toast.LENGTH_SHORT).show();
                                            case 102:
                                                //余额足够,选择卡车司机
                                                xuanTa(takeByCars);
                                                break;
                                            case 101:
                                                //参数错误
                                                Toast.makeText(parent.getContext(), "数据错误", Toast.LENGTH_SHORT).show();
                                                break;
                                            case 103:
                                                //余额不足
                                                Toast.makeText(parent.getContext(), "金额不足，为您跳转到充值页面", Toast.LENGTH_SHORT).show();
                                                // Before AddActivity opens, Data.setWXpay(2) is set,
                                                // and the whole balance response goes along as the
                                                // json extra.
                                                Intent intent = new Intent(parent.getContext(), AddActivity.class);
                                                Data.setWXpay(2);
                                                intent.putExtra("json", jsonData.toString());
                                                mContext.startActivity(intent);
                                                break;
                                        }
                                    }
                                });

                            } catch (NetConnectionException e) {
                                // Network and parse failures both lead to the same 选择司机失败 message,
                                // which is passed to DialogUtils along with the handler.
                                e.printStackTrace();
                                DialogUtils.showPopMsgInHandleThread(mContext, handler, "选择司机失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogUtils.showPopMsgInHandleThread(mContext, handler, "选择司机失败");
                            }

                        }
                    }).start();
                } else {
                    xuanTa(takeByCars);
                }
            }
        });
        //列表点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the item, the way, the user id and the order id. Its
                // result comes back to the hosting activity under request code 100.
                Intent intent = new Intent(parent.getContext(), DetaliCarUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DetaliUserCar", takeByCars);
                bundle.putInt("way", mWay);
                bundle.putString("userId", mUserId);
                bundle.putString("orderId", orderId);
                intent.putExtras(bundle);
                ((Activity) parent.getContext()).startActivityForResult(intent, 100);
            }
        });
        return convertView;
    }

    /**
     * Sends the choice of takeByCars for orderId on a new thread. Only code 100 counts as success;
     * every other code, and any network or JSON failure, shows 选择司机失败.
     */
    private void xuanTa(final TakeByCars takeByCars) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = BaseDataService.xuancar(orderId, takeByCars.getUserId());
                    int code = jsonObject.getInt("code");
                    if (code == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // Data.setActivityId(1) is set before MainActivity starts, and the
                                // current activity is finished right after the launch.
                                Data.setActivityId(1);
                                DialogUtils.showPopMsgInHandleThread(mContext, handler, "该订单已选择车主，请等待装货！");
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            }
                        });
                    } else {
                        DialogUtils.showPopMsgInHandleThread(mContext, handler, "选择司机失败");
                    }

                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(mContext, handler, "选择司机失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(mContext, handler, "选择司机失败");
                }

            }
        }).start();

    }

    /**
     * Holds the icon, three text views and the choose button found once per inflated row.
     */
    class ViewHolder {
        ImageView car_icon;
        TextView name;
        TextView marks;
        TextView num;
        Button button;
    }
}
