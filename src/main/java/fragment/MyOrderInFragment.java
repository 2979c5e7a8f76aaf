/*
 * Shows one tab of the user's order list. A factory stores the tab index in the fragment's
 * arguments, onCreate reads it back, and onCreateView wraps a MyOrderList built for that index
 * inside the layout's container. refresh lets the host reload that list, and the permission
 * callback reports whether the phone-call permission was granted.
 */
package fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cosin.dudukuaiyun.R;

import list.MyOrderList;

public class MyOrderInFragment extends Fragment {
    private LinearLayout my_order_lv;
    private View mView;
    private int tabindex;
    private  MyOrderList mMyOrderList;
    private TextView tv;
    public MyOrderInFragment(){}
    /**
     * Putting the index in the arguments Bundle keeps it across fragment recreation. The bare
     * constructor leaves getArguments() null, so onCreate needs instances made here.
     */
    public static MyOrderInFragment getinstance(int tabIndex){
        MyOrderInFragment fragment = new MyOrderInFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      tabindex=getArguments().getInt("tabIndex");
  }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_order_in, container, false);
        tv= (TextView) mView.findViewById(R.id.fg_tv);
        my_order_lv= (LinearLayout) mView.findViewById(R.id.my_order_lv);
        Log.d("tabindex","tabindex-->"+tabindex);
          // A new list is built every time the view is created, so refresh acts on the list of the
          // latest view. Tab 1 also relabels the header as completed orders, and both branches
          // empty the container and add the list so it fills it.
          mMyOrderList=new MyOrderList(getActivity(),tabindex);
       if (tabindex==1) {
           tv.setText("已完成的订单");
        my_order_lv.removeAllViews();
        my_order_lv.addView(mMyOrderList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
       }else {
        my_order_lv.removeAllViews();
        my_order_lv.addView(mMyOrderList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
       }
        return mView;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Request code 0xff must match the code used where the call permission is requested;
            // other codes go to the superclass.
            case 0xff:
                // Android delivers an empty results array when the request is interrupted, and
                // this check treats that as a denial.
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(getActivity(),"CALL_PHONE success",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(),"CALL_PHONE Denied",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * mMyOrderList is only set in onCreateView, so this must not be called before the view exists.
     */
    public  void refresh(){
       mMyOrderList.startRefresh();
    }
}
