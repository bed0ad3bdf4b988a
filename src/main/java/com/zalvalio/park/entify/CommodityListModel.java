/*
 * Holds one page of points-mall goods: a record count plus rows, each giving a good's id, picture,
 * name, points cost, market price and the number already exchanged. Nothing in these classes
 * assigns the fields, so every value is only read back through the getters.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 积分商城商品列表（一页）
 */
public class CommodityListModel {
    private int recordCount;
    private List<CommodityList> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<CommodityList> getRows() {
        return rows;
    }

    public static class CommodityList {
        private int id;
        private String goods_pic;
        private String goods_name;
        private double piont_num;
        private double market_price;
        private int exchange_num;//已兑换件数

        public int getId() {
            return id;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getPiont_num() {
            return piont_num;
        }

        public double getMarket_price() {
            return market_price;
        }

        public int getExchange_num() {
            return exchange_num;
        }
    }
}
