/*
 * Checks MainActivity's main navigation: that each bottom tab shows its own fragment, and that
 * each entry on the mine tab starts its own screen once a user is logged in. Both tests walk
 * parallel arrays, pairing the item at one index with the page or screen expected at that same
 * index, so adding an entry means adding it at the same place in both arrays.
 */
package com.zalvalio.park;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.zalvalio.park.activity.ApplyActivityActivity;
import com.zalvalio.park.activity.ApproveActivity;
import com.zalvalio.park.activity.AttractInvestmentActivity;
import com.zalvalio.park.activity.AttractInvestmentCategoryActivity;
import com.zalvalio.park.activity.BuyTicketsActivity;
import com.zalvalio.park.activity.GuaranteeActivity;
import com.zalvalio.park.activity.JoinActivity;
import com.zalvalio.park.activity.LoginActivity;
import com.zalvalio.park.activity.ManageAddressActivity;
import com.zalvalio.park.activity.MapsActivity;
import com.zalvalio.park.activity.MessageActivity;
import com.zalvalio.park.activity.MyActivitiesActivity;
import com.zalvalio.park.activity.MyFinancesActivity;
import com.zalvalio.park.activity.MyOrderActivity;
import com.zalvalio.park.activity.PersonalInfoActivity;
import com.zalvalio.park.activity.RentRecordActivity;
import com.zalvalio.park.activity.SearchActivity;
import com.zalvalio.park.activity.SignActivity;
import com.zalvalio.park.activity.StopParkActivity;
import com.zalvalio.park.activity.UserFeedbackActivity;
import com.zalvalio.park.activity.WaterPowerRechargeActivity;
import com.zalvalio.park.activity.ZhaoBusinessActivity;
import com.zalvalio.park.fragment.ActivityFragment;
import com.zalvalio.park.fragment.AttractInvestmentFragment;
import com.zalvalio.park.fragment.BoutiqueNewFragment;
import com.zalvalio.park.fragment.MineFragment;
import com.zalvalio.park.fragment.ShoppingFragment;
import com.zalvalio.park.fragment.VideoFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ParkTestBase {

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tab count must equal the number of titles, so an extra or missing tab fails before
        // any page is checked.
        String[] titles = {"首页", "精品", "活动", "视频", "购物", "我的"};
        Class[] pages = {AttractInvestmentFragment.class, BoutiqueNewFragment.class, ActivityFragment.class,
                VideoFragment.class, ShoppingFragment.class, MineFragment.class};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            settle();
            // The last visible fragment found is kept; if none is visible, shown stays null and
            // the class check throws instead of failing an assertion.
            Fragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown = fragment;
                }
            }
            assertEquals(pages[i], shown.getClass());
        }
    }

    @Test
    public void eachMineEntryOpensItsScreen() {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(5).select();
        settle();
        // 未登录时需要登录的入口先去登录
        main.findViewById(R.id.tv_my_order).performClick();
        // A logged-out click on an entry that needs a login starts the login screen instead of its
        // own.
        next(LoginActivity.class);

        loginAs("13800138000");
        int[] entries = {R.id.tv_personal_info, R.id.tv_my_order, R.id.tv_address, R.id.tv_message,
                R.id.tv_sign, R.id.tv_finances, R.id.tv_approve, R.id.tv_feedback, R.id.tv_stop_park,
                R.id.tv_zhao_business, R.id.tv_guarantee, R.id.tv_apply_activity, R.id.tv_my_activity, R.id.tv_water_power,
                R.id.tv_rent, R.id.tv_join, R.id.tv_maps, R.id.tv_buy_tickets, R.id.tv_attract,
                R.id.tv_attract_category, R.id.tv_search};
        Class[] screens = {PersonalInfoActivity.class, MyOrderActivity.class, ManageAddressActivity.class,
                MessageActivity.class, SignActivity.class, MyFinancesActivity.class, ApproveActivity.class,
                UserFeedbackActivity.class, StopParkActivity.class, ZhaoBusinessActivity.class,
                GuaranteeActivity.class, ApplyActivityActivity.class, MyActivitiesActivity.class, WaterPowerRechargeActivity.class,
                RentRecordActivity.class, JoinActivity.class, MapsActivity.class, BuyTicketsActivity.class,
                AttractInvestmentActivity.class, AttractInvestmentCategoryActivity.class, SearchActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // next consumes the started screen, so each click is checked against the screen it
            // opened, which must be shown.
            assertTrue(next(screens[i]).getWindow().getDecorView().isShown());
        }
    }
}
