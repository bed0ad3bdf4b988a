/*
 * Shows the activity screen: an auto-playing image carousel above a vertical list that groups
 * in-progress and upcoming activities under section titles. The first load and each
 * pull-to-refresh fire two independent GET requests, one for carousel ads and one for activity
 * info. The carousel reply rebuilds the banner images and their click routing. The activity reply
 * rebuilds the shared items list and hands it to the multi-type adapter. Only the end of the
 * activity request turns the refresh spinner off, so banner loading never affects it.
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
import com.zalvalio.park.adapter.ActivityBeginContentBinder;
import com.zalvalio.park.adapter.ActivityInProgressHorizontalContentBinder;
import com.zalvalio.park.adapter.ActivityTitleBinder;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivityHorizontalContentPostList;
import com.zalvalio.park.entify.ActivityInfo;
import com.zalvalio.park.entify.ActivityTitle;
import com.zalvalio.park.entify.CarouselAd;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.CustomLinearLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ActivityFragment extends BaseFragment {
    /**
     * Package-visible for tests; items mixes ActivityTitle, ActivityHorizontalContentPostList and
     * ActivityBegin objects, which are the only classes registered with the adapter.
     */
    @VisibleForTesting
    MultiTypeAdapter mAdapter;
    @VisibleForTesting
    List<Object> items;
    private SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新
    private RecyclerView mRecyclerView;//列表
    private Banner mBanner;

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initRecyclerView(view);
        initBanner(view);
    }

    @SuppressLint("ResourceAsColor")
    private void initRecyclerView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Each registered class maps to its own binder, so an object in items whose class is not
        // registered here has no binder to draw it.
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(ActivityTitle.class, new ActivityTitleBinder());
        mAdapter.register(ActivityHorizontalContentPostList.class, new ActivityInProgressHorizontalContentBinder());
        mAdapter.register(ActivityInfo.ActivityBegin.class, new ActivityBeginContentBinder());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBanner(View view) {
        mBanner = view.findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // Pages switch every 3000 ms while auto-play is on.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both sources exactly as the first load does, and the spinner
                // is cleared by the activity request's onFinish.
                getBannerData();
                getActivityData();
            }
        });
    }

    @Override
    public void initData() {
        // items is created only here, and bindActivityInfo clears and refills it, so this method
        // must have run before any activity response arrives.
        items = new ArrayList<>();
        // The spinner is switched on by hand for the first load, because no swipe gesture started
        // it.
        mSwipeRefreshLayout.setRefreshing(true);
        getBannerData();
        getActivityData();
    }

    private void getBannerData() {
        // Tagging with the context lets OkGo cancel the request by tag; FIRST_CACHE_THEN_REQUEST
        // makes OkGo read any cached copy before it goes to the network.
        OkGo.<AMBasePlusDto<List<CarouselAd>>>get("http://park-server.example/api/v1/index/carousel_figure")
                .tag(this.mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<List<CarouselAd>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<CarouselAd>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<CarouselAd>>> response) {
                        // Only a body with code 0 and non-null data is used; any other reply
                        // leaves the current banner as it is.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            List<String> images = new ArrayList<>();
                            final List<CarouselAd> list = response.body().getData();
                            // Images are built in the same order as list, so a page position
                            // indexes the matching ad; each relative pic path is prefixed with the
                            // server host.
                            for (CarouselAd carouselAd : response.body().getData()) {
                                images.add("http://park-server.example" + carouselAd.getPic());
                            }
                            mBanner.update(images);
                            // The listener is replaced on every successful load and captures this
                            // reply's list, which keeps clicks in step with the images just shown.
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // urlType picks the target: 1 and 2 both open the web page
                                    // with the ad's url, 3 opens the goods detail with type 1, and
                                    // 4 opens the activity detail; any other value does nothing.
                                    switch (list.get(position).getUrlType()) {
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
                                            // For types 3 and 4 the url field must hold a decimal
                                            // integer id, because it goes through
                                            // Integer.parseInt, e.g. "42" gives id 42.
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

    private void getActivityData() {
        OkGo.<AMBasePlusDto<ActivityInfo>>get("http://park-server.example/api/v1/activity/activity_info_index")
                .tag(this.mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<ActivityInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<ActivityInfo>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ActivityInfo>> response) {
                        // Only code 0 with non-null data rebuilds the list; any other reply keeps
                        // the items already shown.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            bindActivityInfo(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ActivityInfo>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or error, so the spinner stops either way,
                        // and this is the only place in the fragment that clears it.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                });
    }


    /**
     * Rebuilds items from scratch: each non-empty section adds its title, in-progress activities
     * share one horizontal row, and each upcoming activity gets its own row. E.g. 3 in-progress
     * and 2 upcoming give 5 items: a title, one row holding all 3, a title and 2 upcoming rows. A
     * null or empty list drops its section, and if both are empty the list ends up blank.
     */
    private void bindActivityInfo(ActivityInfo data) {
        items.clear();
        List<ActivityInfo.ActivityInProgress> inProgressList = data.getStartList();
        List<ActivityInfo.ActivityBegin> beginList = data.getSoonList();
        if (null != inProgressList && inProgressList.size() > 0) {
            items.add(new ActivityTitle("活动进行中"));
            items.add(new ActivityHorizontalContentPostList(inProgressList));
        }
        if (null != beginList && beginList.size() > 0) {
            items.add(new ActivityTitle("即将开始"));
            for (ActivityInfo.ActivityBegin model : beginList) {
                items.add(model);
            }
        }
        // A full notify is used because the whole list was replaced.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

}
