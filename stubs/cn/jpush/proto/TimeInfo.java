/*
 * Stand-in for JPush's TimeInfo message (PushMessage field 13), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class TimeInfo extends EmptyMessage {
    private static final TimeInfo defaultInstance = new TimeInfo();

    public static TimeInfo getDefaultInstance() {
        return defaultInstance;
    }
}
