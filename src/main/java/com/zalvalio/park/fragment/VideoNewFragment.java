/*
 * Shows a pull-to-refresh, two-column grid of videos whose header holds an auto-playing image
 * carousel and a "more" row. initView builds the list, header and banner, and must run before
 * initEvent and initData, which use those views. initData and each pull-to-refresh send two
 * independent OkGo GET requests. The carousel reply fills the banner and sets up click routing,
 * and the video reply replaces the adapter's items. The refresh spinner is turned on in initData
 * and turned off only when the video request finishes, so the banner request never affects it.
 */
package com.zalvalio.park.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseFragment;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiesActivity;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.adapter.VideoNewAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.CarouselAd;
import com.zalvalio.park.entify.Video;
import com.zalvalio.park.tool.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class VideoNewFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Banner mBanner;
    /**
     * Inflated once in initRecyclerView and holds both the banner and the "more" row, so
     * initBanner must run after initRecyclerView.
     */
    private View headerView;
    private VideoNewAdapter mAdapter;
    private LinearLayout ll_more;

    public static VideoNewFragment newInstance() {
        return new VideoNewFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_new;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initRecyclerView(view);
        initBanner();
    }

    @SuppressLint("ResourceAsColor")
    private void initRecyclerView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Passing the RecyclerView's parent gives the header's root its layout params without
        // attaching it; the adapter then shows it above the grid items.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_header, (ViewGroup) mRecyclerView.getParent(), false);
        ll_more=(LinearLayout)headerView.findViewById(R.id.ll_video_more);
        mAdapter = new VideoNewAdapter();
        mAdapter.addHeaderView(headerView);
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBanner() {
        mBanner = (Banner) headerView.findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // With auto-play on, slides advance every 3000 ms.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests are sent again; the spinner the swipe gesture showed is cleared in
                // getVideoData's onFinish.
                getBannerData();
                getVideoData();
            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(getActivity(), ActivitiesActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        // The first load is not started by a swipe, so the spinner is turned on by hand here.
        mSwipeRefreshLayout.setRefreshing(true);
        getBannerData();
        getVideoData();
    }

    private void getBannerData() {
        GetRequest request =OkGo.get("http://park.example/api/v1/index/carousel_figure");
        // Tagging with the context lets OkGo cancel every request carrying that tag at once.
        request.tag(mContext);
        // FIRST_CACHE_THEN_REQUEST asks OkGo to deliver any cached reply first and then fetch from
        // the network.
        request.cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<List<CarouselAd>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<CarouselAd>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<CarouselAd>>> response) {
                        // Only a reply with code 0 and non-null data changes the banner; any other
                        // reply leaves the current slides in place.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            List<String> images = new ArrayList<>();
                            // The click listener captures this same list, so a banner position
                            // indexes the ad that produced that slide's image.
                            final List<CarouselAd> list = response.body().getData();
                            for (CarouselAd carouselAd : response.body().getData()) {
                                // Each picture path is prefixed with the server base address
                                // before the banner loads it.
                                images.add("http://park.example"+carouselAd.getPic());
                            }
                            mBanner.update(images);
                            // Each successful reply installs a new listener in place of the old
                            // one, so clicks resolve against the latest list.
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // Routing by urlType: 1 and 2 both open the web page activity
                                    // with the url, 3 opens goods details and 4 opens activity
                                    // details, and any other value does nothing. For example,
                                    // urlType 3 with url "42" starts GoodDetailsActivity with id
                                    // 42 and type 1.
                                    switch (list.get(position).getUrlType()){
                                        case 1:
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", list.get(position).getUrl());
                                            RxActivityTool.skipActivity(mContext, WebPageActivity.class, bundle);
                                            break;
                                        case 2:
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("url", list.get(position).getUrl());
                                            RxActivityTool.skipActivity(mContext, WebPageActivity.class, bundle1);
                                            break;
                                        case 3:
                                            Bundle bundle2 = new Bundle();
                                            // parseInt needs the url field to hold a decimal
                                            // integer; any other text throws
                                            // NumberFormatException.
                                            bundle2.putInt("id", Integer.parseInt(list.get(position).getUrl()));
                                            bundle2.putInt("type", 1);
                                            RxActivityTool.skipActivity(mContext, GoodDetailsActivity.class, bundle2);
                                            break;
                                        case 4:
                                            Bundle bundle4 = new Bundle();
                                            bundle4.putInt("id", Integer.parseInt(list.get(position).getUrl()));
                                            RxActivityTool.skipActivity(mContext, ActivitiseDetailsActivity.class, bundle4);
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

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    private void getVideoData() {
        GetRequest request = OkGo.get("http://park.example/api/v1/video/videoInfoIndex");

        request.tag(mContext);

        request.cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<Video>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Video>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Video>> response) {
                        // Only code 0 with non-null data rebinds the list; otherwise the grid
                        // keeps its current items.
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
                        // OkGo calls onFinish after both success and error, so the spinner stops
                        // whatever the outcome.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void bindVideoData(Video data) {
        // replaceData swaps the whole item list for list1 instead of appending, so repeated
        // refreshes don't pile up items.
        mAdapter.replaceData(data.getList1());
    }
}
