/*
 * Header row for the video home page; the constructor sets the title and no setter changes it
 * later.
 */
package com.zalvalio.park.entify;

/**
 * 视频首页的分组标题行
 */
public class VideoTitle {

    private String title;

    public VideoTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
