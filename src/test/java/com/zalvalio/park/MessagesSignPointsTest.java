/*
 * Robolectric tests drive the message centre, daily sign-in, points mall and exchange records
 * through their real screens against the in-process test server, then check both what the views
 * show and the rows in the server's store. Each test logs in (except the network-retry test),
 * reaches a screen from the mine page or the home tab, and uses the helpers below to wait for
 * asynchronous lists and dialogs before reading them. Store values such as balances, stock counts
 * and read flags are checked after each action, so every expected number follows from the seeded
 * data plus that action. The private helpers share no state of their own; they rely on the base
 * class's static `server`, `waitFor`, `next` and `texts`.
 */
package com.zalvalio.park;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvalio.park.activity.ExchangeRecordActivity;
import com.zalvalio.park.activity.IntegralGoodsDetailsActivity;
import com.zalvalio.park.activity.IntegralOrderDetailActivity;
import com.zalvalio.park.activity.IntegralSubmitSuccessActivity;
import com.zalvalio.park.activity.MessageActivity;
import com.zalvalio.park.activity.MessageDetailActivity;
import com.zalvalio.park.activity.MsgDetailActivity;
import com.zalvalio.park.activity.MyIntegralActivity;
import com.zalvalio.park.activity.ShoppingMallActivity;
import com.zalvalio.park.activity.SignActivity;
import com.zalvalio.park.activity.SignRecordActivity;
import com.zalvalio.park.activity.SureOrderActivity;
import com.zalvalio.park.widget.SignRuleDialog;
import com.zalvalio.park.widget.SignSuccessDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the seeded store. For the user logged in by most tests, that store gives a
 * balance of 500 points, one earlier sign record, one earlier points order and two system
 * messages.
 */
public class MessagesSignPointsTest extends ParkTestBase {

    @Test
    public void readingAMessageMarksItRead() {
        // The message centre's counts come from the server per logged-in user, so login must
        // happen before the mine page is opened.
        loginAs("13800138000");
        MessageActivity centre = fromMine(R.id.tv_message, MessageActivity.class);
        // The unread count loads asynchronously, so the test waits on it before asserting the
        // other categories, which are set in the same response.
        waitFor(() -> text(centre, R.id.tv_message_details).equals("您有1条消息未读"));
        assertEquals("暂时没有消息", text(centre, R.id.tv_shop_details));
        assertEquals("您有1条消息未读", text(centre, R.id.tv_jiaofei_details));

        // Opens the system-message group; its list is ordered newest first, which the next
        // assertions on positions 0 and 1 rely on.
        centre.findViewById(R.id.ll_message).performClick();
        MessageDetailActivity group = next(MessageDetailActivity.class);
        assertEquals("系统消息", text(group, R.id.tv_title));
        RecyclerView list = group.findViewById(R.id.recycler_view);
        // itemTexts returns the row's TextView texts in layout order: title first, then its date.
        List<String> newest = itemTexts(list, 0);
        assertEquals("系统升级通知", newest.get(0));
        assertEquals("2026-03-02", newest.get(1));
        assertEquals("欢迎加入园区", itemTexts(list, 1).get(0));

        // Opening the message is what sends the read request; the store check below waits for it
        // because the request finishes after the screen appears.
        clickItem(list, 0);
        MsgDetailActivity message = next(MsgDetailActivity.class);
        assertTrue(texts(message).contains("系统升级通知"));
        assertEquals("      园区App将于本周六凌晨升级!升级期间暂停服务!", text(message, R.id.tv_msg));
        // Message 1's `is_read` flips from 0 to 1 only once the detail screen's request reaches
        // the server.
        waitFor(() -> server.store().find("messages", 1).get("is_read").getAsInt() == 1);

        // A fresh centre is opened rather than the old one reused, so its counts are fetched again
        // after the read. The unread line now sits under another category and the system-message
        // line reads empty.
        MessageActivity again = fromMine(R.id.tv_message, MessageActivity.class);
        waitFor(() -> text(again, R.id.tv_activity_details).equals("您有1条消息未读"));
        assertEquals("暂时没有消息", text(again, R.id.tv_message_details));
    }

    @Test
    public void openedPushNotificationOpensTheMessageCentre() {
        loginAs("13800138000");
        startMain();
        // The broadcast carries the push library's opened-notification action and alert extra; the
        // app's receiver for that action must start the message centre.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        RuntimeEnvironment.getApplication().sendBroadcast(opened.putExtra("cn.jpush.android.ALERT", "您有新的消息"));
        // settle lets the broadcast be delivered on the main looper before the started activity is
        // looked for.
        settle();
        MessageActivity centre = next(MessageActivity.class);
        waitFor(() -> text(centre, R.id.tv_activity_details).equals("您有1条消息未读"));
    }

    @Test
    public void signInOncePerDayShowsPointsRulesAndRecords() {
        loginAs("13800138000");
        SignActivity sign = openSign();
        // The first tap signs in for today. The server awards 5 points for a run of one day and
        // tells the dialog the next day's 10.
        sign.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("恭喜你签到成功,获取5积分", text(success, R.id.tv_info));
        assertEquals("明日签到可得10积分", text(success, R.id.tv_next));
        // 500 starting points plus 5 for the sign-in gives 505.
        assertEquals(505, user("13800138000").get("usable_point").getAsInt());
        success.findViewById(R.id.ll_bg).performClick();

        // A second tap on the same day is refused with a toast, and neither the balance nor the
        // record count changes.
        sign.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> "今天已经签到过了".equals(lastToast()));
        assertEquals(505, user("13800138000").get("usable_point").getAsInt());
        // Two records: the one in the seeded store plus today's single sign-in, which shows that
        // the refused second tap stored nothing.
        assertEquals(2, server.store().list("signRecords").size());

        // The rule dialog is built on the client, so it is read at once without waiting.
        sign.findViewById(R.id.ll_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof SignRuleDialog && rule.isShowing());
        // Index 1 is taken because the dialog's first TextView is its heading and the rule list
        // starts with the second.
        assertTrue(texts(rule.getWindow().getDecorView()).get(1).startsWith("1. 每天可签到一次"));

        // The sign-record screen lists newest first: today's record at 0, the seeded one at 1.
        sign.findViewById(R.id.ll_right).performClick();
        SignRecordActivity records = next(SignRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        List<String> today = itemTexts(list, 0);
        assertEquals("签到成功\n获得5积分", today.get(0));
        // Only the date part is compared, since the record's time of day is whatever the server
        // clock gave when signing.
        assertTrue(today.get(1).startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
        assertEquals("2026-03-01 08:12:30", itemTexts(list, 1).get(1));
    }

    @Test
    public void signInRunEarnsMoreUpToTheCap() {
        // A record dated yesterday with a run of six days is put in the store before login, so
        // this user's sign-in today continues the run.
        JsonObject yesterday = new JsonObject();
        yesterday.addProperty("user_id", "2");
        yesterday.addProperty("sign_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
        // With `sign_count` 6, today becomes day seven; the expected 30 points for both today and
        // tomorrow show that the reward stops rising at 30.
        yesterday.addProperty("sign_count", 6);
        yesterday.addProperty("confirm_time", "2000-01-01 08:00:00.000");
        yesterday.addProperty("remark", "签到成功，获得30积分（连续签到6天）");
        // Inserting straight into the store bypasses the app, so the client sees the run only
        // through the server's own reckoning.
        server.store().insert("signRecords", yesterday);
        loginAs("13900139000");
        SignActivity sign = openSign();
        sign.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("恭喜你签到成功,获取30积分", text(success, R.id.tv_info));
        assertEquals("明日签到可得30积分", text(success, R.id.tv_next));
        // The balance of 50 is this user's seeded balance plus the 30 points earned today.
        assertEquals(50, user("13900139000").get("usable_point").getAsInt());
    }

    @Test
    public void exchangeInThePointsMallSpendsThePoints() {
        loginAs("13800138000");
        ShoppingMallActivity mall = openMall();
        // The mall header shows the user's usable points once the request returns, which must
        // happen before the balance is compared below.
        waitFor(() -> text(mall, R.id.tv_point).equals("500"));
        RecyclerView goods = mall.findViewById(R.id.recycler_view);
        assertEquals(3, goods.getAdapter().getItemCount());
        // Row 0's texts in layout order: name, price, unit, market price and the exchanged count,
        // which the exchange below raises from 6 to 7.
        assertEquals("[园区帆布袋, 200, 积分, ¥39, 已兑奖6件]", itemTexts(goods, 0).toString());

        mall.findViewById(R.id.ll_integral_record).performClick();
        MyIntegralActivity mine = next(MyIntegralActivity.class);
        RecyclerView records = mine.findViewById(R.id.recycler_view);
        // The points-record list is filled asynchronously; four rows are expected from the seed,
        // and row 1 is the earlier mug exchange of −300.
        waitFor(() -> records.getAdapter().getItemCount() == 4);
        assertEquals("500", text(mine, R.id.tv_now_point));
        assertEquals("[兑换商品:定制马克杯 x1, 2026-02-25 15:20:00, -300]", itemTexts(records, 1).toString());

        // openExchange goes through the goods details to the confirm screen for row 0, the
        // 200-point bag.
        SureOrderActivity order = openExchange(mall, 0);
        waitFor(() -> text(order, R.id.tv_pay_money).equals("200积分"));
        assertEquals("园区帆布袋", text(order, R.id.tv_good_title));
        order.findViewById(R.id.btn_submit).performClick();
        // Submitting raises a confirm dialog; the order is sent to the server only after its
        // positive button is pressed.
        confirm();
        // The success screen starts after the server answers, so the test waits until a started
        // activity is queued before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        IntegralSubmitSuccessActivity done = next(IntegralSubmitSuccessActivity.class);
        // Id 2 is the new order, since one points order already exists in the seed.
        JsonObject stored = server.store().find("pointOrders", 2);
        waitFor(() -> text(done, R.id.tv_order_no).equals(stored.get("order_no").getAsString()));
        // 500 − 200 = 300 left; stock drops from 20 to 19 and the exchanged count rises from 6 to
        // 7.
        assertEquals(300, user("13800138000").get("usable_point").getAsInt());
        assertEquals(19, server.store().find("pointGoods", 1).get("number").getAsInt());
        assertEquals(7, server.store().find("pointGoods", 1).get("exchange_num").getAsInt());
        assertEquals(200, stored.get("piont_num").getAsInt());
    }

    @Test
    public void exchangeBeyondThePointsIsRefused() {
        loginAs("13800138000");
        // 没有图片的商品，详情也可滚动
        server.store().find("pointGoods", 2).addProperty("goods_pic", "");
        // Row 1 is the 300-point item; iv_add raises the quantity to 2, giving 600 points, above
        // the user's 500.
        SureOrderActivity order = openExchange(openMall(), 1);
        waitFor(() -> text(order, R.id.tv_pay_money).equals("300积分"));
        order.findViewById(R.id.iv_add).performClick();
        waitFor(() -> text(order, R.id.tv_pay_money).equals("600积分"));
        order.findViewById(R.id.btn_submit).performClick();
        confirm();
        // The server refuses the exchange; the balance, the seeded single order and the stock of
        // 10 must all be unchanged.
        waitFor(() -> "积分不足".equals(lastToast()));
        assertEquals(500, user("13800138000").get("usable_point").getAsInt());
        assertEquals(1, server.store().list("pointOrders").size());
        assertEquals(10, server.store().find("pointGoods", 2).get("number").getAsInt());
    }

    @Test
    public void exchangeRecordOpensTheOrder() {
        loginAs("13800138000");
        ShoppingMallActivity mall = openMall();
        mall.findViewById(R.id.ll_integral_shop).performClick();
        ExchangeRecordActivity records = next(ExchangeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Exchange records show the seeded mug order with its points, quantity and time, in layout
        // order.
        assertEquals("[定制马克杯, 300积分, 1份, 2026-02-25 15:20:00]", itemTexts(list, 0).toString());

        clickItem(list, 0);
        IntegralOrderDetailActivity detail = next(IntegralOrderDetailActivity.class);
        // The order number loads after the detail screen opens, so it is waited for before the
        // other fields are read.
        waitFor(() -> text(detail, R.id.tv_order_no).equals("JF202602251520001"));
        assertEquals("定制马克杯", text(detail, R.id.tv_good_title));
        assertEquals("X1", text(detail, R.id.tv_good_num));
        // The detail total is shown with two decimals, unlike the record list's whole number.
        assertEquals("300.00积分", text(detail, R.id.tv_total_integral));
        assertEquals("2026-02-25 15:20:00", text(detail, R.id.tv_create_time));
    }

    @Test
    public void mallListShowsAfterRetryingANetworkError() {
        // No login is needed here. The home tab's category slots load from the server, and four
        // must exist before slot 2 (the mall) can be clicked.
        ViewGroup slots = startMain().findViewById(R.id.ll_attract_investment_category);
        waitFor(() -> slots.getChildCount() == 4);
        // The server goes down before the mall opens, so its first goods request fails and the
        // empty layout is shown.
        serverDown();
        slots.getChildAt(2).performClick();
        ShoppingMallActivity mall = next(ShoppingMallActivity.class);
        View empty = mall.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        serverUp();
        // Clicking the empty layout retries the request; once the server is back, the list fills
        // and the empty layout is hidden.
        empty.performClick();
        waitFor(() -> ((RecyclerView) mall.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Opens the screen from its entry on the mine page. */
    private static <T extends Activity> T fromMine(int entry, Class<T> screen) {
        // Starts the main screen, taps the given mine-page entry, and returns the activity that
        // tap started.
        mineEntry(startMain(), entry);
        return next(screen);
    }

    /**
     * Opens sign-in from the mine page and picks today on its calendar (the calendar starts at the
     * device clock's day, which under Robolectric is in 1970).
     */
    private static SignActivity openSign() {
        SignActivity sign = fromMine(R.id.tv_sign, SignActivity.class);
        ((CalendarView) sign.findViewById(R.id.calendarView)).setDate(System.currentTimeMillis());
        return sign;
    }

    /** Opens the points mall from the home tab's third slot. */
    private static ShoppingMallActivity openMall() {
        MainActivity main = startMain();
        ViewGroup slots = main.findViewById(R.id.ll_attract_investment_category);
        waitFor(() -> slots.getChildCount() == 4);
        slots.getChildAt(2).performClick();
        ShoppingMallActivity mall = next(ShoppingMallActivity.class);
        waitFor(() -> ((RecyclerView) mall.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        return mall;
    }

    /** From the mall, the goods at the position, its details and the exchange. */
    private static SureOrderActivity openExchange(ShoppingMallActivity mall, int position) {
        clickItem(mall.findViewById(R.id.recycler_view), position);
        IntegralGoodsDetailsActivity details = next(IntegralGoodsDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_have_buy).startsWith("还剩"));
        // Scrolling by one pixel makes the details scroll handling run before the exchange button
        // is pressed, including for goods whose picture is empty.
        details.findViewById(R.id.observe_scroll_view).scrollTo(0, 1);
        details.findViewById(R.id.btn_exchange).performClick();
        return next(SureOrderActivity.class);
    }

    /** Answers the "确定提交订单吗？" dialog with 确定. */
    private static void confirm() {
        // Assumes the latest dialog is the confirm AlertDialog; pressing the positive button is
        // what sends the order.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the user's row from the store by phone number, so balances are checked where the
     * server keeps them.
     */
    private static JsonObject user(String phone) {
        return server.store().findBy("users", "phone_num", phone);
    }

    /**
     * Dialogs need their own lookup, since the activity's view tree does not contain them.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView binds its holders only after layout, so the helper waits until the position
     * has one before collecting the row's texts.
     */
    private static List<String> itemTexts(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Waits for the position to be laid out for the same reason as itemTexts, then taps the row's
     * whole item view.
     */
    private static void clickItem(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
    }
}
