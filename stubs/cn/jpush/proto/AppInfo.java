/*
 * Stand-in for JPush's AppInfo message (PushMessage field 6), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class AppInfo extends EmptyMessage {
    private static final AppInfo defaultInstance = new AppInfo();

    public static AppInfo getDefaultInstance() {
        return defaultInstance;
    }
}
