package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.MyOrderInFragment;

import java.util.List;

/**
 * Pages of the order tabs, one MyOrderInFragment per page, in the order of the list.
 */
public class MyOrderFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<MyOrderInFragment> mList;

    public MyOrderFragmentPagerAdapter(FragmentManager fm, List<MyOrderInFragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
