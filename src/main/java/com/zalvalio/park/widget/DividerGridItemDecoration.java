/*
 * Draws grid divider lines in two steps. getItemOffsets reserves one pixel to the right of and
 * below each item, except at the grid's right and bottom edges. onDraw paints those reserved
 * strips in the divider color. onDraw reads the reserved sizes back from the layout manager, so
 * lines appear where space was set aside.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvalio.park.R;

/**
 * 网格分割线：每个格子右边和下边各一条 1px 的线，最后一列不画右边，最后一行不画下边
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /**
     * In raw pixels, not dp, so the line is one physical pixel at any density.
     */
    private final int mSize = 1;

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no space.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int count = state.getItemCount();
        // Columns come from position alone, as if each item takes one span. With 3 spans,
        // positions 2, 5 and 8 end their rows.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // The last row holds the final ((count - 1) % spanCount + 1) items. With count 7 and 3
        // spans that is 1 item, so only position 6 has no bottom line. With count 6 it is 3 items,
        // so positions 3 to 5.
        boolean lastRow = position >= count - ((count - 1) % spanCount + 1);
        // Only the right and bottom offsets are set, so lines sit between items and never outside
        // the grid.
        outRect.set(0, 0, lastColumn ? 0 : mSize, lastRow ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added because the decoration space lies outside them, so each line
            // starts right where the reserved strip begins.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int rightSize = layoutManager.getRightDecorationWidth(child);
            int bottomSize = layoutManager.getBottomDecorationHeight(child);
            // A size of zero means getItemOffsets left that side open, at the last column or the
            // last row.
            if (rightSize > 0) {
                c.drawRect(right, top, right + rightSize, bottom, mPaint);
            }
            if (bottomSize > 0) {
                // 延伸到右边那条线的下面，交叉处不留空
                c.drawRect(left, bottom, right + rightSize, bottom + bottomSize, mPaint);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager counts as one column. Then every item is a last column and gets
        // no right line, and only the last item lacks a bottom line.
        return 1;
    }
}
