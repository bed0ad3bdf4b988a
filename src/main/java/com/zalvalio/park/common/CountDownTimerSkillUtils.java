/*
 * Counts down and splits the remaining time into hours, minutes and seconds across separate
 * TextViews, with an optional day view taking whole days. Both constructors end in the
 * eight-argument one, which paints the start time right away. Each tick repaints, and onFinish
 * forces zeros, then hides the time layout and sets the ended text when those views are given.
 * Digit padding comes from CountDownTimerUtils.twoDigits.
 */
package com.zalvalio.park.common;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 秒杀倒计时：把剩余的时、分、秒分别写进三个 TextView（两位数字）
 */
public class CountDownTimerSkillUtils extends CountDownTimer {

    private TextView mTvHour;
    private TextView mTvMin;
    private TextView mTvSecond;
    private TextView mTvDay;
    private View mTimeView;
    private TextView mTvStatus;

    /**
     * @param tvDay 可为null；给出时整天数写进它，小时只显示不足一天的部分
     */
    public CountDownTimerSkillUtils(long millisInFuture, long countDownInterval, TextView tvHour, TextView tvMin,
                                    TextView tvSecond, TextView tvDay) {
        // With null timeView and tvStatus, onFinish only zeroes the digits.
        this(millisInFuture, countDownInterval, tvHour, tvMin, tvSecond, tvDay, null, null);
    }

    /**
     * @param timeView 可为null；结束时隐藏（装时分秒的布局）
     * @param tvStatus 可为null；结束时显示 "本场已结束"
     */
    public CountDownTimerSkillUtils(long millisInFuture, long countDownInterval, TextView tvHour, TextView tvMin,
                                    TextView tvSecond, TextView tvDay, View timeView, TextView tvStatus) {
        super(millisInFuture, countDownInterval);
        mTvHour = tvHour;
        mTvMin = tvMin;
        mTvSecond = tvSecond;
        mTvDay = tvDay;
        mTimeView = timeView;
        mTvStatus = tvStatus;
        showTime(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        showTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Zeroing here covers a last tick that left a nonzero second on screen.
        showTime(0);
        if (mTimeView != null) {
            mTimeView.setVisibility(View.GONE);
        }
        if (mTvStatus != null) {
            mTvStatus.setText("本场已结束");
        }
    }

    private void showTime(long millis) {
        // Rounding up keeps a partly elapsed second showing: 1001 ms gives 2 seconds, 1000 ms
        // gives 1, and 0 or negative gives 0.
        long seconds = millis <= 0 ? 0 : (millis + 999) / 1000;
        long hours = seconds / 3600;
        // Example: 93,784,000 ms is 93784 s and 26 hours, so with tvDay the day view shows 1 and
        // the hours 02, minutes 03, seconds 04. Without tvDay the hour view shows 26.
        if (mTvDay != null) {
            mTvDay.setText(String.valueOf(hours / 24));
            hours = hours % 24;
        }
        // twoDigits pads only values below 10, so 100 or more hours show three digits.
        mTvHour.setText(CountDownTimerUtils.twoDigits(hours));
        mTvMin.setText(CountDownTimerUtils.twoDigits(seconds % 3600 / 60));
        mTvSecond.setText(CountDownTimerUtils.twoDigits(seconds % 60));
    }
}
