/*
 * Shows an order's route on a Baidu map: the start and end points come from the order passed in,
 * and the recorded trail is fetched from the server and drawn over them. The order is read once in
 * onCreate. getData places the two end markers and calls getPoint, which loads the trail on a
 * worker thread and hands it to setPointToMap on the main thread. The refresh icon clears the map
 * and repeats that path, and the mFetches counter makes sure only the newest load is drawn.
 * Tapping a marker opens an info window with its title, and tapping the map closes it.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.DetaliOrder;
import bean.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import data.BaseDataService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataParser;
import utils.DialogUtils;
import utils.NetConnectionException;
import utils.ProgressDialogEx;

public class GuiJiActivity extends AppCompatActivity {
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();
    private MapView guijiMap;
    private BaiduMap mMap;
    private LinearLayout back;
    private String mLatitude_up;
    private String mLongitude_up;
    private String mLatitude_down;
    private String mLongitude_down;
    private InfoWindow mInfoWindow;
    private ImageView reflush_point;
    /**
     * Number of trail loads started so far. It is only read and written on the main thread, in
     * getPoint and in the posted drawing step, so it needs no locking.
     */
    private int mFetches;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui_ji);
        progressDlgEx = new ProgressDialogEx(this,handler);
        // The order must arrive as a Serializable extra under "order". It is final so the refresh
        // listener can reuse the same order for every reload.
        final DetaliOrder order = (DetaliOrder) this.getIntent().getExtras().getSerializable("order");
        back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getData has to run before setListener, because setListener uses mMap and getData is what
        // assigns it.
        getData(order);
        setListener();
        reflush_point = (ImageView)findViewById(R.id.reflush_point);
        reflush_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() also removes the start and end markers, so getData draws them again
                // along with the new trail.
                mMap.clear();
                getData(order);
            }
        });
    }

    private void getData(DetaliOrder order) {
        guijiMap = (MapView)findViewById(R.id.guijiMap);
        guijiMap.showZoomControls(false);
        mMap = guijiMap.getMap();
        // Zoom is held between 16 and 18, so the zoom(16) used when centring on the last trail
        // point is the widest view allowed.
        mMap.setMaxAndMinZoomLevel(18.0f,16.0f);
        mLatitude_up = order.getStartCoordinate1();
        mLongitude_up = order.getStartCoordinate2();
        mLatitude_down = order.getEndCoordinate1();
        mLongitude_down = order.getEndCoordinate2();
        // Coordinate1 is used as latitude and Coordinate2 as longitude. Each is parsed from a
        // string, so a value that isn't a number throws NumberFormatException here on the main
        // thread.
        LatLng p1LL = new LatLng(new Double(mLatitude_up),new Double(mLongitude_up));
        LatLng p2LL = new LatLng(new Double(mLatitude_down),new Double(mLongitude_down));
        MarkerOptions soption = new MarkerOptions().position(p1LL).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.up_sp));
        Marker smarker = (Marker) mMap.addOverlay(soption);
        // The marker titles are the text that showLocation shows when a marker is tapped.
        smarker.setTitle(order.getStartName());
        MarkerOptions eoption = new MarkerOptions().position(p2LL).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.down_point));
        Marker emarker = (Marker) mMap.addOverlay(eoption);
        emarker.setTitle(order.getEndName());
        // The trail arrives later on its own thread, so the two end markers appear first.
        getPoint(order);
    }

    /**
     * The trail is fetched off the main thread and drawn back on it through the handler, unless
     * the screen is closing or a later refresh has started; on a network or JSON error nothing is
     * drawn, the progress dialog closes and the user is told.
     */
    private void getPoint(final DetaliOrder order) {
        // Each load takes the next number. If the first load holds 1 and a refresh starts load 2,
        // then load 1's result finds 1 != 2 when it is posted and is dropped.
        final int fetch = ++mFetches;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDlgEx.simpleModeShowHandleThread();
                    JSONObject jsonData = BaseDataService.listTrail(order.getOrderId());
                    final List<Point>points = DataParser.getPoint(jsonData);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drawing also stops once the activity is finishing, so a late result
                            // never touches a closing screen.
                            if (fetch == mFetches && !isFinishing()) {
                                setPointToMap(points);
                            }
                        }
                    });
                } catch (NetConnectionException e) {
                    e.printStackTrace();
                    // Network and JSON failures both show the same connection-failed message.
                    DialogUtils.showPopMsgInHandleThread(GuiJiActivity.this, handler, "网络连接失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showPopMsgInHandleThread(GuiJiActivity.this, handler, "网络连接失败");
                } finally {
                    progressDlgEx.closeHandleThread();
                }
            }
        }).start();
    }

    private void setPointToMap(List<Point> points) {
        List<LatLng>point = new ArrayList<LatLng>();
        // Every trail point is parsed in list order, so the line follows the order the server
        // sent.
        for (int i = 0;i<points.size();i++){
            Double x = Double.valueOf(points.get(i).getCoordinate1());
            Double y = Double.valueOf(points.get(i).getCoordinate2());
            LatLng p1LL = new LatLng(x,y);
            point.add(p1LL);
        }
        // A line needs at least two points. With one point only the end-of-trail marker below is
        // drawn.
        if (point.size()>1){
            OverlayOptions ooPolyline = new PolylineOptions().width(8)
                    .color(0xAAFF0000).points(point);
            mMap.addOverlay(ooPolyline);
        }
        if (point!=null&&point.size() != 0) {
            // The last entry of points is the same point as the last entry of point, and its name
            // becomes the marker title.
            Double x = Double.valueOf(points.get(points.size()-1).getCoordinate1());
            Double y = Double.valueOf(points.get(points.size()-1).getCoordinate2());
            //轨迹最后一个点的显示
            LatLng latLng1 = new LatLng(x,y);
            MarkerOptions options = new MarkerOptions().position(latLng1).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.tujing));
            Marker marker = (Marker) mMap.addOverlay(options);
            marker.setTitle(points.get(points.size()-1).getName());
            //地图的中心位置移动到当前的位置
            MapStatus mapStatus = new MapStatus.Builder().target(latLng1).zoom(16).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            // Centring on the newest point at zoom 16 shows the latest known position.
            mMap.setMapStatus(mapStatusUpdate);
        }else {
            Toast.makeText(this, "暂无轨迹，请耐心等待", Toast.LENGTH_LONG).show();
            // An empty trail shows a toast and closes this screen. A refresh that returns no
            // points therefore ends the activity as well.
            finish();
        }
    }

    private void setListener() {
        // Any marker, including the start, end and last-trail markers, opens its own info window,
        // and only one window is shown at a time.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showLocation(marker);
                return false;
            }
        });
        mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open info window. POI taps are left unhandled.
                mMap.hideInfoWindow();
            }
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * 显示位置信息
     */
    private void showLocation(Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;
        View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
        TextView textView = (TextView) view.findViewById(R.id.my_postion);
            //点击的位置
            LatLng pt = new LatLng(latitude + 0.0001, longitude + 0.00001);
            textView.setText(marker.getTitle());

        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                mMap.hideInfoWindow();
            }
        };
        // The -60 vertical offset lifts the window above the anchor point so it does not cover the
        // marker icon.
        mInfoWindow = new InfoWindow(view, pt, -60);
        mMap.showInfoWindow(mInfoWindow);
    }
}
