/*
 * Collects a user's name, ID number, phone number and SMS code and submits them as an
 * identity-verification application. The send-code control first checks the phone number. It then
 * sends a GET asking the server for an SMS code and, on success code 0, starts a three-minute
 * countdown on that same control. The submit button checks that all four fields are non-empty and
 * only then posts them with the cached user token; a success code of 0 closes the screen. Both
 * requests show a loading indicator from start to finish.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.zalvalio.park.common.TimeCountUtils;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.VerificationCode;

/**
 * 认证界面
 */
public class ApproveActivity extends BaseActivity {

    // 姓名
    private EditText etUserName;

    // 身份证号
    private EditText etIdentity;

    // 手机号
    private EditText etTel;

    // 验证码
    private EditText etCode;
    /**
     * Tapped to request an SMS code; it is disabled while the request runs and drives the
     * countdown display afterwards.
     */
    private TextView tvSendCode;

    /**
     * Starts the empty-field checks and, if they pass, the submission of all four fields.
     */
    private Button btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_approve;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Views are looked up by id in the activity_approve layout, so each id must exist there or
        // the field stays null and setting the listeners in initEvent throws.
        etUserName=findViewById(R.id.et_username);
        etIdentity=findViewById(R.id.et_identity);
        etTel=findViewById(R.id.et_tel);
        etCode=findViewById(R.id.et_code);
        tvSendCode= findViewById(R.id.tv_send_code);
        btnSubmit=findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起键盘
                Utils.hideSoftKeyBoard(ApproveActivity.this);
                // Validation and the request live in checkInfo so the control is disabled only
                // once the number passes.
                checkInfo();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 收起键盘
                Utils.hideSoftKeyBoard(ApproveActivity.this);
                // Fields are checked in screen order and only the first empty one is reported;
                // with name and phone both empty, only the name prompt appears. Only emptiness is
                // tested here; the phone's format is checked only when a code is requested.
                if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    showToast("请输入姓名！");
                } else if (TextUtils.isEmpty(etIdentity.getText().toString().trim())) {
                    showToast("请输入身份证号！");
                } else if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
                    showToast("请输入手机号码！");
                } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    showToast("请输入验证码！");
                } else {
                    // Reached only when all four trimmed fields are non-empty; httpSubmitData
                    // reads the values again itself.
                    httpSubmitData();
                }
            }
        });

    }

    @Override
    public void initData() {
    }

    /**
     * 检查信息
     */
    private void checkInfo() {
        // Trimmed so that surrounding spaces neither count as input nor reach the format check or
        // the request.
        String phoneNumber = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
        } else if (!Utils.isMobileNO(phoneNumber)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
        } else {
            // Disabling before the request stops a second tap from sending another code request;
            // onFinish re-enables it whatever the outcome.
            tvSendCode.setEnabled(false);
            httpGetSmsCode(phoneNumber);
        }
    }

    /**
     * 发送验证码
     */
    private void httpGetSmsCode(String phone) {
        // The phone and the fixed type value 4 go out as query parameters; the tag groups the
        // request under the activity context for OkGo's tag-based cancellation.
        OkGo.<AMBasePlusDto<VerificationCode>>get("http://park.example/qjgy/v1/send_out/sms_code")
                .tag(mContext)
                .params("phone", phone)
                .params("type", 4)
                .execute(new NewsCallback<AMBasePlusDto<VerificationCode>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<VerificationCode>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VerificationCode>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only a code of 0 starts the countdown and shows the server's message;
                        // any other code gives no countdown and no toast.
                        if (response.body().getCode() == 0) {
                            // 倒计时3分钟
                            TimeCountUtils timeCountUtils = new TimeCountUtils(3 * 60 * 1000, 1000, tvSendCode);
                            timeCountUtils.start();
                            Toast.makeText(ApproveActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VerificationCode>> response) {
                        super.onError(response);
                        // Network or parse failures are only logged; the user sees no message.
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // Runs after success or error, so a failed request leaves the control
                        // usable for another attempt.
                        tvSendCode.setEnabled(true);
                    }
                });
    }


    /**
     * 提交数据
     */
    private void httpSubmitData() {
        // Sent as POST form fields; the token comes from UserCache, and each text is trimmed the
        // same way as in the empty checks.
        OkGo.<AMBasePlusDto<Empty>>post("http://park.example/qjgy/v1/user/user_apply_auth")
                .tag(mContext)
                .params("token", UserCache.token(this))
                .params("full_name", etUserName.getText().toString().trim())//姓名
                .params("identity_num", etIdentity.getText().toString().trim())//身份证号
                .params("phone_num", etTel.getText().toString().trim())//手机号
                .params("code", etCode.getText().toString().trim())//验证码
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // The server message is shown for every parsed response, success or not.
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            // Only code 0 closes the screen; other codes keep the entered data so
                            // it can be corrected.
                            RxActivityTool.finish(mContext);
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
                        // Only the loading indicator is cleared, because the submit button is
                        // never disabled.
                        dismissLoading();
                    }
                });
    }


}
