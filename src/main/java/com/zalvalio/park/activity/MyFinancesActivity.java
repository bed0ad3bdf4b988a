/*
 * Shows the wallet: a header with the usable balance and top-up and withdrawal buttons, above a
 * paged list of balance detail rows. initData requests one page of 10 rows at pageIndex.
 * Pull-to-refresh resets pageIndex to 1 and replaces the rows, while the adapter's load-more
 * callback asks for the next page and appends it. Whether the spinner is on when a reply arrives
 * decides between replacing and appending. pageIndex only moves on while the loaded rows are still
 * fewer than the server's record count, and load-more is switched off once that count is reached.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.FinanceAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.MyFinancesDetails;

import java.util.List;

/**
 * 描述：我的钱包
 */
public class MyFinancesActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private FinanceAdapter mAdapter;
    /**
     * The next page to request, counted from 1. Refresh resets it, and it is advanced only after a
     * page that still leaves rows unloaded.
     */
    private int pageIndex = 1;
    private View head;
    private TextView tvNowPoint;
    private Button btnApplyAccount, btnAddMoney;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_finances;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // Spinning from the start makes the first reply replace the adapter data rather than
        // append to it, and shows progress until that reply arrives.
        mSwipeRefreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FinanceAdapter();
        // The content view is passed only to supply layout params; with false the header is not
        // attached to it. The adapter then places the header above the rows so it scrolls with
        // them.
        head = LayoutInflater.from(this).inflate(R.layout.head_my_finances, (ViewGroup) findViewById(android.R.id.content), false);
        mAdapter.addHeaderView(head);
        tvNowPoint = (TextView) head.findViewById(R.id.tv_now_point);
        btnApplyAccount = (Button) head.findViewById(R.id.btn_apply_account);
        btnAddMoney = (Button) head.findViewById(R.id.btn_add_money);

        // The adapter asks for more rows once the list comes within 2 items of its end, rather
        // than waiting for the very last row.
        mAdapter.setPreLoadNumber(2);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void initEvent() {
        //充值
        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top-up is not offered; the button only shows a maintenance toast.
                showToast("很抱歉，系统君正在维护中，敬请期待哟");
            }
        });

        //申请提现
        btnApplyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(MyFinancesActivity.this, ApplyToWithdrawActivity.class);
            }
        });

        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Returns to the first page. The spinner is already on, so this page replaces the
                // rows.
                pageIndex = 1;
                initData();
            }
        });
        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the pageIndex left by the previous reply, which already points at the next
                // page.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        OkGo.<AMBasePlusDto<MyFinancesDetails>>get("http://service.example/app/api/v1/finance/getBalanceDetail")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<MyFinancesDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MyFinancesDetails>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MyFinancesDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                Log.v("金额", BigDecimalUtils.toDecimal(response.body().getData().getUsable_balance().doubleValue(), 2));
                                tvNowPoint.setText(BigDecimalUtils.toDecimal(response.body().getData().getUsable_balance().doubleValue(), 2));
                                List<MyFinancesDetails.DetailList.DetailListModel> rows = response.body().getData().getDetail_list().getRows();
                                // A null rows list leaves the adapter untouched, but the paging
                                // check below still runs against the current size.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (rows != null)
                                        mAdapter.replaceData(rows);
                                } else {
                                    if (rows != null)
                                        mAdapter.addData(rows);
                                }
                                // Example with a record count of 25: page 1 loads 10 rows, so
                                // pageIndex becomes 2. Page 2 brings the total to 20 and pageIndex
                                // becomes 3. Page 3 reaches 25, and load-more is turned off
                                // without advancing.
                                if (mAdapter.getData().size() >= response.body().getData().getDetail_list().getRecordCount()) {
                                    mAdapter.setEnableLoadMore(false);
                                } else {
                                    mAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }

                            }
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MyFinancesDetails>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Ends both indicators after success or error. After an error pageIndex is
                        // unchanged, so the next load-more asks for the same page again.
                        mAdapter.loadMoreComplete();
                    }
                });
    }


}
