/*
 * Shows a rent bill passed in as a RentDetail under the "bean" extra (merchant name, code and
 * total fee) and lets the user fetch the bank transfer details. The title bar's right action opens
 * PropertyRecordActivity with the merchant id and type "1". The button calls getBankInfo, which
 * posts the merchant id and, on code 0 with data, forwards the data row to RentBankInfoActivity.
 * mBean is set in initData and read by both click handlers, so they rely on it being loaded first.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.BankInfo;
import com.zalvalio.park.entify.RentDetail;
import com.zalvalio.park.widget.RxTitleBar;

/**
 * 租金缴纳-充值
 */

public class RentRechargeActivity extends BaseActivity {
    private RxTitleBar mTitleBar;
    private TextView tv_name, tv_price, tv_no;
    private Button mBtn;
    private RentDetail mBean;
    private String number;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_recharge;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mBtn = (Button) findViewById(R.id.btn_next);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_total);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
    }

    @Override
    public void initEvent() {
        mTitleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {

            @Override
            public void onRightClick() {
                Bundle bundle = new Bundle();
                // Concatenating with an empty string turns the merchant id into text whatever its
                // type, because the bundle takes a String.
                bundle.putString("id", mBean.getMch_id() + "");
                bundle.putString("type", "1");
                RxActivityTool.skipActivity(mContext, PropertyRecordActivity.class, bundle);
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBankInfo();
            }
        });
    }

    @Override
    public void initData() {
        mBean = (RentDetail) getIntent().getSerializableExtra("bean");
        tv_name.setText(mBean.getMch_name());
        tv_no.setText(mBean.getMch_code());
        // The yuan unit is appended to the total, e.g. a fee of 300 is shown as "300元".
        tv_price.setText(mBean.getDataRow().getTotal_fee() + "元");
    }

    /**
     * 获取转账信息
     */
    private void getBankInfo() {
        OkGo.<AMBasePlusDto<BankInfo>>post("https://park-api.example/v1/mechant/getRentBankComapnyInfo")//
                .params("mch_id", mBean.getMch_id())//
                .execute(new NewsCallback<AMBasePlusDto<BankInfo>>() {


                    @Override
                    public void onStart(Request<AMBasePlusDto<BankInfo>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<BankInfo>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only code 0 counts as success, and any other code shows the server
                        // message as a toast. A success with null data does nothing, so the user
                        // stays on this screen.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                Bundle bundle = new Bundle();
                                // Only the data row is passed on, as the Serializable extra that
                                // RentBankInfoActivity casts back to BankInfo.Row under "bean".
                                bundle.putSerializable("bean", response.body().getData().getDataRow());
                                RxActivityTool.skipActivity(mContext, RentBankInfoActivity.class, bundle);


                            }
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<BankInfo>> response) {
                        super.onError(response);
                        // Failures are only logged, and the screen is left as it was.
                        RxLogTool.v("error:" + response.message());


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
