/*
 * Recharge screen with water and electricity tabs, a non-scrolling three-column grid of three
 * placeholder RechargeAccount items, and a confirm button that opens CheckoutCounterActivity.
 * Exactly one grid item is marked selected: item 0 at start, then whichever item was last tapped.
 * The title bar's right action opens WaterPowerRecordActivity. Pull-to-refresh resets pageIndex
 * and calls getData, which requests the activity_info endpoint; its result never touches the grid.
 * initData loads nothing, so the grid shows only the placeholders built in initView.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.zalvalio.open.tool.RxTabLayoutTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.StopParkRechargeAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.ActivitiesList;
import com.zalvalio.park.entify.RechargeAccount;
import com.zalvalio.park.widget.CustomGridLayoutManager;
import com.zalvalio.park.widget.DividerGridItemDecoration;
import com.zalvalio.park.widget.RxTitleBar;

/**
 * 描述：水电充值中心
 */
public class WaterPowerRechargeActivity extends BaseActivity {

    private RxTitleBar mTitleBar;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private StopParkRechargeAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Sent as pageIndex by getData; pull-to-refresh sets it to 1, and nothing here increments it.
     */
    private int pageIndex = 1;
    private Button mBtn;

    @Override
    public int getLayoutId() {

        return R.layout.activity_water_power_recharge;
    }

    /**
     * 初始化view
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipeRefreshColor1) , getResources().getColor(R.color.swipeRefreshColor2),
                getResources().getColor(R.color.swipeRefreshColor3),
                getResources().getColor(R.color.swipeRefreshColor4));

        mBtn     = (Button)        findViewById(R.id.btn_confirm);
        mRecyclerView   = (RecyclerView)   findViewById(R.id.recycler_view);
       final CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(this,3);
        // Scrolling is turned off on the layout manager, so the grid does not scroll on its own.
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mAdapter = new StopParkRechargeAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        // Three empty accounts fill the grid with fixed placeholder items; nothing in this class
        // later replaces them.
        mAdapter.addData(new RechargeAccount());
        mAdapter.addData(new RechargeAccount());
        mAdapter.addData(new RechargeAccount());
        // The first item starts selected, and notifyDataSetChanged redraws the grid so the
        // selection shows before any tap.
        mAdapter.getData().get(0).setSelect(true);
        mAdapter.notifyDataSetChanged();

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int errorState) {
            }
        });

        initTabLayout();
    }

    private void initTabLayout() {
        // Clearing first keeps the tabs from being duplicated if this method runs again.
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab0 = mTabLayout.newTab();
        tab0.setText("水费");
        mTabLayout.addTab(tab0);
        TabLayout.Tab tab1 = mTabLayout.newTab();
        tab1.setText("电费");
        mTabLayout.addTab(tab1);
        // Sets the indicator of the two tabs through the shared helper, with 8 and 8 as its size
        // arguments.
        RxTabLayoutTool.setIndicator(mContext, mTabLayout, 8, 8);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initEvent() {

        mTitleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {
            @Override
            public void onRightClick() {
                RxActivityTool.skipActivity(mContext, WaterPowerRecordActivity.class);
            }
        });

       mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }
        });

       mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Clearing every item before marking the tapped one keeps a single selection, and
               // the full notifyDataSetChanged rebinds both the old and the new selected item.
               for(RechargeAccount rechargeAccount:mAdapter.getData()){
                   rechargeAccount.setSelect(false);
               }
               mAdapter.getData().get(position).setSelect(true);
               mAdapter.notifyDataSetChanged();

           }
       });


        mBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Opens the checkout screen with no extras, so nothing about the selected item is
               // passed on.
               RxActivityTool.skipActivity(mContext, CheckoutCounterActivity.class);
           }
       });
    }

    @Override
    public void initData() {

    }

    private void getData() {

        // Fixed pageSize of 10 with the current pageIndex; the response type is an activities
        // list, not recharge accounts.
        OkGo.<AMBasePlusDto<ActivitiesList>>get("http://park.example/api/v1/activity/activity_info")
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<ActivitiesList>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<ActivitiesList>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ActivitiesList>> response) {
                        RxLogTool.v("json:"+response.body().getCode());
                        // Only a non-zero code is acted on: it shows state 3 and toasts the
                        // server's message, while a code 0 response leaves the screen unchanged.
                        if(response.body().getCode()!=0){
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ActivitiesList>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Request failures show the empty layout in state 1; its click listener
                        // here does nothing, so there is no retry from it.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome and stops the refresh spinner that the pull
                        // gesture started.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });

    }
}
