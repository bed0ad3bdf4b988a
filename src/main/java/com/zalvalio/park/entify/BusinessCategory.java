/*
 * Gson model of one investment category, where the field logo_Small keeps the mixed case of its
 * JSON key.
 */
package com.zalvalio.park.entify;

/**
 * 招商分类
 */
public class BusinessCategory {
    private int id;
    private String name;
    private String logo_Small;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_Small() {
        return logo_Small;
    }
}
