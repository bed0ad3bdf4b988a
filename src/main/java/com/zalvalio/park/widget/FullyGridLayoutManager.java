/*
 * Grid layout manager whose vertical scrolling is always off; horizontal scrolling is left to the
 * base class.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 高度随内容完全展开的网格（选图片的网格，放在 ScrollView 里）。
 * GridLayoutManager 默认自动测量，wrap_content 的 RecyclerView 会量出全部行；自身不再竖直滚动，由外层滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Fixed at false, unlike the switchable CustomGridLayoutManager.
        return false;
    }
}
