/*
 * Stand-in for the Baidu map SDK's Overlay, written from the app's calls: what addOverlay returns.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
