/*
 * Stand-in for the Baidu map SDK's MapPoi, written from the app's calls: only a parameter type of
 * BaiduMap.OnMapClickListener.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
