/*
 * Stand-in for the XListView pull-to-refresh library, written from the app's calls: a ListView
 * without header or footer views. When the last row comes into view with loading enabled it calls
 * onLoadMore() once, until stopLoadMore(); a downward drag released at the top with refresh
 * enabled calls onRefresh() once, until stopRefresh().
 */
package maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** How far, in pixels, a drag at the top must go down to refresh. */
    private static final int PULL_DISTANCE = 100;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean refreshEnabled;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    /** There is no header to show the time in. */
    public void setRefreshTime(String time) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (loadEnabled && !loading && listener != null && totalCount > 0
                && firstVisible + visibleCount >= totalCount) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && refreshEnabled && !refreshing
                && listener != null && getFirstVisiblePosition() == 0
                && event.getY() - downY > PULL_DISTANCE) {
            refreshing = true;
            listener.onRefresh();
        }
        return super.onTouchEvent(event);
    }
}
