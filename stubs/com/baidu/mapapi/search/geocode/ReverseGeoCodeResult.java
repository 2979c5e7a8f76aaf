/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult, written from the app's calls: the app
 * never asks for a reverse geocode, so none is ever made.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public LatLng getLocation() {
        return null;
    }
}
