package com.zalvalio.open.tool;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabLayout 设置
 */
public class RxTabLayoutTool {

    /**
     * 指示器左右各缩进 leftDip、rightDip（dp）：给每个标签设左右外边距，指示器随标签宽度变短。
     * 只作用于已添加的标签，可重复调用
     */
    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        int left = RxScreenTool.dp2px(context, leftDip);
        int right = RxScreenTool.dp2px(context, rightDip);
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                params.leftMargin = left;
                params.rightMargin = right;
                tabView.setLayoutParams(params);
            }
        }
        tabStrip.invalidate();
    }
}
