/*
 * Models the boutique home page in one object: the server's current time, one seckill item, one
 * group-buy item and a list of boutique goods. Seckill and group-buy share the PromotionGoods
 * shape, so both carry a market price, a promotion price, an order count and an end time. Times
 * stay raw strings; nothing in this class parses them.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 精品首页：服务器时间、秒杀、团购和精品商品
 */
public class GoodsIndex {
    private String now;
    /**
     * A single item rather than a list, unlike goodsList below; group_buy is shaped the same way.
     */
    private PromotionGoods seckill;
    private PromotionGoods group_buy;
    private List<GoodsList> goodsList;

    public String getNow() {
        return now;
    }

    public PromotionGoods getSeckill() {
        return seckill;
    }

    public PromotionGoods getGroup_buy() {
        return group_buy;
    }

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    /**
     * 秒杀或团购商品
     */
    public static class PromotionGoods {
        private int id;
        private String pics;
        private String goods_name;
        private double market_price;
        private double promotion_price;
        /**
         * An int count kept beside the two double prices.
         */
        private int order_base;
        private String end_time;

        public int getId() {
            return id;
        }

        public String getPics() {
            return pics;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getMarket_price() {
            return market_price;
        }

        public double getPromotion_price() {
            return promotion_price;
        }

        public int getOrder_base() {
            return order_base;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    public static class GoodsList {
        private int id;
        private int is_pick;
        private String pics;
        private String goods_name;
        /**
         * Unlike the promotion items, a boutique entry carries only this one price.
         */
        private double platform_price;

        public int getId() {
            return id;
        }

        public int getIs_pick() {
            return is_pick;
        }

        public String getPics() {
            return pics;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getPlatform_price() {
            return platform_price;
        }
    }
}
