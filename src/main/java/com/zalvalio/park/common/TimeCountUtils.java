/*
 * Locks a verification-code button for a countdown. The constructor saves its text, disables it
 * and shows the seconds left. Each tick refreshes the count, and onFinish restores the saved text
 * and enables the button.
 */
package com.zalvalio.park.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原来的文字
 */
public class TimeCountUtils extends CountDownTimer {

    private TextView mButton;
    private CharSequence mOriginalText;

    /**
     * @param millisInFuture    倒计时总毫秒数
     * @param countDownInterval 间隔毫秒数
     * @param button            获取验证码的按钮
     */
    public TimeCountUtils(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mOriginalText = button.getText();
        mButton.setEnabled(false);
        // The start count truncates while ticks round up. So 60,000 ms shows 60 here, and a first
        // tick at 59,990 ms also shows 60.
        mButton.setText(millisInFuture / 1000 + "秒后重新获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled again on every tick in case other code enabled the button meanwhile.
        mButton.setEnabled(false);
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText(mOriginalText);
        mButton.setEnabled(true);
    }
}
