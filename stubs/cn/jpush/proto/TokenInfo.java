/*
 * Stand-in for JPush's TokenInfo message (PushMessage field 23), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class TokenInfo extends EmptyMessage {
    private static final TokenInfo defaultInstance = new TokenInfo();

    public static TokenInfo getDefaultInstance() {
        return defaultInstance;
    }
}
