/*
 * Pairs a tab's label with a network icon address string instead of a resource id; both values are
 * set only in the constructor.
 */
package com.zalvalio.park.entify;

/**
 * 标签：文字和网络图标地址
 */
public class CustomTabUrl {
    private String text;
    private String drawable;

    public CustomTabUrl(String text, String drawable) {
        this.text = text;
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public String getDrawable() {
        return drawable;
    }
}
