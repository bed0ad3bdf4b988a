/*
 * Holds a group heading string for the activity list, fixed at construction with no setter.
 */
package com.zalvalio.park.entify;

/**
 * 活动列表里的分组标题
 */
public class ActivityTitle {
    private String title;

    public ActivityTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
