/*
 * Stand-in for JPush's ReportInfo message (PushMessage field 35), written from PushMessage's calls: an
 * empty message.
 */
package cn.jpush.proto;

public final class ReportInfo extends EmptyMessage {
    private static final ReportInfo defaultInstance = new ReportInfo();

    public static ReportInfo getDefaultInstance() {
        return defaultInstance;
    }
}
