/*
 * Counts down by writing the remaining time into one TextView as hours, minutes and seconds. It
 * also holds the formatting helpers that CountDownTimerGroupUtils and CountDownTimerSkillUtils
 * call. The constructor shows the start value, each tick reformats, and onFinish writes all zeros
 * plus the ended text when tvStatus is given.
 */
package com.zalvalio.park.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时：把剩余时间以 "HH:mm:ss" 写进 tvTime，结束时显示 "00:00:00"
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTvTime;
    private TextView mTvStatus;

    /**
     * @param millisInFuture    剩余毫秒数
     * @param countDownInterval 刷新间隔毫秒数
     * @param tvTime            显示剩余时间
     * @param tvStatus          可为null；结束时显示 "已结束"
     */
    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView tvTime, TextView tvStatus) {
        super(millisInFuture, countDownInterval);
        mTvTime = tvTime;
        mTvStatus = tvStatus;
        // Set here so the view is filled before start() and the first tick.
        mTvTime.setText(formatTime(millisInFuture));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTvTime.setText(formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        mTvTime.setText("00:00:00");
        if (mTvStatus != null) {
            mTvStatus.setText("已结束");
        }
    }

    /**
     * 毫秒数转成 "HH:mm:ss"，小时不按天折算；不足一秒的部分向上取整
     */
    static String formatTime(long millis) {
        // Example: 3,725,500 ms rounds up to 3726 s, giving 01:02:06. Beyond a day, 90,000,000 ms
        // gives 25:00:00.
        long seconds = millis <= 0 ? 0 : (millis + 999) / 1000;
        return twoDigits(seconds / 3600) + ":" + twoDigits(seconds % 3600 / 60) + ":" + twoDigits(seconds % 60);
    }

    static String twoDigits(long value) {
        // Values of 10 or more are not cut, so 123 stays 123.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
