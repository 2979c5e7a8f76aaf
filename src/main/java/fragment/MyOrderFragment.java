/*
 * Shows the user's orders as pages in a ViewPager kept in step with a RadioGroup of tabs.
 * onCreateView only finds the two views and creates an empty page list. The pages are built on the
 * first onResume, one MyOrderInFragment per radio button, and each later resume refreshes only the
 * page at selIdx. Swiping checks the matching tab, and checking a tab moves the pager and records
 * selIdx.
 */
package fragment;

import adapter.MyOrderFragmentPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.cosin.dudukuaiyun.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends Fragment {
    private RadioGroup mradioGroup;
    private ViewPager mviewPager;
    /**
     * Index of the page refreshed on resume. Only the tab listener changes it, mapping undone to 0
     * and done to 1.
     */
    private int selIdx = 0;
    private List<MyOrderInFragment> List_fragment;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater
                .inflate(R.layout.fragment_myorder, container, false);

        mviewPager = (ViewPager) mView.findViewById(R.id.vp_fragment);
        mradioGroup = (RadioGroup) mView.findViewById(R.id.my_order_rg);

        List_fragment = new ArrayList<>();


        return mView;
    }


    /**
     * 控制fragment
     */
    private void initFragment() {

        // A non-empty list means the pages already exist, so later resumes only refresh the
        // selected one.
        if (List_fragment.size() > 0) {
            MyOrderInFragment xFragment = List_fragment.get(selIdx);
            xFragment.refresh();
        } else {
            // Page i is created for tab i, so the number of tabs sets the number of pages.
            for (int i = 0; i < mradioGroup.getChildCount(); i++) {
                MyOrderInFragment xFragment = MyOrderInFragment.getinstance(i);
                List_fragment.add(xFragment);
            }
            MyOrderFragmentPagerAdapter adapter = new MyOrderFragmentPagerAdapter(getActivity()
                    .getSupportFragmentManager(), List_fragment);
            mviewPager.setAdapter(adapter);
            mviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                // Checking the tab fires the radio listener below, which sets the same page again
                // and updates selIdx.
                @Override
                public void onPageSelected(int arg0) {
                    ((RadioButton) mradioGroup.getChildAt(arg0)).setChecked(true);

                }
            });

            mradioGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // Tabs with any other id leave the pager and selIdx unchanged.
                            switch (checkedId) {
                                case R.id.undone:
                                    mviewPager.setCurrentItem(0);
                                    selIdx = 0;
                                    break;
                                case R.id.done:
                                    mviewPager.setCurrentItem(1);
                                    selIdx = 1;
                                    break;
                            }
                        }
                    });
        }

    }

    @Override
    public void onResume() {

        initFragment();

        super.onResume();
    }

}
