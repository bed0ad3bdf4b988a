/*
 * Draws a rounded sale bar: a full-width track, a fill sized by sold over total, and a label
 * inside it. setTotalAndCurrentCount stores the counts and invalidates, and each onDraw derives
 * the ratio again through getRatio, so the counts may be set before or after layout. The label is
 * the sold-out text once total is positive and the sold count reaches it, otherwise a rounded
 * percentage.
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
 * 秒杀进度条：圆角条按 已售/总数 填充，条内写 "已抢xx%"，卖完时写 "已抢光"
 */
public class SaleProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mTotal;
    private int mCurrent;

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#FBE3E1"));
        mProgressPaint.setColor(Color.parseColor("#E8453C"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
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

    /** 已售占总数的比例，0 到 1 */
    private float getRatio() {
        if (mTotal <= 0) {
            return 0;
        }
        // Clamped to 0..1: 120 sold of 100 gives 1.2, drawn as a full bar, and a negative sold
        // count gives 0.
        return Math.max(0f, Math.min(1f, (float) mCurrent / mTotal));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 16dp rounded to whole pixels: density 1.5 gives 24 + 0.5, cast to 24.
        int height = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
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
        float ratio = getRatio();
        if (ratio > 0) {
            // 填充部分至少和高度一样宽，圆角才不会变形
            mRect.set(0, 0, Math.max(height, width * ratio), height);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
        // The percent is rounded: a ratio of 0.456 shows 46. With total 0 the ratio is 0, so the
        // label reads 0%, not the sold-out text.
        String text = mTotal > 0 && mCurrent >= mTotal ? "已抢光" : "已抢" + Math.round(ratio * 100) + "%";
        mTextPaint.setColor(ratio >= 0.5f ? Color.WHITE : Color.parseColor("#333333"));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs on
        // height / 2.
        float baseline = height / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, radius, baseline, mTextPaint);
    }
}
