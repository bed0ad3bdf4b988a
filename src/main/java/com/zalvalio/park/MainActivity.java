/*
 * Hosts six tab fragments under a bottom TabLayout and shows one at a time in fl_container. Each
 * fragment is created on the first visit to its tab. After that it is only hidden and shown, so it
 * keeps its state while another tab is up. Taps in the TabLayout and SelectTabEvent posts on the
 * default EventBus both end in showTab, and mCurrentTab records which slot is visible. initView
 * must run before initEvent and onSelectTabEvent, because both use mTabLayout.
 */
package com.zalvalio.park;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.event.SelectTabEvent;
import com.zalvalio.park.fragment.ActivityFragment;
import com.zalvalio.park.fragment.AttractInvestmentFragment;
import com.zalvalio.park.fragment.BoutiqueNewFragment;
import com.zalvalio.park.fragment.MineFragment;
import com.zalvalio.park.fragment.ShoppingFragment;
import com.zalvalio.park.fragment.VideoFragment;
import com.zalvalio.park.interf.OnTabReselectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部六个标签 首页、精品、活动、视频、购物、我的
 */
public class MainActivity extends BaseActivity {

    /**
     * The order here fixes both the tab positions and the fragment slots. createFragment maps the
     * same positions, so the two must change together.
     */
    private static final String[] TAB_TITLES = {"首页", "精品", "活动", "视频", "购物", "我的"};

    private TabLayout mTabLayout;
    /**
     * One slot per tab, null until that tab is first shown.
     */
    private final Fragment[] mFragments = new Fragment[TAB_TITLES.length];
    /**
     * -1 means no fragment has been shown yet, so the first showTab call has nothing to hide.
     */
    private int mCurrentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String title : TAB_TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
    }

    @Override
    public void initEvent() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A slot that has never been shown is null, and instanceof is false for null, so
                // no callback runs for it.
                Fragment fragment = mFragments[tab.getPosition()];
                if (fragment instanceof OnTabReselectListener) {
                    ((OnTabReselectListener) fragment).onTabReselect();
                }
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // Shows the first tab's fragment directly instead of waiting for a tab selection callback.
        showTab(0);
    }

    /**
     * 切换标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTabEvent(SelectTabEvent event) {
        // getTabAt gives null for a position outside 0..5, so such events are ignored. Selecting a
        // tab that is already selected goes to onTabReselected, not showTab.
        TabLayout.Tab tab = mTabLayout.getTabAt(event.position);
        if (tab != null) {
            tab.select();
        }
    }

    private void showTab(int position) {
        // A repeat call for the visible tab returns before building any transaction.
        if (position == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        // The first visit creates and adds the fragment; later visits only show it. For example,
        // switching 0 → 3 → 0 adds slot 3 once and shows slot 0 again.
        if (mFragments[position] == null) {
            mFragments[position] = createFragment(position);
            transaction.add(R.id.fl_container, mFragments[position]);
        } else {
            transaction.show(mFragments[position]);
        }
        // Commits even after the activity's state was saved, where commit() would throw. The
        // change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // Set after the commit so the next call hides this fragment.
        mCurrentTab = position;
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return AttractInvestmentFragment.newInstance();
            case 1:
                return new BoutiqueNewFragment();
            case 2:
                return ActivityFragment.newInstance();
            case 3:
                return VideoFragment.newInstance();
            case 4:
                return ShoppingFragment.newInstance();
            default:
                // Position 5, and any other value, gives MineFragment.
                return new MineFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the finished activity no longer receives
        // SelectTabEvent.
        EventBus.getDefault().unregister(this);
    }
}
