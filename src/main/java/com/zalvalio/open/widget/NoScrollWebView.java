package com.zalvalio.open.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随网页内容撑开、自己不滚动的网页控件，放在 ScrollView 里随外层一起滚动；
 * 基于 X5WebView（com.tencent.smtt.sdk.WebView），调用方设置的是 X5 的 WebViewClient / WebChromeClient
 */
public class NoScrollWebView extends X5WebView {

    public NoScrollWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
