/*
 * Stand-in for JPush's StatInfo message (PushMessage field 8), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class StatInfo extends EmptyMessage {
    private static final StatInfo defaultInstance = new StatInfo();

    public static StatInfo getDefaultInstance() {
        return defaultInstance;
    }
}
