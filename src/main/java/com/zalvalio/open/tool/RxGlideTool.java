package com.zalvalio.open.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 把网络图片加载到 ImageView；context 是已销毁的界面时不加载
 */
public class RxGlideTool {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载时显示 placeholderId，失败时显示 errorId
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView,
                                           int placeholderId, int errorId) {
        if (isDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
