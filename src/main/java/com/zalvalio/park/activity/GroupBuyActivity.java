/*
 * Shows a paged list of group-buy items, ten per page, with pull-to-refresh, automatic load-more
 * and an empty/error overlay. getData is the single fetch path: the initial load, pull-to-refresh,
 * load-more and taps on the overlay all call it, and all of them share pageIndex. Whether a
 * returned page replaces the adapter's data or is appended depends on whether the swipe layout is
 * refreshing when the response arrives. pageIndex advances only while more records remain. Tapping
 * an item opens GroupDetailsActivity only when its number exceeds its order base.
 */
package com.zalvalio.park.activity;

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
import com.zalvalio.park.adapter.GroupBuyAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.GroupBuyList;

import java.util.List;

/**
 * 团购列表
 */
public class GroupBuyActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;//列表控件
    private RxEmptyLayout mEmptyLayout;//空布局
    private GroupBuyAdapter mAdapter;//列表适配器
    /**
     * Next page to request. Refresh resets it to 1, and it is incremented only after a page that
     * still leaves records unloaded.
     */
    private int pageIndex = 1;//分页索引

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_buy;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);//刷新控件
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);//刷新颜色
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //RecyclerView配置
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        //RecyclerView 适配器配置
        mAdapter = new GroupBuyAdapter();
        // Load-more is requested once the list scrolls to within two items of its end.
        mAdapter.setPreLoadNumber(2);//查看到点前几个时开始请求数据
        mRecyclerView.setAdapter(mAdapter);
        //添加空布局
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
    }

    @Override
    public void initEvent() {
        //空布局点击事件
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int mEmptyStatus) {
                // Any status other than 2 retries the fetch with the current pageIndex; status 2
                // ignores the tap.
                if (mEmptyStatus != 2) {
                    getData();
                }
            }
        });
        //刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before getData makes refresh request the first page. Because
                // isRefreshing is true while that request runs, its result replaces the list.
                pageIndex = 1;
                getData();
            }
        });
        //列表点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items whose number is not greater than getOrder_base do nothing when tapped. The
                // details screen receives the item id and type 3.
                if (mAdapter.getData().get(position).getNumber() > mAdapter.getData().get(position).getOrder_base()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", mAdapter.getData().get(position).getId());
                    bundle.putInt("type", 3);
                    RxActivityTool.skipActivity(GroupBuyActivity.this, GroupDetailsActivity.class, bundle);
                }
            }
        });

        //列表加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page that the previous successful load advanced pageIndex to.
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // The first load is not a refresh, so its page is appended to the empty adapter.
        getData();
    }

    private void getData() {
        GetRequest<AMBasePlusDto<GroupBuyList>> request = OkGo.get("http://park-api.example/api/v1/second/group_buy_list").tag(mContext);
        // pageSize is fixed at 10, and pageIndex is read when the request is built, so it reflects
        // any earlier reset or increment.
        request.params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<GroupBuyList>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<GroupBuyList>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GroupBuyList>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {//请求成功
                            if (response.body().getData() != null) {
                                List<GroupBuyList.GroupBuyListRow> list = response.body().getData().getRows();
                                if (list != null) {
                                    mEmptyLayout.hide();//之前出错显示的空布局不再盖住列表
                                    // The mode is decided when the response arrives: a page that
                                    // comes in while the refresh spinner shows replaces the list,
                                    // and any other page is appended.
                                    if (mSwipeRefreshLayout.isRefreshing()) {//刷新数据
                                        mAdapter.replaceData(list);
                                    } else {//加载更多
                                        mAdapter.addData(list);
                                    }
                                    // Example with recordCount 25: pages 1 and 2 bring the list to
                                    // 10 and 20 items and advance pageIndex to 2 and 3. Page 3
                                    // brings it to 25, which disables load-more and leaves
                                    // pageIndex at 3.
                                    if (mAdapter.getData().size() >= response.body().getData().getRecordCount()) {//全部加载完成
                                        mAdapter.setEnableLoadMore(false);
                                    } else {
                                        mAdapter.setEnableLoadMore(true);
                                        pageIndex++;
                                    }
                                } else {//无更多数据
                                    // Null rows, null data and a non-zero code all show the
                                    // overlay in status 3 with the same text, leaving the list and
                                    // pageIndex as they were.
                                    mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                    mEmptyLayout.show(3);
                                }
                            } else {
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        } else {//其他错误
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<GroupBuyList>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Request failures show the overlay in status 1; since that is not 2,
                        // tapping the overlay retries.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome. Stopping the spinner makes later responses
                        // count as load-more, and loadMoreComplete ends the adapter's loading
                        // state so load-more can fire again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();//刷新加载
                    }
                });
    }
}
