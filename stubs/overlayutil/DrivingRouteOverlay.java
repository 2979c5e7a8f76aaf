/*
 * Stand-in for DrivingRouteOverlay from the Baidu map SDK's sample code (package overlayutil),
 * written from CarFareActivity's calls: puts a driving route on a BaiduMap as a polyline with a
 * marker at each end (icons without a drawable: resource id 0) and centres the map on it.
 */
package overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.Arrays;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        map.addOverlay(new PolylineOptions().points(Arrays.asList(line.getStarting(), line.getTerminal())));
        map.addOverlay(new MarkerOptions().position(line.getStarting()).icon(BitmapDescriptorFactory.fromResource(0)));
        map.addOverlay(new MarkerOptions().position(line.getTerminal()).icon(BitmapDescriptorFactory.fromResource(0)));
    }

    /** Centres on the route, zoomed so that a degree span s fills about 360 / 2^zoom = s. */
    public void zoomToSpan() {
        LatLng a = line.getStarting();
        LatLng b = line.getTerminal();
        double span = Math.max(Math.abs(a.latitude - b.latitude), Math.abs(a.longitude - b.longitude));
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2))
                .zoom((float) (Math.log(360 / span) / Math.log(2))).build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
