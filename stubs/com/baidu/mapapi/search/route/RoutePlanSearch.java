/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch, written from the app's calls: a driving search
 * answers one straight DrivingRouteLine between the two nodes (RESULT_NOT_FOUND if one is
 * missing, or the error named by the system property route.error, e.g. NETWORK_ERROR), on the
 * main thread after the request returns.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from == null || option.to == null) {
            result.error = DrivingRouteResult.ERRORNO.RESULT_NOT_FOUND;
        } else if (System.getProperty("route.error") != null) {
            result.error = DrivingRouteResult.ERRORNO.valueOf(System.getProperty("route.error"));
        } else {
            result.routeLines = Collections.singletonList(
                    new DrivingRouteLine(option.from.location, option.to.location));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }
}
