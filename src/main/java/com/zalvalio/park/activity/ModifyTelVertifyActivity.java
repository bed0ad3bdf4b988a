/*
 * Second step of changing the phone number: on opening, it asks the server to send an SMS code to
 * the number in the "tel_num" extra. On submit, a non-empty code and the new number are written
 * into the cached user through UserCache and the page closes. No check of the code or the number
 * happens here. The number is read from the intent again in each init method.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.entify.VerificationCode;

/**
 * 修改手机号进入的验证码页面
 *
 */
public class ModifyTelVertifyActivity extends BaseActivity {

    /**
     * 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_tel_vertify;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The "+86" prefix is only for display; the stored number has no prefix.
        String telNum = getIntent().getStringExtra("tel_num");
        ((TextView) findViewById(R.id.tv_phone_num)).setText("+86  " + telNum);
    }

    /**
     * 初始化View的事件
     */
    @Override
    public void initEvent() {
        // Declared final so the anonymous click listener can capture it.
        final String telNum = getIntent().getStringExtra("tel_num");
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneCode = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
                // Only emptiness is checked; the code's length and format are left to the server.
                if (TextUtils.isEmpty(phoneCode)) {
                    showToast("请输入验证码！");
                } else {
                    User user = UserCache.user(ModifyTelVertifyActivity.this);
                    user.setCode(phoneCode);// 保存个人资料时由服务器核对
                    user.setPhone_num(telNum);
                    // Both changed fields are saved together by writing the whole user object back
                    // to the cache.
                    UserCache.update(ModifyTelVertifyActivity.this, user);
                    RxActivityTool.finishActivity(ModifyTelVertifyActivity.this);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        final String telNum = getIntent().getStringExtra("tel_num");
        // The SMS request is sent with the phone number and a fixed type of 2; it carries no token
        // and no tag.
        OkGo.<AMBasePlusDto<VerificationCode>>get("http://park-api.example/app/v1/send_out/sms_code")
                .params("phone", telNum)
                .params("type", 2)
                .execute(new NewsCallback<AMBasePlusDto<VerificationCode>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VerificationCode>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VerificationCode>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only a zero code gives feedback, as a toast of the server message; a
                        // nonzero code shows nothing, and onError only logs.
                        if (response.body().getCode() == 0) {
                            Toast.makeText(ModifyTelVertifyActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VerificationCode>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error.
                        dismissLoading();
                    }
                });
    }
}
