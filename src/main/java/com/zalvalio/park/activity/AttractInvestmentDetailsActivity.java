/*
 * Shows one investment-attraction entry. It takes an integer "id" from the launching intent and
 * fetches that entry's detail with a GET request that carries the id as a query parameter. It then
 * puts the returned title in the title bar and loads the returned single-page URL in the embedded
 * web view. The empty layout follows the request through its show codes: 2 while loading, 3 when
 * the reply carries no usable data and 1 on a network error. It is hidden once the page URL
 * reaches the web view, and tapping it requests the entry again.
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
import com.zalvalio.park.entify.AttractInvestmentDetails;
import com.zalvalio.park.widget.RxTitleBar;

public class AttractInvestmentDetailsActivity extends BaseActivity {

    private RxTitleBar mTitleBar;
    private X5ProgressBarWebView mWebView;
    private RxEmptyLayout mEmptyLayout;

    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attract_investment_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The field is still 0 at this point, so a missing extra leaves id at 0 and the request is
        // sent with id=0.
        id = getIntent().getIntExtra("id", id);
        mTitleBar = (RxTitleBar) findViewById(R.id.title_bar);
        mWebView = (X5ProgressBarWebView) findViewById(R.id.web_view);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
    }

    @Override
    public void initEvent() {
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int clickType) {
                // 2: loading
                if (clickType != 2) {
                    getData();
                }
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        // Tagging with the activity context groups this request under that tag in OkGo, so it can
        // be cancelled by tag.
        OkGo.<AMBasePlusDto<AttractInvestmentDetails>>get("http://park.example/park/v1/business/business_info_detail")
                .tag(mContext)
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<AttractInvestmentDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<AttractInvestmentDetails>, ? extends Request> request) {
                        super.onStart(request);
                        // loading
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<AttractInvestmentDetails>> response) {

                        // Both a zero code and a non-null data object are required; a zero code
                        // with null data falls through to the empty state instead of reaching
                        // getTitle.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            AttractInvestmentDetails data = response.body().getData();
                            mTitleBar.setTitle(data.getTitle());
                            mWebView.loadUrl(data.getSingle_page_url());
                            mEmptyLayout.hide();
                        } else {
                            // empty
                            mEmptyLayout.show(3);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<AttractInvestmentDetails>> response) {
                        super.onError(response);
                        // network error
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


}
