/*
 * Stand-in for the builder of JPush's PushMessage, written from PushMessage's calls: access$5200()
 * makes a builder, and mergeFrom copies the present fields of a message and their presence bits.
 */
package cn.jpush.proto;

public final class PushMessageBuilder {
    private final PushMessage result = new PushMessage(this, (byte) 0);

    static PushMessageBuilder access$5200() {
        return new PushMessageBuilder();
    }

    /**
     * Each present field replaces the builder's value outright, where protobuf's generated
     * mergeFrom merges a set message field into the one already held; with these empty submessages
     * both give the same result.
     */
    public PushMessageBuilder mergeFrom(PushMessage message) {
        if (message.hasLoginInfo()) {
            result.loginInfo_ = message.loginInfo_;
        }
        if (message.hasPushInfo()) {
            result.pushInfo_ = message.pushInfo_;
        }
        if (message.hasNoticeInfo()) {
            result.noticeInfo_ = message.noticeInfo_;
        }
        if (message.hasDeviceInfo()) {
            result.deviceInfo_ = message.deviceInfo_;
        }
        if (message.hasAlertInfo()) {
            result.alertInfo_ = message.alertInfo_;
        }
        if (message.hasAppInfo()) {
            result.appInfo_ = message.appInfo_;
        }
        if (message.hasConfigInfo()) {
            result.configInfo_ = message.configInfo_;
        }
        if (message.hasStatInfo()) {
            result.statInfo_ = message.statInfo_;
        }
        if (message.hasTagInfo()) {
            result.tagInfo_ = message.tagInfo_;
        }
        if (message.hasMsgInfo()) {
            result.msgInfo_ = message.msgInfo_;
        }
        if (message.hasRegInfo()) {
            result.regInfo_ = message.regInfo_;
        }
        if (message.hasAliasInfo()) {
            result.aliasInfo_ = message.aliasInfo_;
        }
        if (message.hasTimeInfo()) {
            result.timeInfo_ = message.timeInfo_;
        }
        if (message.hasExtraInfo()) {
            result.extraInfo_ = message.extraInfo_;
        }
        if (message.hasParamInfo()) {
            result.paramInfo_ = message.paramInfo_;
        }
        if (message.hasSwitchInfo()) {
            result.switchInfo_ = message.switchInfo_;
        }
        if (message.hasActionInfo()) {
            result.actionInfo_ = message.actionInfo_;
        }
        if (message.hasContentInfo()) {
            result.contentInfo_ = message.contentInfo_;
        }
        if (message.hasResultInfo()) {
            result.resultInfo = message.resultInfo;
        }
        if (message.hasTokenInfo()) {
            result.tokenInfo = message.tokenInfo;
        }
        if (message.hasRouteInfo()) {
            result.routeInfo = message.routeInfo;
        }
        if (message.hasSecretInfo()) {
            result.secretInfo = message.secretInfo;
        }
        if (message.hasLinkInfo()) {
            result.linkInfo = message.linkInfo;
        }
        if (message.hasStateInfo()) {
            result.stateInfo = message.stateInfo;
        }
        if (message.hasReportInfo()) {
            result.reportInfo = message.reportInfo;
        }
        if (message.hasAckInfo()) {
            result.ackInfo = message.ackInfo;
        }
        // Presence bits are OR-ed, so fields set earlier stay marked as present.
        result.bitField0_ |= message.bitField0_;
        return this;
    }
}
