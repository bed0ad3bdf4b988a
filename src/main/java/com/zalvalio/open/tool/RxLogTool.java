package com.zalvalio.open.tool;

import android.util.Log;

/**
 * 日志
 */
public class RxLogTool {

    private static final String TAG = "RxLogTool";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
