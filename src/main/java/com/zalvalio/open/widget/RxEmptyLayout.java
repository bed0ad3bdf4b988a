package com.zalvalio.open.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 空布局：盖在内容上显示网络错误(1)、加载中(2)或无数据(3)，点击时把当前状态交给监听；
 * 未调用 show 前隐藏（布局里写了 android:visibility 时按布局）
 */
public class RxEmptyLayout extends FrameLayout {

    private static final int NETWORK_ERROR = 1;
    private static final int LOADING = 2;
    private static final int EMPTY_DATA = 3;

    private ProgressBar mProgressBar;
    private TextView mTvContent;
    private String mEmptyDataContent = "暂无数据";
    private int mState = EMPTY_DATA;
    private OnEmptyLayoutClickListener mListener;

    public RxEmptyLayout(Context context) {
        this(context, null);
    }

    public RxEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar);
        mTvContent = new TextView(context);
        mTvContent.setTextColor(Color.GRAY);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvContent.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTvContent.setPadding(padding, padding, padding, padding);
        content.addView(mTvContent);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmptyLayoutClick(mState);
                }
            }
        });
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "visibility") == null) {
            setVisibility(GONE);
        }
    }

    /**
     * 显示：1 网络错误，2 加载中，3 无数据（文字为 setEmptyDataContent 设的内容）
     */
    public void show(int state) {
        mState = state;
        switch (state) {
            case NETWORK_ERROR:
                mProgressBar.setVisibility(GONE);
                mTvContent.setText("网络出错，点击重新加载");
                break;
            case LOADING:
                mProgressBar.setVisibility(VISIBLE);
                mTvContent.setText("加载中...");
                break;
            default:
                mProgressBar.setVisibility(GONE);
                mTvContent.setText(mEmptyDataContent);
                break;
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 无数据时的文字
     */
    public void setEmptyDataContent(String content) {
        mEmptyDataContent = content;
        if (mState == EMPTY_DATA) {
            mTvContent.setText(content);
        }
    }

    public void setOnEmptyLayoutClickListener(OnEmptyLayoutClickListener listener) {
        mListener = listener;
    }

    public interface OnEmptyLayoutClickListener {
        /**
         * @param state 点击时的状态：1 网络错误，2 加载中，3 无数据
         */
        void onEmptyLayoutClick(int state);
    }
}
