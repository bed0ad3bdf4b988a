/*
 * Video home page data: two separate lists of VideoInfo rows, each row with an id, a title and
 * pics. getList1 and getList2 return them unchanged.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 视频首页：list1 精彩视频，list2 热门活动
 */
public class Video {

    private List<VideoInfo> list1;
    private List<VideoInfo> list2;

    public List<VideoInfo> getList1() {
        return list1;
    }

    public List<VideoInfo> getList2() {
        return list2;
    }

    public static class VideoInfo {
        private int id;
        private String title;
        private String pics;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPics() {
            return pics;
        }
    }
}
