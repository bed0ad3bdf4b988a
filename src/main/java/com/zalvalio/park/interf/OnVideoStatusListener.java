/*
 * Single-method callback; implementers get onStart with no arguments and no result.
 */
package com.zalvalio.park.interf;

/**
 * 功能：视频状态监听
 */
public interface OnVideoStatusListener {
    void onStart();
}
