/*
 * Builds a business-attraction screen: four fixed category tabs with icons above a two-column
 * grid. initView finds the views and initEvent wires pull-to-refresh. initData fills the tabs,
 * configures the grid, adapter and empty layout, then adds six default Business entries to the
 * adapter. getData runs only when the empty layout is tapped outside its loading state. It fetches
 * a fixed URL, ignores the body and only switches the empty layout between loading, no-more-data
 * and error states.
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.tool.RxTabLayoutTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.AttractInvestmentAdapter;
import com.zalvalio.park.entify.AttractInvestment;
import com.zalvalio.park.entify.CustomTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 招商引资
 */
public class AttractInvestmentActivity extends BaseActivity {

    /**
     * Filled only from the local customTabs list; no tab selection listener is attached.
     */
    private TabLayout mTabLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private AttractInvestmentAdapter attractInvestmentAdapter;
    /**
     * Looked up in initData rather than initView, so it is null until initData has run.
     */
    private RxEmptyLayout mEmptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attract_investment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

    }

    @Override
    public void initEvent() {
        // 刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture only clears the spinner; no data is reloaded.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initData() {

        // Each entry pairs a tab label with a local drawable; list order is the on-screen tab
        // order.
        List<CustomTab> customTabs = new ArrayList<>();
        customTabs.add(new CustomTab("办公", R.drawable.tab_icon_work));
        customTabs.add(new CustomTab("教育", R.drawable.tab_icon_teach));
        customTabs.add(new CustomTab("餐饮", R.drawable.tab_icon_eat));
        customTabs.add(new CustomTab("休闲娱乐", R.drawable.tab_icon_fun));

        // Clearing first keeps a repeated initData call from doubling the tabs.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < customTabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Each tab gets its own inflated item_home_tab_layout so its label and icon can be set
            // separately.
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.item_home_tab_layout, null);
            TextView tvTabText = tabView.findViewById(R.id.tv_tab_text);
            ImageView ivTabIcon = tabView.findViewById(R.id.iv_tab_icon);
            tvTabText.setText(customTabs.get(i).getText());
            ivTabIcon.setImageResource(customTabs.get(i).getDrawable());
            tab.setCustomView(tabView);
            mTabLayout.addTab(tab);
            // Reapplied after every addTab with the same 8, 8 arguments, so the last pass adjusts
            // the indicator for the full set of four tabs.
            RxTabLayoutTool.setIndicator(mContext, mTabLayout, 8, 8);

        }

        // 设置下拉刷新的颜色
        mSwipeRefreshLayout.setColorSchemeColors(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2, R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        // 设置RecyclerView的样式
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // 设置适配器
        attractInvestmentAdapter = new AttractInvestmentAdapter();
        // 当剩下2条可见的时候，开始加载下一页
        attractInvestmentAdapter.setPreLoadNumber(2);
        // This adapter gets no load-more or item-click listener, so its content is only what
        // initData adds below.
        mRecyclerView.setAdapter(attractInvestmentAdapter);
        // 空布局
        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // Status 2 is the loading state that getData's onStart shows, so taps during a request are
        // ignored and taps in any other state call getData again.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 不是正在加载中
                if (status != 2) {
                    getData();
                }
            }
        });

        // Six default-constructed Business objects give the grid six cells, three rows of two,
        // without any network data.
        List<AttractInvestment.Business> mList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            mList.add(new AttractInvestment.Business());
        }
        attractInvestmentAdapter.addData(mList);

    }

    private void getData() {
        String url = "https://www.baidu.com";
        // Tagging with mContext groups the request under the activity for OkGo's tag-based
        // cancellation.
        OkGo.<String>get(url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Status 2 is shown at request start, which is what makes the click
                        // listener ignore further taps.
                        RxLogTool.e("onStart");
                        // 加载中
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        RxLogTool.e("onSuccess");

                        // 显示：没有更多数据
                        mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                        // Any successful response, whatever its body, ends in status 3 with the
                        // no-more-data text.
                        mEmptyLayout.show(3);


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        RxLogTool.e("onError");
                        // Status 1 is shown on failure; since it is not 2, a tap on the empty
                        // layout starts getData again.
                        mEmptyLayout.show(1);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Nothing is reset here; the state set in onSuccess or onError stays
                        // visible.
                        RxLogTool.e("onFinish");
                    }

                });
    }


}
