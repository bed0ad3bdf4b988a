/*
 * One page of videos of a single type. recordCount is carried separately from rows. Each row has
 * an id, a title and pics.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 按类型的视频列表（分页）
 */
public class VideoList {

    private int recordCount;
    private List<Row> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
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
