/*
 * Stand-in for JPush's MsgInfo message (PushMessage field 10), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class MsgInfo extends EmptyMessage {
    private static final MsgInfo defaultInstance = new MsgInfo();

    public static MsgInfo getDefaultInstance() {
        return defaultInstance;
    }
}
