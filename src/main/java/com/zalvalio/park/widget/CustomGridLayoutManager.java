/*
 * Grid layout manager with a switch for vertical scrolling. setScrollEnabled can flip it at any
 * time, and the next scroll check reads the new value.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭竖直滚动的 GridLayoutManager（网格放在 ScrollView 里时关掉，由外层滚动）
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal grid still reports no vertical scrolling when
        // the switch is on.
        return isScrollEnabled && super.canScrollVertically();
    }
}
