/*
 * Stand-in for JPush's TagInfo message (PushMessage field 9), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class TagInfo extends EmptyMessage {
    private static final TagInfo defaultInstance = new TagInfo();

    public static TagInfo getDefaultInstance() {
        return defaultInstance;
    }
}
