/*
 * Stand-in for JPush's ExtraInfo message (PushMessage field 14), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ExtraInfo extends EmptyMessage {
    private static final ExtraInfo defaultInstance = new ExtraInfo();

    public static ExtraInfo getDefaultInstance() {
        return defaultInstance;
    }
}
