/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, written from the app's calls: the id of the
 * drawable resource a marker shows (0 for the route overlay's own icons).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
