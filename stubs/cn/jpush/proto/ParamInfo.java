/*
 * Stand-in for JPush's ParamInfo message (PushMessage field 15), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ParamInfo extends EmptyMessage {
    private static final ParamInfo defaultInstance = new ParamInfo();

    public static ParamInfo getDefaultInstance() {
        return defaultInstance;
    }
}
