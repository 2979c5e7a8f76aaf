/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory, written from the app's calls.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
