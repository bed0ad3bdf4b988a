/*
 * Linear layout manager with a switch for vertical scrolling. setScrollEnabled can flip it at any
 * time, and the next scroll check reads the new value.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭竖直滚动的 LinearLayoutManager（列表放在 ScrollView 里时关掉，由外层滚动）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal list still reports no vertical scrolling when
        // the switch is on.
        return isScrollEnabled && super.canScrollVertically();
    }
}
