package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.MessageData;

import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlShopMessage;
    private LinearLayout mLlMessage;
    private TextView mTvActivityTitle;
    private TextView mTvActivityTime;
    private TextView mTvActivityDetails;
    private LinearLayout mLlActivity;
    private TextView mTvShopTitle;
    private TextView mTvShopTime;
    private TextView mTvShopDetails;
    private TextView mTvMessageTitle;
    private TextView mTvMessageTime;
    private TextView mTvMessageDetails;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLlJiaoFei;
    private List<MessageData> list;
    private TextView mTvJiaoFeiTitle;
    private TextView mTvJiaoFeiTime;
    private TextView mTvJiaoFeiDetails;
    private TextView mTvServerTitle;
    private TextView mTvServerTime;
    private TextView mTvServerDetails;
    private LinearLayout mLlComment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3,
                R.color.swipeRefreshColor4);
        mSwipeRefreshLayout.setRefreshing(true);
        mTvShopTitle = (TextView) findViewById(R.id.tv_shop_title);
        mTvShopTime = (TextView) findViewById(R.id.tv_shop_time);
        mTvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
        mLlShopMessage = (LinearLayout) findViewById(R.id.ll_shop_message);
        mTvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
        mTvMessageTime = (TextView) findViewById(R.id.tv_message_time);
        mTvMessageDetails = (TextView) findViewById(R.id.tv_message_details);
        mLlMessage = (LinearLayout) findViewById(R.id.ll_message);
        mTvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        mTvActivityTime = (TextView) findViewById(R.id.tv_activity_time);
        mTvActivityDetails = (TextView) findViewById(R.id.tv_activity_details);
        mLlActivity = (LinearLayout) findViewById(R.id.ll_activity);

        mTvServerTitle = (TextView) findViewById(R.id.tv_server_title);

        mTvJiaoFeiTitle = (TextView) findViewById(R.id.tv_jiaofei_title);
        mTvJiaoFeiTime = (TextView) findViewById(R.id.tv_jiaofei_time);
        mLlJiaoFei = (LinearLayout) findViewById(R.id.ll_jiaofei);
        mTvJiaoFeiDetails = (TextView) findViewById(R.id.tv_jiaofei_details);

        mTvServerTime = (TextView) findViewById(R.id.tv_server_time);
        mTvServerDetails = (TextView) findViewById(R.id.tv_server_details);
        mLlComment = (LinearLayout) findViewById(R.id.ll_comment);

        mSwipeRefreshLayout.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        mLlShopMessage.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
        mLlActivity.setOnClickListener(this);
        mLlComment.setOnClickListener(this);
        mLlJiaoFei.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_shop_message:
                bundle.putInt("type", 1);
                RxActivityTool.skipActivity(mContext, MessageDetailActivity.class, bundle);
                break;
            case R.id.ll_message:
                bundle.putInt("type", 2);
                RxActivityTool.skipActivity(mContext, MessageDetailActivity.class, bundle);
                break;
            case R.id.ll_activity:
                bundle.putInt("type", 3);
                RxActivityTool.skipActivity(mContext, MessageDetailActivity.class, bundle);
                break;
            case R.id.ll_comment:
                bundle.putInt("type", 4);
                RxActivityTool.skipActivity(mContext, MessageDetailActivity.class, bundle);
                break;
            case R.id.ll_jiaofei:
                bundle.putInt("type", 5);
                RxActivityTool.skipActivity(mContext, MessageDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initData() {
        OkGo.<AMBasePlusDto<MessageData>>get("http://park-api.example/park/v1/user/msg/getMsgListIndex")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<MessageData>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MessageData>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MessageData>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().getShopmallMsg() != null && response.body().getData().getShopmallMsg().getUnreadNum() > 0) {
                                    mTvShopTitle.setText("市集通知");
                                    mTvShopDetails.setText("您有" + response.body().getData().getShopmallMsg().getUnreadNum() + "条消息未读");
                                } else {
                                    mTvShopTitle.setText("");
                                    mTvShopTitle.setText("市集通知");
                                    mTvShopDetails.setText("暂时没有消息");
                                }
                                if (response.body().getData().getNoticeMsg() != null && response.body().getData().getNoticeMsg().getUnreadNum() > 0) {
                                    mTvMessageTitle.setText("系统消息");
                                    mTvMessageDetails.setText("您有" + response.body().getData().getNoticeMsg().getUnreadNum() + "条消息未读");
                                } else {
                                    mTvMessageTitle.setText("");
                                    mTvMessageTitle.setText("系统消息");
                                    mTvMessageDetails.setText("暂时没有消息");
                                }
                                if (response.body().getData().getActivityMsg() != null && response.body().getData().getActivityMsg().getUnreadNum() > 0) {
                                    mTvActivityTitle.setText("活动广播");
                                    mTvActivityDetails.setText("您有" + response.body().getData().getActivityMsg().getUnreadNum() + "条消息未读");
                                } else {
                                    mTvActivityTitle.setText("");
                                    mTvActivityTitle.setText("活动广播");
                                    mTvActivityDetails.setText("暂时没有消息");
                                }
                                if (response.body().getData().getServerMsg() != null && response.body().getData().getServerMsg().getUnreadNum() > 0) {
                                    mTvServerTitle.setText("服务消息");
                                    mTvServerDetails.setText("您有" + response.body().getData().getServerMsg().getUnreadNum() + "条消息未读");
                                } else {
                                    mTvServerTitle.setText("");
                                    mTvServerTitle.setText("服务消息");
                                    mTvServerDetails.setText("暂时没有消息");
                                }

                                if (response.body().getData().getPayMsg() != null && response.body().getData().getPayMsg().getUnreadNum() > 0) {
                                    mTvJiaoFeiTitle.setText("缴费通知");
                                    mTvJiaoFeiDetails.setText("您有" + response.body().getData().getPayMsg().getUnreadNum() + "条消息未读");

                                } else {
                                    mTvJiaoFeiTitle.setText("缴费通知");
                                    mTvJiaoFeiDetails.setText("暂时没有消息");
                                }
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MessageData>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
