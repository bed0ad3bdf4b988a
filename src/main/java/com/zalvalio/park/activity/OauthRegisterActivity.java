/*
 * Completes a third-party sign-in for a user who must add a phone number. initData reads the
 * identity values from the launching intent. The register button posts them with the typed phone
 * number and password to the oauth handler endpoint. On success, a second request logs in with the
 * credentials the server returns, caches the user and opens the main screen. The text link
 * switches to the login screen instead. initData has to run before any click, because the request
 * reads the fields it fills.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.zalvalio.park.MainActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.entify.WechatParams;

public class OauthRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private TextView mTvGoToLogin;
    /**
     * Identity values copied from the intent extras of the same names. Each one stays null if its
     * extra is absent.
     */
    private String uid;
    private String oauthUnionid;
    private String name;
    private String iconurl;
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_oauth_register;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Views are looked up on the activity itself, not on the view passed in.
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTvGoToLogin = (TextView) findViewById(R.id.tv_go_to_login);
    }

    @Override
    public void initEvent() {
        mBtnLogin.setOnClickListener(this);
        mTvGoToLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");
        oauthUnionid = getIntent().getStringExtra("oauthUnionid");
        iconurl = getIntent().getStringExtra("iconurl");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only the phone field is checked, and only after trimming. An empty password
                // still reaches the request.
                if (mEtUserName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpOauthRegister();
                break;
            case R.id.tv_go_to_login:
                // Both steps go through RxActivityTool: it moves to LoginActivity, then closes
                // this screen.
                RxActivityTool.skipActivity(mContext, LoginActivity.class);
                RxActivityTool.finish(mContext);
                break;
            default:
                break;
        }
    }


    private void httpOauthRegister() {

        // Each intent value is sent under the server's field name, along with the trimmed phone
        // and password. execute is asynchronous, so the method returns before any callback runs.
        OkGo.<AMBasePlusDto<WechatParams.NoPhoneHandler>>post("https://park.example/app/api/v1/oauth_login/handler")
                .params("oauth_name", type)
                .params("oauth_openid", uid)
                .params("head_portrait", iconurl)
                .params("nickname", name)
                .params("oauth_unionid", oauthUnionid)
                .params("phoneNum", mEtUserName.getText().toString().trim())
                .params("password", mEtPassword.getText().toString().trim())
                .execute(new NewsCallback<AMBasePlusDto<WechatParams.NoPhoneHandler>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<WechatParams.NoPhoneHandler>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator shown here is removed in onFinish, which pairs
                        // each request with one show and one dismiss.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<WechatParams.NoPhoneHandler>> response) {
                        // Code 0 passes the server's phone number and password straight into the
                        // login call. Code 102 sends the same request again with the same inputs.
                        // Any other code shows the server message.
                        if (response.body().getCode() == 0) {
                            httpWechatLoginData(response.body().getData().getPhone_num(), response.body().getData().getPassword());
                        } else if (response.body().getCode() == 102) {
                            httpOauthRegister();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<WechatParams.NoPhoneHandler>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
        // This runs as soon as the request is queued, before any response arrives.
        Log.v("oauthUnionid", oauthUnionid + "," + name + "," + iconurl);
    }

    /**
     * 登录
     */
    private void httpWechatLoginData(String phoneNum, String password) {
        // The login uses the phone number and password from the handler response, not the text the
        // user typed. This callback shows no loading indicator of its own.
        OkGo.<AMBasePlusDto<User>>post("https://park.example/app/v1/user/user_login")
                .params("phone", phoneNum)
                .params("password", password)
                .execute(new NewsCallback<AMBasePlusDto<User>>() {

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<User>> response) {
                        if (response.body().getCode() == 0) {
                            User user = response.body().getData();
                            // The password argument is copied onto the returned user, so the
                            // cached user carries the credentials used for this login.
                            user.setPassword(password);
                            // 更新缓存中的数据
                            UserCache.update(OauthRegisterActivity.this, user);
                            showToast("登录成功");
                            // The main screen is started without finishing this activity.
                            startActivity(new Intent(OauthRegisterActivity.this, MainActivity.class));
                        } else {
                            Toast.makeText(OauthRegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<User>> response) {
                        // A failed login only reaches the base callback; unlike the register call,
                        // no toast is shown.
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
