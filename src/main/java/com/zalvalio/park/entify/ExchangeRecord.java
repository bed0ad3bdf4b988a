/*
 * Carries one page of points-exchange records: a record count and entries that each give the
 * good's id, picture, name, points, add time and bought quantity. No setters exist, so the class
 * is read-only from the Java side.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 积分兑换记录（一页）
 */
public class ExchangeRecord {
    private int recordCount;
    private List<list> list;

    public int getRecordCount() {
        return recordCount;
    }

    public List<list> getList() {
        return list;
    }

    public static class list {
        private int id;
        private String goods_pic;
        private String goods_name;
        private double piont_num;
        /**
         * Kept as the raw string that arrives; nothing here parses it into a date.
         */
        private String add_time;
        private int buy_num;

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

        public String getAdd_time() {
            return add_time;
        }

        public int getBuy_num() {
            return buy_num;
        }
    }
}
