/*
 * Lists investment-attraction entries in a RecyclerView under a pull-to-refresh layout. initData
 * turns the spinner on and requests the index endpoint. A reply with code 0 and a non-null
 * business list replaces the adapter contents in full and switches load-more off, so the whole
 * list is taken from one reply. Pull-to-refresh, a tap on the empty layout and a load-more request
 * all call the same fetch, and onFinish stops the spinner whatever the outcome. Tapping a row
 * opens the details screen for that row's id.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.AttractInvestmentAdapter;
import com.zalvalio.park.common.Convert;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.AttractInvestment;

public class AttractInvestmentListActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RxEmptyLayout mEmptyLayout;
    private AttractInvestmentAdapter mAdapter;
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attractinvestment_list;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);

        //设置颜色
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3,
                R.color.swipeRefreshColor4);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AttractInvestmentAdapter();
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    public void initEvent() {
        //刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getAttractInvestmentData();
            }
        });

        //错误按钮刷新监听
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int clickType) {
                // 2: loading
                if (clickType != 2)
                    getAttractInvestmentData();
            }
        });


        // Each successful reply disables load-more, so after the first such reply this listener no
        // longer fires.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getAttractInvestmentData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The row's id goes into the bundle under "id", the same key
                // AttractInvestmentDetailsActivity reads with getIntExtra to build its detail
                // request.
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(mContext, AttractInvestmentDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // The spinner is switched on by hand because setRefreshing does not call the refresh
        // listener. The request starts on the next line, and onFinish switches the spinner off
        // again.
        mSwipeRefreshLayout.setRefreshing(true);
        getAttractInvestmentData();
    }



    private void getAttractInvestmentData() {
        OkGo.<AMBasePlusDto<AttractInvestment>>get("http://park.example/park/v1/business/business_info_index")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<AttractInvestment>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<AttractInvestment>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<AttractInvestment>> response) {

                        Log.i("TAG", "--" + Convert.toJson(response.body().getData()));
                        // A nonzero code, null data or a null business list each leave the adapter
                        // as it was, and the empty layout is not shown in any of these cases.
                        if (response.body().getCode() == 0 && response.body().getData() != null && response.body().getData().getBusinessList() != null) {
                            mAdapter.replaceData(response.body().getData().getBusinessList());
                            // Disabling load-more and ending it with true hides the load-more
                            // footer, because the reply is treated as the complete list.
                            mAdapter.setEnableLoadMore(false);
                            mAdapter.loadMoreEnd(true);
                        }

                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<AttractInvestment>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and error alike, so the spinner started in initData
                        // or by a pull always stops.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


}
