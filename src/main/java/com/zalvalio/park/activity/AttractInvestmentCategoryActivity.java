/*
 * Shows the businesses of one category at a time in a paged two-column grid, with categories
 * loaded from the server as tabs. initData fetches the categories. bindCategoryData builds a tab
 * per category with its id as tag, then selects the tab at the position passed in the intent.
 * Selecting a tab stores the id in categoryId and calls refresh, which resets pageIndex to 1 and
 * turns the refresh spinner on before calling getBusinessList. getBusinessList replaces the
 * adapter data while the spinner is on and appends otherwise. It advances pageIndex only while
 * fewer rows are loaded than the server's record count, and clears the spinner when the request
 * finishes.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxTabLayoutTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.AttractInvestmentDetailsAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.BusinessCategory;
import com.zalvalio.park.entify.BusinessInfo;
import com.zalvalio.park.widget.DividerGridItemDecoration;

import java.util.List;

/**
 * 招商引资-分类界面
 */
public class AttractInvestmentCategoryActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private AttractInvestmentDetailsAdapter mAdapter;
    /**
     * Next page to request, starting at 1; reset by refresh and increased only after a page
     * arrives with more records still outstanding.
     */
    private int pageIndex = 1;
    /**
     * Category id sent with the list request; set from the selected tab's tag before any list
     * request runs.
     */
    private int categoryId = 0;
    private RxEmptyLayout mEmptyLayout;
    /**
     * Tab index to select once categories arrive, read from the "position" extra with 0 as
     * default.
     */
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attract_investment_category;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Read before any tabs exist and applied later in bindCategoryData.
        position = getIntent().getIntExtra("position", 0);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置下拉刷新的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // 设置RecyclerView的样式
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));

        // 设置适配器
        mAdapter = new AttractInvestmentDetailsAdapter();
        // 当剩下2条可见的时候，开始加载下一页
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        // 空布局
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
            }
        });

    }

    @Override
    public void initEvent() {
        // 刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture only clears the spinner and does not call refresh, so neither
                // the data nor pageIndex changes.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // 切换分类
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the Integer id set in bindCategoryData; the cast unboxes it, so every
                // tab must carry a non-null id.
                categoryId = (int) tab.getTag();
                // Every new selection restarts at page 1 for that category; reselecting the
                // current tab does nothing.
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Item被点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position argument here is the clicked row and shadows the position field;
                // that row's business id is passed as "id" to AttractInvestmentDetailsActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("id",mAdapter.getData().get(position).getId());
                RxActivityTool.skipActivity(mContext, AttractInvestmentDetailsActivity.class,bundle);
            }
        });

        // 设置监听加载更多的监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the pageIndex already advanced by the last successful page and leaves the
                // spinner off, so the result is appended.
                loadMore();
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initData() {
        getCategoryData();
    }

    /**
     * 获取分类数据
     */
    private void getCategoryData() {
        OkGo.<AMBasePlusDto<List<BusinessCategory>>>get("http://park.example/qjgy/v1/business/business_category")
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<List<BusinessCategory>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<BusinessCategory>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<BusinessCategory>>> response) {
                        // Tabs are built only for code 0 with non-null data; otherwise, or on
                        // error, the tab bar stays empty and no list request is made.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            bindCategoryData(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<BusinessCategory>>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 绑定分类数据
     */
    private void bindCategoryData(List<BusinessCategory> data) {
        // Clears earlier tabs so a second category response does not duplicate them.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < data.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.item_home_tab_layout, null);
            TextView tvTabText = tabView.findViewById(R.id.tv_tab_text);
            ImageView ivTabIcon = tabView.findViewById(R.id.iv_tab_icon);
            tvTabText.setText(data.get(i).getName());
            // The small-logo path from the server is appended to the fixed host to form the image
            // URL.
            RxGlideTool.loadImageView(mContext, "http://park.example" + data.get(i).getLogo_Small(), ivTabIcon);
            // The id stored here is what onTabSelected reads back into categoryId.
            tab.setTag(data.get(i).getId());
            tab.setCustomView(tabView);
            // Adding with setSelected false keeps onTabSelected from firing while tabs are built,
            // so the explicit select below triggers the first list load.
            mTabLayout.addTab(tab, false);
            RxTabLayoutTool.setIndicator(mContext, mTabLayout, 8, 8);

        }
        // 分类为空或少于 position 个时没有这个标签
        if (mTabLayout.getTabAt(position) != null) {
            mTabLayout.getTabAt(position).select();
        }
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Page 1 together with the refreshing flag tells onSuccess to replace the adapter data
        // rather than append.
        pageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        this.getBusinessList();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        this.getBusinessList();
    }

    /**
     * 获取招商引资商家列表
     */
    private void getBusinessList() {
        // Each page holds 10 rows; categoryId and pageIndex are read as the URL is built, so later
        // changes affect only the next request.
        String url = "http://park.example/qjgy/v1/business/business_info_list?id="+categoryId+"&pageSize=10&pageIndex="+pageIndex;
        OkGo.<AMBasePlusDto<BusinessInfo>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<BusinessInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<BusinessInfo>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<BusinessInfo>> response) {
                        if (response.body().getCode()==0&&response.body().getData()!=null){
                            BusinessInfo businessInfo = response.body().getData();
                            // The spinner state is the replace-or-append switch: refresh turns it
                            // on and onFinish, which OkGo runs after onSuccess, turns it off, so
                            // this check still sees a refresh in progress.
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mAdapter.setNewData(businessInfo.getRows());
                            } else {
                                mAdapter.addData(businessInfo.getRows());
                                // loadMoreComplete is called only on the append path, ending the
                                // adapter's current load-more round.
                                mAdapter.loadMoreComplete();
                            }
                            // 判断是否有数据
                            if (businessInfo.getRecordCount() > 0) {
                                // 消失缺省页面
                                mEmptyLayout.hide();
                                // 判断是否需要加载更多
                                if (mAdapter.getData().size() < businessInfo.getRecordCount()) {
                                    // With 25 records, page 1 leaves 10 rows and 10 < 25, so
                                    // pageIndex becomes 2. Page 2 gives 20 < 25 and pageIndex 3.
                                    // Page 3 gives 25, which takes the else branch and ends
                                    // loading.
                                    pageIndex++;
                                    mAdapter.setEnableLoadMore(true);
                                } else {
                                    mAdapter.setEnableLoadMore(false);
                                    // Load more stays off until a later refresh reaches the branch
                                    // above with more records than rows loaded.
                                    mAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // Zero records shows empty status 3 over the list; the adapter
                                // data was already replaced or appended above.
                                mEmptyLayout.show(3);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<BusinessInfo>> response) {
                        // Failures are not shown to the user and pageIndex is unchanged, so the
                        // next load asks for the same page again.
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the spinner is cleared each time and
                        // later responses take the append path.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }



}
