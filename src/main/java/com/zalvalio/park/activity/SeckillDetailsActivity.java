package com.zalvalio.park.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.NoScrollWebView;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.CountDownTimerUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ThingsDetails;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.SaleProgressView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明：秒杀详情（type 2），秒杀进行中时可立即抢购
 */
public class SeckillDetailsActivity extends BaseActivity {
    private Banner mBanner;
    private TextView mTvNewMoney;
    private TextView mTvOldMoney;
    private TextView mTvLeaveThings;
    private TextView mTvTimeStatus;
    private TextView mTvTime;
    private SaleProgressView mTvProgress;
    private TextView mTvGoodsName;
    private NoScrollWebView mWebView;
    private Button mBtnBuy;
    private RxEmptyLayout mEmptyLayout;
    private CountDownTimerUtils countDownTimerUtils;
    private ThingsDetails thingsDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seckill_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mBanner = (Banner) findViewById(R.id.banner);
        mTvNewMoney = (TextView) findViewById(R.id.tv_new_money);
        mTvOldMoney = (TextView) findViewById(R.id.tv_old_money);
        mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        mTvLeaveThings = (TextView) findViewById(R.id.tv_leave_things);
        mTvTimeStatus = (TextView) findViewById(R.id.tv_time_status);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvProgress = (SaleProgressView) findViewById(R.id.tv_progress);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        setBuyEnabled(false, "立即抢购");
    }

    @Override
    public void initEvent() {
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = loading
                if (status != 2) {
                    initData();
                }
            }
        });
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thingsDetails != null && Utils.isLogin(mContext)) {
                    // 秒杀不选规格，按秒杀价买1件，数量在确认订单里再改
                    Bundle bundle = new Bundle();
                    bundle.putString("whichActivity", "GroupBuyingActivity");
                    bundle.putInt("type", 2);
                    bundle.putInt("good_id", thingsDetails.getId());
                    bundle.putInt("good_id_ggs", 0);
                    bundle.putInt("count", 1);
                    RxActivityTool.skipActivity(mContext, SureOrderActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void initData() {
        int id = getIntent().getExtras().getInt("id", 0);
        int type = getIntent().getExtras().getInt("type", 0);
        OkGo.<AMBasePlusDto<ThingsDetails>>get("http://park.example/park/v1/goods/goods_info_detail")
                .tag(mContext)
                .params("type", type)
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<ThingsDetails>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<ThingsDetails>, ? extends Request> request) {
                        super.onStart(request);
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ThingsDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            mEmptyLayout.hide();
                            thingsDetails = response.body().getData();
                            if (!TextUtils.isEmpty(thingsDetails.getUrl())) {
                                initWebView(thingsDetails.getUrl());
                            }
                            // pics 是逗号分隔的图片路径，每张前面拼上主机名
                            if (!TextUtils.isEmpty(thingsDetails.getPics())) {
                                List<String> imageList = Arrays.asList(thingsDetails.getPics().split(","));
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < imageList.size(); i++) {
                                    list.add(Utils.IMAGE_HOST + imageList.get(i));
                                }
                                initBanner(list);
                            }
                            mTvGoodsName.setText(thingsDetails.getGoods_name());
                            mTvNewMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getPromotion_price(), 2));
                            mTvOldMoney.setText("¥" + BigDecimalUtils.toDecimal(thingsDetails.getMarket_price(), 2));
                            mTvLeaveThings.setText("已抢" + thingsDetails.getOrder_base() + "件  剩" + thingsDetails.getNumber() + "件");
                            // 总数是已抢加剩余，当前是已抢
                            mTvProgress.setTotalAndCurrentCount(thingsDetails.getOrder_base() + thingsDetails.getNumber(), thingsDetails.getOrder_base());
                            showTime();
                        } else {
                            mEmptyLayout.show(1);
                            if (response.body().getCode() != 0) {
                                showToast(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ThingsDetails>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 按 status（进行中为 true，没带时当作进行中）和 now、end_time 显示倒计时、设抢购按钮：
     * 已过 end_time 为已结束；未开始不倒计时；进行中倒计时到 end_time，到点按钮变灰
     */
    private void showTime() {
        boolean status = getIntent().getExtras().getBoolean("status", true);
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        String curTime = thingsDetails.getNow();
        String endTime = thingsDetails.getEnd_time();
        boolean hasTime = curTime != null && endTime != null && curTime.length() > 4 && endTime.length() > 4;
        long time = 0;
        if (hasTime) {
            // 服务器时间末尾多4个字符，去掉后按 yyyy-MM-dd HH:mm:ss 解析
            time = DateUtils.getTimeByDateDifferenceValues(curTime.substring(0, curTime.length() - 4),
                    endTime.substring(0, endTime.length() - 4), "yyyy-MM-dd HH:mm:ss");
        }

        if (hasTime && time <= 0) {
            mTvTimeStatus.setText("已结束");
            mTvTime.setText("00:00:00");
            setBuyEnabled(false, "已结束");
        } else if (!status) {
            mTvTimeStatus.setText("即将开抢");
            mTvTime.setText("");
            setBuyEnabled(false, "即将开抢");
        } else {
            mTvTimeStatus.setText("距结束");
            if (hasTime) {
                countDownTimerUtils = new CountDownTimerUtils(time, 1000, mTvTime, mTvTimeStatus) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setBuyEnabled(false, "已结束");
                    }
                };
                countDownTimerUtils.start();
            }
            if (thingsDetails.getNumber() > 0) {
                setBuyEnabled(true, "立即抢购");
            } else {
                setBuyEnabled(false, "已抢光");
            }
        }
    }

    private void setBuyEnabled(boolean enabled, String text) {
        mBtnBuy.setEnabled(enabled);
        mBtnBuy.setText(text);
        mBtnBuy.setBackgroundColor(enabled ? getResources().getColor(R.color.goldenYellow) : Color.parseColor("#E0E0E0"));
    }

    private void initBanner(List<String> list) {
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setImages(list);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    private void initWebView(String url) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
