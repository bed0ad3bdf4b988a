/*
 * Wraps a single points good under one detail field, giving its id, stock, link, picture, name,
 * market price and points cost.
 */
package com.zalvalio.park.entify;

/**
 * 积分商品详情
 */
public class IntegralGoodDetails {
    /**
     * A single detail object, not a list.
     */
    private detail detail;

    public detail getDetail() {
        return detail;
    }

    public static class detail {
        private int id;
        private int number;//库存
        /**
         * Kept apart from goods_pic, which holds the picture.
         */
        private String url;
        private String goods_pic;
        private String goods_name;
        private double market_price;
        private double piont_num;

        public int getId() {
            return id;
        }

        public int getNumber() {
            return number;
        }

        public String getUrl() {
            return url;
        }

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
