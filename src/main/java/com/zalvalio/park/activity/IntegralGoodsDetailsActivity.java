/*
 * Shows one points-mall item. It fetches the item's details by the "good_id" intent extra, then
 * fills a picture banner, a web-view description, the name, a struck-through price, the points
 * cost and the remaining stock. A logged-in user can then move on to order confirmation. Scrolling
 * fades the status-bar strip and the title bar from transparent to opaque across the banner's
 * height, and swaps the shadowed back arrow for the plain one halfway through. detail is filled
 * only by a successful fetch, and the exchange button reads it. The empty layout shows loading
 * while fetching and reloads on a tap in any other state.
 */
package com.zalvalio.park.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxStatusBarTool;
import com.zalvalio.open.widget.NoScrollWebView;
import com.zalvalio.open.widget.ObserveScrollView;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.IntegralGoodDetails;
import com.zalvalio.park.tool.BannerImageLoader;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntegralGoodsDetailsActivity extends BaseActivity implements ObserveScrollView.ScrollListener {
    private Banner               mBanner;
    private NoScrollWebView      mWebView;
    private RxEmptyLayout        mEmptyLayout;
    private ObserveScrollView    mObserveScrollView;
    private RelativeLayout       rlHeader;
    private LinearLayout         mTitleBar;
    private TextView             tvTitle;
    private Button               btnExchange;
    private View                 viewStatusBar;
    private ImageView            ivArrowsShadowLeft;
    private ImageView            ivLeft;
    private TextView             tvGoodsName;
    private TextView             tvMoney;
    private TextView             tvIntegral;
    private TextView             tvHaveBuy;
    /**
     * statusBarHeight is set in initView. bannerHeight, scrollHeight and titleBarHeight are
     * measured on the first scroll event.
     */
    private int statusBarHeight;
    private int bannerHeight;
    private int scrollHeight;
    private int titleBarHeight;
    /**
     * Stays null until a successful fetch that returns data.
     */
    private IntegralGoodDetails.detail detail;
    /**
     * Defers measuring view heights until the first onScroll call, when layout has given the views
     * real sizes.
     */
    private boolean firstEnter = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_goods_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        rlHeader            =  findViewById(R.id.rl_header);
        mObserveScrollView  =  findViewById(R.id.observe_scroll_view);
        ivArrowsShadowLeft   =  findViewById(R.id.iv_arrows_shadow_left);
        viewStatusBar       =  contentView.findViewById(R.id.view_status_bar);
        // mutate() gives this view its own drawable copy, so changing its alpha does not also
        // change other views that share the same background resource.
        viewStatusBar.getBackground().mutate().setAlpha(0);
        mTitleBar           =  findViewById(R.id.title_bar);
        tvTitle             =  findViewById(R.id.tv_title);
        tvTitle.setText("商品详情");
        ivLeft              =  findViewById(R.id.iv_left);
        btnExchange         =  findViewById(R.id.btn_exchange);
        tvGoodsName         =  findViewById(R.id.tv_goods_name);
        tvMoney             =  findViewById(R.id.tv_money);
        tvIntegral          =  findViewById(R.id.tv_integral);
        tvHaveBuy           =  findViewById(R.id.tv_have_buy);
        mEmptyLayout        =  findViewById(R.id.empty_layout);
        mBanner             =  findViewById(R.id.banner);// 详情取到前滚动也要读它的高度
        // The title bar stays hidden until the first scroll, when it is made visible at alpha 0
        // and then fades in.
        mTitleBar.setVisibility(View.GONE);
        viewStatusBar.getBackground().mutate().setAlpha(0);
        statusBarHeight = RxStatusBarTool.getStatusBarHeight(this);
        // Sizes the strip to the system status bar height so the header can sit under the status
        // bar.
        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void initEvent() {
        mObserveScrollView.setOnScrollListener(this);
        // Ignoring taps during loading keeps a second request from starting while one is still in
        // flight.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int statusFlag) {
                // 2 = loading
                if (statusFlag!= 2){
                    initData();
                }
            }
        });
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order screen opens only when Utils.isLogin returns true. It receives the
                // source screen name, the item id, a fixed pick value of 1 and the current stock
                // count.
                if(Utils.isLogin(mContext)){
                    Bundle bundle = new Bundle();
                    bundle.putString("whichActivity","IntegralGoodsDetailsActivity");
                    bundle.putInt("good_id",detail.getId());
                    bundle.putInt("pick",1);
                    bundle.putInt("number",detail.getNumber());
                    Log.v("库存",detail.getNumber()+"");
                    RxActivityTool.skipActivity(IntegralGoodsDetailsActivity.this,SureOrderActivity.class,bundle);
                }
            }
        });
        ivArrowsShadowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxActivityTool.finish(mContext);
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxActivityTool.finish(mContext);
            }
        });

    }

    @Override
    public void initData() {
        // If the extra is missing, id 0 is still sent.
        int good_id = getIntent().getIntExtra("good_id",0);
        OkGo.<AMBasePlusDto<IntegralGoodDetails>>get("http://park-api.example/qjgy/api/v1/pointMall/getCommodityDetail")
            .params("goods_id",good_id)
            .execute(new NewsCallback<AMBasePlusDto<IntegralGoodDetails>>() {
                @Override
                public void onStart(Request<AMBasePlusDto<IntegralGoodDetails>, ? extends Request> request) {
                    super.onStart(request);
                    mEmptyLayout.show(2);
                }

                @Override
                public void onSuccess(Response<AMBasePlusDto<IntegralGoodDetails>> response){
                    RxLogTool.v("json:"+response.body().getCode());
                    // A nonzero code, or a zero code with null data, puts the empty layout into
                    // state 1.
                    if(response.body().getCode()==0){
                        mEmptyLayout.hide();
                        if(response.body().getData()!=null){
                            detail = response.body().getData().getDetail();
                            // The web view is set up only when a description URL is present;
                            // otherwise it is left untouched.
                            if(!TextUtils.isEmpty(detail.getUrl())){
                                initWebView(detail.getUrl());
                            }
                            // goods_pic holds comma-separated paths, and each one gets the same
                            // host prefix. For example, "/a.jpg,/b.jpg" becomes two full URLs, and
                            // the banner starts with those two pages.
                            if(!detail.getGoods_pic().isEmpty()&&detail.getGoods_pic().length()>0){
                                List<String> myList = Arrays.asList(detail.getGoods_pic().split(","));
                                List<String> urlList = new ArrayList<>();
                                for(int i = 0;i<myList.size();i++){
                                    urlList.add("http://park-api.example"+myList.get(i));
                                }
                                initBanner(urlList);
                            }
                            tvGoodsName.setText(detail.getGoods_name());
                            tvMoney.setText("¥"+BigDecimalUtils.toDecimal(detail.getMarket_price(),2));
                            // setFlags replaces every existing paint flag with exactly
                            // strike-through and anti-aliasing.
                            tvMoney.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
                            tvIntegral.setText("积分"+Utils.subZeroAndDot(""+detail.getPiont_num()));
                            tvHaveBuy.setText("还剩"+detail.getNumber()+"件");
                        }else{
                            mEmptyLayout.show(1);
                        }
                    }else{
                        mEmptyLayout.show(1);
                    }
                }
                @Override
                public void onError(Response<AMBasePlusDto<IntegralGoodDetails>> response) {
                    super.onError(response);
                    mEmptyLayout.show(1);
                    RxLogTool.v("error:"+response.message());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
    }


    /**
     * Looks up the same banner view that initView already bound. It auto-plays, moving on every
     * 3000 ms, and taps on an image do nothing.
     */
    private void initBanner(List<String> images) {
        mBanner =  findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        mBanner.setImages(images);

        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        mBanner.start();
    }

    /**
     * Returning true from shouldOverrideUrlLoading after loadUrl keeps followed links inside this
     * same view rather than handing them to another app.
     */
    private void initWebView(String url) {
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * The fade range is the banner height minus the status bar height. For example, with a 600 px
     * banner and a 60 px status bar, scrollHeight is 540. At t = 270 the scale is 0.5, giving
     * alpha 127, and because 270 is not below 540 / 2 the plain arrow and title show. At t = 100
     * the alpha is 47 and the shadow arrow shows.
     */
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        if (firstEnter) {
            firstEnter = false;
            viewStatusBar.getBackground().mutate().setAlpha(0);
            mTitleBar.getBackground().mutate().setAlpha(0);
            mTitleBar.setVisibility(View.VISIBLE);
            bannerHeight = mBanner.getHeight();
            titleBarHeight = mTitleBar.getHeight();
            scrollHeight = bannerHeight - statusBarHeight;
        }

        // Within the banner range, the alpha grows linearly with scroll offset from 0 at the top
        // to 255 at the range's end.
        if (t <= scrollHeight) {
            float scale = (float) t / scrollHeight;
            int alpha = (int) (255 * scale);
            viewStatusBar.getBackground().mutate().setAlpha(alpha);
            mTitleBar.getBackground().mutate().setAlpha(alpha);
            if (t < scrollHeight / 2) {
                ivArrowsShadowLeft.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            } else {
                ivArrowsShadowLeft.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // Past the range, both backgrounds are held fully opaque. The arrow and title
            // visibility stay as the last in-range event left them.
            viewStatusBar.getBackground().mutate().setAlpha(255);
            mTitleBar.getBackground().mutate().setAlpha(255);
        }


    }
}
