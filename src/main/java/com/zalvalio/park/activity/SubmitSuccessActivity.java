/*
 * Confirms a submitted order. initData puts the "order" extra into both the order number and deal
 * number fields, shows the "type" extra as the payment way, and stamps today's date as yyyy-MM-dd.
 * Each button opens another screen, MainActivity or MyOrderActivity, and then finishes this one so
 * pressing back does not return to the confirmation.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.MainActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.DateUtils;

public class SubmitSuccessActivity extends BaseActivity {

    private Button btnBack;
    private Button btnCheck;
    private TextView tvOrderNo, tvDealNo, tvDealWay, tvPayTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnCheck = (Button) findViewById(R.id.btn_check);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvDealNo = (TextView) findViewById(R.id.tv_deal_no);
        tvDealWay = (TextView) findViewById(R.id.tv_deal_way);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
    }

    @Override
    public void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(SubmitSuccessActivity.this, MainActivity.class);
                RxActivityTool.finish(SubmitSuccessActivity.this);
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(SubmitSuccessActivity.this, MyOrderActivity.class);
                RxActivityTool.finish(SubmitSuccessActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        String order = getIntent().getStringExtra("order");
        String type = getIntent().getStringExtra("type");
        tvOrderNo.setText(order);
        // Both number fields show the same order extra; if the extra is missing, setText(null)
        // leaves them empty.
        tvDealNo.setText(order);
        tvDealWay.setText(type);
        // The pay time is the device's current date when the screen opens, not a value taken from
        // the order.
        tvPayTime.setText(DateUtils.getStrCurrentSystemTime("yyyy-MM-dd"));
    }

}
