/*
 * Shows the user's points balance in a list header above a paged history of point records. It uses
 * the same paging scheme as the wallet screen: 10 rows per request, pull-to-refresh resets
 * pageIndex to 1 and replaces the rows, and load-more appends the next page. If the spinner is on
 * when a reply arrives, the rows are replaced rather than appended. Load-more is disabled once the
 * adapter holds as many rows as the server's record count.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.IntegralAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.MyUserPion;

import java.util.List;

/**
 * 描述：我的积分
 */
public class MyIntegralActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private IntegralAdapter mAdapter;
    /**
     * The page to request next, counted from 1. It moves on only when the loaded rows are still
     * fewer than the record count.
     */
    private int pageIndex = 1;
    private TextView tvNowPoint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // Turned on before the first request so that its reply replaces the adapter contents.
        mSwipeRefreshLayout.setRefreshing(true);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IntegralAdapter();
        // The content view supplies only layout params. The adapter takes the header and shows it
        // above the point rows.
        View head = LayoutInflater.from(this).inflate(R.layout.head_my_integral, (ViewGroup) findViewById(android.R.id.content), false);
        tvNowPoint = (TextView) head.findViewById(R.id.tv_now_point);
        mAdapter.addHeaderView(head);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void initEvent() {
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts again from page 1. The spinner is already on, so this reply replaces the
                // list.
                pageIndex = 1;
                initData();
            }
        });
        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page that the previous reply left in pageIndex.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Unlike the finance requests, this one sets no tag.
        OkGo.<AMBasePlusDto<MyUserPion>>get("http://service.example/app/v1/user/my_user_pion")
                .params("token", UserCache.token(this))
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<MyUserPion>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MyUserPion>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MyUserPion>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                // The header balance is updated whenever data is present, even if
                                // the detail list below turns out to be missing.
                                tvNowPoint.setText(Utils.subZeroAndDot(BigDecimalUtils.toDecimal("" + response.body().getData().getMyPion(), 2)));
                                if (response.body().getData().getUser_piont_detail() != null) {

                                    // total is the server's full record count, used below to
                                    // decide whether more pages remain.
                                    int total = response.body().getData().getUser_piont_detail().getRecordCount();
                                    if (response.body().getData().getUser_piont_detail().getRows() != null) {
                                        List<MyUserPion.UserPiontDetail.rows> rows = response.body().getData().getUser_piont_detail().getRows();
                                        // The spinner is cleared only in onFinish, so during a
                                        // refresh it is still on here and the rows replace the
                                        // list.
                                        if (mSwipeRefreshLayout.isRefreshing()) {
                                            if (rows != null)
                                                mAdapter.replaceData(rows);
                                        } else {
                                            if (rows != null)
                                                mAdapter.addData(rows);
                                        }
                                        // Example with a total of 12: page 1 leaves 10 rows
                                        // loaded, so load-more stays on and pageIndex becomes 2.
                                        // Page 2 brings the count to 12, load-more is disabled and
                                        // pageIndex stays 2.
                                        if (mAdapter.getData().size() >= total) {
                                            mAdapter.setEnableLoadMore(false);
                                        } else {
                                            mAdapter.setEnableLoadMore(true);
                                            pageIndex++;
                                        }
                                    }
                                }
                            }
                        } else {
                            // For a non-zero code only the message is shown; the list and
                            // pageIndex stay as they were.
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MyUserPion>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the spinner and the load-more
                        // footer both stop. The next reply appends unless a refresh turns the
                        // spinner on again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }


}
