/*
 * Stand-in for JPush's AckInfo message (PushMessage field 36), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class AckInfo extends EmptyMessage {
    private static final AckInfo defaultInstance = new AckInfo();

    public static AckInfo getDefaultInstance() {
        return defaultInstance;
    }
}
