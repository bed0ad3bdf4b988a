/*
 * Ticket purchase screen. It posts a request with no parameters for a purchase page, and on code 0
 * loads the returned u_url into the embedded web view. A nonzero code or a network error shows a
 * toast instead. The empty layout is hidden at start and never shown again, so failures appear
 * only as toasts.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.open.widget.X5ProgressBarWebView;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.GouPiaoInfo;
import com.zalvalio.park.widget.RxTitleBar;

/**
 * 购票
 *
 */
public class BuyTicketsActivity extends BaseActivity {
    private RxTitleBar mTitleBar;
    private X5ProgressBarWebView mWebView;
    private RxEmptyLayout mEmptyLayout;

    private int id ;
    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_tickets;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // With no "id" extra the field keeps its default of 0; the request below sends no id.
        id = getIntent().getIntExtra("id",id);
        mTitleBar = (RxTitleBar) findViewById(R.id.title_bar);
        mWebView = (X5ProgressBarWebView) findViewById(R.id.web_view);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        getUrl();
        // This hide runs as soon as the request is queued, not when it finishes, because execute
        // returns without waiting for the reply.
        mEmptyLayout.hide();
    }

    private void getUrl(){
        OkGo.<AMBasePlusDto<GouPiaoInfo>>post("http://park.example/park/v1/mechant/getGouPiao")
                .execute(new NewsCallback<AMBasePlusDto<GouPiaoInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<GouPiaoInfo>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GouPiaoInfo>> response) {
                        if (response.body().getCode() == 0) {
                            mWebView.loadUrl(response.body().getData().getU_url());
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GouPiaoInfo>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Calls the base activity's dismissLoading after success and error alike.
                        dismissLoading();
                    }
                });
    }
}
