/*
 * Shows a two-column grid of videos fetched page by page from the video_info endpoint, with the
 * list type read from the launching intent's "type" extra. initView builds the views and adapter,
 * initEvent wires pull-to-refresh, empty-layout retry, load-more and item taps, and initData
 * fetches the first page. Every fetch goes through getData, which sends the shared pageIndex; a
 * refresh resets it to 1 and a non-empty page advances it while records remain unloaded. Whether a
 * page replaces or extends the list depends on whether the refresh spinner is showing when the
 * response arrives.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.VideoListAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.VideoList;

import java.util.List;

public class VideoListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private VideoListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Next page to request, counting from 1. It is incremented only after a non-empty page that
     * still leaves records unloaded: with recordCount 25 and pageSize 10, pages 1, 2 and 3 are
     * fetched, and after page 3 the adapter holds 25, so load-more is disabled and pageIndex stays
     * 3.
     */
    private int pageIndex = 1;
    /**
     * Sent as pageSize on every request, so it sets how many pages it takes for the adapter to
     * reach recordCount.
     */
    private int pageSize = 10;

        @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerView   = (RecyclerView)   findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mEmptyLayout = (RxEmptyLayout)  findViewById(R.id.empty_layout);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipeRefreshColor1) , getResources().getColor(R.color.swipeRefreshColor2),
                getResources().getColor(R.color.swipeRefreshColor3),
                getResources().getColor(R.color.swipeRefreshColor4));
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VideoListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting before the fetch makes the request ask for page 1; the spinner is
                    // showing at this point, so onSuccess replaces the list instead of appending
                    // to it.
                    pageIndex = 1;
                    getData();

                }
            });

            mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
                @Override
                public void onEmptyLayoutClick(int errorState) {
                    // Every empty-layout state except 2 retries by re-requesting the current
                    // pageIndex.
                    if (errorState!=2) {
                        getData();
                    }
                }
            });

            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // pageIndex was already advanced by the previous successful page, so this fetch
                // asks for the page after the last one loaded.
                getData();
            }
        }) ;
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Bundle bundle=new Bundle();
                    // position indexes the adapter's data list directly, and the tapped row's id
                    // is passed on under the "id" key.
                    bundle.putInt("id",mAdapter.getData().get(position).getId());
                    RxActivityTool.skipActivity(mContext, VideoDetailsActivity.class,bundle);
                }
            });
    }

    @Override
    public void initData() {

        // On first load pageIndex is 1 and the spinner is not showing, so onSuccess appends the
        // rows to the still-empty adapter.
        getData();
    }

    private void getData() {

        // Read again on every call, falling back to 1 when the extra is absent.
        int type=getIntent().getIntExtra("type",1);

        // The request is tagged with the activity context, which lets OkGo cancel it by that tag.
        OkGo.<AMBasePlusDto<VideoList>>get("http://park.example/api/v1/video/video_info")
                .tag(mContext)
                .params("type", type)
                .params("pageSize", pageSize)
                .params("pageIndex", pageIndex)
                .execute(new NewsCallback<AMBasePlusDto<VideoList>>() {


                    @Override
                    public void onStart(Request<AMBasePlusDto<VideoList>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VideoList>> response) {

                        RxLogTool.v("json:"+response.body().getData());
                        // Only code 0 is handled as success; any other code shows the empty layout
                        // in state 3 and toasts the server's message.
                        if(response.body().getCode()==0){

                        if(response.body().getData()!=null) {

                            List<VideoList.Row> mData  = response.body().getData().getRows();

                            if (mData != null && mData.size()>0){
                                mEmptyLayout.hide();
                                // The spinner shows here only during a pull-to-refresh, so a
                                // refresh replaces the list while first load and load-more append.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    if (mData != null) {
                                        mAdapter.replaceData(mData);
                                    }
                                } else {
                                    if (mData != null) {
                                        mAdapter.addData(mData);
                                    }
                                }
                                // Compares the number of rows loaded so far with the server's
                                // recordCount. With recordCount 15: page 1 leaves 10 < 15, so
                                // load-more stays on and pageIndex becomes 2; page 2 brings the
                                // total to 15 >= 15, so load-more is turned off.
                                if(mAdapter.getData().size()>=response.body().getData().getRecordCount()){
                                    mAdapter.setEnableLoadMore(false);
                                }else {
                                    mAdapter.setEnableLoadMore(true);
                                    pageIndex++;
                                }

                            }else {
                                // An empty or missing row list shows state 3 over the grid; the
                                // adapter keeps whatever rows it already had.
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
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
                    public void onError(Response<AMBasePlusDto<VideoList>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        // A failed request shows state 1, and because that is not 2, tapping the
                        // layout retries.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls this after both success and error, so the spinner and the
                        // loading footer are always cleared. The next request is then treated as
                        // an append.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });

    }
}
