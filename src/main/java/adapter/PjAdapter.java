/*
 * Shows a list of Pjcar reviews, one pj_item row each, with the star count, the text and the date.
 * Rows are inflated only when none can be recycled, and the tag of each row holds its three
 * TextViews for later binds.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.Pjcar;

import com.example.cosin.dudukuaiyun.R;

import java.util.List;

/**
 * Reviews of a driver: stars, text and date. Views are reused through ViewHolder.
 */
public class PjAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so it must stay non-null for the adapter's
     * lifetime.
     */
    private List<Pjcar> mList;

    public PjAdapter(List<Pjcar> list) {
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
        // Ids are positions, not values taken from the reviews.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row to itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pj_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pj_star = (TextView) convertView.findViewById(R.id.pj_star);
            viewHolder.pj_content = (TextView) convertView.findViewById(R.id.pj_content);
            viewHolder.pj_date = (TextView) convertView.findViewById(R.id.pj_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Pjcar item = mList.get(position);
        // star is an int, so 4 shows as 4星.
        viewHolder.pj_star.setText(item.getStar() + "星");
        viewHolder.pj_content.setText(item.getContent());
        // The date string is shown exactly as stored, with no formatting.
        viewHolder.pj_date.setText(item.getCreateDate());
        return convertView;
    }

    class ViewHolder {
        TextView pj_star;
        TextView pj_content;
        TextView pj_date;
    }
}
