/*
 * Signs a user in by one of two routes: a phone and password posted to user_login, or a WeChat, QQ
 * or Weibo authorization through UMShareAPI. On the social route, authorization copies the
 * provider profile into fields and calls checkOpenid. If the server reports the unionid as
 * unknown, checkOpenid opens OauthRegisterActivity with that profile. Otherwise httpOauthRegister
 * gets a phone and password from the server and hands them to httpWechatLoginData. Both login
 * successes cache the User with its password, set the JPush alias to the user id, post an
 * "updateUserData" MessageEvent and finish this screen. The field type is set in onClick before
 * authorization begins, because each later request reads it.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.entify.WechatParams;
import com.zalvalio.park.event.MessageEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static int sequence = 1;
    private EditText etUserName;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvGoToRegister;
    private TextView tvForgetPassword;
    private boolean needFinish = false;

    private ImageView mIvWechat;
    private ImageView mIvQq;
    private ImageView mIvWeibo;

    /**
     * Set by the latest completed authorization and read later by checkOpenid and
     * httpOauthRegister, which run after asynchronous callbacks; each new authorization overwrites
     * them.
     */
    private String uid;
    private String openid;
    private String oauthUnionid;
    private String name;
    private String iconurl;
    /**
     * Provider name sent to the server as oauth_name: "weixin", "qq" or "sina", chosen by the icon
     * clicked.
     */
    private String type;


    private ImageView ivWechat;
    private ImageView ivQq;
    private ImageView ivWeibo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The following forwarding hands activity results to the share SDK, which completes
        // provider logins that come back through this callback.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvGoToRegister = (TextView) findViewById(R.id.tv_go_to_register);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mIvWechat = (ImageView) findViewById(R.id.iv_wechat);
        mIvQq = (ImageView) findViewById(R.id.iv_qq);
        mIvWeibo = (ImageView) findViewById(R.id.iv_weibo);

    }

    /**
     * One listener, this activity, serves every clickable view; onClick dispatches by view id.
     */
    @Override
    public void initEvent() {
        btnLogin.setOnClickListener(this);
        tvGoToRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        mIvWechat.setOnClickListener(this);
        mIvQq.setOnClickListener(this);
        mIvWeibo.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // INVISIBLE hides the left header item but keeps its space, so the header layout does not
        // shift; it is also disabled so it does not act on clicks.
        findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_left).setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Input is trimmed before the empty check, so a field of only spaces is rejected;
                // for example "  " trims to "" and shows the toast. httpLoginData sends the same
                // trimmed values.
                if (etUserName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    httpLoginData();
                }
                break;
            case R.id.tv_go_to_register:
                RxActivityTool.skipActivity(LoginActivity.this, RegisterActivity.class);
                break;
            case R.id.tv_forget_password:
                RxActivityTool.skipActivity(LoginActivity.this, ForgetPasswordActivity.class);
                break;
            case R.id.iv_wechat:
                // type has to be assigned before authorization, because checkOpenid and
                // httpOauthRegister read it only after the SDK calls back.
                type = "weixin";
               authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                type = "qq";
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_weibo:
                type = "sina";
                authorization(SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * Posts the trimmed phone and password; the loading indicator is shown in onStart and
     * dismissed in both onSuccess and onError, not in onFinish.
     */
    private void httpLoginData() {

        PostRequest<AMBasePlusDto<User>> postRequest = OkGo.<AMBasePlusDto<User>>post(
                "https://park-service.example/app/v1/user/user_login")
                .params("phone", etUserName.getText().toString().trim())
                .params("password", etPassword.getText().toString().trim());
        postRequest.execute(new NewsCallback<AMBasePlusDto<User>>() {
            @Override
            public void onStart(Request<AMBasePlusDto<User>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<AMBasePlusDto<User>> response) {
                RxLogTool.v("json:" + response.body().getCode());
                dismissLoading();
                // A code of 0 means the login succeeded; any other code shows the server's msg as
                // a toast and the screen stays open.
                if (response.body().getCode() == 0) {
                    // The password is read again from the input box when the response arrives and
                    // set on this model before UserCache.update stores it.
                    User model = response.body().getData();
                    //密码不随User对象存入缓存
                    model.setPassword(etPassword.getText().toString().trim());
                    //保存User对象
                    //调用更新
                    UserCache.update(mContext, model);
                    //用户登录成功，设置别名
                    JPushInterface.setAlias(mContext, 0, model.getId());
                    showToast("登录成功");
                    // Receivers elsewhere tell this event apart by the string "updateUserData".
                    EventBus.getDefault().post(new MessageEvent("updateUserData"));
                    RxActivityTool.finish(LoginActivity.this);


                } else {
                    showToast(response.body().getMsg());

                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<User>> response) {
                super.onError(response);
                // A network failure only dismisses the loading indicator and logs the message; no
                // toast is shown.
                dismissLoading();
                RxLogTool.v("error:" + response.message());
            }

            @Override
            public void onFinish() {
                super.onFinish();


            }
        });
    }

    /**
     * Asks the SDK for the user's profile on the given platform. Only onComplete moves the flow
     * on, to checkOpenid; an error or a cancel is only logged.
     */
    private void authorization(SHARE_MEDIA platform) {

        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                RxLogTool.v("onStart " + "授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                RxLogTool.v("onComplete " + "授权完成");

                // Values come from the SDK's result map; a missing key gives null, and that null
                // is what later requests send.
                uid = data.get("uid");
                openid = data.get("openid");
                String unionid = data.get("unionid");
                String accessToken = data.get("access_token");
                String refreshToken = data.get("refresh_token");
                String expiration = data.get("expires_in");
                name = data.get("name");
                String gender = data.get("gender");
                iconurl = data.get("iconurl");
                // oauthUnionid is the value sent as oauth_unionid to check_openid and the handler,
                // so the server matches users on the unionid and not the openid.
                oauthUnionid = data.get("unionid");
                RxLogTool.v("头像：" + iconurl + "昵称：" + name + ":uid:" + uid + "oauthUnionid:" + oauthUnionid);
                checkOpenid();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                RxLogTool.v("onError " + "授权失败" + action + t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                RxLogTool.v("onCancel " + "授权取消");

            }
        });
    }


    //检查openid
    private void checkOpenid() {
        PostRequest<AMBasePlusDto<WechatParams.CheckOpenid>> postRequest = OkGo.<AMBasePlusDto<WechatParams.CheckOpenid>>post(
                "https://park-service.example/app/api/v1/oauth_login/check_openid")
                .params("oauth_name", type)
                .params("oauth_unionid", oauthUnionid);
        postRequest.execute(new NewsCallback<AMBasePlusDto<WechatParams.CheckOpenid>>() {
            @Override
            public void onStart(Request<AMBasePlusDto<WechatParams.CheckOpenid>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<AMBasePlusDto<WechatParams.CheckOpenid>> response) {
                if (response.body().getCode() == 0) {
                    String flag = response.body().getData().getExist();
                    // Only the exact string "0" leads to registration; any other value, including
                    // null or "", calls httpOauthRegister. For example, an exist value of "1" goes
                    // to the else branch.
                    if (!TextUtils.isEmpty(flag) && flag.equals("0")) {
                        //为零时数据传到OauthRegisterActivity注册
                        Intent intent = new Intent(LoginActivity.this, OauthRegisterActivity.class);
                        // The stored profile is passed under these keys. This screen is not
                        // finished, so it remains below the registration screen.
                        intent.putExtra("uid", uid);
                        intent.putExtra("name", name);
                        intent.putExtra("iconurl", iconurl);
                        intent.putExtra("oauthUnionid", oauthUnionid);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        //openid已存在,调用登录接口
                        httpOauthRegister();
                    }
                } else {
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<WechatParams.CheckOpenid>> response) {
                super.onError(response);
                // A transport failure shows a generic network error toast.
                showToast("网络出错");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    //第三方注册
    private void httpOauthRegister() {
        OkGo.<AMBasePlusDto<WechatParams.NoPhoneHandler>>post("https://park-service.example/app/api/v1/oauth_login/handler")
                .params("oauth_name", type)
                .params("oauth_openid", uid)
                .params("head_portrait", iconurl)
                .params("nickname", name)
                .params("oauth_unionid", oauthUnionid)
                .execute(new NewsCallback<AMBasePlusDto<WechatParams.NoPhoneHandler>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<WechatParams.NoPhoneHandler>, ? extends Request> request) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<WechatParams.NoPhoneHandler>> response) {
                        if (response.body().getCode() == 0) {
                            String phone = response.body().getData().getPhone_num();
                            String password = response.body().getData().getPassword();
                            httpWechatLoginData(phone, password);

                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<WechatParams.NoPhoneHandler>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Loading is dismissed once this request ends; the chained login request
                        // that follows shows no indicator of its own.
                        dismissLoading();
                    }
                });
    }


    //登录接口,注册成功后调用登录接口
    private void httpWechatLoginData(String phone, final String password) {

        PostRequest<AMBasePlusDto<User>> postRequest = OkGo.<AMBasePlusDto<User>>post(
                "https://park-service.example/app/v1/user/user_login")
                .params("phone", phone)
                .params("password", password);
        postRequest.execute(new NewsCallback<AMBasePlusDto<User>>() {
            @Override
            public void onSuccess(Response<AMBasePlusDto<User>> response) {

                // The success steps match httpLoginData; only the source of the password differs.
                if (response.body().getCode() == 0) {
                    User model = response.body().getData();
                    //密码不随User对象存入缓存
                    model.setPassword(password);
                    //保存User对象
                    //调用更新
                    UserCache.update(mContext, model);
                    //用户登录成功，设置别名
                    JPushInterface.setAlias(mContext, 0, model.getId());
                    showToast("登录成功");
                    EventBus.getDefault().post(new MessageEvent("updateUserData"));
                    RxActivityTool.finish(LoginActivity.this);


                } else {
                    // A rejected login shows the server's message through Toast directly. Errors
                    // in onError are passed only to NewsCallback.
                    Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<User>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }


}
