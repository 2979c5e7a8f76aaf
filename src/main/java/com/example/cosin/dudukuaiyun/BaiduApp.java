/*
 * Application subclass that initializes the Baidu Map SDK with the application context when the
 * process starts.
 */
package com.example.cosin.dudukuaiyun;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class BaiduApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        /***
         * 初始化百度地图SDK
         */
        SDKInitializer.initialize(getApplicationContext());
    }
}
