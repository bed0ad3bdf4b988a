/*
 * Sign-up form for one activity. It reads the ActivitiesDetails passed in, shows its title, checks
 * name, phone and head count, and posts them with the user's token to activity_sign_up. The
 * request uses the details' id, so initData must find them first; without them the screen closes
 * right away. A successful reply closes the form; any other reply keeps it open and shows the
 * server message.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivitiesDetails;
import com.zalvalio.park.entify.Empty;

/**
 * @describe：活动在线报名，由活动详情带着 "activity_details"（ActivitiesDetails）打开
 */
public class ApplyOnlineActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvActivityTitle;
    private EditText mEtName;
    private EditText mEtTel;
    private EditText mEtNumber;
    private Button mBtnSubmit;

    /**
     * Null until initData runs; initData closes the screen if the extra is missing.
     */
    private ActivitiesDetails activitiesDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_online;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtTel = (EditText) findViewById(R.id.et_tel);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        activitiesDetails = (ActivitiesDetails) getIntent().getSerializableExtra("activity_details");
        // 详情未加载成功时没有活动可报
        if (activitiesDetails == null) {
            showToast("活动信息获取失败");
            // finish() does not end this method, so the return keeps the title line from using a
            // null object.
            finish();
            return;
        }
        mTvActivityTitle.setText(activitiesDetails.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // 依次校验，只提示第一个不合格的
                String tel = mEtTel.getText().toString().trim();
                // Checks run in this order and stop at the first failure. The phone text is
                // trimmed here just as httpSignUp trims it before sending.
                if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                    showToast("请输入姓名");
                } else if (TextUtils.isEmpty(tel)) {
                    showToast("请输入手机号码");
                } else if (!Utils.isMobileNO(tel)) {
                    showToast("请输入正确的手机号码");
                } else if (signUpNum() <= 0) {
                    // Reached for non-numeric, zero or negative counts, e.g. "abc" gives 0 and
                    // "-2" gives -2.
                    showToast("请输入报名人数");
                } else if (Utils.isLogin(mContext)) {//未登录时打开登录页
                    // The request only goes out when Utils.isLogin reports a logged-in user.
                    httpSignUp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 填的报名人数，没填或不是数字时为0
     */
    private int signUpNum() {
        try {
            // Integer.parseInt rejects empty text, letters, decimals such as "2.5" and values
            // beyond int range; all of these become 0.
            return Integer.parseInt(mEtNumber.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 提交报名
     */
    private void httpSignUp() {
        // Name, phone and head count are read again from the fields at send time, trimmed the same
        // way as in the checks in onClick.
        OkGo.<AMBasePlusDto<Empty>>post("http://park.example/park/v1/activity/activity_sign_up")
                .tag(mContext)
                .params("token", UserCache.token(this))
                .params("id", activitiesDetails.getId())
                .params("user_name", mEtName.getText().toString().trim())
                .params("telephone", mEtTel.getText().toString().trim())
                .params("sign_up_num", signUpNum())
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        // Pairs with dismissLoading in onFinish, which runs after success and
                        // error alike.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            String msg = response.body().getMsg();
                            // The server message is preferred; an empty one falls back to the
                            // default success text.
                            showToast(TextUtils.isEmpty(msg) ? "报名成功" : msg);
                            finish();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }
}
