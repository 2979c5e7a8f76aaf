/*
 * Stand-in for JPush's DeviceInfo message (PushMessage field 4), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class DeviceInfo extends EmptyMessage {
    private static final DeviceInfo defaultInstance = new DeviceInfo();

    public static DeviceInfo getDefaultInstance() {
        return defaultInstance;
    }
}
