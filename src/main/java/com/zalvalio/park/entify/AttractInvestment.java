/*
 * Gson model for the investment home page, with newsList and businessList as its two sections.
 * News has no fields, so its JSON items parse into empty objects and only their count is kept.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 招商首页：头条和商家
 */
public class AttractInvestment {
    private List<News> newsList;
    private List<Business> businessList;

    public List<News> getNewsList() {
        return newsList;
    }

    public List<Business> getBusinessList() {
        return businessList;
    }

    public static class News {
    }

    public static class Business {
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
