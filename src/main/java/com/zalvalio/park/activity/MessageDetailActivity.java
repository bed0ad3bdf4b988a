/*
 * Shows a paged list of messages for one category, taken from the "type" intent extra, and opens a
 * detail screen for a tapped row. Every load goes through getData, which requests page pageIndex
 * with 10 rows, the type and the cached token. The first load and load-more append rows. A
 * pull-to-refresh resets pageIndex to 1, and its response replaces the list because the refresh
 * spinner is still showing when it arrives. pageIndex and the spinner state are shared by all
 * three triggers, and onFinish clears both the spinner and the load-more state after every
 * request.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.MessageDetailAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.MessageDetailsChangeState;
import com.zalvalio.park.entify.MessageDetailsList;

import java.util.List;

public class MessageDetailActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private MessageDetailAdapter mAdapter;
    private TextView tvTitle;
    /**
     * Message category from the intent; it is sent as the "type" request parameter and picks the
     * title, and values 1 to 5 each have a title.
     */
    private int type;
    /**
     * One-based number of the next page to request; refresh sets it back to 1, and a successful
     * page raises it only while more records remain.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);

        tvTitle= (TextView) findViewById(R.id.tv_title);
        // A missing extra gives 0, which matches no case below, so the title keeps whatever the
        // layout sets.
        type = getIntent().getIntExtra("type",0);

        switch (type){
            case 1:
                tvTitle.setText("市集通知");
                break;
            case 2:
                tvTitle.setText("系统消息");
                break;
            case 3:
                tvTitle.setText("活动广播");
                break;
            case 4:
                tvTitle.setText("服务消息");
                break;
            case 5:
                tvTitle.setText("缴费通知");
                break;
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageDetailAdapter();
        // Load-more is triggered when the list scrolls to within 2 items of its end.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the refresh fetch page 1, and onSuccess
                // replaces the list because isRefreshing is still true until onFinish.
                pageIndex = 1;
                getData();
            }
        });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int emptyStatus) {
                // Status 2 is ignored; any other status, such as the error status 1 set in
                // onError, retries the request with the current pageIndex.
                switch (emptyStatus) {
                    case 2:
                        break;

                    default:
                        getData();
                        break;
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No page change is made here, because the previous successful page already
                // advanced pageIndex.
                getData();
            }
        }, mRecyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail request runs without being awaited and the detail screen opens at
                // once; its result is only used to toast a nonzero code.
                httpMessageDetails(mAdapter.getData().get(position).getId());
                Intent intent = new Intent(mContext,MsgDetailActivity.class);
                // The row object is passed whole as a Serializable extra under "msg", which
                // MsgDetailActivity reads back.
                intent.putExtra("msg", mAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        // Requests are tagged with the context, so OkGo can cancel them by that tag.
        OkGo.<AMBasePlusDto<MessageDetailsList>>get("https://park-api.example/app/v1/user/msg/getMsgList")
                .tag(mContext)
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .params("type", type)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<MessageDetailsList>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<MessageDetailsList>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MessageDetailsList>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                List<MessageDetailsList.rows> listRows = response.body().getData().getRows();
                                // The spinner state tells a pull-to-refresh apart from the first
                                // load or a load-more; a null row list leaves the adapter
                                // unchanged in both branches.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (listRows != null) {
                                        mAdapter.replaceData(listRows);
                                    }
                                } else {
                                    if (listRows != null) {
                                        mAdapter.addData(listRows);
                                    }
                                }
                                // Example with recordCount 23: page 1 gives 10 rows, 10 < 23, so
                                // pageIndex becomes 2; page 2 gives 20, so it becomes 3; page 3
                                // gives 23, 23 >= 23, and load-more is switched off. A recordCount
                                // of 0 switches it off at once.
                                if (mAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    mAdapter.setEnableLoadMore(false);
                                } else {
                                    mAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }
                            } else {
                                // A missing data block shows the empty layout in status 3 with a
                                // no-more-data text; a nonzero code does the same and also toasts
                                // the server message.
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        } else {
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MessageDetailsList>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Status 1 marks a network error, and tapping the empty layout then
                        // retries.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after both success and error, so the spinner and the
                        // load-more footer are cleared whichever way the request ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     * Posts the message id with the token; only the response code is checked, and a nonzero code
     * shows the server message.
     */
    private void httpMessageDetails(int id) {
        OkGo.<AMBasePlusDto<MessageDetailsChangeState>>post("https://park-api.example/app/v1/user/msg/getMsgDetail")
                .tag(mContext)
                .params("id", id)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<MessageDetailsChangeState>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<MessageDetailsChangeState>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MessageDetailsChangeState>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() != 0) {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MessageDetailsChangeState>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
