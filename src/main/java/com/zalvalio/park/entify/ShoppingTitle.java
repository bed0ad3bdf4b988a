/*
 * Header row for the shopping home page; the constructor sets the title and no setter changes it
 * later.
 */
package com.zalvalio.park.entify;

/**
 * 购物首页的分组标题行
 */
public class ShoppingTitle {

    private String title;

    public ShoppingTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
