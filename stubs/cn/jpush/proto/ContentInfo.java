/*
 * Stand-in for JPush's ContentInfo message (PushMessage field 19), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ContentInfo extends EmptyMessage {
    private static final ContentInfo defaultInstance = new ContentInfo();

    public static ContentInfo getDefaultInstance() {
        return defaultInstance;
    }
}
