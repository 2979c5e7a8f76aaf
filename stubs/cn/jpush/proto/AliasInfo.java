/*
 * Stand-in for JPush's AliasInfo message (PushMessage field 12), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class AliasInfo extends EmptyMessage {
    private static final AliasInfo defaultInstance = new AliasInfo();

    public static AliasInfo getDefaultInstance() {
        return defaultInstance;
    }
}
