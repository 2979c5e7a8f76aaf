/*
 * Stand-in for JPush's SwitchInfo message (PushMessage field 16), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class SwitchInfo extends EmptyMessage {
    private static final SwitchInfo defaultInstance = new SwitchInfo();

    public static SwitchInfo getDefaultInstance() {
        return defaultInstance;
    }
}
