package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served by any registry): no
 * platform app is reached. A sign-in answers on the main thread with a user made from the
 * platform's name (uid "weixin-uid", name "weixin用户" and so on for WEIXIN).
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Signs in with the platform and reports its user to the listener. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                String name = platform.name().toLowerCase(Locale.ROOT);
                Map<String, String> data = new HashMap<>();
                data.put("uid", name + "-uid");
                data.put("openid", name + "-openid");
                data.put("unionid", name + "-unionid");
                data.put("access_token", name + "-access-token");
                data.put("refresh_token", name + "-refresh-token");
                data.put("expires_in", "7200");
                data.put("name", name + "用户");
                data.put("gender", "男");
                data.put("iconurl", "https://avatar.example/" + name + ".png");
                listener.onStart(platform);
                // 0: the stand-in has the one action of reading the user
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** The platforms answer without leaving the app, so no result comes back this way. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered (the screen is going away). */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    void post(Runnable answer) {
        handler.post(answer);
    }
}
