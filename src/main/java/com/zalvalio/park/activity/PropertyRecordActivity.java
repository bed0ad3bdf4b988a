/*
 * Shows the paid fee records for the merchant id and fee type passed in the starting intent.
 * initData reads both extras and calls getData, which posts them and either puts the returned rows
 * into the adapter or shows the empty layout with a "no more data" message. Pull-to-refresh and
 * taps on the empty layout (other than in status 2) call getData again. Each success replaces the
 * whole list rather than appending to it. onFinish stops the refresh spinner and the adapter's
 * load-more state after every request.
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
import com.zalvalio.park.entify.FeedAccountDetail;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.List;

/**
 * 缴纳记录
 */
public class PropertyRecordActivity extends BaseActivity {

    private StopParkRecordAdapter mAdapter;
    private RxTitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新加载控件
    private RecyclerView mRecyclerView;//列表
    private int pageIndex = 1;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Filled from the intent extras "id" and "type" in initData and sent as mch_id and fee_type;
     * getStringExtra gives null for a missing extra.
     */
    private String id,type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // 设置下拉进度的颜色
        mSwipeRefreshLayout
                .setColorSchemeResources(R.color.swipeRefreshColor1,R.color.swipeRefreshColor2,R.color.swipeRefreshColor3,
                        R.color.swipeRefreshColor4);
        //列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StopParkRecordAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        //标题
        mTitleBar.setTitle("缴纳记录");
        //加载布局
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // Re-runs the request on a tap unless the layout is in status 2, in which case the tap
        // does nothing; initEvent registers an identical handler.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                if (status != 2) {
                    getData();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        //手动刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull re-fetches the whole list; the spinner started by the pull is
                // stopped only in the callback's onFinish.
                getData();
            }
        });
        //加载布局
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                if (status != 2) {
                    getData();
                }
            }
        });
        //列表
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click opens the recharge screen whatever the position, and passes no
                // data about the tapped record.
                RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class);

            }
        });
    }

    @Override
    public void initData() {
        // The extras must be read before getData runs, because the request sends them as its only
        // parameters.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getData();

    }

    private void getData() {
                // Sends mch_id and fee_type as POST parameters with no token, unlike the
                // query-string request in RefundDetailsActivity.
                OkGo.<AMBasePlusDto<FeedAccountDetail>>post("https://park.example/api/v1/mechant/getAlreadyPayPropertyFeeList")
                .params("mch_id", id)
                .params("fee_type", type)
                .execute(new NewsCallback<AMBasePlusDto<FeedAccountDetail>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<FeedAccountDetail>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // A body code of 0 counts as success; any other code shows the empty
                        // layout in status 3 and toasts the server's message.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData()!=null){
                                List<FeedAccountDetail.FeedAccount> listRows = response.body().getData().getFeedetailsModelList();
                                // A null or empty list falls into the same status 3 "no more data"
                                // state as null data. A non-empty list hides the layout, and
                                // replaceData swaps the whole list so a refresh does not duplicate
                                // rows.
                                if (listRows!=null&&listRows.size()>0){
                                    mEmptyLayout.hide();
                                    mAdapter.replaceData(listRows);
                                }else {
                                    mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                    mEmptyLayout.show(3);
                                }

                            }else {
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        }else {
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // A network or parse failure shows status 1. Because that is not 2,
                        // tapping the layout retries.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after both success and error, so the pull-to-refresh
                        // spinner stops in either case.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Resets the adapter's load-more state for the same reason, after every
                        // finished request.
                        mAdapter.loadMoreComplete();
                    }
                });
    }
}
