/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate, written from the app's calls: a new centre
 * and, unless NaN, a new zoom for BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
