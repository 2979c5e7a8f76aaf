package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.Car_typeMoney;

import com.example.cosin.dudukuaiyun.R;

import java.util.List;

/**
 * Fare table: one row per car type with its start price for the first 5 km and its price per km
 * beyond. It reads the list it was given, so clearing that list and notifying empties the table. Views are reused through ViewHolder.
 */
public class StanderAdapter extends BaseAdapter {
    private List<Car_typeMoney> mList;

    public StanderAdapter(List<Car_typeMoney> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stander_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.stander_name = (TextView) convertView.findViewById(R.id.stander_name);
            viewHolder.stander_start = (TextView) convertView.findViewById(R.id.stander_start);
            viewHolder.stander_over = (TextView) convertView.findViewById(R.id.stander_over);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Car_typeMoney item = mList.get(position);
        viewHolder.stander_name.setText(item.getName());
        viewHolder.stander_start.setText("起步价(5公里内)" + item.getKilMoney() + "元");
        viewHolder.stander_over.setText("超出5公里" + item.getOverKilMoney() + "元/公里");
        return convertView;
    }

    class ViewHolder {
        TextView stander_name;
        TextView stander_start;
        TextView stander_over;
    }
}
