/*
 * Stand-in for JPush's SecretInfo message (PushMessage field 32), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class SecretInfo extends EmptyMessage {
    private static final SecretInfo defaultInstance = new SecretInfo();

    public static SecretInfo getDefaultInstance() {
        return defaultInstance;
    }
}
