/*
 * Stand-in for JPush's RouteInfo message (PushMessage field 31), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class RouteInfo extends EmptyMessage {
    private static final RouteInfo defaultInstance = new RouteInfo();

    public static RouteInfo getDefaultInstance() {
        return defaultInstance;
    }
}
