/*
 * Base for the app's dialogs. The constructor sets up the window once: no title, transparent
 * background, no decor padding, a dimmed backdrop, the chosen gravity and full width. Subclasses
 * then set their own content view after super returns.
 */
package com.zalvalio.park.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：无标题、透明窗口背景，宽度铺满屏幕
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    /**
     * @param dimAmount 背景变暗的程度，0 为不变暗，1 为全黑
     * @param gravity   窗口位置，如 Gravity.BOTTOM；0 为居中
     */
    public BaseDialog(Context context, float dimAmount, int gravity) {
        super(context);
        mContext = context;
        // Must come before any setContentView, because Android rejects feature requests once
        // content is added. Subclasses set their content only after this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent background and zero decor padding let the content layout's own shape
            // and color reach the window edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
            // 0 is Gravity.NO_GRAVITY, so it is replaced with CENTER; GetIntegralSuccessDialog
            // passes 0 and is centered.
            window.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
            // Width fills the screen and height follows the content; setFullScreen later changes
            // the height to fill as well.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 窗口铺满整个屏幕（宽高都为 MATCH_PARENT）
     */
    public void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
