/*
 * Holds the unread counts for five kinds of message, each wrapped in its own MsgInfo object
 * holding just unreadNum.
 */
package com.zalvalio.park.entify;

/**
 * 消息首页：各类消息的未读数
 */
public class MessageData {

    private MsgInfo shopmallMsg;//市集通知
    private MsgInfo noticeMsg;//系统消息
    private MsgInfo activityMsg;//活动广播
    private MsgInfo serverMsg;//服务消息
    private MsgInfo payMsg;//缴费通知

    public MsgInfo getShopmallMsg() {
        return shopmallMsg;
    }

    public MsgInfo getNoticeMsg() {
        return noticeMsg;
    }

    public MsgInfo getActivityMsg() {
        return activityMsg;
    }

    public MsgInfo getServerMsg() {
        return serverMsg;
    }

    public MsgInfo getPayMsg() {
        return payMsg;
    }

    /**
     * Until a value is assigned, each getter above returns null, so a caller must check the
     * wrapper before reading unreadNum.
     */
    public static class MsgInfo {
        private int unreadNum;

        public int getUnreadNum() {
            return unreadNum;
        }
    }
}
