/*
 * Describes one placed points order: the recipient and address, the good bought, the quantity, the
 * points, the add time and the order number.
 */
package com.zalvalio.park.entify;

/**
 * 积分订单详情
 */
public class IntegralOrderDetails {
    /**
     * Recipient details come as three flat strings here, not as a nested address object as in
     * IntegralGoodsOrder.
     */
    private String user_name;
    private String telephone;
    private String address;
    /**
     * The good's own data inside the order, with its picture, name, market price and points.
     */
    private PiontGoods piont_goods;
    private int buy_num;
    /**
     * A separate value from piont_goods.piont_num; nothing in this class ties the two together.
     */
    private double piont_num;
    private String add_time;
    private String order_no;

    public String getUser_name() {
        return user_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public PiontGoods getPiont_goods() {
        return piont_goods;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public double getPiont_num() {
        return piont_num;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public static class PiontGoods {
        private String goods_pic;
        private String goods_name;
        private double market_price;
        private double piont_num;

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getMarket_price() {
            return market_price;
        }

        public double getPiont_num() {
            return piont_num;
        }
    }
}
