/*
 * Stand-in for the Baidu map SDK's SuggestionSearch, written from the app's calls: answers from
 * the place list (see Places) with the city's places whose name contains the keyword (a place
 * without coordinates comes without a point, as an area does), on the main thread after the
 * request returns.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        for (JSONObject place : Places.find(option.city, option.keyword, false)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.getString("name");
            info.city = place.getString("city");
            info.district = place.getString("district");
            info.pt = place.containsKey("latitude") ? Places.location(place) : null;
            if (result.suggestions == null) {
                result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            }
            result.suggestions.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetSuggestionResult(result);
            }
        });
    }

    /** Nothing to release here. */
    public void destroy() {
    }
}
