/*
 * Lists Coupon records in rows inflated from lv_coupon_item, reusing recycled rows through a
 * ViewHolder stored as the tag. Each row shows the credit, a type label with a matching action
 * word, the first ten characters of the trimmed creation and validity strings, and the way value.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.Coupon;

import com.example.cosin.dudukuaiyun.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<Coupon> mList;

    public CouponAdapter(List<Coupon> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index the list directly.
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
        // Ids are list positions, not coupon keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_coupon_item, null);
            viewHolder = new ViewHolder();
            viewHolder.coupon_mun = (TextView) convertView.findViewById(R.id.coupon_mun);
            viewHolder.coupon_type = (TextView) convertView.findViewById(R.id.coupon_type);
            viewHolder.coupon_createDate = (TextView) convertView.findViewById(R.id.coupon_createDate);
            viewHolder.coupon_validity = (TextView) convertView.findViewById(R.id.coupon_validity);
            viewHolder.coupon_way = (TextView) convertView.findViewById(R.id.coupon_way);
            viewHolder.coupon_getType = (TextView) convertView.findViewById(R.id.coupon_getType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Coupon mCoupon = mList.get(position);
        viewHolder.coupon_mun.setText(mCoupon.getCredit() + "");
        // Types 1 and 3 both read 领取 and type 2 reads 分享. Any other type sets neither view, so a
        // recycled row keeps its previous labels.
        switch (mCoupon.getType()) {
            case 1:
                viewHolder.coupon_type.setText("普通券");
                viewHolder.coupon_getType.setText("领取");
                break;
            case 2:
                viewHolder.coupon_type.setText("邀请券");
                viewHolder.coupon_getType.setText("分享");
                break;
            case 3:
                viewHolder.coupon_type.setText("活动券");
                viewHolder.coupon_getType.setText("领取");
                break;
        }
        // Keeps the first ten characters after trimming, so a value shaped like yyyy-MM-dd
        // HH:mm:ss shows only yyyy-MM-dd. A shorter string throws StringIndexOutOfBoundsException,
        // and a null one throws NullPointerException.
        viewHolder.coupon_createDate.setText(mCoupon.getCreateDate().trim().substring(0, 10));
        viewHolder.coupon_validity.setText(mCoupon.getValidity().trim().substring(0, 10));
        viewHolder.coupon_way.setText(mCoupon.getWay() + "");
        return convertView;
    }

    /**
     * Holds the six text views found once per inflated row.
     */
    class ViewHolder {
        TextView coupon_mun;
        TextView coupon_type;
        TextView coupon_createDate;
        TextView coupon_validity;
        TextView coupon_way;
        TextView coupon_getType;
    }
}
