/*
 * Pairs a local tab's label text with an int drawable resource id; both are fixed in the
 * constructor and have no setters.
 */
package com.zalvalio.park.entify;

/**
 * 本地标签：文字和图标资源
 */
public class CustomTab {
    private String text;
    private int drawable;

    public CustomTab(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public int getDrawable() {
        return drawable;
    }
}
