/*
 * Defines a message type with twenty-six optional submessage fields. Each field's presence is
 * tracked by one bit of bitField0_, from 0x1 for loginInfo_ up to 0x2000000 for ackInfo. The
 * static block builds a shared default instance that holds every submessage's own default, so its
 * getters return objects while all its has methods return false. c() adds up the encoded size of
 * each present field and caches the total, and a(output) calls c() first and then writes the
 * present fields in ascending field number. Builders come from newBuilder, which can start from an
 * existing message.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class PushMessage extends com.google.protobuf.jpush.h
{
    /**
     * Shared instance returned by getDefaultInstance. Its bitField0_ stays 0, so every has method
     * returns false for it, while every getter returns a submessage default rather than null.
     */
    private static final PushMessage defaultInstance;
    /**
     * reportInfo and ackInfo are declared first but use the two highest bits, 0x1000000 and
     * 0x2000000, and field numbers 35 and 36. The order of declarations has no effect on the order
     * in which fields are written.
     */
    ReportInfo reportInfo;
    AckInfo ackInfo;
    // presence bits of the optional fields, one bit per field
    int bitField0_;
    /**
     * For the first sixteen fields, bit position n marks field number n+1. For example, loginInfo_
     * is bit 0x1 and field 1, and aliasInfo_ is bit 0x800 and field 12.
     */
    LoginInfo loginInfo_;
    PushInfo pushInfo_;
    NoticeInfo noticeInfo_;
    DeviceInfo deviceInfo_;
    AlertInfo alertInfo_;
    AppInfo appInfo_;
    ConfigInfo configInfo_;
    StatInfo statInfo_;
    TagInfo tagInfo_;
    MsgInfo msgInfo_;
    RegInfo regInfo_;
    AliasInfo aliasInfo_;
    TimeInfo timeInfo_;
    ExtraInfo extraInfo_;
    ParamInfo paramInfo_;
    SwitchInfo switchInfo_;
    /**
     * actionInfo_ is bit 0x10000 but field number 18. From here the field numbers jump (18, 19,
     * 20, 23, then 31 to 36) while the bits still rise by one, so there is no longer a fixed
     * offset between bit and field number.
     */
    ActionInfo actionInfo_;
    ContentInfo contentInfo_;
    /**
     * The fields from resultInfo onward have no trailing underscore, but they are tested, read,
     * sized and written the same way as the fields above.
     */
    ResultInfo resultInfo;
    TokenInfo tokenInfo;
    RouteInfo routeInfo;
    SecretInfo secretInfo;
    LinkInfo linkInfo;
    StateInfo stateInfo;
    // -1 means not computed yet
    private byte memoizedIsInitialized = -1;
    /**
     * Holds the result of c() after its first call, with -1 meaning not yet known. Once set it is
     * never recomputed, so changing bitField0_ or a field afterwards would leave a stale size.
     */
    private int memoizedSerializedSize = -1;
    
    /**
     * Fills the default instance one field at a time. Without this block, the default's getters
     * would return null.
     */
    static
    {
        defaultInstance = new PushMessage();
        defaultInstance.loginInfo_ = LoginInfo.getDefaultInstance();
        defaultInstance.pushInfo_ = PushInfo.getDefaultInstance();
        defaultInstance.noticeInfo_ = NoticeInfo.getDefaultInstance();
        defaultInstance.deviceInfo_ = DeviceInfo.getDefaultInstance();
        defaultInstance.alertInfo_ = AlertInfo.getDefaultInstance();
        defaultInstance.appInfo_ = AppInfo.getDefaultInstance();
        defaultInstance.configInfo_ = ConfigInfo.getDefaultInstance();
        defaultInstance.statInfo_ = StatInfo.getDefaultInstance();
        defaultInstance.tagInfo_ = TagInfo.getDefaultInstance();
        defaultInstance.msgInfo_ = MsgInfo.getDefaultInstance();
        defaultInstance.regInfo_ = RegInfo.getDefaultInstance();
        defaultInstance.aliasInfo_ = AliasInfo.getDefaultInstance();
        defaultInstance.timeInfo_ = TimeInfo.getDefaultInstance();
        defaultInstance.extraInfo_ = ExtraInfo.getDefaultInstance();
        defaultInstance.paramInfo_ = ParamInfo.getDefaultInstance();
        defaultInstance.switchInfo_ = SwitchInfo.getDefaultInstance();
        defaultInstance.actionInfo_ = ActionInfo.getDefaultInstance();
        defaultInstance.contentInfo_ = ContentInfo.getDefaultInstance();
        defaultInstance.resultInfo = ResultInfo.getDefaultInstance();
        defaultInstance.tokenInfo = TokenInfo.getDefaultInstance();
        defaultInstance.routeInfo = RouteInfo.getDefaultInstance();
        defaultInstance.secretInfo = SecretInfo.getDefaultInstance();
        defaultInstance.linkInfo = LinkInfo.getDefaultInstance();
        defaultInstance.stateInfo = StateInfo.getDefaultInstance();
        defaultInstance.reportInfo = ReportInfo.getDefaultInstance();
        defaultInstance.ackInfo = AckInfo.getDefaultInstance();
    }
    
    /**
     * Called only by the static block to create the default instance, which leaves bitField0_ at 0
     * and both memo fields at -1.
     */
    private PushMessage()
    {
    }
    
    private PushMessage(final PushMessageBuilder builder)
    {
        super((byte) 0);
    }
    
    /**
     * The extra byte parameter is not used. It only distinguishes this overload from the private
     * constructor it delegates to.
     */
    PushMessage(final PushMessageBuilder builder, final byte ignored)
    {
        this(builder);
    }
    public static PushMessage getDefaultInstance() {
        return PushMessage.defaultInstance;
    }
    /**
     * Takes the builder that access$5200 returns, passes message to its mergeFrom, and returns the
     * result.
     */
    public static PushMessageBuilder newBuilder(final PushMessage message) {
        return PushMessageBuilder.access$5200().mergeFrom(message);
    }
    public static PushMessageBuilder newBuilder() {
        return PushMessageBuilder.access$5200();
    }
    /**
     * Each has method masks its own bit and compares the result with that bit. For timeInfo the
     * test is true exactly when bit 12 (0x1000) is set.
     */
    public final boolean hasTimeInfo() {
        return (this.bitField0_ & 0x1000) == 0x1000;
    }
    public final TimeInfo getTimeInfo() {
        return this.timeInfo_;
    }
    public final boolean hasExtraInfo() {
        return (this.bitField0_ & 0x2000) == 0x2000;
    }
    public final ExtraInfo getExtraInfo() {
        return this.extraInfo_;
    }
    public final boolean hasParamInfo() {
        return (this.bitField0_ & 0x4000) == 0x4000;
    }
    public final ParamInfo getParamInfo() {
        return this.paramInfo_;
    }
    public final boolean hasSwitchInfo() {
        return (this.bitField0_ & 0x8000) == 0x8000;
    }
    public final SwitchInfo getSwitchInfo() {
        return this.switchInfo_;
    }
    public final boolean hasActionInfo() {
        return (this.bitField0_ & 0x10000) == 0x10000;
    }
    public final ActionInfo getActionInfo() {
        return this.actionInfo_;
    }
    public final boolean hasContentInfo() {
        return (this.bitField0_ & 0x20000) == 0x20000;
    }
    public final ContentInfo getContentInfo() {
        return this.contentInfo_;
    }
    public final boolean hasResultInfo() {
        return (this.bitField0_ & 0x40000) == 0x40000;
    }
    public final ResultInfo getResultInfo() {
        return this.resultInfo;
    }
    public final boolean hasTokenInfo() {
        return (this.bitField0_ & 0x80000) == 0x80000;
    }
    public final TokenInfo getTokenInfo() {
        return this.tokenInfo;
    }
    public final boolean hasRouteInfo() {
        return (this.bitField0_ & 0x100000) == 0x100000;
    }
    public final RouteInfo getRouteInfo() {
        return this.routeInfo;
    }
    public final boolean hasSecretInfo() {
        return (this.bitField0_ & 0x200000) == 0x200000;
    }
    public final SecretInfo getSecretInfo() {
        return this.secretInfo;
    }
    public final boolean hasLinkInfo() {
        return (this.bitField0_ & 0x400000) == 0x400000;
    }
    public final LinkInfo getLinkInfo() {
        return this.linkInfo;
    }
    public final boolean hasStateInfo() {
        return (this.bitField0_ & 0x800000) == 0x800000;
    }
    public final StateInfo getStateInfo() {
        return this.stateInfo;
    }
    public final boolean hasReportInfo() {
        return (this.bitField0_ & 0x1000000) == 0x1000000;
    }
    public final ReportInfo getReportInfo() {
        return this.reportInfo;
    }
    /**
     * Writes only the present fields, in ascending field number, passing output.a the field number
     * and the submessage. The call to c() first fills memoizedSerializedSize before anything is
     * written, and its return value is discarded here. For example, with bitField0_ = 0x3 only
     * fields 1 and 2 (loginInfo_ and pushInfo_) are written, and with 0 nothing is written.
     */
    @Override
    public final void a(final com.google.protobuf.jpush.e output) throws IOException {
        this.c();
        if ((this.bitField0_ & 0x1) == 0x1) {
            output.a(1, this.loginInfo_);
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            output.a(2, this.pushInfo_);
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            output.a(3, this.noticeInfo_);
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            output.a(4, this.deviceInfo_);
        }
        if ((this.bitField0_ & 0x10) == 0x10) {
            output.a(5, this.alertInfo_);
        }
        if ((this.bitField0_ & 0x20) == 0x20) {
            output.a(6, this.appInfo_);
        }
        if ((this.bitField0_ & 0x40) == 0x40) {
            output.a(7, this.configInfo_);
        }
        if ((this.bitField0_ & 0x80) == 0x80) {
            output.a(8, this.statInfo_);
        }
        if ((this.bitField0_ & 0x100) == 0x100) {
            output.a(9, this.tagInfo_);
        }
        if ((this.bitField0_ & 0x200) == 0x200) {
            output.a(10, this.msgInfo_);
        }
        if ((this.bitField0_ & 0x400) == 0x400) {
            output.a(11, this.regInfo_);
        }
        if ((this.bitField0_ & 0x800) == 0x800) {
            output.a(12, this.aliasInfo_);
        }
        if ((this.bitField0_ & 0x1000) == 0x1000) {
            output.a(13, this.timeInfo_);
        }
        if ((this.bitField0_ & 0x2000) == 0x2000) {
            output.a(14, this.extraInfo_);
        }
        if ((this.bitField0_ & 0x4000) == 0x4000) {
            output.a(15, this.paramInfo_);
        }
        if ((this.bitField0_ & 0x8000) == 0x8000) {
            output.a(16, this.switchInfo_);
        }
        // Bit 0x10000 is written as field 18, so field number 17 never appears in the output.
        if ((this.bitField0_ & 0x10000) == 0x10000) {
            output.a(18, this.actionInfo_);
        }
        if ((this.bitField0_ & 0x20000) == 0x20000) {
            output.a(19, this.contentInfo_);
        }
        if ((this.bitField0_ & 0x40000) == 0x40000) {
            output.a(20, this.resultInfo);
        }
        if ((this.bitField0_ & 0x80000) == 0x80000) {
            output.a(23, this.tokenInfo);
        }
        // After field 23 the next number written is 31, for routeInfo, so numbers 21, 22 and 24 to
        // 30 never appear.
        if ((this.bitField0_ & 0x100000) == 0x100000) {
            output.a(31, this.routeInfo);
        }
        if ((this.bitField0_ & 0x200000) == 0x200000) {
            output.a(32, this.secretInfo);
        }
        if ((this.bitField0_ & 0x400000) == 0x400000) {
            output.a(33, this.linkInfo);
        }
        if ((this.bitField0_ & 0x800000) == 0x800000) {
            output.a(34, this.stateInfo);
        }
        if ((this.bitField0_ & 0x1000000) == 0x1000000) {
            output.a(35, this.reportInfo);
        }
        if ((this.bitField0_ & 0x2000000) == 0x2000000) {
            output.a(36, this.ackInfo);
        }
    }
    
    public final boolean hasAckInfo() {
        return (this.bitField0_ & 0x2000000) == 0x2000000;
    }
    public final AckInfo getAckInfo() {
        return this.ackInfo;
    }
    /**
     * Stores 1 on the first call and returns true from then on. No field is checked, so any
     * message counts as initialized, including one with no bits set.
     */
    public final boolean isInitialized() {
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    public final boolean hasLoginInfo() {
        return (this.bitField0_ & 0x1) == 0x1;
    }
    /**
     * Returns the cached size if there is one. Otherwise it adds up
     * com.google.protobuf.jpush.e.b(fieldNumber, submessage) over the present fields and stores
     * the total. It uses the same bits and field numbers as a(output), and any new field must be
     * added to both methods with the same pair, or the cached size and the written output will
     * disagree. With bitField0_ = 0 the result is 0, and that 0 is also cached.
     */
    @Override
    public final int c() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int n = 0;
        if ((this.bitField0_ & 0x1) == 0x1) {
            n += com.google.protobuf.jpush.e.b(1, this.loginInfo_);
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            n += com.google.protobuf.jpush.e.b(2, this.pushInfo_);
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            n += com.google.protobuf.jpush.e.b(3, this.noticeInfo_);
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            n += com.google.protobuf.jpush.e.b(4, this.deviceInfo_);
        }
        if ((this.bitField0_ & 0x10) == 0x10) {
            n += com.google.protobuf.jpush.e.b(5, this.alertInfo_);
        }
        if ((this.bitField0_ & 0x20) == 0x20) {
            n += com.google.protobuf.jpush.e.b(6, this.appInfo_);
        }
        if ((this.bitField0_ & 0x40) == 0x40) {
            n += com.google.protobuf.jpush.e.b(7, this.configInfo_);
        }
        if ((this.bitField0_ & 0x80) == 0x80) {
            n += com.google.protobuf.jpush.e.b(8, this.statInfo_);
        }
        if ((this.bitField0_ & 0x100) == 0x100) {
            n += com.google.protobuf.jpush.e.b(9, this.tagInfo_);
        }
        if ((this.bitField0_ & 0x200) == 0x200) {
            n += com.google.protobuf.jpush.e.b(10, this.msgInfo_);
        }
        if ((this.bitField0_ & 0x400) == 0x400) {
            n += com.google.protobuf.jpush.e.b(11, this.regInfo_);
        }
        if ((this.bitField0_ & 0x800) == 0x800) {
            n += com.google.protobuf.jpush.e.b(12, this.aliasInfo_);
        }
        if ((this.bitField0_ & 0x1000) == 0x1000) {
            n += com.google.protobuf.jpush.e.b(13, this.timeInfo_);
        }
        if ((this.bitField0_ & 0x2000) == 0x2000) {
            n += com.google.protobuf.jpush.e.b(14, this.extraInfo_);
        }
        if ((this.bitField0_ & 0x4000) == 0x4000) {
            n += com.google.protobuf.jpush.e.b(15, this.paramInfo_);
        }
        if ((this.bitField0_ & 0x8000) == 0x8000) {
            n += com.google.protobuf.jpush.e.b(16, this.switchInfo_);
        }
        if ((this.bitField0_ & 0x10000) == 0x10000) {
            n += com.google.protobuf.jpush.e.b(18, this.actionInfo_);
        }
        if ((this.bitField0_ & 0x20000) == 0x20000) {
            n += com.google.protobuf.jpush.e.b(19, this.contentInfo_);
        }
        if ((this.bitField0_ & 0x40000) == 0x40000) {
            n += com.google.protobuf.jpush.e.b(20, this.resultInfo);
        }
        if ((this.bitField0_ & 0x80000) == 0x80000) {
            n += com.google.protobuf.jpush.e.b(23, this.tokenInfo);
        }
        if ((this.bitField0_ & 0x100000) == 0x100000) {
            n += com.google.protobuf.jpush.e.b(31, this.routeInfo);
        }
        if ((this.bitField0_ & 0x200000) == 0x200000) {
            n += com.google.protobuf.jpush.e.b(32, this.secretInfo);
        }
        if ((this.bitField0_ & 0x400000) == 0x400000) {
            n += com.google.protobuf.jpush.e.b(33, this.linkInfo);
        }
        if ((this.bitField0_ & 0x800000) == 0x800000) {
            n += com.google.protobuf.jpush.e.b(34, this.stateInfo);
        }
        if ((this.bitField0_ & 0x1000000) == 0x1000000) {
            n += com.google.protobuf.jpush.e.b(35, this.reportInfo);
        }
        if ((this.bitField0_ & 0x2000000) == 0x2000000) {
            n += com.google.protobuf.jpush.e.b(36, this.ackInfo);
        }
        // This assignment both caches the total and returns it.
        return this.memoizedSerializedSize = n;
    }
    
    /**
     * Getters return the stored field without checking bitField0_. To tell a set field from an
     * unset one, check the matching has method first.
     */
    public final LoginInfo getLoginInfo() {
        return this.loginInfo_;
    }
    
    public final boolean hasPushInfo() {
        return (this.bitField0_ & 0x2) == 0x2;
    }
    
    public final PushInfo getPushInfo() {
        return this.pushInfo_;
    }
    
    public final boolean hasNoticeInfo() {
        return (this.bitField0_ & 0x4) == 0x4;
    }
    
    public final NoticeInfo getNoticeInfo() {
        return this.noticeInfo_;
    }
    
    public final boolean hasDeviceInfo() {
        return (this.bitField0_ & 0x8) == 0x8;
    }
    
    public final DeviceInfo getDeviceInfo() {
        return this.deviceInfo_;
    }
    
    public final boolean hasAlertInfo() {
        return (this.bitField0_ & 0x10) == 0x10;
    }
    
    public final AlertInfo getAlertInfo() {
        return this.alertInfo_;
    }
    
    public final boolean hasAppInfo() {
        return (this.bitField0_ & 0x20) == 0x20;
    }
    
    public final AppInfo getAppInfo() {
        return this.appInfo_;
    }
    
    public final boolean hasConfigInfo() {
        return (this.bitField0_ & 0x40) == 0x40;
    }
    
    public final ConfigInfo getConfigInfo() {
        return this.configInfo_;
    }
    
    public final boolean hasStatInfo() {
        return (this.bitField0_ & 0x80) == 0x80;
    }
    
    public final StatInfo getStatInfo() {
        return this.statInfo_;
    }
    
    public final boolean hasTagInfo() {
        return (this.bitField0_ & 0x100) == 0x100;
    }
    
    public final TagInfo getTagInfo() {
        return this.tagInfo_;
    }
    
    public final boolean hasMsgInfo() {
        return (this.bitField0_ & 0x200) == 0x200;
    }
    
    public final MsgInfo getMsgInfo() {
        return this.msgInfo_;
    }
    
    public final boolean hasRegInfo() {
        return (this.bitField0_ & 0x400) == 0x400;
    }
    
    public final RegInfo getRegInfo() {
        return this.regInfo_;
    }
    
    /**
     * As for every field up to switchInfo_, bit position n gives field number n+1: bit 0x800
     * (position 11) maps to field 12.
     */
    public final boolean hasAliasInfo() {
        return (this.bitField0_ & 0x800) == 0x800;
    }
    
    public final AliasInfo getAliasInfo() {
        return this.aliasInfo_;
    }
}
