/*
 * Shows a flash-sale product on top of the goods-detail screen. The overridden showPrice fills in
 * the sale price, the sold and remaining counts and the progress bar, then calls showTime, which
 * picks the countdown state and how the buy button looks. buy sends one unit at sale type 2
 * straight to order confirmation. There is only one countdown timer, held in a field: showTime
 * cancels and replaces it each time it runs, and onDestroy cancels it.
 */
package com.zalvalio.park.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.CountDownTimerUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.widget.SaleProgressView;

/**
 * 说明：秒杀详情（type 2），秒杀进行中时可立即抢购；加载和显示同商品详情
 */
public class SeckillDetailsActivity extends GoodDetailsActivity {
    private TextView mTvTimeStatus;
    private TextView mTvTime;
    private SaleProgressView mTvProgress;
    /**
     * The running countdown, or null when none is running; this screen creates it and cancels it.
     */
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seckill_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        super.initView(savedInstanceState, view);
        mTvTimeStatus = (TextView) findViewById(R.id.tv_time_status);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvProgress = (SaleProgressView) findViewById(R.id.tv_progress);
        // The button starts disabled until showTime sets its real state.
        setBuyEnabled(false, "立即抢购");
    }

    /**
     * 秒杀价、已抢和剩余、进度和倒计时
     */
    @Override
    protected void showPrice() {
        mTvNewMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getPromotion_price(), 2));
        // With order_base 30 and number 70 the text reads 30 sold, 70 left, and the bar below
        // shows 30 of 100.
        mTvLeaveThings.setText("已抢" + thingsDetails.getOrder_base() + "件  剩" + thingsDetails.getNumber() + "件");
        // 总数是已抢加剩余，当前是已抢
        mTvProgress.setTotalAndCurrentCount(thingsDetails.getOrder_base() + thingsDetails.getNumber(), thingsDetails.getOrder_base());
        // Runs on every showPrice, so a reload restarts the countdown from the newly loaded now
        // and end_time.
        showTime();
    }

    /**
     * 秒杀不选规格，按秒杀价买1件，数量在确认订单里再改
     */
    @Override
    protected void buy() {
        Bundle bundle = new Bundle();
        bundle.putString("whichActivity", "GroupBuyingActivity");
        bundle.putInt("type", 2);
        bundle.putInt("good_id", thingsDetails.getId());
        bundle.putInt("good_id_ggs", 0);
        bundle.putInt("count", 1);
        RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
    }

    /**
     * 按 status（进行中为 true，没带时当作进行中）和 now、end_time 显示倒计时、设抢购按钮：
     * 已过 end_time 为已结束；未开始不倒计时；进行中倒计时到 end_time，到点按钮变灰
     */
    private void showTime() {
        boolean status = getIntent().getExtras().getBoolean("status", true);
        // Cancel any earlier timer first, so repeated reloads never leave two timers writing to
        // the same TextViews.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        String curTime = thingsDetails.getNow();
        String endTime = thingsDetails.getEnd_time();
        // Each string must be longer than the 4 characters cut off below; otherwise hasTime is
        // false and time stays 0, which skips both the ended branch and the countdown.
        boolean hasTime = curTime != null && endTime != null && curTime.length() > 4 && endTime.length() > 4;
        long time = 0;
        if (hasTime) {
            // 服务器时间末尾多4个字符，去掉后按 yyyy-MM-dd HH:mm:ss 解析
            time = DateUtils.getTimeByDateDifferenceValues(curTime.substring(0, curTime.length() - 4),
                    endTime.substring(0, endTime.length() - 4), "yyyy-MM-dd HH:mm:ss");
        }

        // A passed end time is checked before status, so an ended sale shows as ended even when
        // status is false. For example, time -5000 lands here.
        if (hasTime && time <= 0) {
            mTvTimeStatus.setText("已结束");
            mTvTime.setText("00:00:00");
            setBuyEnabled(false, "已结束");
        } else if (!status) {
            mTvTimeStatus.setText("即将开抢");
            mTvTime.setText("");
            setBuyEnabled(false, "即将开抢");
        } else {
            mTvTimeStatus.setText("距结束");
            // Without usable times the clock text is left as it was, but the button still follows
            // the stock below.
            if (hasTime) {
                // Ticks every 1000 ms for time ms. When it finishes, super.onFinish runs first and
                // then the button turns disabled and reads as ended.
                countDownTimerUtils = new CountDownTimerUtils(time, 1000, mTvTime, mTvTimeStatus) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setBuyEnabled(false, "已结束");
                    }
                };
                countDownTimerUtils.start();
            }
            // While the sale is running, stock decides the button: a number of 0 or less shows as
            // sold out.
            if (thingsDetails.getNumber() > 0) {
                setBuyEnabled(true, "立即抢购");
            } else {
                setBuyEnabled(false, "已抢光");
            }
        }
    }

    /**
     * Sets the enabled state, the label and the colour together so they always match. Enabled uses
     * the goldenYellow resource and disabled uses a fixed colour.
     */
    private void setBuyEnabled(boolean enabled, String text) {
        mBtnBuy.setEnabled(enabled);
        mBtnBuy.setText(text);
        mBtnBuy.setBackgroundColor(enabled ? getResources().getColor(R.color.goldenYellow) : Color.parseColor("#E0E0E0"));
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick is delivered to views of a destroyed activity.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
