/*
 * Stand-in for the Baidu map SDK's GeoCoder, written from the app's calls: finds the address as a
 * place or city of the place list (see Places), else RESULT_NOT_FOUND, and answers on the main
 * thread after the request returns.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        List<JSONObject> found = Places.find(option.city, option.address, true);
        if (found.isEmpty()) {
            result.error = GeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = Places.location(found.get(0));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    /** Nothing to release here. */
    public void destroy() {
    }
}
