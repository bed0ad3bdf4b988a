/*
 * Shows a pull-to-refresh list of payment records backed by a paged GET request. initView builds
 * the title bar, refresh layout, list and empty layout, and initEvent wires up refresh,
 * empty-layout and item-child clicks. getData asks the server for a page of 10 at the current
 * pageIndex. Its callback switches the empty layout to its empty-data or error state, and whatever
 * the outcome it stops the refresh spinner and ends the adapter's load-more cycle. Tapping a child
 * view in any row opens the recharge screen.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.StopParkRecordAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivitiesList;
import com.zalvalio.park.widget.RxTitleBar;

public class WaterPowerRecordActivity extends BaseActivity {
    private RxTitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private StopParkRecordAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Page number sent as the pageIndex query parameter; it starts at 1 and a pull-to-refresh puts
     * it back to 1.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3,
                R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StopParkRecordAdapter();
        // The adapter asks for more items once the list scrolls within 2 items of its end.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setTitle("水电费缴费记录");
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing starts paging again from the first page.
                pageIndex = 1;
            }
        });
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position is not read, so a tap in any row opens the same recharge
                // screen.
                RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class);
            }
        });
    }

    /**
     * Requests one page of 10 records for the current pageIndex; the response body carries a code,
     * a message and the data.
     */
    private void getData() {
        OkGo.<AMBasePlusDto<ActivitiesList>>get("http://park-api.example/qjgy/v1/activity/activity_info")
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<ActivitiesList>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<ActivitiesList>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ActivitiesList>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Any non-zero code is shown as having no more data: the empty layout gets
                        // that text and the server's message is toasted.
                        if (response.body().getCode() != 0) {
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            // 3: empty-data state
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ActivitiesList>> response) {
                        // A failed request switches the empty layout to its error state instead.
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // 1: error state
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after either onSuccess or onError, so the spinner stops
                        // and the adapter leaves its loading state whatever the result, letting
                        // the next refresh or load-more start.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }
}
