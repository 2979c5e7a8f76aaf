/*
 * Stand-in for JPush's ResultInfo message (PushMessage field 20), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ResultInfo extends EmptyMessage {
    private static final ResultInfo defaultInstance = new ResultInfo();

    public static ResultInfo getDefaultInstance() {
        return defaultInstance;
    }
}
