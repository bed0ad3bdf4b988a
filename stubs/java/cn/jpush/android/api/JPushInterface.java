package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (cn.jpush.android, not served by any registry): no push
 * server is reached. The alias set for this device is kept in the app's preferences file
 * "jpush" under "alias".
 */
public class JPushInterface {

    private JPushInterface() {
    }

    /** Sets the alias pushes to this device are addressed by; sequence tags the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
