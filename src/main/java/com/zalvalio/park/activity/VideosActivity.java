/*
 * Two-tab screen listing videos in a two-column grid from the video_info endpoint, with the tab
 * choosing the type parameter: tab 0 sends 1 and tab 1 sends 2. The fields type and pageIndex are
 * shared by every listener and by getData. Tab selection and pull-to-refresh reset pageIndex to 1
 * before fetching, and each non-empty page advances it while records remain. initView must run
 * before initEvent and initData, because both use the views and adapter it creates. Tapping an
 * item opens VideoDetailsActivity with that row's id.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.zalvalio.park.adapter.VideoListAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.VideoList;

import java.util.List;

public class VideosActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private VideoListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    private TabLayout mTabLayout;
    /**
     * Next page to request, counting from 1; it only grows through onSuccess and goes back to 1 on
     * tab selection or refresh.
     */
    private int pageIndex = 1;
    /**
     * Sent as the type parameter; the initial 2 is overwritten in initData from the intent before
     * any fetch.
     */
    private int type = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activties;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipeRefreshColor1) , getResources().getColor(R.color.swipeRefreshColor2),
                getResources().getColor(R.color.swipeRefreshColor3),
                getResources().getColor(R.color.swipeRefreshColor4));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VideoListAdapter();
        // Load-more is requested when the list is within 2 items of its end, so the next page
        // starts loading before the user reaches the bottom.
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int errorState) {
                if (errorState!=2) {
                    getData();
                }
            }
        });

        mTabLayout = (TabLayout) findViewById(R.id.main_tablayout);
        // The order of these tabs matters: onTabSelected maps position 0 to type 1 and any other
        // position to type 2.
        mTabLayout.addTab(mTabLayout.newTab().setText("精彩视频")) ;
        mTabLayout.addTab(mTabLayout.newTab().setText("热门活动")) ;
        RxTabLayoutTool.setIndicator(this, mTabLayout, 40, 40);

    }

    @Override
    public void initEvent() {

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition()==0){
                    type=1;
                    pageIndex=1;
                    // Turning the spinner on before fetching makes onSuccess replace the list, so
                    // rows of the previously shown type are not kept alongside the new ones.
                    mSwipeRefreshLayout.setRefreshing(true);
                    getData();
                }else {
                    // Same reset as tab 0, but with type 2.
                    type=2;
                    pageIndex=1;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Bundle bundle=new Bundle();
                    bundle.putInt("id",mAdapter.getData().get(position).getId());
                    RxActivityTool.skipActivity(mContext, VideoDetailsActivity.class,bundle);

                }
            });

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Keeps the current type and reloads only its first page; the spinner is
                    // already showing, so the result replaces the list.
                    pageIndex = 1;
                    getData();

                }
            });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int errorState) {
                if (errorState!=2) {
                    getData();
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Requests pageIndex, which the previous successful page already advanced.
                getData();
            }
        }) ;
    }

    @Override
    public void initData() {

        // Any extra other than 1 selects the second tab. TabLayout already selected tab 0 when the
        // tabs were added, so selecting it again reaches only onTabReselected and page 1 is fetched
        // here. Selecting tab 1 runs onTabSelected, which sets type 2, resets paging and fetches.
        type=getIntent().getIntExtra("type",1);
        if (type==1){
            mTabLayout.getTabAt(0).select();
            getData();
        }else {
            mTabLayout.getTabAt(1).select();
        }
    }

    private void getData() {

        // pageSize is fixed at 10 here, so recordCount is reached after ceil(recordCount / 10)
        // non-empty pages.
        OkGo.<AMBasePlusDto<VideoList>>get("http://park.example/api/v1/video/video_info")
                .params("pageSize", 10)
                .params("pageIndex", pageIndex)
                .params("type", type)
                .execute(new NewsCallback<AMBasePlusDto<VideoList>>() {

                    @Override
                    public void onStart(Request<AMBasePlusDto<VideoList>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VideoList>> response) {
                        RxLogTool.v("json:"+response.body().getCode());
                        if(response.body().getCode()==0){

                            if(response.body().getData()!=null) {

                                List<VideoList.Row> mData  = response.body().getData().getRows();

                                if (mData!=null&&mData.size()>0){
                                    mEmptyLayout.hide();

                                    // The spinner is on for a refresh or a tab switch, so the new
                                    // rows replace the list.
                                    if (mSwipeRefreshLayout.isRefreshing()) {
                                        mAdapter.replaceData(mData);

                                    } else  {
                                        // Without the spinner, page 1 means a first load, such as
                                        // the initData call for type 1, so setNewData starts the
                                        // list afresh; any later page is a load-more and is
                                        // appended.
                                        if (pageIndex == 1) {
                                            mAdapter.setNewData(mData);
                                        }else {
                                            mAdapter.addData(mData);
                                        }

                                    }

                                    // With recordCount 12: page 1 leaves 10 < 12, so load-more
                                    // stays on and pageIndex becomes 2; page 2 brings the total to
                                    // 12, so load-more is disabled and pageIndex stays 2.
                                    if(mAdapter.getData().size()>=response.body().getData().getRecordCount()){
                                        mAdapter.setEnableLoadMore(false);

                                    }else {
                                        mAdapter.setEnableLoadMore(true);
                                        pageIndex++;
                                    }
                                }else {
                                    // An empty or missing row list shows state 3 and leaves the
                                    // current rows in the adapter.
                                    mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                    mEmptyLayout.show(3);
                                }
                            } else {
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        } else {
                            // A non-zero code is a server-side failure: the empty layout goes to
                            // state 3 and the server's message is toasted.
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VideoList>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // Request failures show state 1, which the empty-layout listener retries
                        // because it is not 2.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome, so the spinner always stops and later
                        // load-more responses, with pageIndex above 1, are appended.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });

    }
}
