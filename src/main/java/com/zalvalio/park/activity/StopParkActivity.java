/*
 * Acts as the parking entry screen and only routes the user to other screens. The title bar's
 * right action opens the parking record list, the add button opens vehicle management, and the pay
 * button opens the payment account screen with a type extra of 5.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.widget.RxTitleBar;

public class StopParkActivity extends BaseActivity {
    private RxTitleBar mTitleBar;
    private Button mBtn,mBtnPay;
    private int pageIndex = 1;
    private LinearLayout ll_empty;
    private FrameLayout fl_data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        // These two views are found on the root view passed in, not through the activity.
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        fl_data = (FrameLayout) view.findViewById(R.id.fl_data);
        mBtn = (Button) findViewById(R.id.btn_add);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initEvent() {
        mTitleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {

            @Override
            public void onRightClick() {
                RxActivityTool.skipActivity(mContext, StopParkRecordActivity.class);
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(mContext, StopParkCarActivity.class);
            }
        });
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bundle is built on each click and carries only the type key.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                RxActivityTool.skipActivity(mContext, PayAccountActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {

    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
