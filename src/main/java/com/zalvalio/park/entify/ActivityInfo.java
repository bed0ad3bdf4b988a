/*
 * Gson model for the activities home page reply. startList holds running activities and soonList
 * upcoming ones, each with its own nested item type. The JSON keys must match these field names.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 活动首页：进行中的活动和即将开始的活动
 */
public class ActivityInfo {
    private List<ActivityInProgress> startList;
    private List<ActivityBegin> soonList;

    public List<ActivityInProgress> getStartList() {
        return startList;
    }

    public List<ActivityBegin> getSoonList() {
        return soonList;
    }

    public static class ActivityInProgress {
        private int id;
        private String title;
        private String pic;
        /**
         * A missing type parses as 0, which is none of the listed values.
         */
        private int type;//1 报名，2 购票，3 售完
        private String url;//购票页

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Like ActivityInProgress plus a summary; its type and url have no listed codes.
     */
    public static class ActivityBegin {
        private int id;
        private String title;
        private String summary;
        private int type;
        private String url;
        private String pic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }
}
