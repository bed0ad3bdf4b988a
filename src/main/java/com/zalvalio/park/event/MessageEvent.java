/*
 * Immutable event that carries one text message, fixed when it is built.
 */
package com.zalvalio.park.event;

/**
 * Description:消息事件
 */

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
