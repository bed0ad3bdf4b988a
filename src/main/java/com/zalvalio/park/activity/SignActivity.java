/*
 * Sign-in screen: the user picks a day on a CalendarView and taps the sign button to post that
 * date with the cached token. On a zero response code the returned SignInfo is shown in a
 * SignSuccessDialog; otherwise the server message appears as a toast. A loading indicator covers
 * the whole request, shown in onStart and dismissed in onFinish. Nothing is fetched when the
 * screen opens, since initData is empty. The rule dialog and the sign record page are reached from
 * the rule row and the title bar's right button.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.SignInfo;
import com.zalvalio.park.widget.RxTitleBar;
import com.zalvalio.park.widget.SignRuleDialog;
import com.zalvalio.park.widget.SignSuccessDialog;

/**
 * Description: 签到
 */
public class SignActivity extends BaseActivity implements View.OnClickListener{
    private RxTitleBar titleBar;
    private CalendarView calendarView;
    private TextView tv_sign;
    private LinearLayout ll_rule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar = view.findViewById(R.id.titleBar);
        calendarView = view.findViewById(R.id.calendarView);
        tv_sign = view.findViewById(R.id.tv_sign);
        ll_rule = view.findViewById(R.id.ll_rule);
    }

    @Override
    public void initEvent() {
        tv_sign.setOnClickListener(this);
        ll_rule.setOnClickListener(this);
        titleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {
            @Override
            public void onRightClick() {
                //签到记录
                RxActivityTool.skipActivity(mContext,SignRecordActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the rule row and the sign button, told apart by view id.
        switch (v.getId()){
            case R.id.ll_rule:
                //签到规则
                SignRuleDialog signRuleDialog = new SignRuleDialog(mContext);
                signRuleDialog.show();
                break;
            case R.id.tv_sign:
                //签到
                String date = DateUtils.transferLongToDate("yyyy-MM-dd", calendarView.getDate());
                onSign(date);
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * function:用户签到
     */
    private void onSign(String date) {
        // Sent as a POST with the token and formatted date as form parameters; each tap sends a
        // new request.
        OkGo.<AMBasePlusDto<SignInfo>>post("http://park-api.example/app/v1/sign_in")
                .params("token", UserCache.token(this))
                .params("date", date)
                .execute(new NewsCallback<AMBasePlusDto<SignInfo>>(){
                    @Override
                    public void onStart(Request<AMBasePlusDto<SignInfo>, ? extends Request> request) {
                        super.onStart(request);
                        // Paired with dismissLoading in onFinish, which runs after both success
                        // and error, so the indicator does not stay on screen.
                        showLoading();
                    }
                    @Override
                    public void onSuccess(final Response<AMBasePlusDto<SignInfo>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // The dialog receives the response data as is, with no null check.
                            SignSuccessDialog signSuccessDialog=new SignSuccessDialog(SignActivity.this,response.body().getData());
                            signSuccessDialog.show();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<SignInfo>> response) {
                        super.onError(response);
                        // Failures are only logged, with no toast; the user sees only the loading
                        // indicator going away.
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

}
