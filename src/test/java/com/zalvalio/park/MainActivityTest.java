package com.zalvalio.park;

import android.support.design.widget.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends ParkTestBase {

    @Test
    public void launcherShowsTheSixTabs() {
        MainActivity activity = startMain();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(6, tabs.getTabCount());
        String[] titles = {"首页", "精品", "活动", "视频", "购物", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
    }
}
