package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's picture (com.umeng.socialize, not served by any registry): a picture
 * to share, by its url.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
