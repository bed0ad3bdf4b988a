/*
 * Shows a video screen with an auto-playing image carousel above a list of videos, both filled by
 * OkGo GET requests. initView finds the views and sets up the carousel and a MultiTypeAdapter that
 * maps three item classes to their binders. initData and the pull-to-refresh listener then start
 * the carousel and video requests together. A carousel reply rebuilds the images and their click
 * handler. A video reply is turned by bindVideoData into the shared items list of titles, one
 * horizontal row and single videos. initData turns the refresh spinner on, and it goes off when
 * the video request finishes, whatever the outcome.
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
import com.zalvalio.park.adapter.VideoHorizontalContentBinder;
import com.zalvalio.park.adapter.VideoTitleBinder;
import com.zalvalio.park.adapter.VideoVerticalContentBinder;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.CarouselAd;
import com.zalvalio.park.entify.Video;
import com.zalvalio.park.entify.VideoContentPostList;
import com.zalvalio.park.entify.VideoTitle;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.CustomLinearLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 视频界面
 */
public class VideoFragment extends BaseFragment {
    /**
     * Flat row list given to the adapter. initData creates it once, and each video reply clears
     * and refills it.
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

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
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
        // VideoTitle is a header, VideoContentPostList is one horizontal row and Video.VideoInfo
        // is one vertical row; bindVideoData must add only these types.
        mAdapter.register(VideoTitle.class, new VideoTitleBinder());
        mAdapter.register(VideoContentPostList.class, new VideoHorizontalContentBinder());
        mAdapter.register(Video.VideoInfo.class, new VideoVerticalContentBinder());
        mRecyclerView.setAdapter(mAdapter);

    }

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
        // A pull reruns both requests, and the spinner stays until the video request's onFinish
        // clears it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerData();
                getVideoData();
            }
        });
    }

    /**
     * Needs initView to have run; setRefreshing does not fire the refresh listener, so both loads
     * are started directly.
     */
    @Override
    public void initData() {
        items = new ArrayList<>();
        mSwipeRefreshLayout.setRefreshing(true);
        getBannerData();
        getVideoData();
    }

    /**
     * ===========================================================
     * = 功能描述：获取banner数据
     * ===========================================================
     **/
    private void getBannerData() {
        // The tag lets OkGo cancel by context; FIRST_CACHE_THEN_REQUEST serves a stored copy
        // first, when one exists, and then asks the server.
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
                        // Only code 0 with non-null data changes the carousel; other replies keep
                        // the current images and handler.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            List<String> images = new ArrayList<String>();
                            for (CarouselAd carouselAd : response.body().getData()) {
                                images.add("http://park.example" + carouselAd.getPic());
                            }
                            mBanner.update(images);
                            // The listener captures this reply's list, so click positions index
                            // the same ads the images came from.
                            final List<CarouselAd> list = response.body().getData();
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // 1 and 2 open the web page with the url, 3 opens goods
                                    // details with type 1, 4 opens activity details, and other
                                    // values do nothing.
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

                    // This does not stop the spinner, so the spinner follows only the video load.
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * ===========================================================
     * = 功能描述：获取视频列表数据
     * ===========================================================
     **/
    private void getVideoData() {
        OkGo.<AMBasePlusDto<Video>>get("http://park.example/park/v1/video/videoInfoIndex")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<Video>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Video>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Video>> response) {
                        // Replies with another code or null data leave the current rows unchanged.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            bindVideoData(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Video>> response) {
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
     * = 功能描述：绑定视频列表数据
     * ===========================================================
     **/
    private void bindVideoData(Video data) {
        // Clearing first makes each reply replace the rows instead of adding to them.
        items.clear();
        // getList2 fills the second section; it is read first but its rows are added after the
        // featured ones.
        List<Video.VideoInfo> hotList = data.getList2();
        List<Video.VideoInfo> featuredList = data.getList1();//精彩视频
        // The featured list becomes one horizontal row with no size cap, unlike the four-item
        // limit on the shopping screen.
        if (featuredList != null && featuredList.size() > 0) {
            items.add(new VideoTitle("精彩视频"));
            items.add(new VideoContentPostList(featuredList));
        }
        // Each hot video becomes its own vertical row. With 5 featured and 2 hot videos, items
        // ends as title, row, title and two videos, five rows in all.
        if (hotList != null && hotList.size() > 0) {
            items.add(new VideoTitle("热门活动"));
            for (Video.VideoInfo item : hotList) {
                items.add(item);
            }
        }
        // The whole list was rebuilt, so notifyDataSetChanged redraws every row.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }
}
