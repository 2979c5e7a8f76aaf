/*
 * Stand-in for JPush's NoticeInfo message (PushMessage field 3), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class NoticeInfo extends EmptyMessage {
    private static final NoticeInfo defaultInstance = new NoticeInfo();

    public static NoticeInfo getDefaultInstance() {
        return defaultInstance;
    }
}
