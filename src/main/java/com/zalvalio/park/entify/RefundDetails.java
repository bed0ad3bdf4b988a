/*
 * Describes one refund: its identifiers, reason, amount, timestamps and int status, plus the order
 * items it covers as Order entries. Money and times are held as plain strings, so any parsing or
 * formatting is left to callers. Order is a static nested class, so an Order can be created on its
 * own, without an enclosing RefundDetails.
 */
package com.zalvalio.park.entify;

import java.util.List;

public class RefundDetails {
    private String refund_no;
    /**
     * A single string of item ids, stored apart from order_item; this class does not check that
     * the two agree.
     */
    private String order_item_ids;
    private String refund_reason;
    /**
     * Kept as a String, so it holds whatever text was set; comparing or adding amounts needs a
     * conversion first.
     */
    private String refund_money;
    private String user_submit_time;
    /**
     * The agree and refused times are separate fields, and each stays null until its setter runs.
     */
    private String shop_agree_time;
    private String shop_refused_time;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int status;
    /**
     * Null until setOrder_item is called.
     */
    private List<Order> order_item;

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_item_ids() {
        return order_item_ids;
    }

    public void setOrder_item_ids(String order_item_ids) {
        this.order_item_ids = order_item_ids;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getUser_submit_time() {
        return user_submit_time;
    }

    public void setUser_submit_time(String user_submit_time) {
        this.user_submit_time = user_submit_time;
    }

    public String getShop_agree_time() {
        return shop_agree_time;
    }

    public void setShop_agree_time(String shop_agree_time) {
        this.shop_agree_time = shop_agree_time;
    }

    public String getShop_refused_time() {
        return shop_refused_time;
    }

    public void setShop_refused_time(String shop_refused_time) {
        this.shop_refused_time = shop_refused_time;
    }

    public List<Order> getOrder_item() {
        return order_item;
    }

    public void setOrder_item(List<Order> order_item) {
        this.order_item = order_item;
    }

    /**
     * Declared final, so Order cannot be subclassed.
     */
    public static final class Order {
        private String spec_texts_value;
        private String spec_value;
        private String goods_name;
        private String goods_pic;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public void setGoods_pic(String goods_pic) {
            this.goods_pic = goods_pic;
        }

        public String getSpec_value() {
            return spec_value;
        }

        public void setSpec_value(String spec_value) {
            this.spec_value = spec_value;
        }

        public String getSpec_texts_value() {
            return spec_texts_value;
        }

        public void setSpec_texts_value(String spec_texts_value) {
            this.spec_texts_value = spec_texts_value;
        }
    }
}
