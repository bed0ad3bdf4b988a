/*
 * Shows one park activity's details, loaded by the id from the launching intent, and lets the user
 * like it, share it, sign up or open a ticket page. initData reads the intent extras and decides
 * which applicant rows and action buttons are visible. It then sends the detail request and
 * httpPeopleData, and the detail callback fills activitiesDetails, the banner and the embedded web
 * page. The like and share actions send their own requests and then call initData again, so the
 * page is refreshed from the server. activitiesDetails is shared state that the click and share
 * handlers read, so they depend on a detail load having succeeded.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxToastTool;
import com.zalvalio.open.widget.NoScrollWebView;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivitiesDetails;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.MyActivityInfoDetail;
import com.zalvalio.park.tool.BannerImageLoader;
import com.zalvalio.park.widget.GetIntegralSuccessDialog;
import com.zalvalio.park.widget.RxTitleBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitiseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RxTitleBar mTitleBar;
    private Banner mBanner;
    private TextView tvTitle;
    private TextView tvMoney;
    private LinearLayout llThump;
    private TextView tvThump;
    private LinearLayout llShare;
    private TextView tvShare;
    private TextView tvTime;
    private TextView tvStartTime;
    private TextView tvPosition;
    private LinearLayout relState;
    private Button btnSure;
    private Button btnSign;
    private TextView tvDetails;
    /**
     * Last detail object returned by the server. It is null until the first successful load and is
     * replaced on each reload. The like, share and sign-up handlers read it, so they assume a load
     * has completed.
     */
    private ActivitiesDetails activitiesDetails;
    private ImageView ivIsThump;
    private NoScrollWebView mWebView;
    private RxEmptyLayout mEmptyLayout;

    /**
     * Full URL of the first banner picture, used as the share thumbnail. It is only set when the
     * detail's pic string is non-empty, so it can stay null.
     */
    private String imageShare;
    private TextView mTvApplyName;
    private LinearLayout mLlName;
    private TextView mTvTel;
    private LinearLayout mLlTel;
    private TextView mTvNumber;
    private LinearLayout mLlNumber;
    private TextView mTvWillStart;
    /**
     * Ticket page address taken from the "url" extra in initData and opened by btnSign. It is
     * separate from the single-page URL that initWebView and the share link use.
     */
    private String url;

    /**
     * Passes every result on to the share SDK, which needs it to finish shares that went through
     * another app and to report back to shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_activitise_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mTitleBar = findViewById(R.id.titleBar);
        mBanner = findViewById(R.id.banner);
        tvTitle = findViewById(R.id.tv_name);
        tvMoney = findViewById(R.id.tv_money);
        llThump = findViewById(R.id.ll_thump);
        tvThump = findViewById(R.id.tv_thump);
        llShare = findViewById(R.id.ll_share);
        tvShare = findViewById(R.id.tv_share);
        tvTime = findViewById(R.id.tv_time);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvPosition = findViewById(R.id.tv_position);
        relState = findViewById(R.id.rel_state);
        btnSure = findViewById(R.id.btn_sure);
        btnSign = findViewById(R.id.btn_sign);
        ivIsThump = findViewById(R.id.iv_is_thump);
        mWebView = findViewById(R.id.web_view);
        mEmptyLayout = findViewById(R.id.empty_layout);

        mTvApplyName = (TextView) findViewById(R.id.tv_apply_name);
        mLlName = (LinearLayout) findViewById(R.id.ll_name);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mLlTel = (LinearLayout) findViewById(R.id.ll_tel);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mLlNumber = (LinearLayout) findViewById(R.id.ll_number);
        mTvWillStart = (TextView) findViewById(R.id.tv_will_start);
    }

    @Override
    public void initEvent() {
        llShare.setOnClickListener(this);
        llThump.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnSign.setOnClickListener(this);

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = loading
                if (status != 2) {
                    // Reloads only when the layout is not in the loading state, so a tap during a
                    // pending request does not start another one.
                    initData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // All values come from the launching intent's extras. id selects the activity, type picks
        // the action button, and isApply with applyId decide whether applicant details are shown.
        int id = getIntent().getExtras().getInt("id", 0);
        int type = getIntent().getExtras().getInt("type", 0);
        url = getIntent().getExtras().getString("url");
        boolean isApply = getIntent().getExtras().getBoolean("isApply", false);
        int applyId = getIntent().getExtras().getInt("applyId", 0);
        mTitleBar.setTitle(getIntent().getExtras().getString("title"));

        // There are three cases. If not applied, the state bar is shown and the applicant rows are
        // hidden. If applied with a non-zero applyId, the state bar is hidden and name, phone and
        // count are shown. If applied with applyId 0, all four are hidden.
        if (isApply) {
            relState.setVisibility(View.GONE);
            mLlName.setVisibility(View.VISIBLE);
            mLlTel.setVisibility(View.VISIBLE);
            mLlNumber.setVisibility(View.VISIBLE);

            if (applyId == 0) {
                relState.setVisibility(View.GONE);
                mLlName.setVisibility(View.GONE);
                mLlTel.setVisibility(View.GONE);
                mLlNumber.setVisibility(View.GONE);
            }
        } else {
            relState.setVisibility(View.VISIBLE);
            mLlName.setVisibility(View.GONE);
            mLlTel.setVisibility(View.GONE);
            mLlNumber.setVisibility(View.GONE);
        }

        // type 1 shows the sign-up button and type 2 shows the ticket button. Any other value
        // leaves both at their layout visibility.
        if (type == 1) {
            btnSure.setVisibility(View.VISIBLE);
            btnSign.setVisibility(View.GONE);
        } else if (type == 2) {
            btnSure.setVisibility(View.GONE);
            btnSign.setVisibility(View.VISIBLE);
        }

        // Detail request for the activity id with the user's token. The empty layout shows the
        // loading state from onStart until the response chooses between content and status 1.
        OkGo.<AMBasePlusDto<ActivitiesDetails>>get("http://park.example/park/v1/activity/activity_info_detail")
                .params("id", id)
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<ActivitiesDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<ActivitiesDetails>, ? extends Request> request) {
                        super.onStart(request);
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ActivitiesDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Only code 0 with non-null data fills the page. A non-zero code shows
                        // status 1, while code 0 with null data leaves the loading state showing.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                mEmptyLayout.hide();
                                activitiesDetails = response.body().getData();
                                tvTitle.setText(activitiesDetails.getTitle());
                                // The price is formatted to two decimals by BigDecimalUtils and
                                // prefixed with a yuan sign.
                                tvMoney.setText("¥" + BigDecimalUtils.toDecimal(activitiesDetails.getSign_up_price(), 2));
                                tvThump.setText("" + activitiesDetails.getZan_num());
                                tvShare.setText("" + activitiesDetails.getComment_num());

                                // Each time drops its last seven characters when it is longer than
                                // seven; for example, a 19-character value keeps its first 12.
                                // Values of seven characters or fewer are shown unchanged.
                                String startTime = activitiesDetails.getStart_time();
                                if (startTime.length() > 7) {
                                    startTime = startTime.toString().substring(0, startTime.length() - 7);
                                }
                                String endTime = activitiesDetails.getEnd_time();
                                if (endTime.length() > 7) {
                                    endTime = endTime.toString().substring(0, endTime.length() - 7);
                                }
                                tvStartTime.setText("开始时间：" + startTime);
                                tvTime.setText("结束时间：" + endTime);
                                tvPosition.setText("地点：" + activitiesDetails.getSign_up_address());

                                // is_zan "2" marks the activity as already liked by this user, and
                                // every other value shows the unliked icon.
                                if ("2".equals(response.body().getData().getIs_zan())) {
                                    ivIsThump.setImageResource(R.drawable.iv_thump_yes);
                                } else {
                                    ivIsThump.setImageResource(R.drawable.ic_thump);
                                }
                                // The embedded page is only loaded when the detail carries a
                                // single-page URL. Otherwise the web view keeps whatever it showed
                                // before.
                                if (!TextUtils.isEmpty(activitiesDetails.getSingle_page_url())) {
                                    initWebView(activitiesDetails.getSingle_page_url());
                                }

                                // State 1 shows the will-start label, and any other state hides
                                // it.
                                if (activitiesDetails.getState() == 1) {//预热
                                    mTvWillStart.setVisibility(View.VISIBLE);
                                } else {
                                    mTvWillStart.setVisibility(View.GONE);
                                }

                                // pic is a comma-separated list of server paths, and each is
                                // prefixed with the server host. So a value "a,b" gives two banner
                                // URLs, and the first becomes the share thumbnail.
                                if (!activitiesDetails.getPic().isEmpty() && activitiesDetails.getPic().length() > 0) {
                                    List<String> imageList = Arrays.asList(activitiesDetails.getPic().split(","));
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < imageList.size(); i++) {
                                        list.add("http://park.example" + imageList.get(i));
                                    }
                                    if (list.size() > 0) {
                                        imageShare = list.get(0);
                                    }
                                    initBanner(list);
                                }
                            }
                        } else {
                            // Status 1 is what the layout shows after a failed load. Tapping it
                            // retries through the listener set in initEvent.
                            mEmptyLayout.show(1);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ActivitiesDetails>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs on every finish, whether the request succeeded or failed.
                        dismissLoading();
                    }
                });

        // Applicant data is requested without waiting for the detail response, whatever isApply
        // is, using the applyId extra.
        httpPeopleData();
    }

    /**
     * Sets up the banner with full image URLs, auto-play every 3000 ms and a click listener that
     * does nothing. Every setter has to come before start().
     */
    private void initBanner(List<String> list) {
        mBanner = (Banner) findViewById(R.id.banner);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        //设置图片集合  
        mBanner.setImages(list);
        //设置banner动画效果  
        mBanner.setBannerAnimation(Transformer.Default);
        //设置是否自动轮播  
        mBanner.isAutoPlay(true);
        //设置轮播时间  
        mBanner.setDelayTime(3000);
        //设置指示器位置  
        mBanner.setIndicatorGravity(6);
        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        //banner设置方法全部调用完毕时最后调用  
        mBanner.start();
    }

    /**
     * Loads the activity's single-page URL into the embedded view. The parameter hides the url
     * field, which holds the ticket page instead.
     */
    private void initWebView(String url) {
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        //设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in the same view keeps each navigation inside
            // this page rather than handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share://分享
                activityShare();
                break;
            case R.id.ll_thump://点赞
                // If already liked ("2"), type 2 is sent to remove the like; any other state sends
                // type 1 to add it.
                if (activitiesDetails.getIs_zan().equals("2")) {
                    httpSetThump(2);
                } else {
                    httpSetThump(1);
                }
                break;
            case R.id.btn_sure://在线报名
                // The whole detail object goes to the sign-up screen as a Serializable, so
                // ActivitiesDetails has to stay serializable for this call to compile.
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity_details", activitiesDetails);
                RxActivityTool.skipActivity(this, ApplyOnlineActivity.class, bundle);
                break;
            case R.id.btn_sign:
                // Opens the intent's url extra in a web page titled "购票".
                WebPageActivity.newInstance(mContext, "购票", url);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a web link to the single-page URL with the first banner image as its thumbnail. The
     * description is plain text made by stripping HTML from the content. It then opens the share
     * panel for four platforms with shareListener as the callback.
     */
    private void activityShare() {
        UMImage thumb = new UMImage(this, imageShare);
        UMWeb web = new UMWeb(activitiesDetails.getSingle_page_url(), activitiesDetails.getTitle(), activitiesDetails.getContent(), thumb);
        //设置标题
        web.setTitle(activitiesDetails.getTitle());
        //设置缩略图
        web.setThumb(thumb);
        //设置描述
        web.setDescription(Html.fromHtml(activitiesDetails.getContent()).toString());

        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(shareListener).open();
    }

    /**
     * Only a successful share has a lasting effect: it shows a toast and reports the share to the
     * server. Errors show the throwable's message, while start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            RxToastTool.showShort("分享成功");
            // httpAddCount reloads the page when the server accepts the share, so the counts shown
            // come from the server.
            httpAddCount();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            RxToastTool.showShort("分享出错：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 分享次数增加
     */
    private void httpAddCount() {
        // Reads the same id extra as initData and sends it with the token. Code 0 triggers a full
        // reload through initData, other codes do nothing more, and errors are only logged.
        int id = getIntent().getExtras().getInt("id", 0);
        OkGo.<AMBasePlusDto<Empty>>get("http://park.example/park/v1/activity/activity_info_share")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            initData();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 点赞、取消点赞
     */
    private void httpSetThump(final int type) {
        // type follows the mapping in onClick: 1 adds a like and 2 removes it.
        int id = getIntent().getExtras().getInt("id", 0);
        OkGo.<AMBasePlusDto<Empty>>get("http://park.example/park/v1/activity/user_activity_zan")
                .params("id", id)
                .params("type", type)//1   点赞，2取消点赞
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // The icon switches right away based on the requested type, before the
                            // reload in onFinish brings back the server's state.
                            if (type == 1) {
                                ivIsThump.setImageResource(R.drawable.iv_thump_yes);
                            } else {
                                ivIsThump.setImageResource(R.drawable.ic_thump);
                            }
                            //获得积分
                            if (activitiesDetails.getIs_zan().equals("1")) {
                                final GetIntegralSuccessDialog mDialog = new GetIntegralSuccessDialog(ActivitiseDetailsActivity.this);
                                mDialog.setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.cancel();
                                    }
                                });
                                mDialog.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.cancel();
                                    }
                                });
                                mDialog.show();
                            }
                        } else {
                            // A non-zero code shows the server's message and leaves the icon
                            // unchanged.
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();

                        // Reloads the details after success and failure alike. The like icon and
                        // counts are reset from the server even when the change was refused.
                        initData();
                    }
                });
    }

    /**
     * 获取报名人数据
     */
    private void httpPeopleData() {
        // Uses the applyId extra, not id. When applyId is 0 the request is still sent, even though
        // initData hid these rows.
        int id = getIntent().getExtras().getInt("applyId", 0);
        OkGo.<AMBasePlusDto<MyActivityInfoDetail>>get("http://park.example/park/v1/activity/my_activity_info_detail")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<MyActivityInfoDetail>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MyActivityInfoDetail>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MyActivityInfoDetail>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // On code 0 this fills applicant name, sign-up count and telephone. Other
                        // codes and errors leave the rows as they were and are only logged.
                        if (response.body().getCode() == 0) {
                            mTvApplyName.setText(response.body().getData().getUser_name());
                            mTvNumber.setText(response.body().getData().getSign_up_num());
                            mTvTel.setText(response.body().getData().getTelephone());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MyActivityInfoDetail>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance that onActivityResult fetched with UMShareAPI.get(this)
        // for this activity.
        UMShareAPI.get(this).release();
    }

}
