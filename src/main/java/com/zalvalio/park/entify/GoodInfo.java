/*
 * Wraps goods search results one level deep: goodsList is a single Goods object, not a list, and
 * its rows hold each match's id, pictures, name and price. The price stays a string here, unlike
 * the double prices in the other goods models.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 商品搜索结果
 */
public class GoodInfo {
    private Goods goodsList;

    public Goods getGoodsList() {
        return goodsList;
    }

    public static class Goods {
        private List<Row> rows;

        public List<Row> getRows() {
            return rows;
        }

        public static class Row {
            private int id;
            private String pics;
            private String goods_name;
            private String platform_price;

            public int getId() {
                return id;
            }

            public String getPics() {
                return pics;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPlatform_price() {
                return platform_price;
            }
        }
    }
}
