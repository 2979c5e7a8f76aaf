/*
 * Map screen that locates the device once and shows it among the trucks held in Data.
 * startLocation starts a LocationClient whose listener stops it at the first fix. If the located
 * city matches Data's current city, the fix is marked and zoomed in on; otherwise the current city
 * name is geocoded and that point is marked instead. In both cases showCar then adds one marker
 * per truck, and setListener makes a marker tap open an info window with the marker's title while
 * a map tap hides it. onDestroy releases the LocationClient and the GeoCoder.
 */
package com.example.cosin.dudukuaiyun;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.CarLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import data.Data;

import java.util.List;

import utils.ProgressDialogEx;

public class Order_mapActivity extends AppCompatActivity {
    // 百度地图相关
    private LinearLayout map_back;
    private BaiduMap map;
    private MapView mMapView;
    private TextView city;
    private TextView de_city;
    private Button huiqu;
    private LocationClient client;
    /**
     * Created at the end of initView, after the location client has been started; the location
     * callback uses it, so it relies on the fix arriving after initView returns.
     */
    private GeoCoder mSearch = null;
    private InfoWindow mInfoWindow;
    private ProgressDialogEx progressDlgEx;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map);
        progressDlgEx = new ProgressDialogEx(this, handler);
        initView();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.map_car);
        mMapView.showZoomControls(false);
        map = mMapView.getMap();
        // Zoom is limited to levels 8 to 18, and the own-position view uses level 18, the closest
        // allowed.
        map.setMaxAndMinZoomLevel(18.0f, 8.0f);
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        city = (TextView) findViewById(R.id.city);
        de_city = (TextView) findViewById(R.id.de_city);

        map_back = (LinearLayout) findViewById(R.id.back);
        map_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        huiqu = (Button) findViewById(R.id.huiqu);
        huiqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        startLocation();


        // Sets the marker and map tap handlers; they act on markers added later by the location
        // callback and by showCar.
        setListener();


        // 初始化搜索模块
        mSearch = GeoCoder.newInstance();

    }

    private void startLocation() {
        client = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's latitude/longitude coordinate system, so fixes can be placed on this
        // map without conversion.
        option.setCoorType("bd09ll");
        // Requests a fix every 500 ms; the listener stops the client at the first fix, so the
        // overlays are added once.
        option.setScanSpan(500);
        // Address data is needed because the listener reads the city, street and full address from
        // the fix.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping first makes the first delivered fix the only one handled, even if that
                // fix failed.
                client.stop();
                // A failed fix comes without its address parts.
                if (bdLocation != null && bdLocation.getCity() != null) {
                    // Compares the located city without its last character (市) with the current
                    // city, as MainActivity does.
                    String bdcity = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                    // For example, a fix in "杭州市" becomes "杭州" and matches a current city of "杭州";
                    // any mismatch goes to the geocoding branch.
                    if (Data.getCurrentCity().equals(bdcity)) {
                        city.setText(bdLocation.getAddress().street);// 获取定位街道
                        de_city.setText(bdLocation.getAddrStr());// 获取定位地点的详细地址
                        // 定义Maker坐标点
                        LatLng cenpt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        //定义地图状态
                        MapStatus mapStatus = new MapStatus.Builder()
                                .target(cenpt)
                                .zoom(18)
                                .build();
                        //定义MarkerOptions,用于生成Marker
                        OverlayOptions option = new MarkerOptions()
                                .position(cenpt)
                                .title("您的位置")
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.position));
                        // Unlike the geocoding branch, this one does not clear the map first, so
                        // the marker is added on top of whatever is already there.
                        map.addOverlay(option);
                        //改变地图状态
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                        map.setMapStatus(mapStatusUpdate);
                        // Trucks are drawn only after the own position, and only on a successful
                        // path; a failed fix or geocode shows no trucks.
                        showCar();
                    } else {
                        // Uses the current city name as both the city and the address, so the
                        // marker lands on the point the search service returns for that city as a
                        // whole.
                        mSearch.geocode(new GeoCodeOption().city(Data.getCurrentCity()).address(Data.getCurrentCity()));
                        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                                // A null result or any error code shows a toast and leaves the map
                                // as it is, without trucks.
                                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                    //详细地址有误或者不存在
                                    Toast.makeText(Order_mapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                                } else {
                                    //获取地理编码结果
                                    map.clear();
                                    //定义MarkerOptions,用于生成Marker
                                    OverlayOptions option = new MarkerOptions()
                                            .position(geoCodeResult.getLocation())
                                            .title("您的位置")
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.mipmap.position));
                                    // Added after map.clear(), so earlier overlays and truck
                                    // markers are removed before the city marker and trucks are
                                    // drawn again.
                                    map.addOverlay(option);
                                    // Only recentres on the point and keeps the current zoom,
                                    // unlike the own-fix branch, which also sets zoom 18.
                                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation());
                                    map.setMapStatus(mapStatusUpdate);
                                    city.setText(Data.getCurrentCity());// 获取定位城市
                                    showCar();
                                }
                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                // Handles a reverse-geocode reply the same way as the forward one:
                                // errors show a toast, and success clears the map, marks the
                                // point, recentres and redraws the trucks.
                                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                    //详细地址有误或者不存在
                                    Toast.makeText(Order_mapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                                } else {
                                    // 获取反向地理编码结果

                                    map.clear();
                                    //定义MarkerOptions,用于生成Marker
                                    OverlayOptions option = new MarkerOptions()
                                            .position(reverseGeoCodeResult.getLocation())
                                            .title("您的位置")
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.mipmap.position));
                                    map.addOverlay(option);
                                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation());
                                    map.setMapStatus(mapStatusUpdate);
                                    city.setText(Data.getCurrentCity());// 获取定位城市
                                    showCar();
                                }
                            }
                        });
                    }
                } else {
                    // Reached when the fix is null or carries no city; only the label changes and
                    // no markers are drawn.
                    city.setText("定位失败");
                }
            }
        });
        client.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates in case the screen closes before the first fix, and frees the
        // GeoCoder's resources.
        client.stop();
        mSearch.destroy();
    }

    /**
     * 地图上显示所有的货车
     */
    private void showCar() {
        // Draws whatever Data currently holds; an empty list adds no markers.
        List<CarLocation> carLocations = Data.getCarLocations();
        for (int i = 0; i < carLocations.size(); i++) {
            CarLocation carLocation = carLocations.get(i);
            // coordinate1 is taken as latitude and coordinate2 as longitude; both are strings
            // parsed with Double.valueOf, which throws NumberFormatException for non-numeric text.
            LatLng latLng = new LatLng(Double.valueOf(carLocation.getCoordinate1()),
                    Double.valueOf(carLocation.getCoordinate2()));
            OverlayOptions options = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation));
            Marker marker = (Marker) map.addOverlay(options);
            // The truck type name is stored as the marker title, which showLocation later puts
            // into the info window.
            marker.setTitle(carLocation.getTypeName());
        }
    }


    private void setListener() {
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker, whether it is the own position or a truck, opens an info window
                // showing its title.
                showLocation(marker);
                return false;
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                map.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

    }

    private void showLocation(Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;

        //获取布局对象
        View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
        // The layout is inflated fresh on each tap, without a parent, to serve as the info
        // window's content.
        TextView myPosition = (TextView) view.findViewById(R.id.my_postion);


        //信息窗口的位置比标记多增加了0.0001的纬度，是为了让它向上移动。
        LatLng pt = new LatLng(latitude + 0.0001, longitude + 0.00001);
        // Shows the marker's title: a truck's type name, or 您的位置 for the own-position marker.
        myPosition.setText(marker.getTitle());
        InfoWindow.OnInfoWindowClickListener listener = null;
        listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                map.hideInfoWindow();
            }
        };
        // The -40 is a vertical pixel offset applied on top of the lifted position; showing a new
        // window replaces the one shown before.
        mInfoWindow = new InfoWindow(view, pt, -40);
        map.showInfoWindow(mInfoWindow);
    }

}
