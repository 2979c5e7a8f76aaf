/*
 * Part of the Baidu search stand-ins (no SDK class): the place list the suggestion and geocode
 * stand-ins answer from, com/baidu/mapapi/search/places.json on the class path. Each city has an
 * entry named after the city (without 市) at its centre.
 */
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Places {
    private static final JSONArray ALL = JSON.parseArray(new Scanner(Places.class
            .getResourceAsStream("/com/baidu/mapapi/search/places.json"), "UTF-8").useDelimiter("\\A").next());

    /**
     * The places of the city (named with or without 市) whose name contains the text, or, when
     * whole is true, equals it (again with or without 市).
     */
    public static List<JSONObject> find(String city, String text, boolean whole) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < ALL.size(); i++) {
            JSONObject place = ALL.getJSONObject(i);
            String name = place.getString("name");
            if (bare(place.getString("city")).equals(bare(city))
                    && (whole ? bare(name).equals(bare(text)) : name.contains(text))) {
                found.add(place);
            }
        }
        return found;
    }

    public static LatLng location(JSONObject place) {
        return new LatLng(place.getDoubleValue("latitude"), place.getDoubleValue("longitude"));
    }

    private static String bare(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
