/*
 * Binds a list of CityCarType records to list rows. Each row is inflated from order_lv_item once,
 * and its six child views are cached in a ViewHolder kept as the row's tag. Later calls refill
 * that recycled row from the item at the given position. The icon is loaded through the shared
 * ImageLoader from Define.BASEADDR1 joined with the item's icon path, and the other fields are
 * written as text.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CityCarType;

import com.example.cosin.dudukuaiyun.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import config.Define;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {
    private List<CityCarType> mList;

    public CarTypeAdapter(List<CityCarType> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index the list directly and need it
        // to be non-null.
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
        // The position doubles as the id, so ids follow row order rather than particular items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing null as the root means the root layout parameters declared in the layout
            // file are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_lv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.car_icon = (ImageView) convertView.findViewById(R.id.car_icon);
            viewHolder.car_name = (TextView) convertView.findViewById(R.id.car_name);
            viewHolder.car_money = (TextView) convertView.findViewById(R.id.car_money);
            viewHolder.car_load = (TextView) convertView.findViewById(R.id.car_load);
            viewHolder.car_size = (TextView) convertView.findViewById(R.id.car_size);
            viewHolder.car_overload = (TextView) convertView.findViewById(R.id.car_overload);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityCarType cityCarType = mList.get(position);
        ImageLoader.getInstance().displayImage(Define.BASEADDR1 + cityCarType.getIcon(), viewHolder.car_icon, Define.getDisplayImageOptions());
        viewHolder.car_name.setText(cityCarType.getName());
        viewHolder.car_money.setText(cityCarType.getKilMoney() + "");
        viewHolder.car_load.setText(cityCarType.getBearing() + "");
        // Joins the three sizes with asterisks, so sizes 4.2, 1.8 and 1.9 show as 4.2*1.8*1.9.
        viewHolder.car_size.setText(cityCarType.getSize1() + "*" + cityCarType.getSize2() + "*" + cityCarType.getSize3());
        viewHolder.car_overload.setText(cityCarType.getOverKilMoney() + "");
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        ImageView car_icon;
        TextView car_name;
        TextView car_money;
        TextView car_load;
        TextView car_size;
        TextView car_overload;
    }
}
