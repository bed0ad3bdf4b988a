/*
 * Robolectric tests for the activity and video features. Each test opens pages from the main
 * activity's tabs, acts on their views, and checks the screens against the server's store, which
 * the tests also edit to set up cases. Screens are found by their shown text rather than by
 * position, through find, clickText and clickParentOf. Dialogs are reached through ShadowDialog,
 * and launched intents are read from the application's shadow, which consumes each one as it is
 * read.
 */
package com.zalvalio.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.park.activity.ActivitiesActivity;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.activity.ApplyActivityActivity;
import com.zalvalio.park.activity.ApplyOnlineActivity;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.activity.MyActivitiesActivity;
import com.zalvalio.park.activity.VideoDetailsActivity;
import com.zalvalio.park.activity.VideoListActivity;
import com.zalvalio.park.activity.VideosActivity;
import com.zalvalio.park.adapter.VideoListAdapter;
import com.zalvalio.park.entify.VideoList;
import com.zalvalio.park.widget.GetIntegralSuccessDialog;
import com.zalvalio.park.widget.MyJZVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Park activities and videos: the 活动 and 视频 tabs, activity details with like, share and
 * sign-up, applying to hold an activity, video details, and the banners of every tab.
 */
public class ActivitiesVideosTest extends ParkTestBase {

    /**
     * The logged-in user in most tests; user() looks it up by this phone.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void activityTabShowsSectionsAndMoreListsInProgress() {
        View page = tab(startMain(), 2);
        // Waits for a title from the 即将开始 section before reading all texts at once.
        waitFor(() -> texts(page).contains("园区美食节"));
        List<String> shown = texts(page);
        assertTrue(shown.containsAll(Arrays.asList("活动进行中", "园区亲子运动会", "夏季音乐节",
                "即将开始", "园区美食节", "科技创新论坛", "人工智能与智慧园区")));

        // Clicks the more button inside the row that holds the 活动进行中 heading.
        clickParentOf(page, "活动进行中", R.id.ll_activity_more);
        ActivitiesActivity list = next(ActivitiesActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The in-progress list holds three activities.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(list).containsAll(Arrays.asList("活动进行中", "园区亲子运动会", "创业分享沙龙",
                "我要报名", "我要购票", "开始时间：2024-05-01 09:00")));
    }

    @Test
    public void detailsLikeEarnsPointsOnceAndShareCounts() {
        loginAs(PHONE);
        ActivitiseDetailsActivity details = openInProgressActivity("园区亲子运动会");
        // Price, like count 12 and share count 3 of the stored activity.
        assertTrue(texts(details).containsAll(Arrays.asList("¥0.00", "12", "3",
                "开始时间：2024-05-01 09:00", "地点：园区中心广场")));

        details.findViewById(R.id.ll_thump).performClick();
        // The first like raises the count to 13, shows the points dialog and leaves 505 points in
        // the store.
        waitFor(() -> "13".equals(text(details, R.id.tv_thump)));
        assertNotNull(shownDialog(GetIntegralSuccessDialog.class));
        assertEquals(505, user().get("usable_point").getAsInt());
        // 取消再点赞：赞数跟着变，积分只在第一次给
        details.findViewById(R.id.ll_thump).performClick();
        waitFor(() -> "12".equals(text(details, R.id.tv_thump)));
        details.findViewById(R.id.ll_thump).performClick();
        waitFor(() -> "13".equals(text(details, R.id.tv_thump)));
        assertEquals(505, user().get("usable_point").getAsInt());

        // Sharing to WeChat raises the share count from 3 to 4, stored in the activity's
        // comment_num field.
        details.findViewById(R.id.ll_share).performClick();
        pickShareTarget("微信");
        waitFor(() -> "4".equals(text(details, R.id.tv_share)));
        assertEquals(4, server.store().find("activities", 1).get("comment_num").getAsInt());
    }

    @Test
    public void signUpOnlineIsStoredAndShownAsMySignUp() {
        loginAs(PHONE);
        ActivitiseDetailsActivity details = openInProgressActivity("园区亲子运动会");
        details.findViewById(R.id.btn_sure).performClick();
        ApplyOnlineActivity apply = next(ApplyOnlineActivity.class);
        assertEquals("园区亲子运动会", text(apply, R.id.tv_activity_title));
        fill(apply, R.id.et_name, "张三");
        // A ten-digit phone is rejected locally, so the toast is asserted without waiting.
        fill(apply, R.id.et_tel, "1380013800");
        fill(apply, R.id.et_number, "3");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的手机号码", lastToast());

        fill(apply, R.id.et_tel, "13800138000");
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("报名成功", lastToast());
        JsonArray signUps = server.store().list("activitySignUps");
        assertEquals(1, signUps.size());
        JsonObject signUp = signUps.get(0).getAsJsonObject();
        // The stored head count is a string.
        assertEquals("3", signUp.get("sign_up_num").getAsString());

        // 再报一次被服务器拒绝
        details.findViewById(R.id.btn_sure).performClick();
        ApplyOnlineActivity again = next(ApplyOnlineActivity.class);
        fill(again, R.id.et_name, "张三");
        fill(again, R.id.et_tel, "13800138000");
        fill(again, R.id.et_number, "1");
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "您已报名该活动".equals(lastToast()));
        assertEquals(1, server.store().list("activitySignUps").size());

        // 我的活动：点开报名的活动，详情页显示报名人、电话和人数
        mineEntry(startMain(), R.id.tv_my_activity);
        MyActivitiesActivity mine = next(MyActivitiesActivity.class);
        waitFor(() -> texts(mine).contains("园区亲子运动会"));
        clickText(mine.getWindow().getDecorView(), "园区亲子运动会");
        ActivitiseDetailsActivity mineDetails = next(ActivitiseDetailsActivity.class);
        waitFor(() -> "张三".equals(text(mineDetails, R.id.tv_apply_name)));
        assertEquals("13800138000", text(mineDetails, R.id.tv_tel));
        assertEquals("3", text(mineDetails, R.id.tv_number));
        // The sign-up fields are shown for an activity reached from the user's own list.
        assertEquals(View.VISIBLE, mineDetails.findViewById(R.id.ll_name).getVisibility());

        // an activity without a start time, last in a list longer than the screen, shows no time
        JsonObject open = server.store().find("activities", 2).deepCopy();
        open.addProperty("title", "园区开放日");
        open.addProperty("start_time", "");
        int openId = server.store().insert("activities", open);
        for (int i = 0; i < 9; i++) {
            JsonObject more = new JsonObject();
            more.addProperty("user_id", user().get("id").getAsString());
            // i = 0..7 sign up for activities 1 to 5 in turn (1, 2, 3, 4, 5, 1, 2, 3), and i = 8
            // for the new one; with the earlier sign-up that makes ten, with the new activity last
            // at position 9.
            more.addProperty("activity_id", i < 8 ? 1 + i % 5 : openId);
            server.store().insert("activitySignUps", more);
        }
        mineEntry(startMain(), R.id.tv_my_activity);
        RecyclerView all = next(MyActivitiesActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> all.getAdapter().getItemCount() >= 10);
        // Twenty scrolls of 200 px bring the last row into layout so its view holder exists.
        for (int i = 0; i < 20; i++) {
            all.scrollBy(0, 200);
        }
        settle();
        // Position 9 is the tenth row, the activity without a start time.
        TextView time = all.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_time);
        // No start time means an empty time text, not a label with nothing after it.
        assertEquals("", time.getText().toString());
    }

    @Test
    public void applyToHoldAnActivityUploadsPicturesAndIsStored() {
        loginAs(PHONE);
        tab(startMain(), 5).findViewById(R.id.tv_apply_activity).performClick();
        ApplyActivityActivity apply = next(ApplyActivityActivity.class);
        fill(apply, R.id.et_company, "园区咖啡馆");
        fill(apply, R.id.et_person, "李四");
        // This number passes the local checks, but the server refuses its format, as checked
        // further down.
        fill(apply, R.id.et_phone, "12345678901");
        fill(apply, R.id.et_name, "咖啡品鉴会");
        fill(apply, R.id.et_address, "园区步行街");
        fill(apply, R.id.et_person_num, "40");
        apply.findViewById(R.id.btn_submit).performClick();
        // A missing date is the first local check to fail.
        assertEquals("请选择活动时间", lastToast());

        // the activity is held a month ahead
        apply.findViewById(R.id.ll_time).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.MONTH, 1);
        // The DatePicker sits two levels inside the dialog's custom frame.
        DatePicker date = (DatePicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // Calendar months are zero-based, as updateDate expects, so they pass unchanged.
        date.updateDate(ahead.get(Calendar.YEAR), ahead.get(Calendar.MONTH), ahead.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The screen is expected to show the chosen day as yyyy-MM-dd, and the store keeps the
        // same string.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(ahead.getTime());
        assertEquals(day, text(apply, R.id.tv_time));
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传活动主图", lastToast());

        RecyclerView pictures = apply.findViewById(R.id.recycler_view);
        // Tapping the first picture cell adds an uploaded picture, growing the adapter from one
        // cell to two.
        pictures.getChildAt(0).findViewById(R.id.iv_picture).performClick();
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "手机号格式不正确".equals(lastToast()));
        // The server's refusal stores nothing.
        assertEquals(0, server.store().list("activityApplies").size());

        fill(apply, R.id.et_phone, "13900139000");
        // Choosing this zone is stored as mch_isChe 是.
        click(apply, R.id.rb_zone_one);
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject stored = server.store().list("activityApplies").get(0).getAsJsonObject();
        assertEquals("咖啡品鉴会", stored.get("mch_active_name").getAsString());
        assertEquals(day, stored.get("mch_active_date").getAsString());
        // The head count is stored as a number, 40.
        assertEquals(40, stored.get("mch_active_peopleNum").getAsInt());
        assertEquals("是", stored.get("mch_isChe").getAsString());
        // The main picture is stored as the server path of the upload.
        assertTrue(stored.get("mch_active_photo").getAsString().startsWith("/upload/files/"));
    }

    @Test
    public void videoTabListsByTypeAndDetailsPlayLikeAndShare() {
        loginAs(PHONE);
        View page = tab(startMain(), 3);
        waitFor(() -> texts(page).contains("音乐节回顾"));
        List<String> shown = texts(page);
        assertTrue(shown.containsAll(Arrays.asList("精彩视频", "园区航拍", "智慧停车演示", "热门活动")));
        // The tab shows a subset per type: 园区食堂探店 is missing here but appears in the 精彩视频 list,
        // which in turn lacks 音乐节回顾.
        assertFalse(shown.contains("园区食堂探店"));

        clickParentOf(page, "精彩视频", R.id.ll_video_more);
        VideosActivity videos = next(VideosActivity.class);
        waitFor(() -> texts(videos).contains("园区食堂探店"));
        assertFalse(texts(videos).contains("音乐节回顾"));

        clickText(videos.getWindow().getDecorView(), "园区航拍");
        VideoDetailsActivity details = next(VideoDetailsActivity.class);
        waitFor(() -> "园区航拍".equals(text(details, R.id.tv_video_title)));
        assertEquals("120次播放", text(details, R.id.tv_amount_of_play));
        assertTrue(texts(details).contains("入驻企业巡礼"));
        MyJZVideoPlayerStandard player = details.findViewById(R.id.video_player);
        // Opening the details loads the video URL into the player and starts playing.
        assertEquals("http://park.example/video/1.mp4", player.url);
        assertEquals(MyJZVideoPlayerStandard.CURRENT_STATE_PLAYING, player.currentState);
        // Playing raises the stored play count from 120 to 121.
        waitFor(() -> server.store().find("videos", 1).get("play_num").getAsInt() == 121);

        details.findViewById(R.id.iv_video_like).performClick();
        assertNotNull(shownDialog(GetIntegralSuccessDialog.class));
        waitFor(() -> "点赞成功".equals(lastToast()));
        // A like shows the points dialog and raises zan_num to 9 and the user's points to 505.
        assertEquals(9, server.store().find("videos", 1).get("zan_num").getAsInt());
        assertEquals(505, user().get("usable_point").getAsInt());

        details.findViewById(R.id.iv_video_share).performClick();
        pickShareTarget("QQ");
        waitFor(() -> "分享成功".equals(lastToast()));

        // 热门活动 opens the second tab, whose first page is fetched once: no row comes twice
        addVideos(2, 10);
        clickParentOf(page, "热门活动", R.id.ll_video_more);
        RecyclerView hot = next(VideosActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> videos(hot).size() >= 10);
        settle();
        // An equal size and distinct id count mean no row appears twice.
        assertEquals(videos(hot).size(), videos(hot).stream().map(VideoList.Row::getId).distinct().count());
    }

    @Test
    public void videoListOfATypeShowsNewVideosAndPagesOn() {
        // no video of type 2 yet
        server.store().remove("videos", 6);
        server.store().remove("videos", 7);
        // The activity is made visible so the empty layout's visibility can be checked.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("type", 2)).setup().visible().get();
        View empty = list.findViewById(R.id.empty_layout);
        // With no videos of type 2, the empty layout appears.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        addVideos(2, 25);
        // Tapping the empty layout reloads the list after the 25 videos are added.
        empty.performClick();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds 10 videos and hides the empty layout.
        waitFor(() -> videos(rows).size() == 10);
        assertEquals(View.GONE, empty.getVisibility());
        // Scrolling to the last row loads the next page: 10 become 20, then 25 when the short last
        // page of 5 arrives.
        for (int count : new int[]{20, 25}) {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            waitFor(() -> videos(rows).size() == count);
        }
    }

    @Test
    public void bannerOnEveryTabOpensThePageOfItsKind() {
        MainActivity main = startMain();
        // Tabs 1 and 5 are left out of the banner check.
        for (int index : new int[]{0, 2, 3, 4}) {
            // The banner's first child is its ViewPager.
            ViewPager pager = (ViewPager) ((ViewGroup) tab(main, index).findViewById(R.id.banner)).getChildAt(0);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
            // With page 1 current, ViewPager keeps pages 0 and 2 laid out beside it, so all three
            // are children to click.
            pager.setCurrentItem(1, false);
            settle();
            Map<String, Intent> opened = new HashMap<>();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Keyed by target class, so three entries mean the three banners open three
                // different kinds of page.
                opened.put(intent.getComponent().getClassName(), intent);
            }
            assertEquals("tab " + index, 3, opened.size());
            // The news banner carries a URL, the goods banner an id and type of 1, and the
            // activity banner id 4.
            assertEquals("http://park.example/news/1.html",
                    opened.get(WebPageActivity.class.getName()).getStringExtra("url"));
            Intent goods = opened.get(GoodDetailsActivity.class.getName());
            assertEquals(1, goods.getIntExtra("id", 0));
            assertEquals(1, goods.getIntExtra("type", 0));
            assertEquals(4, opened.get(ActivitiseDetailsActivity.class.getName()).getIntExtra("id", 0));
        }
        // 活动轮播图打开的详情显示该活动
        ActivitiseDetailsActivity details = Robolectric.buildActivity(ActivitiseDetailsActivity.class,
                new Intent(main, ActivitiseDetailsActivity.class).putExtra("id", 4)).setup().visible().get();
        waitFor(() -> "园区美食节".equals(text(details, R.id.tv_name)));
        // The will-start label shows for this activity.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_will_start).getVisibility());
    }

    /** Selects the tab and answers the view of its fragment. */
    private static View tab(MainActivity main, int index) {
        // Returns the view of the first fragment that is visible and not hidden after the switch,
        // and fails if there is none.
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no fragment shown for tab " + index);
    }

    /** From the 活动 tab, opens the in-progress activity of the title. */
    private static ActivitiseDetailsActivity openInProgressActivity(String title) {
        // Starts a new main activity on each call.
        View page = tab(startMain(), 2);
        waitFor(() -> texts(page).contains(title));
        clickText(page, title);
        ActivitiseDetailsActivity details = next(ActivitiseDetailsActivity.class);
        // Returns only after the details show the same title, so callers see loaded data.
        waitFor(() -> title.equals(text(details, R.id.tv_name)));
        return details;
    }

    private static JsonObject user() {
        return server.store().findBy("users", "phone_num", PHONE);
    }

    /**
     * Sets the text straight on the EditText; a view of another type throws ClassCastException.
     */
    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Adds videos of the type to the stand-in's store. */
    private static void addVideos(int type, int count) {
        for (int i = 0; i < count; i++) {
            // Each copy of video 1 keeps its other fields and gets the type and a title 视频0, 视频1
            // and so on; the store assigns the ids.
            JsonObject video = server.store().find("videos", 1).deepCopy();
            video.addProperty("type", type);
            video.addProperty("title", "视频" + i);
            server.store().insert("videos", video);
        }
    }

    private static List<VideoList.Row> videos(RecyclerView list) {
        // Works only when the list's adapter is a VideoListAdapter.
        return ((VideoListAdapter) list.getAdapter()).getData();
    }

    /** Picks the platform in the share stand-in's dialog. */
    private static void pickShareTarget(String platform) {
        // The latest dialog must be the share chooser, titled 分享到.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享到", shadowOf(dialog).getTitle().toString());
        List<CharSequence> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item);
        }
        // Clicks the item whose text equals the platform name.
        shadowOf(dialog).clickOnItem(items.indexOf(platform));
    }

    private static <T extends Dialog> T shownDialog(Class<T> type) {
        // Returns the first shown dialog of the type that is still showing, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        // Climbs from the text view to the nearest ancestor with a click listener; if no view
        // holds the text, find returns null and the call throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the view of the id in the row whose text is given. */
    private static void clickParentOf(View root, String text, int id) {
        View view = find(root, text);
        // Climbs to the nearest ancestor whose subtree holds the id, so the button clicked is the
        // one in that row, not one elsewhere on the page.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
    }

    private static View find(View root, String text) {
        // Depth-first, whole-text match: returns the first TextView in child order whose text
        // equals the given text, else null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
