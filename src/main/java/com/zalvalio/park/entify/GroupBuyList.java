/*
 * Carries one page of group-buy goods: a record count and rows giving each item's id, pictures,
 * name, promotion and market prices, count already grabbed and stock. All fields are read through
 * getters only.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 团购列表（一页）
 */
public class GroupBuyList {
    private int recordCount;
    private List<GroupBuyListRow> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<GroupBuyListRow> getRows() {
        return rows;
    }

    public static class GroupBuyListRow {
        private int id;
        private String pics;
        private String goods_name;
        /**
         * Both prices are plain doubles with no currency or scale attached.
         */
        private double promotion_price;
        private double market_price;
        private int order_base;//已抢件数
        private int number;//库存

        public int getId() {
            return id;
        }

        public String getPics() {
            return pics;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getPromotion_price() {
            return promotion_price;
        }

        public double getMarket_price() {
            return market_price;
        }

        public int getOrder_base() {
            return order_base;
        }

        public int getNumber() {
            return number;
        }
    }
}
