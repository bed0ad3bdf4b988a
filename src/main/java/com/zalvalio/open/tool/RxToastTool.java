package com.zalvalio.open.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 不需要传 Context 的 Toast，用 init 记下的应用 Context（BaseActivity 创建时调用）
 */
public class RxToastTool {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        if (sContext != null) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
