/*
 * Stand-in for JPush's ActionInfo message (PushMessage field 18), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ActionInfo extends EmptyMessage {
    private static final ActionInfo defaultInstance = new ActionInfo();

    public static ActionInfo getDefaultInstance() {
        return defaultInstance;
    }
}
