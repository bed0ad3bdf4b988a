package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.ManageAddressAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.ManageAddress;

import java.util.List;

public class ManageAddressActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {


    private Button btnAdd;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ManageAddressAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;
    private int pageIndex = 1;
    private boolean isFirst = true;

    @Override
    protected void onStart() {
        super.onStart();
        if (!isFirst) {
            mSwipeRefreshLayout.setRefreshing(true);
            pageIndex = 1;
            getData();

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_address;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        btnAdd = (Button) findViewById(R.id.btn_add);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3,
                R.color.swipeRefreshColor4);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ManageAddressAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initEvent() {
        btnAdd.setOnClickListener(this);

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }
        });
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = loading
                if (status != 2) {
                    getData();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isPersonalInfo = getIntent().getBooleanExtra("isPersonalInfo", false);
                if (!isPersonalInfo) {
                    Intent intent = new Intent();
                    intent.putExtra("address_id", mAdapter.getData().get(position).getId());
                    setResult(RESULT_OK, intent);
                    RxActivityTool.finish(mContext);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                isFirst = false;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAdd", true);
                RxActivityTool.skipActivity(this, AddAddressActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        OkGo.<AMBasePlusDto<ManageAddress>>get("http://park-api.example/park/v1/user/user_address_list")
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .params("token", UserCache.token(this))
                .execute(new NewsCallback<AMBasePlusDto<ManageAddress>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<ManageAddress>, ? extends Request> request) {
                        super.onStart(request);
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ManageAddress>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                List<ManageAddress.rows> listRows = response.body().getData().getRows();
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (null != listRows) {
                                        mAdapter.replaceData(listRows);
                                    }
                                } else {
                                    if (null != listRows) {
                                        mAdapter.addData(listRows);
                                    }
                                }
                                if (mAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                                    mAdapter.setEnableLoadMore(false);
                                } else {
                                    mAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }
                            } else {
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
                    public void onError(Response<AMBasePlusDto<ManageAddress>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mEmptyLayout.hide();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.ll_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定删除该地址吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        httpSureAgain(position);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.ll_edit:
                isFirst = false;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAdd", false);
                bundle.putInt("id", mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(this, AddAddressActivity.class, bundle);
                break;
        }
    }

    //删除地址
    private void httpSureAgain(int postion) {
        OkGo.<AMBasePlusDto<Empty>>get("http://park-api.example/park/v1/user/delete_user_address")
                .params("token", UserCache.token(this))
                .params("id", mAdapter.getData().get(postion).getId())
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
                            mSwipeRefreshLayout.setRefreshing(true);
                            pageIndex = 1;
                            getData();
                        } else {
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
                    }
                });
    }
}
