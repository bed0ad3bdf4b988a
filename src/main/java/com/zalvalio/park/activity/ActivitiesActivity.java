/*
 * Lists park activities page by page from activity_info, in a pull-to-refresh list with load-more.
 * pageIndex is shared by all three load paths. Refresh and empty-layout retry reset it to 1 before
 * calling getData, load-more uses its current value, and a full page in the response advances it.
 * After each response the empty layout is set to empty, error or hidden. Tapping a row or its
 * button opens ActivitiseDetailsActivity with that row's fields.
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.ActivitiesAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivitiesList;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部活动：分页列出园区活动，点击打开活动详情。
 * 附加参数 type（可无）：2 为"活动进行中"，原样传给服务器筛选。
 */
public class ActivitiesActivity extends BaseActivity {
    /**
     * Also the test for whether more pages exist: a response with fewer rows than this ends
     * load-more.
     */
    private static final int PAGE_SIZE = 10;

    private RxTitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ActivitiesAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;

    /**
     * Holds the page the next getData will request, not the page last shown.
     */
    private int pageIndex = 1;//当前页码，从1开始
    private int type;//0 全部，2 活动进行中

    @Override
    public int getLayoutId() {
        return R.layout.activity_activities_list;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // The first load from initData does not start the spinner itself, so it is turned on here;
        // onFinish turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActivitiesAdapter();
        // Load-more is asked for when the list is scrolled to within two items of its end.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);

        // A missing extra gives 0, which getData treats as no type filter.
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            mTitleBar.setTitle("活动进行中");
        }
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from the first page; the page-1 response replaces the whole list.
                pageIndex = 1;
                getData();
            }
        });
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = 加载中
                if (status != 2) {
                    // Retry also restarts at page 1 and turns on the spinner, because getData does
                    // not do that.
                    pageIndex = 1;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getData();
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openDetails(position);
            }
        });
        // 报名/购票按钮同样进入详情，在详情页报名或购票
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openDetails(position);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * 打开活动详情：id、标题、类型（1 报名，2 购票）和购票页
     */
    private void openDetails(int position) {
        ActivitiesList.rows item = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("id", item.getId());
        bundle.putString("title", item.getTitle());
        bundle.putInt("type", item.getType());
        bundle.putString("url", item.getUrl());
        RxActivityTool.skipActivity(mContext, ActivitiseDetailsActivity.class, bundle);
    }

    /**
     * 取第 pageIndex 页，每页 PAGE_SIZE 条；下拉刷新时替换列表，否则接在后面
     */
    private void getData() {
        GetRequest<AMBasePlusDto<ActivitiesList>> request = OkGo.<AMBasePlusDto<ActivitiesList>>get("http://park.example/park/v1/activity/activity_info")
                .tag(mContext)
                .params("pageSize", PAGE_SIZE)
                .params("pageIndex", pageIndex);
        // With type 0 no filter is sent and the server returns all activities; any other value is
        // sent as-is.
        if (type != 0) {
            request.params("type", type);
        }
        request.execute(new NewsCallback<AMBasePlusDto<ActivitiesList>>() {
            @Override
            public void onStart(Request<AMBasePlusDto<ActivitiesList>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<AMBasePlusDto<ActivitiesList>> response) {
                RxLogTool.v("json:" + response.body().getCode());
                if (response.body().getCode() == 0) {
                    // A missing data object or rows list counts as zero rows.
                    List<ActivitiesList.rows> rows = response.body().getData() == null ? null : response.body().getData().getRows();
                    // Page 1 replaces the list, and an empty list clears it. Later pages are
                    // appended.
                    if (pageIndex == 1) {
                        mAdapter.replaceData(rows == null ? new ArrayList<ActivitiesList.rows>() : rows);
                    } else if (rows != null) {
                        mAdapter.addData(rows);
                    }
                    // 不满一页说明没有更多了
                    if (rows == null || rows.size() < PAGE_SIZE) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mAdapter.setEnableLoadMore(true);
                        // Example: page 1 returns 10 rows, so pageIndex becomes 2 and load-more
                        // stays on. Page 2 returns 4 rows: they are appended, load-more turns off,
                        // and pageIndex stays at 2.
                        pageIndex++;
                    }
                    // Checked on the whole adapter list, so an empty later page still leaves
                    // earlier rows visible.
                    if (mAdapter.getData().isEmpty()) {
                        mEmptyLayout.setEmptyDataContent("暂无活动");
                        mEmptyLayout.show(3);//显示空数据
                    } else {
                        mEmptyLayout.hide();
                    }
                } else {
                    // A nonzero code shows the empty state whatever rows are already listed, and
                    // the server message appears as a toast.
                    mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                    mEmptyLayout.show(3);
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<ActivitiesList>> response) {
                super.onError(response);
                RxLogTool.v("error:" + response.message());
                // Shown for any failed request, including a failed load-more.
                mEmptyLayout.show(1);//显示网络错误
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the spinner and the load-more footer are
                // reset here in every case.
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
            }
        });
    }
}
