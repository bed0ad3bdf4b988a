/*
 * Wraps a single refund reason string, read through getReason only.
 */
package com.zalvalio.park.entify;

/**
 * 退款理由
 */
public class RefundReason {

    private String reason;

    public String getReason() {
        return reason;
    }
}
