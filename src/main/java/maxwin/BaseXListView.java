package maxwin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.example.cosin.dudukuaiyun.R;

import config.Define;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetConnectionException;

/**
 * Base of the paged server lists. It inflates the given layout (which holds R.id.xListView) and
 * loads pages of Define.CountEveryPage rows on a worker thread: pull down reloads page 1, reaching
 * the end loads the next page until a page comes back short. Each row of the JSON array named by
 * setArrayName becomes a Map of every key to its value's text (JSON null as "null").
 */
public abstract class BaseXListView extends LinearLayout {
    protected View layoutMain;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected List items = new ArrayList();

    private XListView mListView;
    private BaseAdapter mAdapter;
    private String mArrayName;
    /**
     * Last page shown, and the number of the newest load: a result is applied only if no load
     * started after it, so two refreshes in a row never add the rows twice.
     */
    private int mPage;
    private final AtomicInteger mLoadNumber = new AtomicInteger();
    private volatile boolean mLoading;

    /**
     * Loading does not start here; subclasses call startRefresh() once their fields are set.
     */
    public BaseXListView(Context context, int layoutResId) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        layoutMain = inflater.inflate(layoutResId, this, false);
        addView(layoutMain, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView = (XListView) layoutMain.findViewById(R.id.xListView);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return BaseXListView.this.getView(position, convertView, parent, inflater);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }

            @Override
            public void onLoadMore() {
                // A refresh or another page still loading makes this call wait for its result.
                if (!mLoading) {
                    load(mPage + 1);
                }
            }
        });
    }

    public void setArrayName(String arrayName) {
        mArrayName = arrayName;
    }

    /**
     * Reloads page 1 and replaces the rows; may be called from any thread.
     */
    public void startRefresh() {
        load(1);
    }

    public abstract JSONObject getDataSource(int page) throws NetConnectionException, JSONException;

    public abstract View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);

    private void load(final int page) {
        final int number = mLoadNumber.incrementAndGet();
        mLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Map<String, Object>> rows = null;
                try {
                    JSONArray array = getDataSource(page).getJSONArray(mArrayName);
                    rows = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        Iterator<String> keys = o.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, String.valueOf(o.get(key)));
                        }
                        rows.add(map);
                    }
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final List<Map<String, Object>> result = rows;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (number != mLoadNumber.get()) {
                            return;
                        }
                        mLoading = false;
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        // On an error the rows shown stay as they are.
                        if (result == null) {
                            return;
                        }
                        if (page == 1) {
                            items.clear();
                        }
                        items.addAll(result);
                        mPage = page;
                        mAdapter.notifyDataSetChanged();
                        mListView.setPullLoadEnable(result.size() >= Define.CountEveryPage);
                    }
                });
            }
        }).start();
    }
}
