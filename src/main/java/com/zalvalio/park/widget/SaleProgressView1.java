/*
 * Draws a thin rounded progress bar with no text: a full-width track and a fill sized by sold over
 * total. setTotalAndCurrentCount stores the counts and invalidates, and onDraw recomputes the
 * clamped ratio on every pass. The default height is 6dp, which an exact height from the parent
 * overrides.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拼团进度条：细圆角条，按 已售/总数 填充，不带文字（数字由旁边的 TextView 显示）
 */
public class SaleProgressView1 extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mTotal;
    private int mCurrent;

    public SaleProgressView1(Context context) {
        this(context, null);
    }

    public SaleProgressView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setColor(Color.parseColor("#C9A15A"));
    }

    /**
     * @param total        总数
     * @param currentCount 已售
     */
    public void setTotalAndCurrentCount(int total, int currentCount) {
        mTotal = total;
        mCurrent = currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // A total of zero or less gives 0 and avoids a division by zero; other ratios are clamped
        // to 0..1.
        float ratio = mTotal <= 0 ? 0 : Math.max(0f, Math.min(1f, (float) mCurrent / mTotal));
        if (ratio > 0) {
            // The fill is at least as wide as the bar is tall so its ends stay round: width 200,
            // height 6 and ratio 0.01 give 2, widened to 6.
            mRect.set(0, 0, Math.max(height, width * ratio), height);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
