/*
 * Shows a pull-to-refresh list of car pay package records fetched from the server and lets the
 * user open the package screen for a listed car. getData posts the user token with fee_type "9"
 * and replaces the whole list with the returned rows. When nothing comes back or the call fails,
 * it shows the empty layout instead. Swipe-to-refresh and taps on the empty layout both rerun
 * getData. A child-view tap in a row forwards that row's car id and car object as the "id" and
 * "bean" extras that StopParkRechargeActivity reads.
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
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.FeedAccountDetail;

import java.util.List;

public class StopParkRecordActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private StopParkRecordAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;
    private int pageIndex = 1;
    private String id;
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StopParkRecordAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // A tap on the empty layout reloads the list unless the layout reports status 2.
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
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                if (status != 2) {
                    getData();
                }
            }
        });
        // Navigation fires on child clicks rather than row clicks, so only views the adapter
        // registers as clickable children open the package screen. The car id is turned into a
        // string to match getStringExtra on the receiving side.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mAdapter.getData().get(position).getCar_id() + "");
                bundle.putSerializable("bean", mAdapter.getData().get(position).getCar());
                RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Fills the list as soon as the screen starts, with no swipe needed.
        getData();
    }

    private void getData() {
        OkGo.<AMBasePlusDto<FeedAccountDetail>>post("http://park.example/park/v1/mechant/getAlreadyUserCarPayPackageList")
                .params("token", UserCache.token(mContext))
                .params("fee_type", "9")
                .execute(new NewsCallback<AMBasePlusDto<FeedAccountDetail>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<FeedAccountDetail>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Three outcomes show the same empty message in state 3: a non-zero code,
                        // a missing data object, or an empty or null row list. Only the non-zero
                        // code also toasts the server's message.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                List<FeedAccountDetail.FeedAccount> listRows = response.body().getData().getFeedetailsModelList();
                                if (listRows != null && listRows.size() > 0) {
                                    mEmptyLayout.hide();
                                    // replaceData swaps in the new rows instead of appending them,
                                    // so repeated refreshes never duplicate entries.
                                    mAdapter.replaceData(listRows);
                                } else {
                                    mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                    mEmptyLayout.show(3);
                                }
                            } else {
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        } else {
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // A failed request shows state 1, and no message text is set for it here.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the refresh spinner stops and any
                        // pending load-more is marked done whatever the outcome.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }

}
