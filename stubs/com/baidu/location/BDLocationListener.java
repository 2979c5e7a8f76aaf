/*
 * Stand-in for the Baidu location SDK's BDLocationListener, written from the app's calls: it is
 * given each fix, or null when the device has no position.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
