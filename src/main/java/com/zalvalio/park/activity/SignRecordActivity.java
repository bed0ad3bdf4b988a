/*
 * Loads the user's sign-in records from the server page by page and shows them in a list that
 * supports pull-to-refresh and load-more. Every load goes through getData(), which posts the token
 * with the shared pageIndex and pageSize fields. The callback then either replaces or appends the
 * rows, depending on whether a refresh is in progress, and stops load-more once the adapter holds
 * recordCount rows. onFinish resets the refresh spinner and the load-more footer after each
 * request.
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
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.SignRecordAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.SignRecord;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.List;

/**
 * 描述：签到记录
 */
public class SignRecordActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SignRecordAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Next page to request, counted from 1. Pull-to-refresh resets it to 1, and it only advances
     * after a successful page that still leaves records unloaded.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, sent as pageSize on every call.
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SignRecordAdapter();
        // Load-more fires when the list scrolls to within 2 items of its end, which calls the
        // listener set in initEvent.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);

        mTitleBar.setTitle("签到记录");

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // Any empty-layout click whose status is not 2 retries the current page. initEvent
        // registers the same behaviour again.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                //空布局点击事件
                if (status != 2) {

                    getData();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page pairs with onSuccess seeing isRefreshing() as true,
                // so this page replaces the old rows instead of being appended.
                pageIndex = 1;
                getData();
            }
        });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                //空布局点击事件
                if (status != 2) {

                    getData();
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the pageIndex that the previous successful response already advanced.
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // The first load is not a refresh, so its rows are appended to the still-empty adapter.
        getData();
    }

    private void getData() {
        // Handled through onStart, then onSuccess or onError, then onFinish.
        OkGo.<AMBasePlusDto<SignRecord>>post("http://parking.example/qjgy/v1/getSignList")
                .params("token", UserCache.token(this))
                .params("pageSize", pageSize)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<SignRecord>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<SignRecord>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AMBasePlusDto<SignRecord>> response) {
                        RxLogTool.v("json:" + response.body().getCode() + "");
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                List<SignRecord.Row> list = response.body().getData().getRows();
                                // The spinner state decides replace versus append. During a
                                // pull-to-refresh the new page replaces everything; otherwise it
                                // goes after the rows already shown.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (list != null) {
                                        mAdapter.replaceData(list);
                                    }
                                } else {
                                    if (list != null) {
                                        mAdapter.addData(list);
                                    }
                                }
                                // Example with recordCount 45 and pageSize 20: after page 1 the
                                // adapter holds 20, so pageIndex becomes 2; after page 2 it holds
                                // 40 and pageIndex becomes 3; after page 3 it holds 45, so
                                // load-more is turned off.
                                if (mAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    mAdapter.setEnableLoadMore(false);
                                } else {
                                    mAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }
                            } else {
                                //显示没有更多数据布局
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                // A success code with no data object shows the empty layout in
                                // status 3 with the no-more-data text.
                                mEmptyLayout.show(3);
                            }
                        } else {
                            //显示没有更多数据布局
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            // For a non-zero code, the server's own message is also shown as a
                            // toast.
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<AMBasePlusDto<SignRecord>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message() + "");
                        // A network or parsing failure puts the empty layout in status 1. Since
                        // that status is not 2, clicking it retries.
                        mEmptyLayout.show(1);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //去除刷新状态
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Runs after both success and error, so the spinner stops and the
                        // load-more footer leaves its loading state even when a page fails.
                        mAdapter.loadMoreComplete();
                    }
                });
    }
}
