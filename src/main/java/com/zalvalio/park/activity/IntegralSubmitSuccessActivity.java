/*
 * Shows the order number after a points exchange, fetched from the order-detail endpoint using the
 * "id" extra passed to this screen. Lookup buttons are wired in initEvent, and initData issues one
 * GET whose callback fills the order-number text or shows the server message. The back button goes
 * to MainActivity, and the check button forwards the same id to IntegralOrderDetailActivity.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.MainActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.IntegralOrderDetails;

/**
 * @describe：积分兑换成功。读取 "id"（兑换订单的 id），按 id 取订单号显示。
 */
public class IntegralSubmitSuccessActivity extends BaseActivity {

    private Button btnBack;
    private Button btnCheck;
    private TextView tvOrderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_submit_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnCheck = (Button) findViewById(R.id.btn_check);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
    }

    @Override
    public void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the main screen and then calls RxActivityTool.finish on this one, so
                // back does not return to the success page.
                RxActivityTool.skipActivity(IntegralSubmitSuccessActivity.this, MainActivity.class);
                RxActivityTool.finish(IntegralSubmitSuccessActivity.this);
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reads the id from the intent again rather than caching it. A missing extra
                // becomes 0, which is the same value initData sent in its request.
                bundle.putInt("id", getIntent().getIntExtra("id", 0));
                RxActivityTool.skipActivity(IntegralSubmitSuccessActivity.this, IntegralOrderDetailActivity.class, bundle);
                RxActivityTool.finish(IntegralSubmitSuccessActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        // 兑换接口只给了订单 id，订单号从订单详情取
        OkGo.<AMBasePlusDto<IntegralOrderDetails>>get("http://park-api.example/qjgy/api/v1/pointMall/getPointOrderDetail")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id", getIntent().getIntExtra("id", 0))
                .execute(new NewsCallback<AMBasePlusDto<IntegralOrderDetails>>() {
                    @Override
                    public void onSuccess(Response<AMBasePlusDto<IntegralOrderDetails>> response) {
                        // Requires both code 0 and non-null data before reading order_no. Any
                        // other combination shows the server's msg, and the order-number text
                        // keeps its layout value.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            tvOrderNo.setText(response.body().getData().getOrder_no());
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<IntegralOrderDetails>> response) {
                        // Runs the shared NewsCallback error handling first, then only logs. No
                        // retry is offered, so the order number simply stays unset.
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }
                });
    }
}
