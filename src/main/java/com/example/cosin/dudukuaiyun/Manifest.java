/*
 * Holds the app's push-message permission name as a constant.
 */
package com.example.cosin.dudukuaiyun;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.cosin.dudukuaiyun.permission.JPUSH_MESSAGE";
    }
}
