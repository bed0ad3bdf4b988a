/*
 * Shows the user's points-mall exchange records as a paged list with pull-to-refresh and
 * load-more. Each request fetches 10 records for the current pageIndex. Whether the response
 * replaces or extends the list depends on whether the swipe layout is refreshing, and the server's
 * record count decides whether another page may load. An empty-state view reports errors and
 * missing data and can retry on tap. Tapping a record opens its order detail by id.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zalvalio.park.adapter.ExchangeRecordAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ExchangeRecord;

import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ExchangeRecordAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;
    private View foot;

    /**
     * Next page to request, 1-based; reset to 1 by pull-to-refresh and advanced only after a page
     * leaves records still unloaded.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {

        foot = LayoutInflater.from(this).inflate(R.layout.foot_no_more, (ViewGroup) findViewById(android.R.id.content), false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // Marked as refreshing before the first load so initData's response takes the replace
        // branch; onFinish clears it so later pages append.
        mSwipeRefreshLayout.setRefreshing(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ExchangeRecordAdapter();
        // Load-more fires when two items remain below the visible end of the list.
        mAdapter.setPreLoadNumber(2);

        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);

    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes a refresh reload from the first page.
                pageIndex = 1;
                getData();
            }
        });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {

                // Any empty-state status other than 2 retries with the current pageIndex.
                if (status != 2) {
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
                Bundle bundle = new Bundle();
                // Reads the id of the tapped record from the adapter's current data.
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(mContext, IntegralOrderDetailActivity.class, bundle);

            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {

        OkGo.<AMBasePlusDto<ExchangeRecord>>get("https://park.example/park/api/v1/pointMall/getExchangeRecord")
                .tag(mContext)
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<ExchangeRecord>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<ExchangeRecord>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ExchangeRecord>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                List<ExchangeRecord.list> listRows = response.body().getData().getList();

                                // Refreshing state selects replace versus append; a null list from
                                // the server changes neither.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (listRows != null) {
                                        mAdapter.replaceData(listRows);
                                    }

                                } else {
                                    if (listRows != null) {
                                        mAdapter.addData(listRows);
                                    }
                                }


                                // Stops paging once the loaded count reaches recordCount, e.g.
                                // with 25 records: page 1 gives 10 (pageIndex becomes 2), page 2
                                // gives 20 (becomes 3), page 3 gives 25 and load-more is disabled.
                                if (mAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    mAdapter.setEnableLoadMore(false);
                                } else {
                                    mAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }

                            } else {
                                // A reply with code 0 but no data shows the "no more data" message
                                // in empty-layout status 3.
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        } else {
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);

                            // Non-zero codes show the same empty message plus the server's own
                            // text as a toast.
                            showToast(response.body().getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ExchangeRecord>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Network or parse failures switch the empty layout to status 1, which
                        // allows a tap retry.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, ending both the refresh spinner and the
                        // adapter's load-more state so the next request can start.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }

}
