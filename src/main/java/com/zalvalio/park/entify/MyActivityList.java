/*
 * Lists the user's activity sign-ups on one page; unlike the other paged models here, it carries
 * no record count, only rows.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 我的活动列表（一页）：我报名的活动
 */
public class MyActivityList {
    private List<rows> rows;

    public List<rows> getRows() {
        return rows;
    }

    public static class rows {
        private int id;//报名的 id
        /**
         * Refers to the activity, while id refers to the sign-up record, so use this one to look
         * up the activity.
         */
        private int activity_id;
        private String pic;//逗号分隔的图片路径
        private String title;
        private String start_time;
        private String sign_up_address;

        public int getId() {
            return id;
        }

        public int getActivity_id() {
            return activity_id;
        }

        /**
         * Returns the whole comma-joined string; splitting on commas gives one path per entry, so
         * two paths give two entries.
         */
        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getSign_up_address() {
            return sign_up_address;
        }
    }
}
