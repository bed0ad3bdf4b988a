/*
 * Shows the goods that match a search keyword in a pull-to-refresh list. initData reads the
 * keyword from the launching Intent and calls getData, which posts the user token and keyword to
 * the search endpoint. The response callback either fills the adapter or shows the empty layout,
 * and onFinish then clears the refresh spinner and load-more state. A pull to refresh or a tap on
 * the empty layout runs the same getData again, and tapping a row opens the goods detail screen.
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
import com.zalvalio.park.adapter.SearchGoodAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.GoodInfo;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.List;

/**
 * 搜索结果
 *
 */
public class SearchResultActivity extends BaseActivity {
    private RxTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    private SearchGoodAdapter mAdapter;
    /**
     * Page counter that is set back to 1 when the user pulls to refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String keyword;

    @Override
    public int getLayoutId() {
        // Reuses another screen's layout, so that layout must hold the titleBar,
        // swipe_refresh_layout, recycler_view and empty_layout ids looked up in initView.
        return R.layout.activity_stop_park_record;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchGoodAdapter();
        // Asks the adapter to start loading more when two items remain before the end of the list.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setTitle("搜索结果");
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // A tap retries the search in every empty-layout status except 2; getData itself
                // shows status 1 on a request error and status 3 on an empty or rejected result.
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
                pageIndex = 1;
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
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets the tapped row's goods id together with type 1.
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                bundle.putInt("type", 1);
                RxActivityTool.skipActivity(mContext, GoodDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the launcher passed no "keyword" extra.
        keyword = this.getIntent().getStringExtra("keyword");
        getData();
    }

    private void getData() {
        OkGo.<AMBasePlusDto<GoodInfo>>post("https://shop.example/api/v1/goods/getSearchGoodsList")
                .params("token", UserCache.token(this))
                .params("keyWord", keyword)
                .execute(new NewsCallback<AMBasePlusDto<GoodInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<GoodInfo>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<GoodInfo>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // A code of 0 marks a successful reply, and any other code goes to the
                        // branch that shows the server message.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                mEmptyLayout.hide();//之前出错显示的空布局不再盖住列表
                                // Reads through getGoodsList without a null check, so the data
                                // object must always carry a goods list.
                                List<GoodInfo.Goods.Row> listRows = response.body().getData().getGoodsList().getRows();
                                // The spinner is still on only for a pull to refresh, because
                                // onFinish clears it after this method. For example, the first
                                // load appends 20 rows to the empty list, and a later pull
                                // replaces those 20 with the new rows. A retry from the empty
                                // layout appends to whatever rows are already shown.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (listRows != null) {
                                        mAdapter.replaceData(listRows);
                                    }
                                } else {
                                    if (listRows != null) {
                                        mAdapter.addData(listRows);
                                    }
                                }
                            } else {
                                // A successful reply with no data object shows status 3 and the
                                // no-more-data text.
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
                    public void onError(Response<AMBasePlusDto<GoodInfo>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Status 1 marks a failed request, and tapping it retries the search.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stays in onFinish, after onSuccess has run. Clearing the spinner any
                        // earlier would make a refresh append its rows instead of replacing the
                        // list.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }

}
