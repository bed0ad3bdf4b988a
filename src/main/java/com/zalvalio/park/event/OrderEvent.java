/*
 * Carries an order action, coded as one of the int constants, together with the order it targets,
 * given either as a bare order id or as a full order info object. Each constructor fills only the
 * fields it takes, and the rest keep their defaults of 0 or null. A receiver must therefore read
 * whichever field matches how the event was built.
 */
package com.zalvalio.park.event;

import com.zalvalio.park.entify.MyOrder;

/**
 * Description:我的订单事件
 */

public class OrderEvent {
    /**
     * The operation codes run consecutively from 17 to 24, and operationType is expected to hold
     * one of them.
     */
    public final static int LOOK_ORDER= 17;//查看订单
    public final static int DELETE_ORDER = 18;//删除订单
    public final static int PAY_ORDER = 19;//支付订单
    public final static int CHECK_LOGISTICS = 20;//查看物流
    public final static int CONFIRM_GOODS = 21;//确定收货
    public final static int REFRESH = 22;//刷新列表
    public final static int CANCEL_REFUND = 23;//取消退款
    public final static int EVALUATE_ORDER = 24;//评价订单
    private int orderId;
    private int operationType;
    private MyOrder.OrderInfo orderInfo;

    public OrderEvent(int operationType) {
        this.operationType = operationType;
    }

    public OrderEvent(int orderId, int operationType) {
        this.orderId = orderId;
        this.operationType = operationType;
    }

    public OrderEvent(MyOrder.OrderInfo orderInfo, int operationType) {
        this.orderInfo = orderInfo;
        this.operationType = operationType;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public MyOrder.OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(MyOrder.OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
