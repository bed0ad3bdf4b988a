/*
 * Collects feedback text and posts it with the cached token and phone number. The activity is its
 * own click listener and routes taps by view id. An entry that is empty or only spaces shows a
 * prompt instead of sending. A zero result code shows a confirmation and closes the screen, any
 * other code shows the server's message, and a failed request shows a network error toast. A
 * loading indicator stays up from the start of the request to its end.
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

/**
 * @describe：意见反馈
 */

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtAdvice;
    private Button mBtnSubmit;

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so the default branch does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_submit:
                // The text is trimmed only for this emptiness check; the request below sends it as
                // typed, surrounding spaces included.
                if (!TextUtils.isEmpty(mEtAdvice.getText().toString().trim())) {
                    saveFeedbackOrder();
                } else {
                    showToast("请输入您的建议！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mEtAdvice = (EditText) findViewById(R.id.et_advice);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        // Connects the submit button to onClick above; without this the switch is never reached.
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 提交反馈
     */
    private void saveFeedbackOrder() {
        OkGo.<AMBasePlusDto<Empty>>post("http://park.example/app/v1/mechant/user_feedback_add")
                .params("token", UserCache.token(this))
                .params("content", mEtAdvice.getText().toString())
                .params("phone_num", UserCache.phoneNumer(this))
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        // A zero code means the feedback was stored, so the screen closes;
                        // otherwise it stays open with the entered text kept.
                        if (response.body().getCode() == 0) {
                            showToast("反馈成功");
                            finish();
                        } else {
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
                        super.onFinish();
                        // Runs after both success and error, so the loading indicator does not
                        // stay on screen after a failure.
                        dismissLoading();
                    }
                });
    }
}
