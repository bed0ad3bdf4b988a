/*
 * Shows the user's registered vehicles and lets them delete one or open its recharge screen.
 * getData() fetches the whole list in one request. It runs on every onResume and on
 * pull-to-refresh, and after each delete succeeds. The result switches between a progress view, an
 * empty view and the data frame. onDelete() asks for confirmation through a dialog, calls the
 * server with the row's id, then reloads the list.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.StopParkAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.StopParkInfo;
import com.zalvalio.park.widget.RxTitleBar;

import java.util.List;

/**
 * 描述：车辆管理
 */
public class StopParkCarActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private StopParkAdapter mAdapter;
    private Button mBtn;
    private RxEmptyLayout mEmptyLayout;
    private int pageIndex = 1;
    private LinearLayout ll_empty, ll_progressbar;
    private FrameLayout fl_data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park_car;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        // getData() toggles these three views between loading, empty and data.
        ll_progressbar = (LinearLayout) view.findViewById(R.id.ll_progressbar);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        fl_data = (FrameLayout) view.findViewById(R.id.fl_data);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mBtn = (Button) findViewById(R.id.btn_add);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StopParkAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // Clicks on the empty layout do nothing here, and the handler set again in initEvent is
        // also empty.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
            }
        });
    }

    @Override
    public void initEvent() {
        mTitleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {

            @Override
            public void onRightClick() {
                RxActivityTool.skipActivity(mContext, StopParkRecordActivity.class);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-requests the full car list. The response replaces the adapter's data rather
                // than adding to it.
                getData();
            }
        });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Child views are told apart by id. Each case reads the row at the clicked
                // position from the adapter's current data.
                switch (view.getId()) {
                    case R.id.right:
                        // Deletion waits for confirmation. The cancel button has a null listener,
                        // so it only closes the dialog.
                        new AlertDialog.Builder(mContext).setMessage("确定删除吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The row id becomes a string through concatenation before it is
                                // sent.
                                onDelete(mAdapter.getData().get(position).getId() + "");
                            }
                        }).create().show();
                        break;
                    case R.id.btn_pay:
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mAdapter.getData().get(position).getId() + "");
                        // The whole row goes along as a Serializable extra, next to its id as a
                        // string.
                        bundle.putSerializable("bean", mAdapter.getData().get(position));
                        RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class, bundle);
                        break;

                }
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from the add screen triggers onResume, which reloads the list.
                RxActivityTool.skipActivity(mContext, AddStopParkActivity.class);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the progress view before every fetch, so the list reloads each time the screen
        // comes to the foreground, for example after adding a vehicle or coming back from a
        // recharge.
        ll_progressbar.setVisibility(View.VISIBLE);
        getData();
    }

    private void getData() {
        // Sends only the token; the full list arrives in a single response with no paging.
        OkGo.<AMBasePlusDto<StopParkInfo>>post("http://parking.example/qjgy/v1/mechant/getUserCarList")
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<StopParkInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<StopParkInfo>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AMBasePlusDto<StopParkInfo>> response) {
                        RxLogTool.v("json:" + response.body().getCode() + "");

                        try {
                            // The progress view is hidden first, so it goes away even if reading
                            // the body throws. Any exception inside this block is caught, and the
                            // callback simply returns.
                            ll_progressbar.setVisibility(View.GONE);
                            if (response.body().getCode() == 0) {
                                List<StopParkInfo.Row> list = response.body().getData().getUserCarList();
                                // A null or empty list shows ll_empty and hides the data frame. A
                                // non-empty list becomes the adapter's new data.
                                if (list != null && list.size() != 0) {
                                    ll_empty.setVisibility(View.GONE);
                                    fl_data.setVisibility(View.VISIBLE);
                                    mAdapter.setNewData(list);
                                } else {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    fl_data.setVisibility(View.GONE);
                                }

                            } else {
                                //显示没有更多数据布局
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                // For a non-zero code, the empty layout shows status 3 with the
                                // no-more-data text, and the server message is toasted.
                                mEmptyLayout.show(3);
                                showToast(response.body().getMsg());
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<AMBasePlusDto<StopParkInfo>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message() + "");
                        // A failed request puts the empty layout in status 1. Its click handler is
                        // empty, so nothing retries from there.
                        mEmptyLayout.show(1);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //去除刷新状态
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Runs after success or error, which stops the pull-to-refresh spinner.
                        mAdapter.loadMoreComplete();
                    }
                });
    }

    private void onDelete(final String id) {
        // Deletion is a GET carrying the token and the row id. The loading view opens in onStart
        // and closes in onSuccess or onError.
        OkGo.<AMBasePlusDto<Empty>>get("http://parking.example/qjgy/v1/mechant/deleteUserCar")
                .params("token", UserCache.token(this))
                .params("id", id)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AMBasePlusDto<Empty>> response) {
                        dismissLoading();
                        // Any successful response reloads the list and toasts the server's
                        // message, whatever the response code.
                        getData();
                        showToast(response.body().getMsg());
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        // On failure the loading view closes and the list is left as it was.
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
