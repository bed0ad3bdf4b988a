/*
 * Returns both the order number string and the numeric order id from submitting a points order.
 */
package com.zalvalio.park.entify;

/**
 * 积分订单提交结果
 */
public class GetOrderNo {
    private String order_no;
    private int order_id;

    public String getOrder_no() {
        return order_no;
    }

    public int getOrder_id() {
        return order_id;
    }
}
