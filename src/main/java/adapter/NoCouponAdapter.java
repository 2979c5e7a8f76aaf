/*
 * Lists Coupon records with the same bindings as CouponAdapter, but in rows inflated from
 * lv_coupon_item_no. Rows are recycled through a ViewHolder kept as the tag. A null list counts as
 * empty, while getItem and getView index the list directly.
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

public class NoCouponAdapter extends BaseAdapter {
    private List<Coupon> mList;

    public NoCouponAdapter(List<Coupon> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        int ret = 0;
        if(mList!=null){
            ret=mList.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // NoCouponAdapter.ViewHolder is the same nested class as ViewHolder below; the qualified
        // name just spells out which holder is used.
        NoCouponAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_coupon_item_no, null);
            viewHolder = new NoCouponAdapter.ViewHolder();
            viewHolder.coupon_mun = (TextView) convertView.findViewById(R.id.coupon_mun);
            viewHolder.coupon_type = (TextView) convertView.findViewById(R.id.coupon_type);
            viewHolder.coupon_createDate = (TextView) convertView.findViewById(R.id.coupon_createDate);
            viewHolder.coupon_validity = (TextView) convertView.findViewById(R.id.coupon_validity);
            viewHolder.coupon_way = (TextView) convertView.findViewById(R.id.coupon_way);
            viewHolder.coupon_getType = (TextView) convertView.findViewById(R.id.coupon_getType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoCouponAdapter.ViewHolder) convertView.getTag();
        }
        Coupon mCoupon = mList.get(position);
        viewHolder.coupon_mun.setText(mCoupon.getCredit() + "");
        // Type 1 and 3 coupons read 领取 and type 2 reads 分享. An unknown type leaves the recycled
        // row's earlier labels in place.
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
        // The first ten trimmed characters are kept, so only yyyy-MM-dd of a yyyy-MM-dd HH:mm:ss
        // value is shown. Strings shorter than ten characters throw
        // StringIndexOutOfBoundsException.
        viewHolder.coupon_createDate.setText(mCoupon.getCreateDate().trim().substring(0, 10));
        viewHolder.coupon_validity.setText(mCoupon.getValidity().trim().substring(0, 10));
        viewHolder.coupon_way.setText(mCoupon.getWay() + "");
        return convertView;
    }

    class ViewHolder {
        TextView coupon_mun; //元
        TextView coupon_type; //优惠券类型
        TextView coupon_createDate; //创建时间
        TextView coupon_validity; //有效期
        /**
         * Receives the coupon's way value as text.
         */
        TextView coupon_way;
        /**
         * Shows the action word chosen from the coupon type.
         */
        TextView coupon_getType;
    }
}
