/*
 * Gson model of one page of goods: recordCount plus a rows list, each row with id, pick-up flag,
 * picture paths, name and price.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 精品分类下的商品列表（一页）
 */
public class BoutiqueList {
    /**
     * An int, 0 when the key is missing.
     */
    private int recordCount;
    private List<rows> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<rows> getRows() {
        return rows;
    }

    public static class rows {
        private int id;
        /**
         * Any value other than 1, including 0 for a missing key, means no pick-up support.
         */
        private int is_pick;//1 支持自提
        private String pics;
        private String goods_name;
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
