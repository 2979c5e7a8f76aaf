/*
 * Stand-in for JPush's ConfigInfo message (PushMessage field 7), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ConfigInfo extends EmptyMessage {
    private static final ConfigInfo defaultInstance = new ConfigInfo();

    public static ConfigInfo getDefaultInstance() {
        return defaultInstance;
    }
}
