/*
 * Stand-in for JPush's LinkInfo message (PushMessage field 33), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class LinkInfo extends EmptyMessage {
    private static final LinkInfo defaultInstance = new LinkInfo();

    public static LinkInfo getDefaultInstance() {
        return defaultInstance;
    }
}
