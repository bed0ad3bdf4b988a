package com.zalvalio.open.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分：一排五颗星，点击第几颗就是几星（初始五星），变化时通知监听
 */
public class RxRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private float mRating = STAR_COUNT;
    private OnRatingChangeListener mListener;

    public RxRatingBar(Context context) {
        this(context, null);
    }

    public RxRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(rating);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = margin;
            addView(star, params);
            mStars[i] = star;
        }
        updateStars();
    }

    private void setRating(float rating) {
        if (rating == mRating) {
            return;
        }
        mRating = rating;
        updateStars();
        if (mListener != null) {
            mListener.onRatingChange(rating);
        }
    }

    private void updateStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setImageResource(i < mRating ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public interface OnRatingChangeListener {
        /**
         * @param ratingCount 当前星数
         */
        void onRatingChange(float ratingCount);
    }
}
