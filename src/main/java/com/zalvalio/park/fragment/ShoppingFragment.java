/*
 * Shows a shopping screen with an auto-playing image carousel above a list of goods, both filled
 * by OkGo GET requests. initView finds the views and sets up the carousel and a MultiTypeAdapter
 * that maps three item classes to their binders. initData and the pull-to-refresh listener then
 * start the carousel and goods requests together. A carousel reply rebuilds the images and their
 * click handler. A goods reply is turned by bindShoppingData into the shared items list of titles,
 * one horizontal row and single goods. initData turns the refresh spinner on, and it goes off when
 * the goods request finishes, whatever the outcome.
 */
package com.zalvalio.park.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseFragment;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.adapter.ShoppingHorizontalContentBinder;
import com.zalvalio.park.adapter.ShoppingTitleBinder;
import com.zalvalio.park.adapter.ShoppingVerticalContentBinder;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.CarouselAd;
import com.zalvalio.park.entify.Shopping;
import com.zalvalio.park.entify.ShoppingContentPostList;
import com.zalvalio.park.entify.ShoppingTitle;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.CustomLinearLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 购物界面
 */
public class ShoppingFragment extends BaseFragment {
    /**
     * Flat row list given to the adapter. initData creates it once, and each goods reply clears
     * and refills it, so the adapter keeps holding the same list object.
     */
    @VisibleForTesting
    List<Object> items;
    /**
     * Picks a binder for each row by its item's class, so it can only show the classes registered
     * in initRecyclerView.
     */
    @VisibleForTesting
    MultiTypeAdapter mAdapter;
    private Banner mBanner;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static ShoppingFragment newInstance() {
        return new ShoppingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    /**
     * Must run before initEvent and initData, which use mSwipeRefreshLayout, mBanner and mAdapter
     * set here.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initRecyclerView(view);
        initBanner(view);
    }

    @SuppressLint("ResourceAsColor")
    private void initRecyclerView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // 设置 LayoutManger
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);//recyclerview不可以滚动
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 链接 recyclerView 与 adapter
        mAdapter = new MultiTypeAdapter();
        // Rows are matched to binders by class: ShoppingTitle is a header, ShoppingContentPostList
        // is one horizontal row and Shopping.Goods is one vertical row, so bindShoppingData must
        // add only these three types.
        mAdapter.register(ShoppingTitle.class, new ShoppingTitleBinder());
        mAdapter.register(ShoppingContentPostList.class, new ShoppingHorizontalContentBinder());
        mAdapter.register(Shopping.Goods.class, new ShoppingVerticalContentBinder());
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Only configures the carousel; images and the click listener are set later, when a carousel
     * reply arrives.
     */
    private void initBanner(View view) {
        mBanner = (Banner) view.findViewById(R.id.banner);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        //设置banner样式
        mBanner.setBannerAnimation(Transformer.Default);
        //设置是否自动轮播（不设置则默认自动）
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);

    }

    @Override
    public void initEvent() {
        // A pull reruns both requests, and the spinner shown by the pull stays until the goods
        // request's onFinish clears it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerData();
                getShoppingData();
            }
        });
    }

    /**
     * Needs initView to have run, since it uses mSwipeRefreshLayout, and items must exist before
     * any goods reply reaches bindShoppingData. setRefreshing does not fire the refresh listener,
     * so both loads are started directly here.
     */
    @Override
    public void initData() {
        items = new ArrayList<>();
        mSwipeRefreshLayout.setRefreshing(true);
        getBannerData();
        getShoppingData();
    }

    /**
     * ===========================================================
     * = 功能描述：获取banner数据
     * ===========================================================
     **/
    private void getBannerData() {
        // Tagged with the context so OkGo can cancel requests by that tag;
        // FIRST_CACHE_THEN_REQUEST serves a stored copy first, when one exists, and then asks the
        // server.
        OkGo.<AMBasePlusDto<List<CarouselAd>>>get("http://park.example/park/v1/index/carousel_figure")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<List<CarouselAd>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<CarouselAd>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<CarouselAd>>> response) {
                        // Only code 0 with non-null data changes the carousel; any other reply
                        // keeps the current images and click handler.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            List<String> images = new ArrayList<String>();
                            for (CarouselAd carouselAd : response.body().getData()) {
                                // Each pic is a path appended to the fixed host prefix, so the
                                // image list keeps the same order as the ads.
                                images.add("http://park.example" + carouselAd.getPic());
                            }
                            mBanner.update(images);
                            // The listener captures this reply's list, so a click position indexes
                            // the same ads the images were built from; the next good reply
                            // replaces both.
                            final List<CarouselAd> list = response.body().getData();
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // urlType picks the target: 1 and 2 open the web page with the
                                    // url, 3 opens goods details, 4 opens activity details, and
                                    // any other value does nothing. Example: a click on position 2
                                    // whose ad has urlType 3 and url "15" opens goods details with
                                    // id 15 and type 1.
                                    switch (list.get(position).getUrlType()) {
                                        case 1://超文本

                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", list.get(position).getUrl());
                                            RxActivityTool.skipActivity(mContext, WebPageActivity.class, bundle);
                                            break;
                                        case 2://web页面

                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("url", list.get(position).getUrl());
                                            RxActivityTool.skipActivity(mContext, WebPageActivity.class, bundle1);
                                            break;
                                        case 3://商品
                                            Bundle bundle2 = new Bundle();
                                            // For types 3 and 4 the url must hold a decimal
                                            // integer, as Integer.parseInt throws
                                            // NumberFormatException otherwise.
                                            bundle2.putInt("id", Integer.parseInt(list.get(position).getUrl()));
                                            bundle2.putInt("type", 1);
                                            RxActivityTool.skipActivity(mContext, GoodDetailsActivity.class, bundle2);
                                            break;
                                        case 4://活动
                                            Bundle bundle4 = new Bundle();
                                            bundle4.putInt("id", Integer.parseInt(list.get(position).getUrl()));
                                            RxActivityTool.skipActivity(mContext, ActivitiseDetailsActivity.class, bundle4);
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<CarouselAd>>> response) {
                        super.onError(response);
                    }

                    // Unlike the goods request, this does not stop the spinner, so the spinner
                    // follows only the goods load.
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * ===========================================================
     * = 功能描述：获取购物列表数据
     * ===========================================================
     **/
    private void getShoppingData() {

        OkGo.<AMBasePlusDto<Shopping>>get("http://park.example/park/v1/goods/goods_show_list")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<Shopping>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Shopping>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Shopping>> response) {
                        // Replies with another code or null data leave the current rows as they
                        // are.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            bindShoppingData(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Shopping>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after success or error, so the spinner stops either
                        // way.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * ===========================================================
     * = 功能描述：绑定购物列表数据
     * ===========================================================
     **/
    private void bindShoppingData(Shopping data) {
        // Clearing first makes each reply replace the rows instead of adding to them.
        items.clear();
        // buyList fills 热门推荐 and interestingList fills 吃喝玩乐.
        List<Shopping.Goods> buyList = data.getBuyList();
        List<Shopping.Goods> interestingList = data.getInterestingList();
        List<Shopping.Goods> firstFour = new ArrayList<>();
        // buyList gives a title and then one horizontal row of at most four goods; an empty or
        // null list adds nothing.
        if (buyList != null && buyList.size() > 0) {
            items.add(new ShoppingTitle("热门推荐"));
            // With 6 goods the loop copies indices 0 to 3 into firstFour and the last two are not
            // shown; with 4 or fewer the list itself is passed.
            if (buyList.size() > 4) {
                for (int i = 0; i < buyList.size(); i++) {
                    if (i < 4) {
                        firstFour.add(buyList.get(i));
                    }
                }
                items.add(new ShoppingContentPostList(firstFour));
            } else {
                items.add(new ShoppingContentPostList(buyList));
            }
        }
        // Each interesting goods becomes its own vertical row under the title. With 4 buy goods
        // and 3 interesting goods, items ends as title, row, title and three goods, six rows in
        // all.
        if (interestingList != null && interestingList.size() > 0) {
            items.add(new ShoppingTitle("吃喝玩乐"));
            for (Shopping.Goods item : interestingList) {
                items.add(item);
            }
        }
        // The whole list was rebuilt, so notifyDataSetChanged redraws every row.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }
}
