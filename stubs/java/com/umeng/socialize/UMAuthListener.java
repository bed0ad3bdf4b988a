package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for Umeng share's sign-in listener (com.umeng.socialize, not served by any registry):
 * told the start and the outcome of a third-party sign-in.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /** The user's data of the platform, by key (uid, openid, unionid, name, iconurl ...). */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
