/*
 * Holds what a points order shows before it is placed: the good's picture, name, market price and
 * points cost, the add time, the freight and one delivery address.
 */
package com.zalvalio.park.entify;

/**
 * 积分商品的预下单信息
 */
public class IntegralGoodsOrder {
    private String goods_pic;
    private String goods_name;
    private double market_price;
    private double piont_num;
    private String add_time;
    /**
     * Freight is a separate double from the points cost.
     */
    private double freight;
    /**
     * A single nested address rather than a list to choose from.
     */
    private AddressInfo address_info;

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

    public String getAdd_time() {
        return add_time;
    }

    public double getFreight() {
        return freight;
    }

    public AddressInfo getAddress_info() {
        return address_info;
    }

    /**
     * Has the same four values as a ManageAddress row, without its default flag.
     */
    public static class AddressInfo {
        private int id;
        private String consignee;
        private String detail_address;
        private String phone_num;

        public int getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public String getPhone_num() {
            return phone_num;
        }
    }
}
