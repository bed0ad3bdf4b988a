/*
 * Holds only the order number string returned when a goods order is submitted.
 */
package com.zalvalio.park.entify;

/**
 * 商品订单提交结果
 */
public class GoodsOderNumber {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
