/*
 * Carries one page of seckill goods with a record count. Each row has its own now beside
 * start_time and end_time, so a row's timing can be read from that row alone. Stock, the count
 * already grabbed and the limit are three separate ints, and nothing in the class checks one
 * against another.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 秒杀商品列表（分页）
 */
public class SecKillData {

    private int recordCount;
    private List<SecKillDataRow> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<SecKillDataRow> getRows() {
        return rows;
    }

    public static class SecKillDataRow {
        private int id;
        private int type;//1 正在抢 2 明天 3 以后
        /**
         * Only the value 2 is documented, so test for it exactly rather than for any nonzero
         * value.
         */
        private int is_reminder;//2 可设提醒
        private String goods_name;
        private String pics;
        private double promotion_price;
        private double market_price;
        private int number;//总量
        /**
         * Remaining stock is number minus order_base; 100 in total with 30 grabbed leaves 70.
         */
        private int order_base;//已抢
        /**
         * A limit kept apart from number and order_base; this class does not check it.
         */
        private int limit_num;
        private String start_time;
        private String end_time;
        /**
         * Repeated in every row rather than sent once per page.
         */
        private String now;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getIs_reminder() {
            return is_reminder;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPics() {
            return pics;
        }

        public double getPromotion_price() {
            return promotion_price;
        }

        public double getMarket_price() {
            return market_price;
        }

        public int getNumber() {
            return number;
        }

        public int getOrder_base() {
            return order_base;
        }

        public int getLimit_num() {
            return limit_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getNow() {
            return now;
        }
    }
}
