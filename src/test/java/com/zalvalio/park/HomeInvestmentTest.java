/*
 * Exercises the home tab, the investment attraction screens, the settling-in and repair forms and
 * the park information pages, each by starting MainActivity or clicking an entry on its mine tab.
 * Each test seeds or edits the server's store, drives views by clicking and typing, waits until
 * the screen shows the loaded data, then checks the texts shown, the next started intent, or the
 * records the submit wrote back to the store. The helpers at the end force RecyclerView rows to be
 * bound so their titles can be read and clicked.
 */
package com.zalvalio.park;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.park.activity.AttractInvestmentActivity;
import com.zalvalio.park.activity.AttractInvestmentCategoryActivity;
import com.zalvalio.park.activity.AttractInvestmentDetailsActivity;
import com.zalvalio.park.activity.AttractInvestmentListActivity;
import com.zalvalio.park.activity.BuyTicketsActivity;
import com.zalvalio.park.activity.GuaranteeActivity;
import com.zalvalio.park.activity.JoinActivity;
import com.zalvalio.park.activity.MapsActivity;
import com.zalvalio.park.activity.ShoppingMallActivity;
import com.zalvalio.park.activity.SignActivity;
import com.zalvalio.park.activity.ZhaoBusinessActivity;
import com.zalvalio.park.tool.OpenLocalMapUtil;
import com.zalvalio.park.widget.BottomListDialog;
import com.zalvalio.park.widget.SelectAreaDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, investment attraction, settling in and the park information pages, from
 * MainActivity's start against the server stand-in.
 */
public class HomeInvestmentTest extends ParkTestBase {

    @Test
    public void homeTabShowsCategoriesAndHotBusinesses() {
        // a fifth category gets no slot
        JsonObject fifth = new JsonObject();
        // The inserted category follows the four the store already holds, so the slot row, which
        // takes four, must leave it out.
        fifth.addProperty("name", "其他");
        server.store().insert("businessCategories", fifth);
        MainActivity main = startMain();
        ViewGroup slots = main.findViewById(R.id.ll_attract_investment_category);
        View hotMore = main.findViewById(R.id.ll_hot_more);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The list reports four items but businessTitles returns three titles, so one of its four
        // rows has no tv_title; clicking position 3 later reaches the third titled row.
        waitFor(() -> slots.getChildCount() == 4 && list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("办公", "教育", "餐饮", "休闲娱乐"), texts(slots));
        // 分类图标从服务器取来
        ImageView icon = slots.getChildAt(0).findViewById(R.id.iv_pic);
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(Arrays.asList("创业大厦写字楼招租", "少儿英语培训中心", "湖畔咖啡馆"), businessTitles(list));

        // Each of the four slots opens something different: the first only toasts, the next two
        // start activities, and the last opens a web page whose url extra names the park
        // introduction endpoint.
        slots.getChildAt(0).performClick();
        assertEquals("系统君正在维护中敬请期待哟", lastToast());
        slots.getChildAt(1).performClick();
        // nextIntent pops one started intent per call, so each click is checked against the intent
        // it started and no earlier one.
        assertEquals(SignActivity.class.getName(), nextIntent().getComponent().getClassName());
        slots.getChildAt(2).performClick();
        assertEquals(ShoppingMallActivity.class.getName(), nextIntent().getComponent().getClassName());
        slots.getChildAt(3).performClick();
        Intent intro = nextIntent();
        assertEquals(WebPageActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getStringExtra("url").endsWith("/single_page/getParkIntroduce"));

        hotMore.performClick();
        AttractInvestmentListActivity more = next(AttractInvestmentListActivity.class);
        RecyclerView moreList = more.findViewById(R.id.recycler_view);
        waitFor(() -> moreList.getAdapter().getItemCount() == 3);
        // The more screen has three rows, all titled, and shows the same businesses in the same
        // order as the home list.
        assertEquals(businessTitles(list), businessTitles(moreList));

        clickRow(list, 3);
        AttractInvestmentDetailsActivity details = next(AttractInvestmentDetailsActivity.class);
        waitFor(() -> texts(details).contains("湖畔咖啡馆"));
        // The details screen loads the business's HTML page by URL into its web view rather than
        // drawing the body itself.
        assertEquals("http://park.example/single_page/business/4.html",
                ((WebView) details.findViewById(R.id.web_view)).getUrl());
    }

    @Test
    public void investmentScreensListCategoriesAndTheirBusinesses() {
        mineEntry(R.id.tv_attract);
        AttractInvestmentActivity attract = next(AttractInvestmentActivity.class);
        TabLayout fixedTabs = attract.findViewById(R.id.tab_layout);
        // This screen's tabs are read without waiting, while the category screen below waits for
        // its tab count.
        assertEquals(Arrays.asList("办公", "教育", "餐饮", "休闲娱乐"), texts(fixedTabs));

        mineEntry(R.id.tv_attract_category);
        AttractInvestmentCategoryActivity category = next(AttractInvestmentCategoryActivity.class);
        TabLayout tabs = category.findViewById(R.id.tab_layout);
        RecyclerView list = category.findViewById(R.id.recycler_view);
        // The first tab is selected on opening, so two rows in the list are the businesses of the
        // first category.
        waitFor(() -> tabs.getTabCount() == 4 && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("办公", "教育", "餐饮", "休闲娱乐"), texts(tabs));
        assertEquals(Arrays.asList("创业大厦写字楼招租", "共享办公工位"), businessTitles(list));

        tabs.getTabAt(2).select();
        // Selecting the third tab replaces the list with that category's businesses; row 1 is the
        // second of them.
        waitFor(() -> businessTitles(list).equals(Arrays.asList("湖畔咖啡馆", "美食广场档口")));
        clickRow(list, 1);
        AttractInvestmentDetailsActivity details = next(AttractInvestmentDetailsActivity.class);
        waitFor(() -> texts(details).contains("美食广场档口"));
    }

    @Test
    public void categoryPagesLoadOnScrollAndEmptiesSayNoData() {
        mineEntry(R.id.tv_attract_category);
        AttractInvestmentCategoryActivity category = next(AttractInvestmentCategoryActivity.class);
        TabLayout tabs = category.findViewById(R.id.tab_layout);
        RecyclerView list = category.findViewById(R.id.recycler_view);
        View empty = category.findViewById(R.id.empty_layout);
        waitFor(() -> tabs.getTabCount() == 4 && list.getAdapter().getItemCount() == 2);
        tabs.getTabAt(3).select();
        // The fourth category starts with no businesses, so the list gives way to the empty layout
        // and its single text.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("暂无数据"), texts(empty));

        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            JsonObject business = new JsonObject();
            // category_id 4 ties the twelve new businesses to the fourth tab, the one that was
            // empty.
            business.addProperty("category_id", 4);
            business.addProperty("title", "娱乐商家" + i);
            business.addProperty("pic", "");
            server.store().insert("businesses", business);
            expected.add("娱乐商家" + i);
        }
        // Moving to another tab and back makes the fourth tab ask again, now finding the twelve
        // rows inserted after its first load.
        tabs.getTabAt(0).select();
        waitFor(() -> businessTitles(list).size() == 2);
        tabs.getTabAt(3).select();
        // More than two rows means the fourth tab's rows have replaced the first tab's two.
        waitFor(() -> empty.getVisibility() == View.GONE && list.getAdapter().getItemCount() > 2);
        // the first page holds ten; scrolling to its end loads the other two
        waitFor(() -> businessTitles(list).size() == 12);
        // Twelve rows arriving over two pages must keep the insertion order, first to twelfth.
        assertEquals(expected, businessTitles(list));

        // a business gone from the server shows no details
        server.store().remove("businesses", 6);
        // The row is still listed after record 6 leaves the store, so the details request is what
        // finds nothing and the empty layout is shown.
        clickRow(list, 0);
        AttractInvestmentDetailsActivity details = next(AttractInvestmentDetailsActivity.class);
        View noDetails = details.findViewById(R.id.empty_layout);
        waitFor(() -> texts(noDetails).contains("暂无数据"));

        // no category on the server: the screen opens without tabs
        JsonArray categories = server.store().list("businessCategories");
        // Removing from the front until the array is empty leaves the store with no categories for
        // the next screen.
        while (categories.size() > 0) {
            categories.remove(0);
        }
        mineEntry(R.id.tv_attract_category);
        AttractInvestmentCategoryActivity none = next(AttractInvestmentCategoryActivity.class);
        // Zero tabs is true from the start, so waitFor could pass early; settle runs first and the
        // count is checked after.
        settle();
        assertEquals(0, ((TabLayout) none.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void settlingInPicksRoomsFromTheServerAndIsStored() {
        // B区 has a floor more than A区
        JsonObject room = new JsonObject();
        room.addProperty("dName", "B区");
        room.addProperty("Xname", "B区3层");
        room.addProperty("Rname", "B301");
        // With this row, area B has a third floor, 3, where A has only floors 1 and 2, which the
        // floor list checks below.
        server.store().insert("rooms", room);
        loginAs("13800138000");
        mineEntry(R.id.tv_zhao_business);
        ZhaoBusinessActivity zhao = next(ZhaoBusinessActivity.class);
        type(zhao, R.id.et_apply_company, "云帆科技");
        type(zhao, R.id.et_apply_person, "王五");
        type(zhao, R.id.et_contact, "13700137000");
        type(zhao, R.id.et_manage_area, "软件开发");
        type(zhao, R.id.et_manage_feature, "小程序");
        type(zhao, R.id.et_area, "120");
        type(zhao, R.id.et_other_explain, "需要两间");

        // a field left out is refused on the screen
        zhao.findViewById(R.id.btn_submit).performClick();
        // The area is the first missing value the screen reports, and nothing reaches the store,
        // as the zero count before the real submit confirms.
        assertEquals("请选择意向区域", lastToast());

        zhao.findViewById(R.id.ll_like_area).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectAreaDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView areas = picker.findViewById(R.id.lv_area);
        ListView floors = picker.findViewById(R.id.lv_floor);
        ListView rooms = picker.findViewById(R.id.lv_room);
        settle();
        assertEquals(Arrays.asList("A区", "B区"), texts(areas));
        // Before any pick, floors show the first area's and rooms show its first floor's, so A区1层
        // gives A101 and A102.
        assertEquals(Arrays.asList("A区1层", "A区2层"), texts(floors));
        assertEquals(Arrays.asList("A101", "A102"), texts(rooms));
        // A102 is picked before the area changes; the confirmed text still holds it, so choices in
        // several areas add up.
        rooms.getChildAt(1).performClick();
        // Areas and floors react to item clicks on the ListView, while a room is picked by
        // clicking its row view.
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        settle();
        assertEquals(Arrays.asList("B区1层", "B区2层", "B区3层"), texts(floors));
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        settle();
        assertEquals(Arrays.asList("B201", "B202"), texts(rooms));
        rooms.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        // The picked rooms are joined with 、 in the order they were picked, A102 then B202.
        assertEquals("A102、B202", ((TextView) zhao.findViewById(R.id.tv_like_area)).getText().toString());

        zhao.findViewById(R.id.ll_chain_store).performClick();
        Dialog chain = ShadowDialog.getLatestDialog();
        assertTrue(chain instanceof BottomListDialog);
        ListView choices = chain.findViewById(R.id.dialog_bottom_listview);
        settle();
        // Item 0 of the bottom list fills the chain-store field with 是.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        assertEquals("是", ((TextView) zhao.findViewById(R.id.tv_chain_store)).getText().toString());

        assertEquals(0, server.store().list("settleApplies").size());
        zhao.findViewById(R.id.btn_submit).performClick();
        waitFor(zhao::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonArray applies = server.store().list("settleApplies");
        assertEquals(1, applies.size());
        JsonObject apply = applies.get(0).getAsJsonObject();
        assertEquals("云帆科技", apply.get("mch_name").getAsString());
        // The joined room text is stored as given in mch_areaID, not split into separate rooms.
        assertEquals("A102、B202", apply.get("mch_areaID").getAsString());
        assertEquals("是", apply.get("mch_isLiansuo").getAsString());
        assertEquals("1", apply.get("user_id").getAsString());
    }

    @Test
    public void guaranteeFormIsStored() {
        loginAs("13900139000");
        mineEntry(R.id.tv_guarantee);
        GuaranteeActivity guarantee = next(GuaranteeActivity.class);
        type(guarantee, R.id.et_advice, "空调不制冷");
        type(guarantee, R.id.et_address, "A区1层A102");
        // Ten digits fail the phone check, so the form stays open and a toast asks for a valid
        // number.
        type(guarantee, R.id.et_phone, "1390013900");
        guarantee.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入有效的手机号码", lastToast());

        type(guarantee, R.id.et_phone, "13900139000");
        guarantee.findViewById(R.id.btn_submit).performClick();
        waitFor(guarantee::isFinishing);
        assertEquals("反馈成功", lastToast());
        JsonObject feedback = server.store().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("空调不制冷", feedback.get("content").getAsString());
        assertEquals("A区1层A102", feedback.get("area").getAsString());
        // The user id is stored as a string of the logged-in user's id.
        assertEquals("2", feedback.get("user_id").getAsString());
    }

    @Test
    public void joinAndMapPagesOpenFromTheMinePage() {
        mineEntry(R.id.tv_join);
        JoinActivity join = next(JoinActivity.class);
        assertTrue(texts(join).containsAll(Arrays.asList("我要加盟", "姓名", "联系电话", "加盟说明")));

        mineEntry(R.id.tv_maps);
        MapsActivity maps = next(MapsActivity.class);
        assertTrue(((WebView) maps.findViewById(R.id.webView)).getUrl().endsWith("/single_page/getMapLocation"));
        // nothing on screen opens the map app yet; the check itself answers from the package manager
        assertFalse(OpenLocalMapUtil.isBaiduMapInstalled());
        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapApp);
        assertTrue(OpenLocalMapUtil.isBaiduMapInstalled());
    }

    @Test
    public void buyTicketsLoadsTheTicketPageFromTheServer() {
        mineEntry(R.id.tv_buy_tickets);
        BuyTicketsActivity tickets = next(BuyTicketsActivity.class);
        WebView web = tickets.findViewById(R.id.web_view);
        waitFor(() -> web.getUrl() != null);
        assertEquals("http://park.example/single_page/ticket.html", web.getUrl());
        // Opening the ticket page once raises the hits count of the gouPiao object to 1.
        assertEquals("1", server.store().object("gouPiao").get("hits").getAsString());
    }

    /** Opens the mine tab and clicks its entry. */
    private static void mineEntry(int entryId) {
        // Starts a fresh MainActivity for each call, so every entry is clicked from a newly opened
        // main screen.
        mineEntry(startMain(), entryId);
    }

    private static Intent nextIntent() {
        // Takes the next started activity's intent from the shadow application, and that call
        // removes it, so each intent can be read once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The titles of the list's business rows, laying each out. */
    private static List<String> businessTitles(RecyclerView list) {
        // Only rows that contain a tv_title count, so a row without that view adds nothing to the
        // list.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before reading, so a row off screen is
            // still bound and the list's scroll handling runs on each step.
            RecyclerView.ViewHolder holder = holderAt(list, i);
            TextView title = holder.itemView.findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // The scroll alone only asks for a layout; the measure and layout at the list's current
        // size bind the row now, so findViewHolderForAdapterPosition can return its holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Clicks the row's item view, so a position whose holder is not bound fails here with a
        // null holder.
        holderAt(list, position).itemView.performClick();
    }
}
