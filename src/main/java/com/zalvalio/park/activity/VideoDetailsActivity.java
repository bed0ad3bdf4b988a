/*
 * Shows one video. It reads the id from the intent extra "id", fetches the details, and fills the
 * player, title, play count, description and a two-column grid of related videos before starting
 * playback. An RxEmptyLayout shows loading, error and empty states, and tapping it retries unless
 * a load is already running. The first playback start on this screen sends a play-count request.
 * Like and share act only for a logged-in user, and a like updates local state and its icon once
 * the server returns a zero code. Tapping a related video opens this screen again for that id;
 * players are released on pause and the share library is released on destroy.
 */
package com.zalvalio.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxStatusBarTool;
import com.zalvalio.open.tool.RxToastTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.VideoDetailsAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.VideoDetails;
import com.zalvalio.park.interf.OnVideoStatusListener;
import com.zalvalio.park.widget.CustomGridLayoutManager;
import com.zalvalio.park.widget.DividerGridItemDecoration;
import com.zalvalio.park.widget.GetIntegralSuccessDialog;
import com.zalvalio.park.widget.MyJZVideoPlayerStandard;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

/**
 * @describe：视频详情
 */

public class VideoDetailsActivity extends BaseActivity {
    //组件
    private MyJZVideoPlayerStandard jzVideoPlayerStandard;
    /**
     * Like icon; it shows the filled image exactly when isLike is 2.
     */
    private ImageView ivLike;
    private ImageView ivShare;
    private TextView tvVideoTitle;
    private TextView tvAmountOfPlay;
    private TextView tvVideoContent;
    private RxEmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private VideoDetailsAdapter mAdapter;
    private LinearLayout llTitleView;

    //自定义
    private String videoAddress;
    private String videoPic;
    private String videoTitle;
    private String videoContent;
    /**
     * Parsed from the server in bindVideoData; after a successful like request, the code below
     * sets it to 2 or 3, so 1 appears only before the first toggle.
     */
    private int isLike;//是否是赞，1：否，2：是
    /**
     * Video id from the intent; 0 when the extra is missing.
     */
    private int id;
    /**
     * Counts onStart callbacks from the player; only the step from 0 to 1 sends the play-count
     * request, so replays on this screen are not reported again.
     */
    private int playbackStatistics = 0;//播放次数

    @Override
    public int getLayoutId() {
        RxStatusBarTool.setStatusBar(this, true);
        return R.layout.activity_video_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        id = getIntent().getIntExtra("id", 0);
        jzVideoPlayerStandard = (MyJZVideoPlayerStandard) findViewById(R.id.video_player);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        tvAmountOfPlay = (TextView) findViewById(R.id.tv_amount_of_play);
        ivLike = (ImageView) findViewById(R.id.iv_video_like);
        ivShare = (ImageView) findViewById(R.id.iv_video_share);
        tvVideoContent = (TextView) findViewById(R.id.tv_video_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        llTitleView = (LinearLayout) findViewById(R.id.ll_title_view);

        CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(this,
                2);
        // The related grid does not scroll by itself.
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mAdapter = new VideoDetailsAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
    }

    @Override
    public void initEvent() {
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2：加载中
                if (status != 2) {
                    // Retries from an error or empty state: state 1 is set after a network error
                    // and state 3 after a bad or empty response, while state 2 (loading) is
                    // ignored above.
                    getVideoDetails();
                }
            }
        });
        jzVideoPlayerStandard.setOnVideoStatusListener(new OnVideoStatusListener() {
            @Override
            public void onStart() {
                // For example, the first start sees 0 and reports the play, then the counter
                // becomes 1, so a replay sees 1 and sends nothing.
                if (playbackStatistics == 0) {
                    playbackStatistics();
                }
                playbackStatistics++;
            }
        });
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing in this listener runs unless Utils.isLogin returns true.
                if (Utils.isLogin(mContext)) {
                    // When isLike is 1, a dialog is shown as well; both of its buttons only
                    // dismiss it.
                    if (isLike == 1) {
                        final GetIntegralSuccessDialog mDialog = new GetIntegralSuccessDialog(mContext);
                        mDialog.show();
                        mDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    }
                    // Sent on every logged-in tap, liked or not; the local state changes only when
                    // the request succeeds.
                    videoLike();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isLogin(mContext)) {
                    videoShare();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped item's id under the same "id" key that initView reads.
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(mContext, VideoDetailsActivity.class, bundle);
            }
        });
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getVideoDetails();
    }

    /**
     * 视频详情
     */
    private void getVideoDetails() {
        OkGo.<AMBasePlusDto<VideoDetails>>get("http://park.example/app/v1/video/video_info_detail")
                .tag(mContext)
                .params("id", id)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<VideoDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VideoDetails>, ? extends Request> request) {
                        super.onStart(request);
                        // Shows state 2, which the retry listener ignores, so tapping during a
                        // load does not start a second request.
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VideoDetails>> response) {
                        // Success needs both a zero code and non-null data; otherwise the server's
                        // message is shown and the layout shows state 3.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            mEmptyLayout.setVisibility(View.GONE);
                            bindVideoData(response.body().getData());
                        } else {
                            showToast(response.body().getMsg());
                            mEmptyLayout.show(3);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VideoDetails>> response) {
                        super.onError(response);
                        // State 1 after a network failure; tapping the layout retries the fetch.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void bindVideoData(VideoDetails videoDetails) {
        // Stored in fields so videoShare can build the share content without fetching again.
        videoAddress = videoDetails.getVideo_address_one();
        // Utils reduces the pics field to one image URL, which serves as both the player thumbnail
        // and the share thumbnail.
        videoPic = Utils.getSingleImageUrlByImageUrls(videoDetails.getPics());
        videoTitle = videoDetails.getTitle();
        videoContent = videoDetails.getContent();
        // A non-numeric is_zan value makes parseInt throw NumberFormatException.
        isLike = Integer.parseInt(videoDetails.getIs_zan());

        ivLike.setImageResource(isLike == 2 ? R.drawable.iv_thump_yes : R.drawable.ic_thump);
        jzVideoPlayerStandard.setUp(videoDetails.getVideo_address_one(), 0, videoTitle);
        RxGlideTool.loadImageView(mContext, videoPic, jzVideoPlayerStandard.thumbImageView);
        jzVideoPlayerStandard.startVideo();
        tvVideoTitle.setText(videoTitle);
        // For example, a play_num of 120 is shown as "120" followed by the play-count suffix.
        tvAmountOfPlay.setText(videoDetails.getPlay_num() + "次播放");
        // The description text, with its prefix, is written into tvVideoContent by
        // Utils.delectHtmlString rather than by setText here.
        Utils.delectHtmlString("视频简介：" + videoDetails.getContent(), tvVideoContent);

        // A null or empty related list hides llTitleView and leaves the adapter's existing data in
        // place.
        if (videoDetails.getContactList() != null && videoDetails.getContactList().size() > 0) {
            mAdapter.replaceData(videoDetails.getContactList());
        } else {
            llTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 视频播放量
     */
    private void playbackStatistics() {
        // The response is not used: success does nothing, and error only calls the base callback.
        // A failed count is not retried, because playbackStatistics is already above 0.
        OkGo.<AMBasePlusDto<VideoDetails>>get("http://park.example/app/v1/video/play_video_info")
                .tag(mContext)
                .params("id", id)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<VideoDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VideoDetails>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VideoDetails>> response) {
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VideoDetails>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 视频点赞
     */
    private void videoLike() {
        OkGo.<AMBasePlusDto<VideoDetails>>get("http://park.example/app/v1/video/video_info_zan")
                .tag(mContext)
                .params("id", id)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<VideoDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VideoDetails>, ? extends Request> request) {
                        super.onStart(request);
                        // A loading indicator covers the like request and is removed in onFinish.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VideoDetails>> response) {
                        // A non-zero code leaves isLike and the icon unchanged and shows no
                        // message.
                        if (response.body().getCode() == 0) {
                            // Toggle: 2 becomes 3 with the plain icon; any other value (1 or 3)
                            // becomes 2 with the filled icon.
                            if (isLike == 2) {
                                isLike = 3;
                                ivLike.setImageResource(R.drawable.ic_thump);
                            } else {
                                isLike = 2;
                                ivLike.setImageResource(R.drawable.iv_thump_yes);
                            }
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VideoDetails>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 视频分享
     */
    private void videoShare() {
        // Built from the fields set in bindVideoData; before the details load, those fields are
        // still null.
        UMVideo video = new UMVideo(videoAddress);
        video.setTitle(videoTitle);
        video.setThumb(new UMImage(this, videoPic));
        video.setDescription(videoContent);
        // Opens a share panel limited to four targets, and shareListener reports the outcome.
        new ShareAction(this)
                .withMedia(video)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Only success and error give feedback to the user; start and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            RxToastTool.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            RxToastTool.showShort("分享出错：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library so it can finish its platform callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever this screen is paused, including when a related video
        // screen opens on top of it.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
