/*
 * A form for requesting a withdrawal of account balance. initData fetches the maximum withdrawable
 * amount into moreMoney and shows it. Tapping the account row opens MyCashAccountActivity for a
 * result, and onActivityResult stores the chosen account id and labels the row with the account
 * type and the last four digits of its number. The confirm button checks that an account label is
 * present, that an amount was entered and that the amount does not exceed moreMoney, and only then
 * calls httpSubmint. httpSubmint posts the amount and account id, and a response with code 0 opens
 * AddSuccessActivity.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.MaxDrawcashModel;

/**
 * 申请提现页面
 */
public class ApplyToWithdrawActivity extends BaseActivity {

    /**
     * Stays 0 until an account is picked, and is sent as user_account_id.
     */
    private int id; //提现账户id
    private TextView tvWithdrawWay;
    /**
     * The most that may be withdrawn; it stays 0 until initData's request returns code 0 with
     * data, so before then any positive amount is refused as too much.
     */
    private double moreMoney;
    private EditText etMoney;
    private TextView tvMostMoney;
    /**
     * Request code that links the account picker launch to its result in onActivityResult.
     */
    private int REQUEST_OK = 257;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a completed account pick; a cancel leaves the previous account and label
        // unchanged.
        if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
            id = data.getIntExtra("id", 0);
            String number = data.getStringExtra("account_number");
            String type = data.getStringExtra("type");
            // Keeps the last four characters of the number, e.g. type "X" with number "12345678"
            // shows "X(5678)".
            tvWithdrawWay.setText(type + "(" + number.substring(number.length() - 4, number.length()) + ")");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_to_withdraw;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        tvWithdrawWay = findViewById(R.id.tv_withdraw_way);
        etMoney = findViewById(R.id.et_money);
        tvMostMoney = findViewById(R.id.tv_most_money);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_withdraw_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivityForResult(ApplyToWithdrawActivity.this, MyCashAccountActivity.class, REQUEST_OK);
            }
        });

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account label is read as no account chosen, which is the state until
                // onActivityResult sets it.
                if (TextUtils.isEmpty(tvWithdrawWay.getText().toString().trim())) {
                    showToast("请选择提现账户");
                } else if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
                    showToast("请输入提现金额");
                } else if (Double.parseDouble(etMoney.getText().toString().trim()) > moreMoney) {
                    showToast("余额不足");
                } else {
                    httpSubmint();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Requests the withdrawable maximum with the user token; the loading dialog covers the
        // request from onStart to onFinish.
        OkGo.<AMBasePlusDto<MaxDrawcashModel>>get("http://park.example/app/api/v1/finance/getMaxDrawcash")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<MaxDrawcashModel>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MaxDrawcashModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MaxDrawcashModel>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                // Stores the maximum for the submit check and shows it rounded to
                                // two decimals; a non-zero code shows the server message instead.
                                moreMoney = response.body().getData().getMaxDrawcash();
                                tvMostMoney.setText("当前可提现余额" + BigDecimalUtils.toDecimal(moreMoney, 2) + "元");
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MaxDrawcashModel>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 提交申请
     */
    private void httpSubmint() {
        // Sends the trimmed amount text exactly as typed, together with the chosen account id.
        OkGo.<AMBasePlusDto<Empty>>post("http://park.example/app/api/v1/finance/postDrawcashApply")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("withdrawAmount", etMoney.getText().toString().trim())
                .params("user_account_id", id)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // The server message is shown for every response code; only code 0 moves
                        // on to the success page.
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            RxActivityTool.skipActivity(ApplyToWithdrawActivity.this, AddSuccessActivity.class);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }
}
