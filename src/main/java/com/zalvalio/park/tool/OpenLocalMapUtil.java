/*
 * Checks whether the Baidu Map app is installed by asking the package manager of the current
 * Application. The Application is found through reflection, so callers need no Context.
 */
package com.zalvalio.park.tool;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * 本机地图应用
 */
public class OpenLocalMapUtil {

    /** 百度地图的包名 */
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * 本机是否装了百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_MAP_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        Application app = currentApplication();
        // If no Application can be found, the check answers false instead of throwing.
        if (app == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only not-installed signal used.
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 调用方不传 Context，这里取当前进程的 Application
     */
    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is a hidden platform method reached by reflection.
            // Any failure to reach or call it returns null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
