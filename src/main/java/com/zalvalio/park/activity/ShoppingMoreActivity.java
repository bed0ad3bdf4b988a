/*
 * Lists one category of goods in a two-column grid, picked by the integer "flag" extra of the
 * launching intent. initData reads the flag and sets the title before the first request, because
 * bindShoppingData picks the list by that flag. A single request returns both the buy list and the
 * interesting list, and one of them replaces the adapter data. Refresh and empty-layout clicks
 * repeat the same request, and load-more is turned off because the whole list arrives at once.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zalvalio.park.adapter.ShoppingMoreAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Shopping;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.List;

public class ShoppingMoreActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private RxTitleBar titleBar;

    private ShoppingMoreAdapter mAdapter;

    /**
     * Selects both the title and the list: 1 uses the buy list, 2 uses the interesting list, and
     * any other value, including the default 0, leaves the grid empty and the title unchanged.
     */
    private int flag;

    private RxEmptyLayout mEmptyLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_more;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        recyclerView = view.findViewById(R.id.recycler_view);
        titleBar = view.findViewById(R.id.titleBar);
        mEmptyLayout = findViewById(R.id.empty_layout);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new ShoppingMoreAdapter();
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the full response; there is no page index to reset here.
                getShoppingData();
            }
        });
        // The endpoint takes no paging parameters, so there is never a next page to request.
        mAdapter.setEnableLoadMore(false);

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // Reloads whatever status the empty layout reports.
                getShoppingData();

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // The details page receives type 1, the item's id and its is_pick value taken from
                // the tapped position.
                bundle.putInt("id",mAdapter.getData().get(position).getId());
                bundle.putInt("pick",mAdapter.getData().get(position).getIs_pick());
                RxActivityTool.skipActivity(mContext, GoodDetailsActivity.class, bundle);
            }
        });

    }

    @Override
    public void initData() {
        // Must be read before getShoppingData, because bindShoppingData checks this flag when the
        // response arrives.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            titleBar.setTitle("热门推荐");
        } else if (flag == 2) {
            titleBar.setTitle("吃喝玩乐");
        }
        getShoppingData();

    }

    private void getShoppingData() {
        // With FIRST_CACHE_THEN_REQUEST, OkGo first delivers any cached response and then the
        // network one, so onSuccess may run twice. Since setNewData replaces the list, the later
        // response wins.
        OkGo.<AMBasePlusDto<Shopping>>get("http://park-api.example/app/v1/goods/goods_show_list")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<Shopping>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Shopping>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(final Response<AMBasePlusDto<Shopping>> response) {
                        // Non-zero codes, null data and errors leave the current list as it is;
                        // only onFinish runs to stop the refresh spinner.
                        if (response.body().getCode() == 0) {

                            if (response.body().getData() != null) {
                                bindShoppingData(response.body().getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Shopping>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void bindShoppingData(Shopping shopping) {
        List<Shopping.Goods> interestingList = shopping.getInterestingList();
        List<Shopping.Goods> buyList = shopping.getBuyList();

        // setNewData replaces the adapter's data instead of appending, so each response shows only
        // the latest list.
        if (flag == 1) {
            mAdapter.setNewData(buyList);
        }
        if (flag == 2) {
            mAdapter.setNewData(interestingList);
        }

    }
}
