/*
 * Finds the receiver, goods, price, points, delivery, payment and order-info views in its layout
 * and keeps each one in a field so the screen can fill them in.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;

public class IntegralOrderDetailsActivity extends BaseActivity {

    private TextView tvReceiverName;//收货人姓名
    private TextView tvReceiverTel;
    private TextView tvReceiverAddress;
    private LinearLayout llSelectAddress;
    private ImageView ivGoodPicture;
    private TextView tvGoodTitle;
    private TextView tvGoodPrice;
    private TextView tvGoodIntegral;
    private TextView tvDeliveryWay;
    private TextView tvTotalPrice;
    private TextView tvTotalIntegral;
    private TextView tvPayMoney;
    private TextView tvCreateTime;
    private TextView tvOrderNo;


    /**
     * The layout named here must define every id that initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_order_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Each cast assumes the widget type declared in the layout; a different type under an id
        // throws ClassCastException here, and an absent id leaves the field null.
        tvReceiverName = (TextView) findViewById(R.id.tv_receiver);
        tvReceiverTel = (TextView) findViewById(R.id.tv_receiver_tel);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        llSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
        ivGoodPicture = (ImageView) findViewById(R.id.iv_good_picture);
        tvGoodTitle = (TextView) findViewById(R.id.tv_good_title);
        tvGoodPrice = (TextView) findViewById(R.id.tv_good_price);
        tvGoodIntegral = (TextView) findViewById(R.id.tv_good_integral);
        tvDeliveryWay = (TextView) findViewById(R.id.tv_delivery_way);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalIntegral = (TextView) findViewById(R.id.tv_total_integral);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

}
