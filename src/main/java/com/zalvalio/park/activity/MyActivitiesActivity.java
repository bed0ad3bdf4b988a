/*
 * Lists the activities the user signed up for, one page at a time. The SwipeRefreshLayout, the
 * adapter's load-more callback and the empty-layout retry all end in getData. getData reads the
 * shared pageIndex and advances it after a full page. A pull or retry first resets pageIndex to 1,
 * which makes the response replace the list instead of appending. Tapping a row opens
 * ActivitiseDetailsActivity in "applied" mode with both the activity id and the signup record id.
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
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.MyPlanningAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.MyActivityList;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动：分页列出我报名的活动，点击打开活动详情，显示报名人、电话和人数。
 */
public class MyActivitiesActivity extends BaseActivity {
    /**
     * Sent as pageSize and also used as the "full page" threshold. A page shorter than this ends
     * paging.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyPlanningAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;

    private int pageIndex = 1;//当前页码，从1开始

    @Override
    public int getLayoutId() {
        return R.layout.activity_activities_list;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((RxTitleBar) findViewById(R.id.titleBar)).setTitle("我的活动");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // Shows the spinner up front because initData starts the first load right away. onFinish
        // turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyPlanningAdapter();
        // Asks the adapter to request the next page when two rows remain before the end of the
        // list.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so the response replaces the list instead of appending to it.
                pageIndex = 1;
                getData();
            }
        });
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = 加载中
                if (status != 2) {
                    pageIndex = 1;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getData();
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses pageIndex as left by the last full page. For example, after page 1 returned
                // 10 rows, pageIndex is 2.
                getData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows come from the adapter's current data, so position indexes the same list the
                // user sees.
                MyActivityList.rows item = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // "id" is the activity's id, while "applyId" is this signup record's own id.
                // isApply=true tells the details screen that the user has already signed up.
                bundle.putInt("id", item.getActivity_id());
                bundle.putString("title", item.getTitle());
                bundle.putBoolean("isApply", true);
                bundle.putInt("applyId", item.getId());
                RxActivityTool.skipActivity(mContext, ActivitiseDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * 取第 pageIndex 页，每页 PAGE_SIZE 条；下拉刷新时替换列表，否则接在后面
     */
    private void getData() {
        // Sends token, pageSize and pageIndex. Whether the result replaces or appends depends on
        // pageIndex when the response arrives, not when the request was sent.
        OkGo.<AMBasePlusDto<MyActivityList>>get("http://park.example/park/v1/activity/my_activity_info")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("pageSize", PAGE_SIZE)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<MyActivityList>>() {
                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MyActivityList>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // A null data object is treated the same as a null row list.
                            List<MyActivityList.rows> rows = response.body().getData() == null ? null : response.body().getData().getRows();
                            if (pageIndex == 1) {
                                // On page 1 a null list becomes an empty one, so stale rows from
                                // before a refresh are still cleared.
                                mAdapter.replaceData(rows == null ? new ArrayList<MyActivityList.rows>() : rows);
                            } else if (rows != null) {
                                mAdapter.addData(rows);
                            }
                            // 不满一页说明没有更多了
                            if (rows == null || rows.size() < PAGE_SIZE) {
                                // For example, a page of 7 rows (below 10) or a null list turns
                                // load-more off and leaves pageIndex unchanged.
                                mAdapter.setEnableLoadMore(false);
                            } else {
                                // A full page of 10 keeps load-more on and moves pageIndex to the
                                // next page for the next getData call.
                                mAdapter.setEnableLoadMore(true);
                                pageIndex++;
                            }
                            // Checks the adapter's whole list, not just this page. An empty later
                            // page after earlier rows does not show the empty view.
                            if (mAdapter.getData().isEmpty()) {
                                mEmptyLayout.setEmptyDataContent("暂无报名的活动");
                                mEmptyLayout.show(3);//显示空数据
                            } else {
                                mEmptyLayout.hide();
                            }
                        } else {
                            // A non-zero code shows the empty layout with this text plus the
                            // server's msg as a toast, whatever rows are already listed.
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MyActivityList>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Switches to the network-error state. The list and pageIndex are left as
                        // they were, so a retry tap restarts from page 1.
                        mEmptyLayout.show(1);//显示网络错误
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error. It stops both the pull spinner and the
                        // adapter's load-more footer, so neither stays spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }
}
