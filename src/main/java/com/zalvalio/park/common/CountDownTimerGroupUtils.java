/*
 * Counts down by writing CountDownTimerUtils.formatTime output into one TextView and toggling a
 * status view. The TextView's tag holds the timer currently bound to it. The constructor paints
 * the start value, each tick repaints it, and onFinish swaps in the finished text.
 */
package com.zalvalio.park.common;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 拼团倒计时：剩余时间以 "HH:mm:ss" 写进 tvTime；结束时 tvTime 显示 "已结束"，tvStatus 隐藏。
 * 剩余时间不大于0时 start() 立即结束，调用方紧接着读到的就是 "已结束"。
 * 列表复用同一个 tvTime 时，新建的倒计时会取消原来那个。
 */
public class CountDownTimerGroupUtils extends CountDownTimer {

    private TextView mTvTime;
    private TextView mTvStatus;

    /**
     * @param millisInFuture    剩余毫秒数
     * @param countDownInterval 刷新间隔毫秒数
     * @param tvTime            显示剩余时间
     * @param tvStatus          剩余时间旁的提示文字，可为null
     */
    public CountDownTimerGroupUtils(long millisInFuture, long countDownInterval, TextView tvTime, TextView tvStatus) {
        super(millisInFuture, countDownInterval);
        mTvTime = tvTime;
        mTvStatus = tvStatus;
        // The tag is the only link between a recycled TextView and its previous timer. Cancelling
        // that timer stops it from overwriting this view's text.
        Object old = tvTime.getTag();
        if (old instanceof CountDownTimerGroupUtils) {
            ((CountDownTimerGroupUtils) old).cancel();
        }
        // Setting the tag before the check would make the check find this timer instead of the old
        // one.
        tvTime.setTag(this);
        // Painting now fills the view before start() and before the first tick.
        showTime(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        showTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mTvTime.setText("已结束");
        if (mTvStatus != null) {
            mTvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Each repaint makes tvStatus visible again, undoing a GONE left by an earlier finished timer
     * on the same views.
     */
    private void showTime(long millis) {
        mTvTime.setText(CountDownTimerUtils.formatTime(millis));
        if (mTvStatus != null) {
            mTvStatus.setVisibility(View.VISIBLE);
        }
    }
}
