/*
 * Registers an account from a phone number, SMS code, password, optional invite code and agreement
 * checkbox. Requesting a code validates the phone, sends a GET, and on success starts a 180-second
 * countdown on the code button. Registering first checks that the fields are non-empty and the box
 * is ticked, then disables the button and posts the form. On code 0 it immediately logs in with
 * the same phone and password, caches the user, opens the main screen and finishes. The register
 * button is re-enabled on each failure path and in the login's onFinish, and onDestroy cancels any
 * running countdown.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxToastTool;
import com.zalvalio.park.MainActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.TimeCountUtils;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.entify.VerificationCode;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvGetVerification;
    private EditText etUserName;
    private EditText etWriteVerification;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvGoToLogin;
    private EditText etYaoCode;
    /**
     * Created only after an SMS code is sent successfully, so it stays null until then; onDestroy
     * checks for that.
     */
    private TimeCountUtils timeCountUtils;
    private TextView tv_xieyi;
    private CheckBox cb_xieyi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etWriteVerification = (EditText) findViewById(R.id.et_write_verification);
        tvGetVerification = (TextView) findViewById(R.id.tv_get_verification);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvGoToLogin = (TextView) findViewById(R.id.tv_go_to_login);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        etYaoCode = (EditText) findViewById(R.id.et_yao_code);
    }

    @Override
    public void initEvent() {
        // initData sets this same activity as the listener on tvGoToLogin again, so both calls
        // install the same handler.
        tvGoToLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The ll_left view is both disabled and made invisible, so it neither shows nor reacts to
        // taps on this screen.
        findViewById(R.id.ll_left).setEnabled(false);
        findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
        //获取验证码
        tvGetVerification.setOnClickListener(this);
        //登录
        tvGoToLogin.setOnClickListener(this);
        //注册
        btnLogin.setOnClickListener(this);
        //协议
        tv_xieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This activity is the click listener for all four views set in initData; it dispatches on
        // the view id.
        switch (v.getId()) {
            //注册
            case R.id.btn_login:
                // The checks run in order and only the first failure is toasted. Only emptiness
                // after trimming is checked here; the phone format is checked only when a code is
                // requested.
                if (etUserName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                } else if (etWriteVerification.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                } else if (!cb_xieyi.isChecked()){
                    Toast.makeText(this, "请阅读用户协议，并且同意！", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled before the request so repeated taps cannot send several
                    // registrations; each failure path below turns it back on.
                    btnLogin.setEnabled(false);
                    httpRegister();
                }
                break;
            //获取验证码
            case R.id.tv_get_verification:
                checkInfo();
                break;
            //登录
            case R.id.tv_go_to_login:
                // Opens the login screen and finishes this one, so going back does not return
                // here.
                RxActivityTool.skipActivity(this, LoginActivity.class);
                RxActivityTool.finish(this);
                break;
            case R.id.tv_xieyi:
                // Opens the agreement text in the shared web page activity, titled "用户协议".
                WebPageActivity.newInstance(mContext,"用户协议","http://www.park.example/api/user_protocol.txt");
                break;
            default:
                break;
        }
    }

    //验证输入的信息是否正确
    private void checkInfo() {
        String phone = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty number that fails Utils.isMobileNO gets its own "correct phone number"
        // toast, and no request is sent.
        if (!Utils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the code request runs so it is not sent twice; onFinish enables it again.
        tvGetVerification.setEnabled(false);
        httpGetSmsCode(phone);
    }

    //获取消息验证码
    private void httpGetSmsCode(String number) {
        OkGo.<AMBasePlusDto<VerificationCode>>get("https://park.example/api/v1/send_out/sms_code")
                .params("phone", number)
                .params("type", 1)
                .execute(new NewsCallback<AMBasePlusDto<VerificationCode>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VerificationCode>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VerificationCode>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // 180000 ms total with 1000 ms ticks gives 180 one-second ticks (3
                            // minutes) applied to tvGetVerification. A nonzero code starts no
                            // timer and shows no toast.
                            timeCountUtils = new TimeCountUtils(180000, 1000, tvGetVerification);
                            timeCountUtils.start();
                            Toast.makeText(RegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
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
                        // Runs after both success and error, re-enabling the text view that
                        // checkInfo disabled.
                        tvGetVerification.setEnabled(true);
                    }
                });
    }

    //注册
    private void httpRegister() {
        // The invite code is always sent, as an empty string when the field is blank.
        OkGo.<AMBasePlusDto<Empty>>post("https://park.example/api/v1/user/register_user")
                .params("phone", etUserName.getText().toString())
                .params("code", etWriteVerification.getText().toString().trim())
                .params("password", etPassword.getText().toString().trim())
                .params("Invite_code", etYaoCode.getText().toString().trim())
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Success does not finish the screen; it chains straight into
                        // httpLoginData so the new user ends up signed in. This request's onFinish
                        // dismisses its loading view, and the login's onStart shows one again.
                        if (response.body().getCode() == 0) {
                            RxLogTool.v(response.body().getMsg());
                            httpLoginData();
                        } else {
                            Toast.makeText(RegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            // Re-enabled so the user can correct the input and submit again.
                            btnLogin.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        Toast.makeText(RegisterActivity.this, "网络错误请稍后！", Toast.LENGTH_SHORT).show();
                        btnLogin.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    private void httpLoginData() {
        OkGo.<AMBasePlusDto<User>>post("https://park.example/api/v1/user/user_login")
                .params("phone", etUserName.getText().toString().trim())
                .params("password", etPassword.getText().toString().trim())
                .execute(new NewsCallback<AMBasePlusDto<User>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<User>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<User>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // The login reply carries the user. The password typed here is set on
                            // that user before UserCache.update stores it.
                            User user = response.body().getData();
                            user.setPassword(etPassword.getText().toString().trim());
                            UserCache.update(RegisterActivity.this, user);
                            RxToastTool.showShort("登录成功");
                            RxActivityTool.skipActivity(RegisterActivity.this, MainActivity.class);
                            // Finishing after the main screen opens keeps the back button from
                            // returning to registration.
                            RxActivityTool.finish(RegisterActivity.this);
                        }else {
                            Toast.makeText(RegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<User>> response) {
                        super.onError(response);
                        // A login network error is only logged, with no toast; the button is
                        // restored in onFinish.
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success, failure and error alike, so the register button is
                        // never left disabled once the login call ends.
                        btnLogin.setEnabled(true);
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so it stops ticking against tvGetVerification after the activity
        // is destroyed.
        super.onDestroy();
        //关闭计时器
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
    }


}
