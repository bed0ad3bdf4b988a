/*
 * Lets a signed-in user change their password. Tapping submit checks four things: the old password
 * is non-empty, both new entries are non-empty, and the two new entries match after trimming. If
 * they pass, the old and new passwords are posted along with the cached token. The button stays
 * disabled from a valid tap until the request ends, so a second request cannot start while one is
 * running. A zero result code sends the user to the login screen and closes this one; any other
 * code shows the server's message.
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
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;

/**
 * @describe：修改密码
 */

public class UpdatePasswordActivity extends BaseActivity {
    /**
     * Holds the current password, which is sent as oldPass.
     */
    private EditText etPassword;
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    private Button btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        etPassword = (EditText) findViewById(R.id.et_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etNewPasswordAgain = (EditText) findViewById(R.id.et_new_password_again);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so each tap shows at most
                // one toast; input of only spaces counts as empty because of trim.
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    showToast("请输入原密码！");
                } else if (TextUtils.isEmpty(etNewPassword.getText().toString().trim())) {
                    showToast("请输入新密码！");
                } else if (TextUtils.isEmpty(etNewPasswordAgain.getText().toString().trim())) {
                    showToast("请再次输入新密码！");
                } else if (!etNewPassword.getText().toString().trim().equals(etNewPasswordAgain.getText().toString().trim())) {
                    showToast("两次输入的密码不一样！");
                } else {
                    // Disabled before the request starts and enabled again only in onFinish, which
                    // blocks repeated taps while the request runs.
                    btnSubmit.setEnabled(false);
                    saveLoadPassword();
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Reads the fields again when sending rather than reusing the values checked on click; both
     * new entries are sent even though they are already known to match.
     */
    private void saveLoadPassword() {
        OkGo.<AMBasePlusDto<Empty>>post("https://park.example/app/v1/user/updateUserPassword")
                .params("token", UserCache.token(this))
                .params("oldPass", etPassword.getText().toString().trim())
                .params("newPass1", etNewPassword.getText().toString().trim())
                .params("newPass2", etNewPasswordAgain.getText().toString().trim())
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        // A zero code means the change succeeded; any other code falls through to
                        // the server's message.
                        if (response.body().getCode() == 0) {
                            showToast("修改成功!");
                            // Opens the login screen and closes this one, so the user signs in
                            // again with the new password.
                            RxActivityTool.skipActivity(UpdatePasswordActivity.this, LoginActivity.class);
                            RxActivityTool.finish(UpdatePasswordActivity.this);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        showToast("网络出错!");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the button becomes usable
                        // again in either case.
                        btnSubmit.setEnabled(true);
                        dismissLoading();
                    }
                });
    }
}
