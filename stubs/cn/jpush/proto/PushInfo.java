/*
 * Stand-in for JPush's PushInfo message (PushMessage field 2), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class PushInfo extends EmptyMessage {
    private static final PushInfo defaultInstance = new PushInfo();

    public static PushInfo getDefaultInstance() {
        return defaultInstance;
    }
}
