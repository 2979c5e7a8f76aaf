/*
 * Lists Insurance choices in a ListView, one insurance_item row each, with the premium and the
 * cover written as labelled text. A ViewHolder kept in each row's tag holds both TextViews, so
 * findViewById runs once per inflated row and not on every bind.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.Insurance;

import com.example.cosin.dudukuaiyun.R;

import java.util.List;

/**
 * Rows of the insurance choice: premium and cover, in the order of the list. Views are reused through ViewHolder.
 */
public class InsuranceAdapter extends BaseAdapter {
    /**
     * Kept by reference and must be non-null, because getCount reads its size.
     */
    private List<Insurance> mList;

    public InsuranceAdapter(List<Insurance> list) {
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
        // The position is used as the id, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a row that was never inflated gets the layout and a new holder; recycled rows reuse
        // the tagged one.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.insurance_money2 = (TextView) convertView.findViewById(R.id.insurance_money2);
            viewHolder.insurance_money1 = (TextView) convertView.findViewById(R.id.insurance_money1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Insurance item = mList.get(position);
        // money2 is a double, so a premium of 30 renders as 保费30.0元.
        viewHolder.insurance_money2.setText("保费" + item.getMoney2() + "元");
        // money1 is an int, so a cover of 50 renders as 保额50万 with no decimal part.
        viewHolder.insurance_money1.setText("保额" + item.getMoney1() + "万");
        return convertView;
    }

    class ViewHolder {
        TextView insurance_money2;
        TextView insurance_money1;
    }
}
