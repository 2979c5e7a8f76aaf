/*
 * Stand-in for JPush's LoginInfo message (PushMessage field 1), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class LoginInfo extends EmptyMessage {
    private static final LoginInfo defaultInstance = new LoginInfo();

    public static LoginInfo getDefaultInstance() {
        return defaultInstance;
    }
}
