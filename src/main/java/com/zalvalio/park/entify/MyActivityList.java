package com.zalvalio.park.entify;

/**
 * 我的活动列表，MyPlanningAdapter 只用到其中的行
 */
public class MyActivityList {

    public static class rows {
        private String pic;//逗号分隔的图片路径
        private String title;
        private String start_time;
        private String sign_up_address;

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
