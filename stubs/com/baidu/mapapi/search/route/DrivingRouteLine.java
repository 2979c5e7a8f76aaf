/*
 * Stand-in for the Baidu map SDK's DrivingRouteLine, written from the app's calls: a straight
 * route whose length is the great-circle distance between its ends. getStarting and getTerminal
 * give the ends as points (the SDK gives route nodes) for overlayutil.DrivingRouteOverlay.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine {
    private final LatLng starting;
    private final LatLng terminal;

    DrivingRouteLine(LatLng starting, LatLng terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    /** Metres, by the haversine formula on a sphere of radius 6371000 m, rounded. */
    public int getDistance() {
        double lat1 = Math.toRadians(starting.latitude);
        double lat2 = Math.toRadians(terminal.latitude);
        double dLat = Math.sin((lat2 - lat1) / 2);
        double dLng = Math.sin(Math.toRadians(terminal.longitude - starting.longitude) / 2);
        double a = dLat * dLat + Math.cos(lat1) * Math.cos(lat2) * dLng * dLng;
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
