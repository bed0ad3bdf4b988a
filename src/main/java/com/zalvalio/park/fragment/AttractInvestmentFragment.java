/*
 * Builds the investment-attraction screen: a pull-to-refresh list of businesses under a header
 * that holds an image carousel and up to four category shortcuts. initView must run before
 * initEvent and initData, because both use the refresh layout, header and adapter it creates.
 * initData and every pull-to-refresh fire three separate GET requests, for the carousel, the
 * business index and the categories. Their success callbacks fill the banner, the adapter and the
 * category row. Only the business index request hides the refresh spinner when it ends, and banner
 * and category clicks open web pages, detail screens or other activities.
 */
package com.zalvalio.park.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseFragment;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.activity.AttractInvestmentDetailsActivity;
import com.zalvalio.park.activity.AttractInvestmentListActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.activity.ShoppingMallActivity;
import com.zalvalio.park.activity.SignActivity;
import com.zalvalio.park.adapter.AttractInvestmentAdapter;
import com.zalvalio.park.common.Convert;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.AttractInvestment;
import com.zalvalio.park.entify.BusinessCategory;
import com.zalvalio.park.entify.CarouselAd;
import com.zalvalio.park.entify.Shopping;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.tool.OpenLocalMapUtil;
import com.zalvalio.park.widget.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 招商引资
 */

public class AttractInvestmentFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Inflated in initRecyclerView and attached as the adapter header; initBanner looks up the
     * banner inside it, so initRecyclerView has to run first.
     */
    private View headerView;
    private AttractInvestmentAdapter mAdapter; //招商企业
    private Banner mBanner;
    /**
     * Row that bindCategoryData clears and refills with at most four equal-width category items.
     */
    private LinearLayout llAttractInvestmentCategory;
    private LinearLayout llHotMore;

    /**
     * Takes no arguments, so the fragment is created without a Bundle.
     */
    public static AttractInvestmentFragment newInstance() {
        return new AttractInvestmentFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attract_investment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Order matters: initBanner reads the banner from headerView, which only exists after
        // initRecyclerView has inflated it, so swapping these calls would leave headerView null.
        initRecyclerView(view);
        initBanner();
    }

    @SuppressLint("ResourceAsColor")
    private void initRecyclerView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        //列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The RecyclerView's parent is passed only to supply layout params; attachToRoot is false,
        // so the view is placed solely by addHeaderView below.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_attract_investment_header, (ViewGroup) mRecyclerView.getParent(), false);
        llAttractInvestmentCategory = headerView.findViewById(R.id.ll_attract_investment_category);
        llHotMore = headerView.findViewById(R.id.ll_hot_more);

        mAdapter = new AttractInvestmentAdapter();
        mAdapter.addHeaderView(headerView);
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked business's id goes to the detail screen under the key id, read from
                // the adapter's current data, which bindBusinessData replaces on every refresh.
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(mContext, AttractInvestmentDetailsActivity.class, bundle);
            }
        });

        llHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(mContext, AttractInvestmentListActivity.class);
            }
        });

        Shopping.Goods hotGoods = new Shopping.Goods();
        hotGoods.setId(1);

        Shopping.Goods singleHotGoods = new Shopping.Goods();
        singleHotGoods.setId(2);

    }

    private void initBanner() {
        // The banner lives inside the list header, so it scrolls with the list rather than staying
        // fixed.
        mBanner = (Banner) headerView.findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3 * 1000);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
    }

    @Override
    public void initEvent() {
        // A pull re-issues the same three requests as initData; the layout shows its own spinner
        // on a pull, so setRefreshing(true) is not needed here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerData();
                getAttractInvestmentData();
                getCategoryData();
            }
        });
    }

    @Override
    public void initData() {
        // Shows the spinner for the first load; the business request's onFinish hides it again.
        mSwipeRefreshLayout.setRefreshing(true);
        getBannerData();
        getAttractInvestmentData();
        getCategoryData();
    }

    private void getBannerData() {
        // FIRST_CACHE_THEN_REQUEST lets OkGo serve a cached copy before fetching from the network,
        // and tagging with mContext groups the request under the host context so it can be
        // cancelled by that tag.
        OkGo.<AMBasePlusDto<List<CarouselAd>>>get("http://api.example/qjgy/v1/index/carousel_figure")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<List<CarouselAd>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<CarouselAd>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<CarouselAd>>> response) {
                        // On a nonzero code or null data nothing changes, so the banner keeps its
                        // previous images and click listener.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            List<String> images = new ArrayList<>();
                            final List<CarouselAd> list = response.body().getData();
                            for (CarouselAd carouselAd : list) {
                                images.add("http://api.example" + carouselAd.getPic());
                            }
                            mBanner.update(images);
                            // The listener is set again on every success so clicks index into the
                            // list just loaded, whose order matches the images handed to update.
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // urlType picks the target: 1 and 2 open the url in
                                    // WebPageActivity, 3 opens a goods detail screen with type 1,
                                    // 4 an activity detail screen, and any other value does
                                    // nothing.
                                    switch (list.get(position).getUrlType()) {
                                        case 1:
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("url", list.get(position).getUrl());
                                            RxActivityTool.skipActivity(mContext, WebPageActivity.class, bundle1);
                                            break;
                                        case 2:
                                            Bundle bundle2 = new Bundle();
                                            bundle2.putString("url", list.get(position).getUrl());
                                            RxActivityTool.skipActivity(mContext, WebPageActivity.class, bundle2);
                                            break;
                                        case 3:
                                            Bundle bundle3 = new Bundle();
                                            // For types 3 and 4 the url field must hold a decimal
                                            // id; any other text makes parseInt throw
                                            // NumberFormatException inside the click handler.
                                            bundle3.putInt("id", Integer.parseInt(list.get(position).getUrl()));
                                            bundle3.putInt("type", 1);
                                            RxActivityTool.skipActivity(mContext, GoodDetailsActivity.class, bundle3);
                                            break;
                                        case 4:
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
                        // Only the NewsCallback behaviour runs; the banner is left as it was.
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void getCategoryData() {
        // Unlike the other two requests this one sets no cache mode, so it runs with OkGo's
        // configured default.
        OkGo.<AMBasePlusDto<List<BusinessCategory>>>get("http://api.example/qjgy/v1/business/business_category")
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<List<BusinessCategory>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<BusinessCategory>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<BusinessCategory>>> response) {
                        // Same guard as the other requests: a nonzero code or null data leaves the
                        // current category row untouched.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            bindCategoryData(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<BusinessCategory>>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    private void getAttractInvestmentData() {
        OkGo.<AMBasePlusDto<AttractInvestment>>get("http://api.example/qjgy/v1/business/business_info_index")
                .tag(mContext)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<AMBasePlusDto<AttractInvestment>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<AttractInvestment>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<AttractInvestment>> response) {
                        // Logs the payload as JSON under the tag TAG before the code check, so
                        // failed responses are logged too.
                        Log.i("TAG", "--" + Convert.toJson(response.body().getData()));
                        // The news and business lists are checked separately, so a null in one
                        // still lets the other bind.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            if (response.body().getData().getNewsList() != null) {
                                bindHeadLineData(response.body().getData().getNewsList());
                            }
                            if (response.body().getData().getBusinessList() != null) {
                                bindBusinessData(response.body().getData().getBusinessList());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<AttractInvestment>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This is the only place the spinner is turned off. It stops when this
                        // request ends, whether it succeeded or failed, even if the banner or
                        // category requests are still running.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void bindCategoryData(List<BusinessCategory> data){
        // Clearing first keeps repeated refreshes from stacking duplicate items.
        llAttractInvestmentCategory.removeAllViews();
        if (data.size() > 4) {
            // subList returns a view of the response list limited to its first four entries, e.g.
            // six categories give indexes 0 to 3.
            data = data.subList(0, 4);
        }
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_attract_investment_category, null);
            ImageView ivPic = view.findViewById(R.id.iv_pic);
            TextView tvName = view.findViewById(R.id.tv_name);
            RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(data.get(i).getLogo_Small()), ivPic);
            tvName.setText(data.get(i).getName());
            // The loop index is stored as the tag so the one click handler can tell the items
            // apart.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination depends only on the item's position, not on the category
                    // bound to it: 0 shows a maintenance toast, 1 opens SignActivity, 2
                    // ShoppingMallActivity and 3 a web page with a fixed title and url.
                    switch ((Integer) v.getTag()) {
                        case 0:
                            ToastUtil.ImageToast(getActivity(), R.drawable.ic_notify, "系统君正在维护中敬请期待哟");
                            break;
                        case 1:
                            RxActivityTool.skipActivity(getActivity(), SignActivity.class);
                            break;
                        case 2:
                            RxActivityTool.skipActivity(getActivity(), ShoppingMallActivity.class);
                            break;
                        case 3:
                            Intent intent = new Intent(getActivity(), WebPageActivity.class);
                            intent.putExtra("title", "钱江世纪公园");
                            intent.putExtra("url", "http://api.example/qjgy/v1/single_page/getParkIntroduce");
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });

            // Each item gets a quarter of the screen width whatever the count, e.g. 270 px on a
            // 1080 px-wide screen, so fewer than four items leave the row partly empty.
            int width = (RxScreenTool.getDisplayMetrics(mContext).widthPixels) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            llAttractInvestmentCategory.addView(view, params);
        }
    }

    private void bindHeadLineData(List<AttractInvestment.News> newsList) {

    }

    private void bindBusinessData(List<AttractInvestment.Business> businessList) {
        // Replaces rather than appends, so each refresh shows exactly the latest list and item
        // positions match it.
        mAdapter.replaceData(businessList);
    }

    //打开百度地图
    private void openBaiduMap() {
        if (OpenLocalMapUtil.isBaiduMapInstalled()) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/show?center=40.057406655722,116.29644071728&zoom=11&traffic=on&bounds=37.8608310000,112.5963090000,42.1942670000,118.9491260000&src=andr.baidu.openAPIdemo"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("您还没有安装百度地图");
        }
    }

}
