/*
 * Lists DetaliOrder records in rows inflated from myorder_lv_item_phone, caching their views in a
 * ViewHolder kept as the row's tag. Each bind writes the creation date, start and end names and
 * total money as text. It then picks a status image for the order's type from the mipmap
 * resources. A null list counts as empty, while getItem and getView index the list directly.
 */
package adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DetaliOrder;

import com.example.cosin.dudukuaiyun.R;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private List<DetaliOrder> mList;

    public MyOrderAdapter(List<DetaliOrder> list) {
        mList = list;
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
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder found on first inflation, so the findViewById calls run
        // once per row view.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorder_lv_item_phone, null);
            viewHolder = new ViewHolder();
            viewHolder.state = (ImageView) convertView.findViewById(R.id.state);
            viewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.myorder_lv_item_username = (TextView) convertView.findViewById(R.id.myorder_lv_item_username);
            viewHolder.startName = (TextView) convertView.findViewById(R.id.startName);
            viewHolder.endName = (TextView) convertView.findViewById(R.id.endName);
            viewHolder.my_order_totalmoney = (TextView) convertView.findViewById(R.id.my_order_totalmoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is fetched by position on every bind, so the row reflects the list contents at
        // the time it is drawn.
        DetaliOrder detaliOrder = mList.get(position);
        viewHolder.order_time.setText(detaliOrder.getCreateDate());
        viewHolder.startName.setText(detaliOrder.getStartName() + "");
        viewHolder.endName.setText(detaliOrder.getEndName());
        // Appending to "" turns the total into a String before it reaches setText.
        viewHolder.my_order_totalmoney.setText(detaliOrder.getTotalMoney() + "");
        Log.d("1992", detaliOrder.getType() + "");
        // Types 0 to 9 each map to one status image, set as the ImageView's background rather than
        // its image source. Any other type leaves whatever background the recycled row last had.
        switch (detaliOrder.getType()) {
            case 0:
                //已取消
                viewHolder.state.setBackgroundResource(R.mipmap.order_cancel);
                break;
            case 1:
                //等待签收
                viewHolder.state.setBackgroundResource(R.mipmap.waitsign);
                break;
            case 2:
                Log.d("1993", detaliOrder.getType() + "");
                //司机已签收
                viewHolder.state.setBackgroundResource(R.mipmap.alreadysign);
                break;
            case 3:
                //等待装货
                viewHolder.state.setBackgroundResource(R.mipmap.waitup);
                break;
            case 4:
                viewHolder.state.setBackgroundResource(R.mipmap.alreadyup);
                break;
            case 5:
                viewHolder.state.setBackgroundResource(R.mipmap.doing);
                break;
            case 6:
                //已上传提货单（运输中）
                viewHolder.state.setBackgroundResource(R.mipmap.upsp);
                break;
            case 7:
                viewHolder.state.setBackgroundResource(R.mipmap.alreadytakeover);
                break;
            case 8:
                //等待评价
                viewHolder.state.setBackgroundResource(R.mipmap.waitpj);
                break;
            case 9:
                //已经评价
                viewHolder.state.setBackgroundResource(R.mipmap.finsh);
                break;
        }
        return convertView;
    }

    /**
     * Holds the status image and five text views from one inflated row.
     */
    class ViewHolder {
        ImageView state;
        TextView order_time;
        TextView myorder_lv_item_username;
        TextView startName;
        TextView endName;
        TextView my_order_totalmoney;
    }
}
