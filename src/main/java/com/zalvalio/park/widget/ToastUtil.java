/*
 * Static helpers that show centred toasts, either plain text or with a 20 dp icon above the
 * message. Each call builds a new toast and stores it in one shared field.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.open.tool.RxScreenTool;

/***
 * 自定义的Toast工具类
 */
public class ToastUtil {
    /**
     * Holds the most recently built toast; each call overwrites it without cancelling the previous
     * one.
     */
    private static Toast toast = null;
    /**
     * Same value as Toast.LENGTH_LONG, so callers can pass it as TextToast's duration.
     */
    public static int LENGTH_LONG = 1;
    private static int LENGTH_SHORT = 0;

    /**
     * 简单的提示Toast
     */
    public static void TextToast(Context context, CharSequence text, int duration) {
        toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 带图片的自定义toast
     */
    public static void ImageToast(Context context, int ImageResourceId, CharSequence text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Relies on the default toast view being a LinearLayout whose first child is the message
        // TextView. Both casts fail otherwise. A toast without a view (the system draws the text)
        // is shown without the icon.
        LinearLayout toast_layout = (LinearLayout) toast.getView();
        if (toast_layout == null) {
            toast.show();
            return;
        }
        // Taken before the icon is inserted at index 0; after that, child 0 would be the image.
        TextView textView = (TextView) toast_layout.getChildAt(0);
        //居中显示
        toast_layout.setGravity(Gravity.CENTER);
        ImageView img = new ImageView(context);
        img.setImageResource(ImageResourceId);
        toast_layout.addView(img, 0);

        // addView gave the image the LinearLayout's default params, so this cast works only after
        // the insert above.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
        lp.width = RxScreenTool.dip2px(context, 20);
        lp.height = RxScreenTool.dip2px(context, 20);
        // The icon gets 5 dp above and below; the message gets 5 dp on its left, right and bottom.
        lp.setMargins(0, RxScreenTool.dip2px(context, 5), 0, RxScreenTool.dip2px(context, 5));
        img.setLayoutParams(lp);
        LinearLayout.LayoutParams lptv = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lptv.setMargins(RxScreenTool.dip2px(context, 5), 0, RxScreenTool.dip2px(context, 5), RxScreenTool.dip2px(context, 5));
        textView.setLayoutParams(lptv);
        toast.show();
    }
}
