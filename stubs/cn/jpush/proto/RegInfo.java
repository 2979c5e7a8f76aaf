/*
 * Stand-in for JPush's RegInfo message (PushMessage field 11), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class RegInfo extends EmptyMessage {
    private static final RegInfo defaultInstance = new RegInfo();

    public static RegInfo getDefaultInstance() {
        return defaultInstance;
    }
}
