/*
 * Video player view with one added hook: after the base class enters the playing state, it calls
 * onStart on the listener set through setOnVideoStatusListener.
 */
package com.zalvalio.park.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvalio.park.interf.OnVideoStatusListener;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 视频播放器: 视频开始播放时通知 OnVideoStatusListener
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    private OnVideoStatusListener onVideoStatusListener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoStatusListener(OnVideoStatusListener onVideoStatusListener) {
        // Only one listener is kept. A later call replaces it, and null stops the notices.
        this.onVideoStatusListener = onVideoStatusListener;
    }

    @Override
    public void onStatePlaying() {
        // The base handling runs first, so the listener sees the player already playing. With no
        // listener nothing extra happens.
        super.onStatePlaying();
        if (onVideoStatusListener != null) {
            onVideoStatusListener.onStart();
        }
    }
}
