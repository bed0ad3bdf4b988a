package com.zalvalio.open.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置的变化告诉监听的 ScrollView
 */
public class ObserveScrollView extends ScrollView {

    private ScrollListener mScrollListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        /**
         * 参数同 View.onScrollChanged：新的横、纵位置和原来的横、纵位置
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
