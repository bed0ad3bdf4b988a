/*
 * Robolectric tests that drive the shopping screens through their UI against the server from
 * ParkTestBase. Each test opens a bottom tab or builds an activity and waits for data to arrive.
 * It then checks the shown texts, clicks tabs, rows or dialog buttons, and checks the Intent the
 * app started next. Tests call serverDown/serverUp and edit server.store() beforehand to reach the
 * error, empty, paging and stock cases. The private helpers at the end find rows by text,
 * including rows inside nested lists, and read started intents. started pops the queued intent, so
 * its calls must follow the order in which the app starts screens.
 */
package com.zalvalio.park;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvalio.park.activity.BoutiqueDetailsActivity;
import com.zalvalio.park.activity.CheckoutCounterActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.activity.GroupBuyActivity;
import com.zalvalio.park.activity.GroupDetailsActivity;
import com.zalvalio.park.activity.LoginActivity;
import com.zalvalio.park.activity.SearchActivity;
import com.zalvalio.park.activity.SearchResultActivity;
import com.zalvalio.park.activity.SeckillDetailsActivity;
import com.zalvalio.park.activity.ShopItemListActivity;
import com.zalvalio.park.activity.ShoppingMoreActivity;
import com.zalvalio.park.activity.SureOrderActivity;
import com.zalvalio.park.fragment.BoutiqueNewFragment;
import com.zalvalio.park.fragment.MineFragment;
import com.zalvalio.park.fragment.ShoppingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits server, settle, waitFor, texts, loginAs, startMain, next and the toast helpers from
 * ParkTestBase, so every test here reads and changes the same store that the app's requests reach.
 */
public class ShopBrowsingTest extends ParkTestBase {

    @Test
    public void boutiqueTabShowsCategoriesOffersAndGoodsAndOpensEach() {
        // Bottom tab 1 holds the boutique fragment; the categories and offers load asynchronously
        // after the tab is shown.
        View root = tab(1, BoutiqueNewFragment.class);
        TabLayout categories = root.findViewById(R.id.tab_layout);
        // Waits for both the four category tabs and the group offer, so the later asserts don't
        // race either load.
        waitFor(() -> categories.getTabCount() == 4 && texts(root).contains("拼团 水果礼盒"));
        List<String> shown = texts(root);
        assertTrue(shown.contains("秒杀 蓝牙耳机"));
        assertTrue(shown.contains("¥99.00"));
        assertTrue(shown.contains("已经抢40件"));
        assertTrue(shown.contains("¥119.00"));
        // With this store, tab position p opens category id p + 1: position 2 gives id 3 here, and
        // position 1 gives id 2 at the end of the test.
        categories.getTabAt(2).select();
        assertEquals(3, started(BoutiqueDetailsActivity.class).getIntExtra("id", 0));
        root.findViewById(R.id.rel_seckill).performClick();
        Intent seckill = started(SeckillDetailsActivity.class);
        assertEquals(4, seckill.getIntExtra("id", 0));
        // Type 2 is what this screen passes for a seckill item; the seckill purchase later reaches
        // SureOrderActivity with the same type 2.
        assertEquals(2, seckill.getIntExtra("type", 0));
        root.findViewById(R.id.rel_group).performClick();
        assertEquals(5, started(GroupDetailsActivity.class).getIntExtra("id", 0));
        root.findViewById(R.id.ll_seckill).performClick();
        started(ShopItemListActivity.class);
        root.findViewById(R.id.ll_group_buy).performClick();
        started(GroupBuyActivity.class);

        // 最新的三件精品，自提的加【自提】
        RecyclerView goodsList = root.findViewById(R.id.recycler_view);
        // The adapter holds one header row plus the three newest goods.
        assertEquals(1 + 3, goodsList.getAdapter().getItemCount());
        // Only laid-out rows are read by texts and rowWith, so the list is scrolled to the last
        // row before its names are checked, then back to row 1 for the click.
        goodsList.scrollToPosition(3);
        settle();
        assertTrue(texts(goodsList).containsAll(Arrays.asList("有机草莓礼盒", "咖啡豆500g", "¥128.00")));
        goodsList.scrollToPosition(1);
        settle();
        clickRow(goodsList, "【自提】园区健身房月卡");
        Intent goods = started(GoodDetailsActivity.class);
        assertEquals(7, goods.getIntExtra("id", 0));
        // Self-pickup goods, shown with the 【自提】 prefix, are opened with pick 1.
        assertEquals(1, goods.getIntExtra("pick", 0));

        // 断网时下拉刷新出错，点重新加载后分类重建：不自己打开详情，点一个分类只打开一个
        View empty = root.findViewById(R.id.empty_layout);
        // Taking the server down makes the pull-to-refresh fail, so the empty layout appears.
        serverDown();
        pull(root);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        serverUp();
        empty.performClick();
        waitFor(() -> empty.getVisibility() == View.GONE);
        settle();
        // Nothing has been started after the reload, so rebuilding the category tabs must not fire
        // a tab selection on its own.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        categories.getTabAt(1).select();
        assertEquals(2, started(BoutiqueDetailsActivity.class).getIntExtra("id", 0));
        // The queue is empty again, so a single click on a category started exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void boutiqueTabWithoutCategoriesStaysOnLookMore() {
        // Starting with the server down shows the empty layout before any category has arrived.
        serverDown();
        View root = tab(1, BoutiqueNewFragment.class);
        View empty = root.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // 分类还没加载到：全部分类不打开
        root.findViewById(R.id.ll_look_more).performClick();
        serverUp();
        // 服务器没有分类
        for (int id = 1; id <= 4; id++) {
            // Ids 1 to 4 are the four categories that the first test sees as tabs, so the reload
            // returns none.
            server.store().remove("goodsCategories", id);
        }
        empty.performClick();
        waitFor(() -> texts(root).contains("秒杀 蓝牙耳机"));
        // The offers still load, but the category bar has no tabs.
        assertEquals(0, ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount());
        root.findViewById(R.id.ll_look_more).performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void categoryGoodsShowTheChosenCategoryAndLoadPageByPage() {
        // Adds eleven copies of goods 2, named 大米0 to 大米10, so the first category tab needs a
        // second page: ten rows first, then thirteen after scrolling.
        for (int i = 0; i < 11; i++) {
            JsonObject goods = server.store().find("goods", 2).deepCopy();
            goods.addProperty("goods_name", "大米" + i);
            server.store().insert("goods", goods);
        }
        // Goods 1 gets an empty picture so its row must fall back to the default image.
        server.store().find("goods", 1).addProperty("pics", "");
        View root = tab(1, BoutiqueNewFragment.class);
        TabLayout categories = root.findViewById(R.id.tab_layout);
        waitFor(() -> categories.getTabCount() == 4);
        categories.getTabAt(2).select();
        BoutiqueDetailsActivity details = next(BoutiqueDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.recycler_view);
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        // Category 3 holds one good; the details screen also shows the four categories as tabs,
        // with the chosen one preselected.
        waitFor(() -> tabs.getTabCount() == 4 && goodsCount(list) == 1);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(texts(list).contains("有机草莓礼盒"));
        // A picture loaded from the server has no resource id, so it differs from the default
        // drawable.
        waitFor(() -> pictureRes(rowWith(list, "有机草莓礼盒")) != R.drawable.ic_default_image);

        tabs.getTabAt(0).select();
        waitFor(() -> goodsCount(list) == 10);
        // 没有图片的商品显示默认图，不留着这一行上次的图片
        assertEquals(R.drawable.ic_default_image, pictureRes(rowWith(list, "园区定制保温杯")));
        // Scrolling to the last row triggers loading the next page; 13 is ten from page one plus
        // three from page two.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> goodsCount(list) == 13);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The copies keep goods 2's self-pickup flag, so the last copy is shown with the prefix.
        assertTrue(texts(list).contains("【自提】大米10"));
    }

    @Test
    public void shoppingTabShowsHotAndFunGoodsWithMore() {
        View root = tab(4, ShoppingFragment.class);
        waitFor(() -> texts(root).contains("吃喝玩乐"));
        List<String> shown = texts(root);
        // 热门推荐按销量只显示前四件；吃喝玩乐是 interesting 分类的商品
        List<String> hot = shown.subList(0, shown.indexOf("吃喝玩乐"));
        List<String> fun = shown.subList(shown.indexOf("吃喝玩乐"), shown.size());
        assertTrue(hot.containsAll(Arrays.asList("【自提】有机大米5kg", "有机草莓礼盒", "园区定制保温杯", "【自提】园区健身房月卡")));
        // The coffee is not among the top four by sales, so it only appears in the fun section and
        // on the more screen.
        assertFalse(hot.contains("咖啡豆500g"));
        assertTrue(fun.containsAll(Arrays.asList("咖啡豆500g", "有机草莓礼盒", "【自提】园区健身房月卡")));
        assertFalse(fun.contains("园区定制保温杯"));
        clickRow(root.findViewById(R.id.recycler_view), "有机草莓礼盒");
        assertEquals(6, started(GoodDetailsActivity.class).getIntExtra("id", 0));
        clickRow(root.findViewById(R.id.recycler_view), "咖啡豆500g");
        assertEquals(3, started(GoodDetailsActivity.class).getIntExtra("id", 0));

        View hotTitle = rowWith(root.findViewById(R.id.recycler_view), "热门推荐");
        hotTitle.findViewById(R.id.ll_shopping_more).performClick();
        ShoppingMoreActivity more = next(ShoppingMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.recycler_view);
        // The more screen lists five goods, one more than the hot section shows.
        waitFor(() -> goodsCount(list) == 5);
        assertTrue(texts(more).contains("咖啡豆500g"));
        clickRow(list, "咖啡豆500g");
        assertEquals(3, started(GoodDetailsActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void seckillListsSessionsRemindsAndBuys() {
        // Setting a reminder needs a logged-in user; the last test checks the refusal without one.
        loginAs("13800138000");
        View root = tab(1, BoutiqueNewFragment.class);
        waitFor(() -> texts(root).contains("秒杀 蓝牙耳机"));
        root.findViewById(R.id.ll_seckill).performClick();
        ShopItemListActivity seckill = next(ShopItemListActivity.class);
        RecyclerView list = seckill.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("秒杀 蓝牙耳机"));
        assertEquals("00:00正在疯抢", text(seckill, R.id.tv_time));
        // 还剩10件：按钮不是灰的
        assertEquals(R.drawable.bg_btn_base, shadowOf(rowWith(list, "秒杀 蓝牙耳机").findViewById(R.id.tv_group_goto_buy).getBackground()).getCreatedFromResId());
        // A running session shows a live countdown, not all zeros.
        assertFalse("00:00:00".equals(text(seckill, R.id.tv_hour) + ":" + text(seckill, R.id.tv_min) + ":" + text(seckill, R.id.tv_second)));

        ((TabLayout) seckill.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> texts(list).contains("秒杀 智能手环"));
        // Tab 1 is tomorrow's session, whose row shows the start time instead of a buy action.
        assertEquals("明日 10:00即将开抢", text(seckill, R.id.tv_time));
        assertTrue(texts(list).contains("限量1件 | 明日10:00开始"));
        rowWith(list, "秒杀 智能手环").findViewById(R.id.tv_group_goto_buy).performClick();
        waitFor(() -> lastToast() != null && lastToast().startsWith("设置成功"));
        // Exactly one reminder record exists for goods 8 after the first tap.
        assertEquals(1, server.store().filter("seckillReminds", "goods_id", "8").size());
        // 同一件只能提醒一次
        rowWith(list, "秒杀 智能手环").findViewById(R.id.tv_group_goto_buy).performClick();
        // A second tap on the same item is answered with a toast and adds no record.
        waitFor(() -> "您已设置过提醒".equals(lastToast()));

        clickRow(list, "秒杀 智能手环");
        SeckillDetailsActivity tomorrow = next(SeckillDetailsActivity.class);
        waitFor(() -> "秒杀 智能手环".equals(text(tomorrow, R.id.tv_goods_name)));
        assertEquals("即将开抢", text(tomorrow, R.id.btn_buy));
        // Before its session starts, the seckill buy button is disabled and labelled as upcoming.
        assertFalse(tomorrow.findViewById(R.id.btn_buy).isEnabled());

        root.findViewById(R.id.rel_seckill).performClick();
        SeckillDetailsActivity today = next(SeckillDetailsActivity.class);
        waitFor(() -> today.findViewById(R.id.btn_buy).isEnabled());
        assertEquals("¥99.00", text(today, R.id.tv_new_money));
        today.findViewById(R.id.btn_buy).performClick();
        Intent order = started(SureOrderActivity.class);
        assertEquals(2, order.getIntExtra("type", 0));
        assertEquals(4, order.getIntExtra("good_id", 0));
        // A seckill purchase goes to the order screen with type 2 and a count of 1.
        assertEquals(1, order.getIntExtra("count", 0));
    }

    @Test
    public void seckillCountdownsFollowTheTabAndStopWithTheScreen() {
        // Ten copies each of sessions 1 and 2 make eleven per day, so each tab needs a second
        // page: at least ten rows first, then eleven.
        for (int i = 0; i < 10; i++) {
            server.store().insert("seckillSessions", server.store().find("seckillSessions", 1).deepCopy());
            server.store().insert("seckillSessions", server.store().find("seckillSessions", 2).deepCopy());
        }
        ActivityController<ShopItemListActivity> controller = Robolectric.buildActivity(ShopItemListActivity.class).setup().visible();
        ShopItemListActivity seckill = controller.get();
        RecyclerView list = seckill.findViewById(R.id.recycler_view);
        TabLayout tabs = seckill.findViewById(R.id.tab_layout);
        // 今日和明日各翻到第二页
        waitFor(() -> goodsCount(list) >= 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> goodsCount(list) == 11);
        tabs.getTabAt(1).select();
        waitFor(() -> texts(list).contains("秒杀 智能手环"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> goodsCount(list) == 11);
        // 今日没有秒杀时藏起的倒计时，换到明日预告又显示
        for (JsonElement session : server.store().filter("seckillSessions", "day", "0")) {
            server.store().remove("seckillSessions", session.getAsJsonObject().get("id").getAsInt());
        }
        tabs.getTabAt(0).select();
        waitFor(() -> "暂时没有秒杀可以抢购".equals(text(seckill, R.id.tv_time)));
        assertEquals(View.GONE, seckill.findViewById(R.id.ll_time).getVisibility());
        // Switching to tomorrow must show the countdown row again, not keep it hidden.
        tabs.getTabAt(1).select();
        waitFor(() -> text(seckill, R.id.tv_time).endsWith("即将开抢"));
        assertEquals(View.VISIBLE, seckill.findViewById(R.id.ll_time).getVisibility());

        // 关掉界面后没有倒计时还在走
        controller.pause().stop().destroy();
        TextView second = seckill.findViewById(R.id.tv_second);
        second.setText("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("--", text(second));
    }

    @Test
    public void remindWithoutLoginIsRefused() {
        // Built without loginAs, so tab 2's reminder request has no valid login.
        ShopItemListActivity seckill = Robolectric.buildActivity(ShopItemListActivity.class).setup().visible().get();
        ((TabLayout) seckill.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView list = seckill.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("秒杀 电动牙刷"));
        rowWith(list, "秒杀 电动牙刷").findViewById(R.id.tv_group_goto_buy).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(lastToast()));
        // The refusal stores no reminder at all.
        assertEquals(0, server.store().list("seckillReminds").size());
    }

    @Test
    public void groupBuyShowsOpenTeamsJoinsOrBuysAloneWithSpec() {
        View root = tab(1, BoutiqueNewFragment.class);
        waitFor(() -> texts(root).contains("拼团 水果礼盒"));
        // 断网时打开出错，点重新加载后列表不再被盖住
        serverDown();
        root.findViewById(R.id.ll_group_buy).performClick();
        GroupBuyActivity groups = next(GroupBuyActivity.class);
        View empty = groups.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        serverUp();
        loginAs("13800138000");
        // 3斤装已售罄
        server.store().find("goods", 5).getAsJsonArray("specList").get(0).getAsJsonObject().addProperty("number", 0);
        empty.performClick();
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("拼团 水果礼盒"));
        assertEquals(View.GONE, empty.getVisibility());
        clickRow(list, "拼团 水果礼盒");
        ActivityController<GroupDetailsActivity> detailsScreen = nextController(GroupDetailsActivity.class);
        GroupDetailsActivity details = detailsScreen.get();
        // 满员和到期的团不列出
        waitFor(() -> "2人在拼单，可直接参与".equals(text(details, R.id.tv_have_people)));
        RecyclerView teams = details.findViewById(R.id.recycler_view);
        waitFor(() -> texts(teams).contains("李四"));
        assertTrue(texts(teams).contains("张三"));

        rowWith(teams, "李四").findViewById(R.id.btn_go_to_buy_one).performClick();
        Intent join = started(SureOrderActivity.class);
        assertEquals(3, join.getIntExtra("type", 0));
        assertEquals(5, join.getIntExtra("good_id", 0));
        // Joining passes type 3 and the id of the team in the clicked row.
        assertEquals(1, join.getIntExtra("group_id", 0));

        // 规格值按整个 id 配对（3斤装的 15 含 5斤装的 5，10斤装的 25 也含 5）；售罄的3斤装数量只能是1
        details.findViewById(R.id.btn_singer_sure).performClick();
        Dialog soldOut = ShadowDialog.getLatestDialog();
        View soldOutSpecs = soldOut.findViewById(R.id.recycler_view);
        waitFor(() -> texts(soldOutSpecs).contains("3斤装"));
        clickText(soldOutSpecs, "3斤装");
        assertEquals("库存0件", text(soldOut.findViewById(R.id.tv_leave_number)));
        ((EditText) soldOut.findViewById(R.id.et_good_num)).setText("2");
        // With zero stock, typing 2 is clamped back to 1.
        assertEquals("1", text(soldOut.findViewById(R.id.et_good_num)));
        soldOut.findViewById(R.id.btn_sure).performClick();
        // The sold-out spec still reaches the order screen, with spec id 501.
        assertEquals(501, started(SureOrderActivity.class).getIntExtra("good_id_ggs", 0));

        details.findViewById(R.id.btn_singer_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.findViewById(R.id.recycler_view);
        waitFor(() -> texts(sheet).contains("5斤装"));
        dialog.findViewById(R.id.btn_sure).performClick();
        // Confirming with no spec chosen is refused with a toast and starts nothing.
        assertEquals("请选择商品规格！", lastToast());
        clickText(sheet, "5斤装");
        assertEquals("已选择 5斤装", text(dialog.findViewById(R.id.tv_have_choose)));
        ((EditText) dialog.findViewById(R.id.et_good_num)).setText("");
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent alone = started(SureOrderActivity.class);
        assertEquals(1, alone.getIntExtra("count", 0));
        assertEquals(1, alone.getIntExtra("type", 0));
        assertEquals(5, alone.getIntExtra("good_id", 0));
        assertEquals(502, alone.getIntExtra("good_id_ggs", 0));
        // 单独购买按所选规格的价格下单，是普通订单，占用规格的库存
        SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class, alone).setup().visible().get();
        // The single-buy price of the 5斤装 spec is 239; the team price checked below is 119.
        waitFor(() -> "¥239.00".equals(text(sure, R.id.tv_pay_money)));
        click(sure, R.id.btn_submit);
        ok();
        // The checkout intent carries the order number, which finds the stored order.
        JsonObject order = server.store().findBy("orders", "order_no", started(CheckoutCounterActivity.class).getStringExtra("orderNo"));
        assertEquals(239.0, order.get("pay_amount").getAsDouble(), 0.001);
        assertEquals(1, order.get("orderType").getAsInt());
        assertEquals("5斤装", order.getAsJsonArray("order_item").get(0).getAsJsonObject().get("spec_texts_value").getAsString());
        // The 5斤装 spec, index 1, has 9 left after this one-unit order.
        assertEquals(9, server.store().find("goods", 5).getAsJsonArray("specList").get(1).getAsJsonObject().get("number").getAsInt());

        // 发起拼团选了规格，开一个新团
        details.findViewById(R.id.btn_sure).performClick();
        Dialog teamSheet = ShadowDialog.getLatestDialog();
        View teamSpecs = teamSheet.findViewById(R.id.recycler_view);
        waitFor(() -> texts(teamSpecs).contains("5斤装"));
        clickText(teamSpecs, "5斤装");
        teamSheet.findViewById(R.id.btn_sure).performClick();
        SureOrderActivity team = Robolectric.buildActivity(SureOrderActivity.class, started(SureOrderActivity.class)).setup().visible().get();
        waitFor(() -> "¥119.00".equals(text(team, R.id.tv_pay_money)));
        // The team count is read before submitting, so exactly one new team is expected.
        int teamCount = server.store().list("groupTeams").size();
        click(team, R.id.btn_submit);
        ok();
        waitFor(() -> server.store().list("groupTeams").size() == teamCount + 1);

        // 离开拼团详情后倒计时停下
        detailsScreen.pause().stop().destroy();
        // The timer text is read after destroy; two idle seconds must leave it unchanged.
        String left = text(details, R.id.tv_time_group);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, text(details, R.id.tv_time_group));
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryAndFindsGoods() {
        // The search entry sits on the mine tab, position 5.
        View mine = tab(5, MineFragment.class);
        mine.findViewById(R.id.tv_search).performClick();
        SearchActivity search = next(SearchActivity.class);
        View hot = search.findViewById(R.id.flow_layout_hot);
        waitFor(() -> texts(hot).contains("有机大米5kg"));
        // The hot words come back ordered with 有机大米5kg first.
        assertEquals("有机大米5kg", texts(hot).get(0));

        search.findViewById(R.id.tv_search).performClick();
        // An empty keyword is refused with a toast and opens no results screen.
        assertEquals("请输入要搜索的关键词", lastToast());
        ((EditText) search.findViewById(R.id.search_input)).setText("咖啡");
        serverDown();
        search.findViewById(R.id.tv_search).performClick();
        SearchResultActivity result = next(SearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recycler_view);
        View empty = result.findViewById(R.id.empty_layout);
        // The results screen opens while the server is down, so its first load fails and shows the
        // empty layout.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        serverUp();
        empty.performClick();
        waitFor(() -> texts(list).contains("咖啡豆500g"));
        assertEquals(View.GONE, empty.getVisibility());
        // Only one good matches the keyword 咖啡.
        assertEquals(1, goodsCount(list));
        clickRow(list, "咖啡豆500g");
        assertEquals(3, started(GoodDetailsActivity.class).getIntExtra("id", 0));

        // Clicking a hot word searches for it directly.
        clickText(hot, "有机草莓礼盒");
        SearchResultActivity byHot = next(SearchResultActivity.class);
        waitFor(() -> texts(byHot.findViewById(R.id.recycler_view)).contains("有机草莓礼盒"));
        // 历史在下次打开时仍在
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // The history view of a freshly built search screen must hold exactly the hot-word search.
        assertEquals("[有机草莓礼盒]", texts(again.findViewById(R.id.flow_layout_history)).toString());
    }

    @Test
    public void goodDetailsAsksSpecAndStockThenGoesToOrder() {
        View root = tab(1, BoutiqueNewFragment.class);
        TabLayout categories = root.findViewById(R.id.tab_layout);
        waitFor(() -> categories.getTabCount() == 4);
        // Look more opens the category list, which here includes goods 1.
        root.findViewById(R.id.ll_look_more).performClick();
        BoutiqueDetailsActivity category = next(BoutiqueDetailsActivity.class);
        RecyclerView list = category.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("园区定制保温杯"));
        clickRow(list, "园区定制保温杯");
        GoodDetailsActivity details = next(GoodDetailsActivity.class);
        waitFor(() -> "园区定制保温杯".equals(text(details, R.id.tv_goods_name)));
        assertEquals("¥99.00", text(details, R.id.tv_new_money));
        // Sold count and stock are joined with two spaces.
        assertEquals("已售12件  库存50件", text(details, R.id.tv_leave_things));

        // 没登录先去登录
        details.findViewById(R.id.btn_buy).performClick();
        started(LoginActivity.class);
        loginAs("13800138000");
        details.findViewById(R.id.btn_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.findViewById(R.id.recycler_view);
        waitFor(() -> texts(sheet).contains("黑色"));
        clickText(sheet, "黑色");
        // The black spec has no stock, and confirming it is refused with a toast.
        assertEquals("库存0件", text(dialog.findViewById(R.id.tv_leave_number)));
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("该规格没库存了", lastToast());
        clickText(sheet, "白色");
        assertEquals("¥ 99.00", text(dialog.findViewById(R.id.tv_money)));
        // One tap on iv_add raises the count from the default 1 to 2.
        dialog.findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent order = started(SureOrderActivity.class);
        assertEquals("GroupBuyingActivity", order.getStringExtra("whichActivity"));
        assertEquals(1, order.getIntExtra("type", 0));
        assertEquals(1, order.getIntExtra("good_id", 0));
        assertEquals(101, order.getIntExtra("good_id_ggs", 0));
        assertEquals(2, order.getIntExtra("count", 0));
        // The default of -1 shows that pick is really sent, as 0 for a non-pickup good.
        assertEquals(0, order.getIntExtra("pick", -1));
    }

    /** Starts the app, selects the bottom tab and answers the view of its fragment. */
    private static View tab(int position, Class<? extends Fragment> type) {
        // startMain comes from ParkTestBase and answers the running MainActivity.
        MainActivity main = startMain();
        // Assumes the content view's first child holds the bottom TabLayout as its second child.
        ViewGroup content = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) content.getChildAt(1)).getTabAt(position).select();
        // Settling runs the fragment transaction, so the chosen fragment is attached and has its
        // view.
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails when no attached fragment is of the asked type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The intent of the activity the app started last, which must be of the class. */
    private static Intent started(Class<? extends Activity> type) {
        // Settling first lets pending clicks and posted work start the activity before the queue
        // is read.
        settle();
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be checked once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The drawable resource the row's picture shows (-1 for a loaded picture). */
    private static int pictureRes(View row) {
        // Relies on the shadow drawable recording the resource it was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The data rows of a list (without the load-more row). */
    private static int goodsCount(RecyclerView list) {
        // Counts only the adapter's data list; getItemCount also counts header and load-more rows,
        // which is why the boutique list shows 1 + 3.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The shown row of the list (at any depth of nested lists) that shows the text. */
    private static View rowWith(View list, String text) {
        // Only children currently laid out are searched, so callers scroll first when the row may
        // be off screen.
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (texts(row).contains(text)) {
                // A matching row that contains a RecyclerView is searched again inside it, so a
                // row of an inner list is returned, not its outer row.
                View inner = nested(row);
                return inner == null ? row : rowWith(inner, text);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first; answers the view itself if it is a RecyclerView, otherwise the first
     * RecyclerView found among its descendants, or null.
     */
    private static View nested(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = nested(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Settles after the click so any activity it starts is queued before started or next reads it.
     */
    private static void clickRow(View list, String text) {
        rowWith(list, text).performClick();
        settle();
    }

    /** Clicks the text view under the view that shows exactly the text. */
    private static void clickText(View view, String text) {
        View found = findText(view, text);
        assertNotNull("nothing shows " + text, found);
        // Climbs to the nearest ancestor with a click listener, for texts whose parent takes the
        // click; it stops at the root if none has one.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        settle();
    }

    private static View findText(View view, String text) {
        // Matches the whole text exactly, not a substring, and returns the first match in
        // depth-first order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
