/*
 * Stand-in for JPush's AlertInfo message (PushMessage field 5), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class AlertInfo extends EmptyMessage {
    private static final AlertInfo defaultInstance = new AlertInfo();

    public static AlertInfo getDefaultInstance() {
        return defaultInstance;
    }
}
