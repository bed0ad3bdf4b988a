/*
 * Takes a repair or suggestion request from three text inputs: the request text, a shop address
 * and an 11-character phone number. It checks them in a fixed order and, if all pass, posts them
 * together with the cached user token as form parameters. A result code of zero shows a toast and
 * closes the screen. Any other code shows the server's message, and a transport error shows a
 * generic toast. initView must bind the views first, because initEvent and validateParams read
 * those fields.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.widget.RxTitleBar;

public class GuaranteeActivity extends BaseActivity implements View.OnClickListener {
    private RxTitleBar mTitleBar;
    private EditText mEtAdvice;
    private EditText mEtAddress;
    private EditText mEtPhone;
    private Button mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guarantee;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mTitleBar   =  findViewById(R.id.title_bar);
        mEtAdvice   =  findViewById(R.id.et_advice);
        mEtAddress  =  findViewById(R.id.et_address);
        mEtPhone    =  findViewById(R.id.et_phone);
        mBtnSubmit  =  findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("物业报修");
    }


    /**
     * Checks the fields in order and stops at the first failure with its own toast, so only one
     * problem is reported per tap; it returns true only when every check passes. TextUtils.isEmpty
     * treats a string of spaces as filled. The phone check counts characters only: "1381234567"
     * (10 characters) fails, while any 11 characters pass.
     */
    private boolean validateParams() {
        boolean flag = false;
        if(TextUtils.isEmpty(mEtAdvice.getText().toString())){
            showToast("请输入您的建议！");
        }else if(TextUtils.isEmpty(mEtAddress.getText().toString())){
            showToast("请输入您的商铺地址");
        }else if(TextUtils.isEmpty(mEtPhone.getText().toString())){
            showToast("请输入您的手机号码");
        } else if(mEtPhone.getText().toString().length() != 11){
            showToast("请输入有效的手机号码");
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * Reads the three inputs at send time, so the values posted are the ones that validateParams
     * just checked. A loading indicator is shown in onStart and removed in onFinish.
     */
    private void saveFeedbackOrder() {
        OkGo.<AMBasePlusDto<Empty>>post("https://park-api.example/qjgy/v1/mechant/user_feedback_add")
                .params("token", UserCache.token(this))
                .params("content", mEtAdvice.getText().toString())
                .params("phone_num", mEtPhone.getText().toString())
                .params("area", mEtAddress.getText().toString())
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AMBasePlusDto<Empty>> response){
                        // The screen closes only on code zero, so after a server refusal the user
                        // keeps the entered text and can correct it.
                        if(response.body().getCode()==0){
                            showToast("反馈成功");
                            finish();
                        }else{
                            showToast(response.body().getMsg());
                        }
                    }
                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after either onSuccess or onError, so the loading
                        // indicator is dismissed on both paths.
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so the default branch is never reached in
        // practice.
        switch (v.getId()) {
            case R.id.btn_submit: {
                // 验证参数
                if (validateParams()) {
                    saveFeedbackOrder();
                }
            }
            break;
            default: {
            }
        }
    }


}
