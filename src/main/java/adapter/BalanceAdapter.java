/*
 * Feeds a ListView with one row per BalanceData entry. getCount and getItem read straight from the
 * list given to the constructor. getView inflates balance_item only when no row can be recycled,
 * and caches the row's three TextViews in its tag so reused rows are only rebound. The list is
 * kept by reference, so entries added to or removed from it appear once the host calls
 * notifyDataSetChanged.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.BalanceData;

import com.example.cosin.dudukuaiyun.R;

import java.util.List;

/**
 * Balance history: what each amount was for, the amount and its date. Views are reused through ViewHolder.
 */
public class BalanceAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount calls size() on it; it is stored, not copied.
     */
    private List<BalanceData> mList;

    public BalanceAdapter(List<BalanceData> list) {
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
        // The position doubles as the id, so an id belongs to a slot rather than to an entry and
        // changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the ListView has no row to recycle; inflate uses attachToRoot
        // false because the ListView attaches the returned row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.balance_way = (TextView) convertView.findViewById(R.id.balance_way);
            viewHolder.balance_money = (TextView) convertView.findViewById(R.id.balance_money);
            viewHolder.balance_date = (TextView) convertView.findViewById(R.id.balance_date);
            convertView.setTag(viewHolder);
        } else {
            // Every recycled row carries the holder set in the branch above, so this cast holds.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BalanceData item = mList.get(position);
        viewHolder.balance_way.setText(item.getWay());
        // The amount is a double joined to 元, so 12.5 shows as 12.5元 and 10 as 10.0元.
        viewHolder.balance_money.setText(item.getMoney() + "元");
        viewHolder.balance_date.setText(item.getCreateDate());
        return convertView;
    }

    class ViewHolder {
        TextView balance_way;
        TextView balance_money;
        TextView balance_date;
    }
}
