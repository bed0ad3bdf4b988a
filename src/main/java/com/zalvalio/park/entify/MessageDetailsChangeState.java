package com.zalvalio.park.entify;

/**
 * 消息详情（标记已读）的返回，调用方只看返回码
 */
public class MessageDetailsChangeState {

}
