/*
 * Stand-in for the Baidu map SDK's BikingRouteResult, written from the app's calls: only a parameter
 * type of OnGetRoutePlanResultListener; the app asks for driving routes only.
 */
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
