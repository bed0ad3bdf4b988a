/*
 * Lists the user's paid rent records in a swipe-to-refresh RecyclerView with an empty/error
 * placeholder. initData and each pull-to-refresh call getData. getData posts the cached token, fee
 * type, page size and pageIndex. A success with rows replaces the adapter's data, a non-zero code
 * shows the empty-data state, and a network error shows the error state. The finish callback stops
 * the refresh spinner and ends the adapter's load-more. pageIndex is the shared paging state, and
 * the refresh listener resets it to 1.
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
import com.zalvalio.park.widget.RxTitleBar;

import java.util.List;

/**
 * 租金缴纳记录
 */

public class RentRecordActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StopParkRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RxEmptyLayout mEmptyLayout;
    private RxTitleBar mTitleBar;
    /**
     * Sent with every request, starting at 1; in this class only the refresh listener writes it.
     */
    private int pageIndex = 1;//当前页码

    @Override
    public int getLayoutId() {
        // The ids looked up in initView (title bar, refresh layout, recycler view, empty layout)
        // must all exist in this layout.
        return R.layout.activity_stop_park_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StopParkRecordAdapter();
        // Asks the adapter to start load-more when two items remain before the end of the list.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setTitle("租金缴纳记录");
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // This empty listener is replaced by the one set in initEvent.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {

            @Override
            public void onEmptyLayoutClick(int status) {

            }
        });
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page, so the rows that replace the list begin
                // at the top.
                pageIndex = 1;
                getData();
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
                // Every child click opens StopParkRechargeActivity without passing the clicked
                // position or record.
                RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Requests the user's paid rent records (fee type 1 is rent), with a page of 10 at the current
     * pageIndex.
     */
    private void getData() {
        OkGo.<AMBasePlusDto<FeedAccountDetail>>post("https://park-api.example/v1/mechant/getAlreadyUserCarPayPackageList")//
                .params("token", UserCache.token(mContext))
                .params("fee_type", "1")
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<FeedAccountDetail>>() {


                    @Override
                    public void onStart(Request<AMBasePlusDto<FeedAccountDetail>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // A non-zero code puts the empty layout into status 3 with the
                        // no-more-data text and then toasts the server message. Code 0 swaps the
                        // records in.
                        List<FeedAccountDetail.FeedAccount> listRows = response.body().getData() == null ? null : response.body().getData().getFeedetailsModelList();
                        if (response.body().getCode() != 0) {
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");//根据具体的业务需要来设置emptyview的显示文案
                            mEmptyLayout.show(3);//显示空数据

                            showToast(response.body().getMsg());
                        } else if (listRows != null && listRows.size() > 0) {
                            mEmptyLayout.hide();
                            mAdapter.replaceData(listRows);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // The rows already shown are not cleared; only the placeholder switches to
                        // its error state.
                        mEmptyLayout.show(1);//显示网络错误


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls this after both success and error, so the spinner stops even
                        // when the request fails.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();//加载更多完成

                    }
                });
    }


}
