/*
 * Stand-in for JPush's StateInfo message (PushMessage field 34), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class StateInfo extends EmptyMessage {
    private static final StateInfo defaultInstance = new StateInfo();

    public static StateInfo getDefaultInstance() {
        return defaultInstance;
    }
}
