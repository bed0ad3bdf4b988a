/*
 * Shows an order number and amount from the Intent and pays the order through BillingClient with
 * the way chosen in rg_pay_way. On success it opens SubmitSuccessActivity with the order number
 * and the way's display name, then closes itself. Otherwise it stays on screen with the pay button
 * enabled again.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;

import billing.BillingClient;

/**
 * @describe：收银台，选择支付方式并支付订单。
 * 读取 "orderNo"（订单号）和 "money"（金额）；支付成功后进入 SubmitSuccessActivity。
 */
public class CheckoutCounterActivity extends BaseActivity {

    private TextView tvOrderNo;
    private TextView tvMoney;
    private RadioGroup rgPayWay;
    private Button btnPay;
    private String orderNo;
    private String money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkout_counter;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rgPayWay = (RadioGroup) findViewById(R.id.rg_pay_way);
        btnPay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initEvent() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @Override
    public void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        money = getIntent().getStringExtra("money");
        // A null or empty order number disables the pay button, so pay() never runs without one.
        if (TextUtils.isEmpty(orderNo)) {
            // 没有订单号时不能支付
            tvOrderNo.setText("订单不存在");
            btnPay.setEnabled(false);
            return;
        }
        tvOrderNo.setText(orderNo);
        // A missing amount shows only the currency sign.
        tvMoney.setText("¥" + (money == null ? "" : money));
    }

    /** 按选中的支付方式发起支付 */
    private void pay() {
        // Any checked button other than rb_wechat, or none checked, sends the "alipay" way.
        final boolean wechat = rgPayWay.getCheckedRadioButtonId() == R.id.rb_wechat;
        final String wayName = wechat ? "微信支付" : "支付宝";
        // Disabled until BillingClient answers, so a second tap can't start another payment for
        // the same order.
        btnPay.setEnabled(false);
        showLoading();
        BillingClient.pay(this, wechat ? "wechat" : "alipay", orderNo, money, new BillingClient.PayListener() {
            @Override
            public void onPaid() {
                dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("order", orderNo);
                bundle.putString("type", wayName);
                RxActivityTool.skipActivity(CheckoutCounterActivity.this, SubmitSuccessActivity.class, bundle);
                // Finished after starting the success screen, so Back from there does not return
                // to a paid checkout.
                RxActivityTool.finish(CheckoutCounterActivity.this);
            }

            @Override
            public void onUnpaid(String msg) {
                // 未支付：订单保持待支付，留在本页
                dismissLoading();
                btnPay.setEnabled(true);
                showToast(msg);
            }
        });
    }
}
