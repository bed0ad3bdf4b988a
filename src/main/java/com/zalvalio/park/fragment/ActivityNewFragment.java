/*
 * Shows the activity screen as a two-column grid of in-progress activities, under a header view
 * that holds the auto-playing carousel and a "more" entry. The first load and each pull-to-refresh
 * fire two independent GET requests. The carousel reply rebuilds the banner images and their click
 * routing, and the activity reply replaces the grid data with the in-progress list. The banner and
 * the more entry live inside the header created during list setup, so the list must be set up
 * before the banner or the click handlers. Only the end of the activity request clears the
 * spinner.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseFragment;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiesActivity;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.adapter.ActivitiesNewAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivityInfo;
import com.zalvalio.park.entify.CarouselAd;
import com.zalvalio.park.tool.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新
    private RecyclerView mRecyclerView;//列表
    private Banner mBanner;
    private ActivitiesNewAdapter mAdapter;
    /**
     * Created in initRecyclerView; both the banner and ll_more are looked up inside it.
     */
    private View headerView;
    private LinearLayout ll_more;

    public static ActivityNewFragment newInstance() {
        return new ActivityNewFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_new;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initRecyclerView(view);
        // This call must follow initRecyclerView, because initBanner reads headerView, which stays
        // null until then.
        initBanner();
    }

    @SuppressLint("ResourceAsColor")
    private void initRecyclerView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Inflating against the list's parent gives the header proper layout params; attachToRoot
        // is false because the adapter adds the header itself.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_activities_header, (ViewGroup) mRecyclerView.getParent(), false);
        ll_more = headerView.findViewById(R.id.ll_activity_more);
        mAdapter = new ActivitiesNewAdapter();
        mAdapter.addHeaderView(headerView);
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBanner() {
        mBanner = headerView.findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerData();
                getActivityData();
            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full activities list page with no extras.
                RxActivityTool.skipActivity(getActivity(), ActivitiesActivity.class);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes a position counted within its data, not counting the
                // header, so it indexes getData() directly and that item's id goes to the detail
                // page.
                Bundle bundle = new Bundle();
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(getActivity(), ActivitiseDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // The spinner is switched on by hand for the first load, since no swipe started it.
        mSwipeRefreshLayout.setRefreshing(true);
        getBannerData();
        getActivityData();
    }

    private void getBannerData() {
        // The context tag allows cancelling by tag; FIRST_CACHE_THEN_REQUEST has OkGo read any
        // cached copy before requesting.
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
                        // Replies with a non-zero code or null data leave the banner unchanged.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            List<String> images = new ArrayList<>();
                            final List<CarouselAd> list = response.body().getData();
                            // Images follow list order, so a page position picks the matching ad;
                            // each pic path gets the server host prefix.
                            for (CarouselAd carouselAd : response.body().getData()) {
                                images.add("http://park-server.example" + carouselAd.getPic());
                            }
                            mBanner.update(images);
                            // The listener is reset on each success and captures this reply's
                            // list, so positions match the current images.
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // urlType 1 or 2 opens the web page with the url, 3 opens
                                    // goods detail with type 1, and 4 opens activity detail; other
                                    // values do nothing.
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
                                            // The url must be a decimal integer id here, since it
                                            // is parsed with Integer.parseInt.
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
                        // Only code 0 with non-null data updates the grid.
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
                        // onFinish runs after either outcome, so the spinner always stops here.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                });
    }


    /**
     * Only the in-progress list is shown, and the upcoming list in the reply is not used;
     * replaceData swaps the whole grid content, so each refresh discards the old rows instead of
     * appending to them.
     */
    private void bindActivityInfo(ActivityInfo data) {
        mAdapter.replaceData(data.getStartList());
    }
}
