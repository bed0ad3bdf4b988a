/*
 * Boutique goods screen: a TabLayout of goods categories sits above a two-column grid of the goods
 * in the chosen category. initData reads the starting category id from the intent, then fires two
 * independent requests: one for the category list that builds the tabs and one for the first page
 * of goods. The fields id and pageIndex hold the current category and the next page to fetch;
 * selecting a tab changes id, resets pageIndex to 1 and fetches again. Whether a reply replaces or
 * extends the grid depends on whether the refresh spinner is showing, so a pull or a tab switch
 * must have the spinner on before the request.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxTabLayoutTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.BoutiqureListAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.BoutiqueList;
import com.zalvalio.park.entify.CustomTabUrl;
import com.zalvalio.park.entify.GoodsCategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 *精品
 *
 */
public class BoutiqueDetailsActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TabLayout mTabLayout;
    private RxEmptyLayout mEmptyLayout;

    private RecyclerView recyclerView;
    private BoutiqureListAdapter mAdapter;
    /**
     * The category id sent with every goods request; it starts as the intent's "id" extra and is
     * replaced by the id of the selected tab.
     */
    private int id = 0;
    /**
     * One-based page to request next; it advances only while the server's record count shows that
     * more rows remain.
     */
    private int pageIndex=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_boutique_details;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(
                R.color.swipeRefreshColor1,
                R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3,
                R.color.swipeRefreshColor4);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BoutiqureListAdapter();
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The goods detail screen receives the goods id, a fixed type of 1 and the row's
                // is_pick value.
                bundle.putInt("id",mAdapter.getData().get(position).getId());
                bundle.putInt("type",1);
                bundle.putInt("pick",mAdapter.getData().get(position).getIs_pick());
                RxActivityTool.skipActivity(mContext,GoodDetailsActivity.class,bundle );

            }
        });
        //刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The layout has already turned the spinner on when onRefresh fires, so with
                // pageIndex back at 1 the reply replaces the grid.
                pageIndex = 1;
                httpViewData();
            }
        });
        //错误按钮刷新监听
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int clickType) {
                // 2: loading
                if (clickType != 2)
                    httpViewData();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The spinner is off during load-more, so these rows are appended; pageIndex was
                // already advanced by the previous reply.
                httpViewData();
            }
        });
    }

    @Override
    public void initData() {
        id = getIntent().getIntExtra("id",0);
        // Neither request waits for the other, so the goods grid can fill before the tabs exist.
        httpBoutiqueItemData();
        httpViewData();
    }

    /**
     * Adds one custom tab per category in server order and pre-selects the tab whose id equals the
     * current id, then attaches the listener that drives later fetches. listModels must already
     * carry the select and unselect icon resources set in httpBoutiqueItemData.
     */
    private void initTabLayout(final List<GoodsCategoryList.GoodsCategoryListModel> listModels) {
        List<CustomTabUrl> customTabs = new ArrayList<CustomTabUrl>();
        for (int i = 0; i < listModels.size(); i++) {
            // Each CustomTabUrl prefixes the icon path with the host, but only its text is read
            // below; the tab icons come from drawable resources.
            customTabs.add(new CustomTabUrl(listModels.get(i).getName(), "http://park.example"+listModels.get(i).getIcon()));

        }
        // Clears earlier tabs so that a repeat call does not duplicate them.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < customTabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.item_boutique_tab_layout, null);
            TextView tvTabText = (TextView) tabView.findViewById(R.id.tv_tab_text);
            ImageView ivTabIcon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
            tvTabText.setText(customTabs.get(i).getText());
            // Example: if the intent gave id 7, only the category whose id is 7 gets its selected
            // icon and is added as selected; if no category matches, this loop marks no tab as
            // selected.
            if (listModels.get(i).getId() == id) {
                ivTabIcon.setImageResource(listModels.get(i).getSelectIcon());
            } else {
                ivTabIcon.setImageResource(listModels.get(i).getUnSelectIcon());
            }
            tab.setCustomView(tabView);
            mTabLayout.addTab(tab, listModels.get(i).getId() == id);
            RxTabLayoutTool.setIndicator(mContext, mTabLayout, 8, 8);
        }
        // The listener is attached after the loop, so the pre-selection above starts no goods
        // request; the first page comes from initData instead.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab is reset to its unselected icon before the chosen one is set, which
                // leaves exactly one selected icon without tracking the previous tab. Tab
                // positions match listModels indices because the tabs were added in list order.
                for(int i =0;i<mTabLayout.getTabCount();i++){
                    TabLayout.Tab t = mTabLayout.getTabAt(i);
                    ImageView ivTabIcon = (ImageView) t.getCustomView().findViewById(R.id.iv_tab_icon);
                    ivTabIcon.setImageResource(listModels.get(i).getUnSelectIcon());
                }
                ImageView ivTabIcon = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_icon);
                ivTabIcon.setImageResource(listModels.get(tab.getPosition()).getSelectIcon());
                id = listModels.get(tab.getPosition()).getId();
                pageIndex = 1;
                // Turning the spinner on makes the reply replace the grid with the new category's
                // first page instead of appending to the old category's rows.
                mSwipeRefreshLayout.setRefreshing(true);
                httpViewData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void httpBoutiqueItemData() {
        OkGo.<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>>get("http://park.example/park/v1/goods/goods_category_list")
                .execute(new NewsCallback<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>>() {
                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>> response) {
                        RxLogTool.v("json:"+response.body().getCode());
                        if (response.body().getCode() == 0) {
                            List<GoodsCategoryList.GoodsCategoryListModel> listModels = response.body().getData();
                                // Icons are assigned by position: index 0 gets food, 1 leisure, 2
                                // experience and 3 wedding; a category at index 4 or later is
                                // given no icon here.
                                for(int i=0;i<listModels.size();i++){
                                    if(i==0){
                                        listModels.get(i).setUnSelectIcon(R.drawable.food);
                                        listModels.get(i).setSelectIcon(R.drawable.foodselect);
                                    }else if(i==1){
                                        listModels.get(i).setUnSelectIcon(R.drawable.leisure);
                                        listModels.get(i).setSelectIcon(R.drawable.leisureselect);
                                    }else if(i==2){
                                        listModels.get(i).setUnSelectIcon(R.drawable.experience);
                                        listModels.get(i).setSelectIcon(R.drawable.experienceselect);
                                    }else if(i==3){
                                        listModels.get(i).setUnSelectIcon(R.drawable.wedding);
                                        listModels.get(i).setSelectIcon(R.drawable.weddingselect);
                                    }
                                }
                            initTabLayout(listModels);
                        } else {
                            // A nonzero code shows the server's message and builds no tabs.
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<GoodsCategoryList.GoodsCategoryListModel>>> response) {
                        super.onError(response);
                        RxLogTool.v("error:"+response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Requests one page of 10 goods for the current id and pageIndex, then replaces or extends the
     * grid and decides whether more pages remain.
     */
    private void httpViewData(){
        GetRequest<AMBasePlusDto<BoutiqueList>> request = OkGo.<AMBasePlusDto<BoutiqueList>>get("http://park.example/park/v1/goods/get_goods_list")
                .tag(mContext)
                .params("id", id)
                .params("pageSize", 10)
                .params("pageIndex", pageIndex);
        request.execute(new NewsCallback<AMBasePlusDto<BoutiqueList>>() {
            @Override
            public void onStart(Request<AMBasePlusDto<BoutiqueList>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<AMBasePlusDto<BoutiqueList>> response) {
                RxLogTool.v("json:" + response.body().getCode());

                RxLogTool.v("json:" + response.body().getCode());
                if (response.body().getCode() == 0) {
                    if(response.body().getData()!=null){
                        List<BoutiqueList.rows> listRows = response.body().getData().getRows();
                        // The spinner is on for a pull or a tab switch (a new first page, so
                        // replace) and off for load-more and retries (a further page, so append).
                        // The first request from initData runs with the spinner off and appends to
                        // the empty adapter.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            if (listRows != null) {
                                mAdapter.replaceData(listRows);
                            }
                        } else {
                            if (listRows != null) {
                                mAdapter.addData(listRows);
                            }
                        }

                        // Example with recordCount 25: after page 1 the grid holds 10, and 10 <
                        // 25, so load-more stays on and pageIndex becomes 2. After page 3 it holds
                        // 25, 25 >= 25, so load-more is switched off and pageIndex stays at 3.
                        if (mAdapter.getData().size() >= response.body().getData().getRecordCount()) {
                            mAdapter.setEnableLoadMore(false);
                        } else {
                            mAdapter.setEnableLoadMore(true);
                            pageIndex++;
                        }
                    }else{
                        // Code 0 with null data shows the empty state, and the grid keeps whatever
                        // rows it already had.
                        mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                        // empty
                        mEmptyLayout.show(3);
                    }

                } else {
                    mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                    // empty
                    mEmptyLayout.show(3);
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<BoutiqueList>> response) {
                super.onError(response);
                RxLogTool.v("error:" + response.message());
                // network error
                mEmptyLayout.show(1);
            }

            @Override
            public void onFinish() {
                // Runs after success and error alike: it stops the spinner and clears the
                // adapter's load-more state so the next load-more can fire.
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
            }
        });

    }
}
