/*
 * Gson model of one page of businesses in a category: recordCount and rows, where rows is the JSON
 * key even though the element type is BusinessList.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 招商分类下的商家列表（一页）
 */
public class BusinessInfo {
    private int recordCount;
    private List<BusinessList> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<BusinessList> getRows() {
        return rows;
    }

    public static class BusinessList {
        private int id;
        private String title;
        private String pic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
