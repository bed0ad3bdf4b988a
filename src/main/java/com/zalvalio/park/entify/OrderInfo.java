/*
 * Carries a fee order's number and two separate amount strings, one for each kind of fee order.
 */
package com.zalvalio.park.entify;

/**
 * 缴费下单（停车套餐、物业费）返回的订单
 */
public class OrderInfo {

    private String order_no;
    private String fee;//停车套餐金额
    private String total_fee;//物业费合计

    public String getOrder_no() {
        return order_no;
    }

    public String getFee() {
        return fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }
}
