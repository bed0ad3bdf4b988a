/*
 * Gson model for one page of the activity list: a rows list of entries with times, place, price
 * and two int codes.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 活动列表（一页）
 */
public class ActivitiesList {
    /**
     * The field name rows is the JSON key, and Gson leaves it null when the key is absent.
     */
    private List<rows> rows;

    public List<rows> getRows() {
        return rows;
    }

    /**
     * Only the field name matters to Gson; the lowercase class name plays no part in parsing.
     */
    public static class rows {
        private int id;
        private String pic;
        private String title;
        private String start_time;
        private String end_time;
        private String sign_up_address;
        private double sign_up_price;
        /**
         * A missing code parses as 0, which is none of the listed values.
         */
        private int tabType;//2 即将开始
        private int type;//1 报名，2 购票，3 售完
        private String url;//购票页

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getSign_up_address() {
            return sign_up_address;
        }

        public double getSign_up_price() {
            return sign_up_price;
        }

        public int getTabType() {
            return tabType;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
