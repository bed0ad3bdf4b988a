package com.zalvalio.open.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转和结束
 */
public class RxActivityTool {

    /**
     * 打开界面
     */
    public static void skipActivity(Context context, Class<?> goal) {
        skipActivity(context, goal, null);
    }

    /**
     * 打开界面，bundle 作为 extras 传过去（可为 null）
     */
    public static void skipActivity(Context context, Class<?> goal, Bundle bundle) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开界面并等待结果，结果回到 activity 的 onActivityResult
     */
    public static void skipActivityForResult(Activity activity, Class<?> goal, int requestCode) {
        activity.startActivityForResult(new Intent(activity, goal), requestCode);
    }

    /**
     * 结束界面，context 不是界面时不做什么
     */
    public static void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 结束界面
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
