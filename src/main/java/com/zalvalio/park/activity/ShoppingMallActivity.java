/*
 * Shows the points mall: the user's point balance at the top and a paged two-column grid of
 * exchangeable goods below it. Lifecycle callbacks run initView, then initEvent, then initData,
 * which starts both network requests. getData is called for the first page, for pull-to-refresh,
 * for load-more and for retries from the empty layout. It decides between replacing and appending
 * from the swipe layout's refreshing state. The shared pageIndex field advances only after a
 * successful page that leaves records still unloaded. onFinish clears the refreshing and load-more
 * states after every response, so the next request starts from a settled UI.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.ShoppingMallAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.CommodityListModel;
import com.zalvalio.park.entify.PointMall;

import java.util.List;

/**
 * Description: 商城
 */
public class ShoppingMallActivity extends BaseActivity {
    private TextView tvPoint;//我的积分
    private LinearLayout llIntegralRecord;//积分记录
    private LinearLayout llIntegralShop;//兑换记录
    private RecyclerView recyclerGift;

    private ShoppingMallAdapter shoppingMallAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    private View foot;//底部无更多视图

    /**
     * Next page to request, 1-based. Example with recordCount 25 and pageSize 10: after page 1 the
     * list holds 10 items and pageIndex becomes 2, after page 2 it holds 20 and pageIndex becomes
     * 3, and after page 3 it holds 25, so load-more is disabled and pageIndex stays 3 until a
     * refresh resets it.
     */
    private int pageIndex = 1;//页码

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_mall;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Inflating against the content view with attachToRoot false gives the footer layout
        // params from that parent without adding it to the screen.
        foot = LayoutInflater.from(this).inflate(R.layout.foot_no_more, (ViewGroup) findViewById(android.R.id.content), false);

        llIntegralRecord=findViewById(R.id.ll_integral_record);
        llIntegralShop=findViewById(R.id.ll_integral_shop);
        tvPoint=findViewById(R.id.tv_point);
        recyclerGift=findViewById(R.id.recycler_view);

        mSwipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);

        // Two goods per row; the adapter's items fill the grid left to right.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        recyclerGift.setLayoutManager(mLayoutManager);

        shoppingMallAdapter=new ShoppingMallAdapter();
        recyclerGift.setAdapter(shoppingMallAdapter);

        mEmptyLayout =  findViewById(R.id.empty_layout);

    }

    @Override
    public void initEvent() {
        // Both record pages are opened only when Utils.isLogin returns true for the current
        // context.
        llIntegralShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isLogin(mContext)){
                    RxActivityTool.skipActivity(ShoppingMallActivity.this,ExchangeRecordActivity.class);//兑换记录
                }
            }
        });

        llIntegralRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isLogin(mContext)){
                    RxActivityTool.skipActivity(ShoppingMallActivity.this,MyIntegralActivity.class);//积分记录
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the refresh fetch the first page; because the swipe layout
                // is refreshing at this point, getData replaces the list instead of appending to
                // it.
                pageIndex=1;
                getData();
            }
        });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2: still loading, ignore the click
                if (status != 2) {
                    // Retries with the current pageIndex, which has not advanced if the previous
                    // page failed.
                    getData();
                }
            }
        });

        shoppingMallAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests the page held in pageIndex, already incremented by the
                // previous successful response.
                getData();
            }
        });

        shoppingMallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped item's id is passed under the key "good_id" for the goods details
                // page to read.
                bundle.putInt("good_id", shoppingMallAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(ShoppingMallActivity.this, IntegralGoodsDetailsActivity.class, bundle);
            }
        });

    }

    @Override
    public void initData() {
        // The balance request and the first goods page are sent one after the other without
        // waiting, so their responses can arrive in either order.
        httpCommodityCategory();
        getData();
    }

    /**
     * function:商城积分
     */
    private void httpCommodityCategory() {
        // Fetches the logged-in user's point balance, authenticated by the cached token as a query
        // parameter.
        OkGo.<AMBasePlusDto<PointMall>>get("https://park-api.example/app/api/v1/pointMall/getPoint")
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<PointMall>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<PointMall>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(final Response<AMBasePlusDto<PointMall>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // A zero code with null data leaves the balance text as it was, and a
                            // non-zero code shows the server message as a toast.
                            if (response.body().getData() != null) {
                                if(!TextUtils.isEmpty(""+response.body().getData().getUser_point()))
                                    tvPoint.setText(com.zalvalio.park.common.Utils.subZeroAndDot(""+response.body().getData().getUser_point()));
                            }                        }else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<PointMall>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * function:商城商品列表
     */
    private void getData() {
        // Requests tagged with mContext can be cancelled together through OkGo's tag; each page
        // asks for 10 records at the current pageIndex.
        OkGo.<AMBasePlusDto<CommodityListModel>>get("http://park-api.example/app/api/v1/pointMall/getCommodityList")
                .tag(mContext)
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<CommodityListModel>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<CommodityListModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(final Response<AMBasePlusDto<CommodityListModel>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                mEmptyLayout.hide();//之前出错显示的空布局不再盖住列表
                                List<CommodityListModel.CommodityList> listRows = response.body().getData().getRows();

                                // Still refreshing means this response answers a pull-to-refresh,
                                // so it replaces the list; otherwise it is the first load or a
                                // load-more and is appended. This check works because the
                                // refreshing flag is cleared later, in onFinish.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (listRows != null)
                                        shoppingMallAdapter.replaceData(listRows);
                                } else {
                                    if (listRows != null)
                                        shoppingMallAdapter.addData(listRows);
                                }
                                //加载完成
                                if (shoppingMallAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    //禁止footView
                                    shoppingMallAdapter.setEnableLoadMore(false);
                                } else {
                                    // Load-more stays enabled only while the adapter holds fewer
                                    // items than the server's total; pageIndex moves forward only
                                    // in this branch, so a failed page is requested again on the
                                    // next attempt.
                                    shoppingMallAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }
                            } else {
                                // Zero code but no data shows the empty layout in status 3 with
                                // the no-more-data message.
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        } else {
                            // A non-zero code shows the same empty state and also toasts the
                            // server's message.
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<CommodityListModel>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Network or parse errors switch the empty layout to status 1, and a click
                        // on it then calls getData again.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, so the refresh spinner and the adapter's
                        // load-more footer are reset whatever the outcome.
                        mSwipeRefreshLayout.setRefreshing(false);
                        shoppingMallAdapter.loadMoreComplete();
                    }
                });
    }
}
