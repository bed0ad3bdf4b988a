/*
 * Resets a password by phone verification: the user requests an SMS code for the phone number,
 * then submits the phone, code and new password. Before its request, the get-code view or the
 * submit button disables itself, and that request's onFinish re-enables it, so repeated taps
 * cannot start a second request while one is in flight. A successful code request starts a
 * countdown on the get-code view. A successful reset opens LoginActivity and finishes this screen.
 * initData disables and hides the ll_left view.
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.TimeCountUtils;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.VerificationCode;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    private EditText etUserName, etWriteVerification, etPassword;
    private TextView tvGetVerification;
    private Button btnLogin;
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etWriteVerification = (EditText) findViewById(R.id.et_write_verification);
        tvGetVerification = (TextView) findViewById(R.id.tv_get_verification);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initEvent() {
        tvGetVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone checks happen in checkInfo, which sends the SMS request only if they pass.
                checkInfo();

            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, and only the first empty one is reported. Only when
                // all three are non-empty is the button disabled and the reset sent.
                if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    showToast("请输入用户名！");
                } else if (TextUtils.isEmpty(etWriteVerification.getText().toString().trim())) {
                    showToast("请输入验证码！");
                } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    showToast("请输入密码！");
                } else {
                    btnLogin.setEnabled(false);
                    httpForgetPassword();
                }

            }
        });
    }

    @Override
    public void initData() {
        findViewById(R.id.ll_left).setEnabled(false);
        findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
    }


    private void checkInfo() {
        String phone = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Utils.isMobileNO decides whether the format is acceptable. An empty value is caught
        // first, so it gets its own message.
        if (!Utils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled here so a second tap cannot send another SMS request; onFinish in
        // httpGetSmsCode turns it back on.
        tvGetVerification.setEnabled(false);
        httpGetSmsCode();
    }
    private void httpGetSmsCode() {
        GetRequest<AMBasePlusDto<VerificationCode>> request = OkGo.get("https://park-api.example/api/v1/send_out/sms_code").tag(mContext);
        // type is always 3 here. The phone is read again from the field and trimmed, the same way
        // checkInfo read it.
        request.params("type", 3).
                params("phone", etUserName.getText().toString().trim()).
                execute(new NewsCallback<AMBasePlusDto<VerificationCode>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VerificationCode>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VerificationCode>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // 180000 ms in total with a 1000 ms tick, shown on tvGetVerification.
                            // The countdown starts only when the server returns code 0.
                            TimeCountUtils timeCountUtils = new TimeCountUtils(180000, 1000, tvGetVerification);//180秒倒计时
                            timeCountUtils.start();
                            Toast.makeText(ForgetPasswordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                        }else {
                            showToast(response.body().getMsg());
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
                        dismissLoading();
                        // onFinish runs after success or error, so the get-code view is re-enabled
                        // whatever the outcome.
                        tvGetVerification.setEnabled(true);
                    }
                });
    }



    private void httpForgetPassword() {
        PostRequest<AMBasePlusDto<Empty>> request = OkGo.post("https://park-api.example/api/v1/user/forget_user_pass").tag(mContext);
        // Values are read from the fields at send time. The click listener only checked that each
        // trimmed value is non-empty.
        request.params("phone", etUserName.getText().toString()).
                params("code", etWriteVerification.getText().toString().trim()).
                params("password", etPassword.getText().toString().trim()).
                execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only code 0 leaves this screen. Any other code shows the server message
                        // and keeps the entered values for another try.
                        if (response.body().getCode() == 0) {
                            Toast.makeText(ForgetPasswordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            RxActivityTool.skipActivity(ForgetPasswordActivity.this, LoginActivity.class);
                            RxActivityTool.finish(ForgetPasswordActivity.this);
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        // A fixed network message is shown here instead of a server message.
                        Toast.makeText(ForgetPasswordActivity.this, "网络错误请稍后！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Re-enabling here, after either outcome, undoes the disable in the click
                        // listener so the user can retry.
                        btnLogin.setEnabled(true);
                        dismissLoading();
                    }
                });
    }
}
