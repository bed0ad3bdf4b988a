/*
 * Robolectric tests drive the shop's order flow through its real screens against the in-process
 * server: managing delivery addresses, confirming and paying orders, group-buying teams, my-orders
 * tabs, order details, refunds and returns, and evaluation. Each test acts through clicks, typing
 * and dialog answers, then checks both the views and the store rows the server changed, such as
 * order states, stock counts, refund rows and comments. Screens are either reached from the mine
 * page or built directly with the intent extras their callers pass. The helpers find rows in the
 * order and address adapters by id, scroll them into view, and wait for asynchronous loads, since
 * every request is answered off the main thread.
 */
package com.zalvalio.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvalio.park.activity.AddAddressActivity;
import com.zalvalio.park.activity.ApplyRefundActivity;
import com.zalvalio.park.activity.CheckoutCounterActivity;
import com.zalvalio.park.activity.EvaluateActivity;
import com.zalvalio.park.activity.FillInLogisticsActivity;
import com.zalvalio.park.activity.ManageAddressActivity;
import com.zalvalio.park.activity.MyOrderActivity;
import com.zalvalio.park.activity.OrderDetailsActivity;
import com.zalvalio.park.activity.RefundDetailsActivity;
import com.zalvalio.park.activity.SubmitSuccessActivity;
import com.zalvalio.park.activity.SureOrderActivity;
import com.zalvalio.park.adapter.ManageAddressAdapter;
import com.zalvalio.park.adapter.MyOrderAdapter;
import com.zalvalio.park.adapter.OrderDetailsAdapter;
import com.zalvalio.park.entify.ManageAddress;
import com.zalvalio.park.entify.MyOrder;
import com.zalvalio.park.event.OrderEvent;
import com.zalvalio.park.server.Store;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying and orders: addresses, confirming and paying an order, my orders, details, refunds, evaluation. */
public class OrdersTest extends ParkTestBase {

    /**
     * Every test here logs in as this user, the owner of the seeded orders and of addresses 1 and
     * 2.
     */
    private static final String PHONE = "13800138000";

    // ---- 1. 收货地址 ----

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        loginAs(PHONE);
        mineEntry(startMain(), R.id.tv_address);
        // The controller is kept so the manage screen can later be paused and resumed, which is
        // how it reloads its list after the add and edit screens finish.
        ActivityController<ManageAddressActivity> manageCtl = nextController(ManageAddressActivity.class);
        ManageAddressActivity manage = manageCtl.get();
        // The seeded addresses, in the order the adapter holds them.
        waitFor(() -> addressIds(manage).equals(Arrays.asList(1, 2)));

        click(manage, R.id.btn_add);
        AddAddressActivity add = next(AddAddressActivity.class);
        // settle lets the add screen finish loading before its first validation is tried.
        settle();
        // Submitting with an empty form shows the missing-consignee toast at once, before any
        // request.
        click(add, R.id.btn_sure);
        assertEquals("请输入收货人！", lastToast());
        type(add, R.id.et_username, "王五");
        // The seven-digit phone passes the client's early checks but is refused when the rest of
        // the form is filled in.
        type(add, R.id.et_phone, "1380013");
        // The region picker is a dialog with three NumberPickers; setting the third and pressing
        // OK fills tv_provence with the joined province, city and district names.
        click(add, R.id.ll_select_address);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.options3)).setValue(2);
        ok();
        assertEquals("浙江省杭州市滨江区", text(add, R.id.tv_provence));
        type(add, R.id.et_address, "江南大道1号");
        click(add, R.id.btn_sure);
        waitFor(() -> "请输入正确的手机号码".equals(lastToast()));
        type(add, R.id.et_phone, "13600136000");
        click(add, R.id.btn_sure);
        // The screen finishes only after the server accepts the address, so the success toast is
        // checked once it is finishing.
        waitFor(add::isFinishing);
        assertEquals("添加成功", lastToast());
        JsonObject added = store().findBy("addresses", "consignee", "王五");
        assertEquals("330108", added.get("area_id").getAsString());
        // The stored area_id comes from the district picked above. The user had no default address
        // before, so the first added one has is_default 1.
        assertEquals(1, added.get("is_default").getAsInt());

        // Cycling the lifecycle makes the manage screen request its list again; the new address is
        // the third row.
        manageCtl.pause().stop().start().resume();
        waitFor(() -> addressIds(manage).size() == 3);
        // Finds the row for address 2 by id in the adapter data, not by position, and opens its
        // edit screen.
        addressRow(manage, 2).findViewById(R.id.ll_edit).performClick();
        AddAddressActivity edit = next(AddAddressActivity.class);
        waitFor(() -> "上海市上海市浦东新区".equals(text(edit, R.id.tv_provence)));
        type(edit, R.id.et_address, "张江路99号");
        ((CheckBox) edit.findViewById(R.id.cb_select)).setChecked(true);
        click(edit, R.id.btn_sure);
        waitFor(edit::isFinishing);
        assertEquals("张江路99号", store().find("addresses", 2).get("detail_address").getAsString());
        // After the edit, the store gives address 2 an is_default of 2 while address 1 keeps 1.
        assertEquals(2, store().find("addresses", 2).get("is_default").getAsInt());
        assertEquals(1, store().find("addresses", 1).get("is_default").getAsInt());

        manageCtl.pause().stop().start().resume();
        // After the reload, the newly default address 2 is listed first.
        waitFor(() -> addressIds(manage).get(0) == 2);
        addressRow(manage, added.get("id").getAsInt()).findViewById(R.id.ll_delete).performClick();
        ok();
        // Deleting asks for confirmation. The list drops the added address and the store no longer
        // has a row with that consignee.
        waitFor(() -> addressIds(manage).equals(Arrays.asList(2, 1)));
        assertNull(store().findBy("addresses", "consignee", "王五"));

        // 多于一页时，回到列表仍从第一页取
        for (int i = 0; i < 9; i++) {
            // Nine copies of address 1 make 2 + 9 = 11 rows, more than the first page of 10 that
            // the list shows.
            store().insert("addresses", store().find("addresses", 1).deepCopy());
        }
        manageCtl.pause().stop().start().resume();
        waitFor(() -> addressIds(manage).size() == 10);
        // A second reload must still show 10 rows, not 20: the list is rebuilt from the first
        // page, not appended to.
        manageCtl.pause().stop().start().resume();
        SwipeRefreshLayout refresh = manage.findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner must stop before the count is read, or a load still running could
        // change it.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, addressIds(manage).size());
    }

    // ---- 2. 确认订单 ----

    @Test
    public void confirmingAnOrderWithAPickedAddressLeavesItUnpaid() {
        loginAs(PHONE);
        SureOrderActivity sure = sureOrder(1, 2);
        // The delivery fee arrives with the order info. The total of 208.00 is 2 × 99.00 goods
        // plus the 10.00 fee.
        waitFor(() -> "运费¥10.00".equals(text(sure, R.id.tv_delivery_way)));
        assertEquals("¥208.00", text(sure, R.id.tv_pay_money));
        assertEquals("收货人：张三", text(sure, R.id.tv_receiver));

        click(sure, R.id.ll_select_address);
        // The request intent is captured before the manage screen is taken, so the result can be
        // fed back to the confirm screen by hand below.
        Intent request = shadowOf(sure).peekNextStartedActivityForResult().intent;
        ManageAddressActivity manage = next(ManageAddressActivity.class);
        waitFor(() -> addressIds(manage).size() == 2);
        // In pick mode, tapping a row sets the result and finishes the manage screen instead of
        // opening an edit screen.
        addressRow(manage, 2).performClick();
        assertTrue(manage.isFinishing());
        // Robolectric does not deliver results between activities on its own, so the manage
        // screen's result code and intent are passed to the confirm screen directly.
        shadowOf(sure).receiveResult(request, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        waitFor(() -> "收货人：李明".equals(text(sure, R.id.tv_receiver)));

        click(sure, R.id.btn_submit);
        ok();
        waitFor(sure::isFinishing);
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        String orderNo = text(checkout, R.id.tv_order_no);
        assertEquals("¥208.00", text(checkout, R.id.tv_money));
        JsonObject order = store().findBy("orders", "order_no", orderNo);
        // A new order starts in state "1" with the reckoned amount and the picked address.
        assertEquals("1", order.get("state").getAsString());
        assertEquals(208.0, order.get("pay_amount").getAsDouble(), 0.001);
        assertTrue(order.get("address").getAsString().startsWith("上海市上海市浦东新区"));
        // Placing the order takes its two units from stock: 50 → 48.
        assertEquals(48, store().find("goods", 1).get("number").getAsInt());

        // Without a billing outcome set, paying leaves the payment unfinished, and the order stays
        // in state "1".
        click(checkout, R.id.btn_pay);
        waitFor(() -> "支付未完成".equals(lastToast()));
        assertEquals("1", order.get("state").getAsString());
    }

    @Test
    public void anAmountTheServerDoesNotReckonIsRefused() {
        loginAs(PHONE);
        SureOrderActivity sure = sureOrder(1, 1);
        waitFor(() -> "¥109.00".equals(text(sure, R.id.tv_pay_money)));
        // The server's price for goods 1 changes after the client shows 109.00 (99 + 10), so the
        // server reckons 89 + 10 = 99 and refuses the amount the client sends.
        store().find("goods", 1).addProperty("platform_price", 89.0);
        click(sure, R.id.btn_submit);
        ok();
        waitFor(() -> "订单金额有误，请重新下单".equals(lastToast()));
        // The order count stays at 8, and the stock of 50 is untouched, so nothing was placed.
        assertEquals(8, store().list("orders").size());
        assertEquals(50, store().find("goods", 1).get("number").getAsInt());
    }

    @Test
    public void beforeTheOrderIsReckonedTheCountStaysOneAndNothingIsSubmitted() {
        loginAs(PHONE);
        SureOrderActivity sure;
        SureOrderActivity team;
        // The two screens below are built and tapped while the test thread holds the store's
        // monitor, so their checks run before either screen's order info has loaded.
        synchronized (server.store()) {
            // 订单信息还没回来：库存未知；自取不用地址，拼团的选了地址
            sure = Robolectric.buildActivity(SureOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SureOrderActivity.class).putExtra("whichActivity", "GroupBuyingActivity").putExtra("type", 1)
                    .putExtra("good_id", 1).putExtra("pick", 1)).setup().visible().get();
            // With the stock still unknown, the quantity field keeps its value of 1 instead of
            // taking the typed 2.
            type(sure, R.id.et_good_num, "2");
            assertEquals("1", text(sure, R.id.et_good_num));
            // Submitting the self-pickup order before its info loads must open no dialog, as the
            // null check after the group case confirms.
            click(sure, R.id.btn_submit);
            team = groupOrder();
            click(team, R.id.ll_select_address);
            // An address result is fed in by hand, so the group order has an address but still no
            // order info when it is submitted.
            shadowOf(team).receiveResult(shadowOf(team).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("address_id", 1));
            click(team, R.id.btn_submit);
            // The not-yet-loaded toast appears without any request, and no confirm dialog is ever
            // shown for either screen.
            assertEquals("订单信息未加载，请稍后再试", lastToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // 回答都到了再结束，免得落进下一个测试
        waitFor(() -> !text(sure, R.id.tv_good_title).isEmpty() && !text(team, R.id.tv_good_title).isEmpty());
        // settle drains the main looper after both answers have arrived, so no callback runs after
        // this test ends.
        settle();
    }

    // ---- 3. 我的订单、支付 ----

    @Test
    public void joiningAGroupTeamOrdersAtTheGroupPriceUntilTheTeamIsFull() {
        loginAs(PHONE);
        SureOrderActivity sure = groupOrder();
        // The group price of 119.00 is charged, not the normal price.
        waitFor(() -> "¥119.00".equals(text(sure, R.id.tv_pay_money)));
        click(sure, R.id.btn_submit);
        ok();
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        JsonObject order = store().findBy("orders", "order_no", text(checkout, R.id.tv_order_no));
        assertEquals(1, order.get("team_id").getAsInt());
        assertEquals(119.0, order.get("pay_amount").getAsDouble(), 0.001);
        // The team's joined count rises from 1 to 2, and the order is tied to team 1.
        assertEquals(2, store().find("groupTeams", 1).get("joined").getAsInt());

        // A second join is refused because the team is now full.
        SureOrderActivity again = groupOrder();
        waitFor(() -> "¥119.00".equals(text(again, R.id.tv_pay_money)));
        click(again, R.id.btn_submit);
        ok();
        waitFor(() -> "该团已满或已结束".equals(lastToast()));
    }

    /** 参加李四开的团（拼团商品 5 的团 1），GroupDetailsActivity 的去拼单给的参数 */
    private static SureOrderActivity groupOrder() {
        // The extras match those of the group details screen: type 3, goods 5, team 1, one unit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class)
                .putExtra("whichActivity", "GroupBuyingActivity").putExtra("type", 3).putExtra("good_id", 5)
                .putExtra("group_id", 1).putExtra("count", 1);
        return Robolectric.buildActivity(SureOrderActivity.class, intent).setup().visible().get();
    }

    @Test
    public void myOrdersByStateConfirmReceiptAndDelete() {
        MyOrderActivity orders = myOrders();
        // The all-orders tab lists every order of this user, newest id first.
        waitFor(() -> orderIds(orders).equals(Arrays.asList(7, 6, 5, 4, 3, 2, 1)));
        // Tab 4 holds only order 3. Confirming receipt moves it to state "5", after which it
        // leaves that tab.
        tab(orders, 4);
        waitFor(() -> orderIds(orders).equals(Arrays.asList(3)));
        footer(orders, 3, R.id.btn_confirm_goods);
        ok();
        // Both the toast and the list change come from the server's answer, so they are waited for
        // together.
        waitFor(() -> "确认收货成功".equals(lastToast()) && orderIds(orders).isEmpty());
        assertEquals("5", store().find("orders", 3).get("state").getAsString());

        // Tab 7 holds order 6; deleting it removes its row from the store entirely.
        tab(orders, 7);
        waitFor(() -> orderIds(orders).equals(Arrays.asList(6)));
        footer(orders, 6, R.id.btn_delete_order);
        ok();
        waitFor(() -> orderIds(orders).isEmpty());
        assertNull(store().find("orders", 6));
    }

    @Test
    public void payingFromMyOrdersWhenTheBillingPays() {
        MyOrderActivity orders = myOrders();
        tab(orders, 1);
        waitFor(() -> orderIds(orders).equals(Arrays.asList(1)));
        footer(orders, 1, R.id.btn_payment);
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        // The checkout screen shows the amount unformatted, 109.0, unlike the confirm screen's two
        // decimals.
        assertEquals("¥109.0", text(checkout, R.id.tv_money));
        // billingPays(true) makes the payment succeed, so the server's checks decide the outcome.
        billingPays(true);
        JsonObject order = store().find("orders", 1);
        // The stored amount is changed to 100 so that it no longer matches the 109 being paid, and
        // the server refuses with a mismatch toast.
        order.addProperty("pay_amount", 100.0);
        click(checkout, R.id.btn_pay);
        waitFor(() -> "支付金额与订单不符".equals(lastToast()));
        order.addProperty("pay_amount", 109.0);
        click(checkout, R.id.btn_pay);
        waitFor(checkout::isFinishing);
        SubmitSuccessActivity success = next(SubmitSuccessActivity.class);
        assertEquals("20260301100000001", text(success, R.id.tv_order_no));
        // Once the amounts match, the order moves to state "2" with pay_type 2, and the success
        // screen shows its order number.
        assertEquals("2", order.get("state").getAsString());
        assertEquals(2, order.get("pay_type").getAsInt());
        click(success, R.id.btn_check);
        next(MyOrderActivity.class);
    }

    // ---- 4. 订单详情 ----

    @Test
    public void orderDetailsShowTheOrderAndCancelIt() {
        MyOrderActivity orders = myOrders();
        tab(orders, 1);
        waitFor(() -> orderIds(orders).equals(Arrays.asList(1)));
        // Order 1 is unpaid, so its details show both cancel and pay buttons along with the
        // address, goods and the 99 + 10 = 109 breakdown.
        footer(orders, 1, R.id.btn_look_order);
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitFor(() -> "待付款".equals(text(details, R.id.tv_order_status)));
        assertTrue(texts(details).containsAll(Arrays.asList("张三", PHONE, "浙江省杭州市西湖区文三路100号园区A座",
                "园区定制保温杯", "¥ 99.00", "¥ 10.00", "¥ 109.00", "取消订单", "去支付")));

        click(details, R.id.btn_cancel_order);
        ok();
        // Cancelling closes the order (state "11") and returns its one unit to stock, 50 → 51. The
        // unpaid tab then empties.
        waitFor(() -> "交易关闭".equals(text(details, R.id.tv_order_status)));
        assertEquals("11", store().find("orders", 1).get("state").getAsString());
        assertEquals(51, store().find("goods", 1).get("number").getAsInt());
        waitFor(() -> orderIds(orders).isEmpty());
    }

    @Test
    public void aGroupOrderCountsDownToTheTeamsEnd() {
        // The team's end is set two hours ahead in the store's time format, so the countdown
        // starts near 02:00:00.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L)) + ".000";
        store().find("orders", 7).getAsJsonObject("groupTeam").addProperty("end_time", end);
        MyOrderActivity orders = myOrders();
        tab(orders, 3);
        waitFor(() -> orderIds(orders).equals(Arrays.asList(7, 2)));
        footer(orders, 7, R.id.btn_look_order);
        ActivityController<OrderDetailsActivity> screen = nextController(OrderDetailsActivity.class);
        OrderDetailsActivity details = screen.get();
        waitFor(() -> "拼团中，还差1人，剩余".equals(text(details, R.id.tv_people)));
        // The countdown may have run a few seconds by the time it is read, so any value from
        // 01:59:50 up to 02:00:00 is accepted.
        assertTrue(text(details, R.id.tv_time_status).matches("02:00:00|01:59:5\\d"));

        // 成团后刷新：头像是这次的三人，不接在上次的后面；离开后倒计时停下
        JsonObject team = store().find("orders", 7).getAsJsonObject("groupTeam");
        // With lackNum 0 and a third user appended, the refresh posted on the event bus must show
        // the team as complete.
        team.addProperty("lackNum", 0);
        team.getAsJsonArray("users").add(team.getAsJsonArray("users").get(1));
        EventBus.getDefault().post(new OrderEvent(OrderEvent.REFRESH));
        waitFor(() -> "拼团成功".equals(text(details, R.id.tv_people)));
        // Three avatars: the refreshed list replaces the earlier two rather than being added to
        // them, which would give five.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler_view_head)).getAdapter().getItemCount());
        // After the screen is destroyed, three idle seconds on the main looper must leave the
        // countdown text unchanged.
        screen.pause().stop().destroy();
        String left = text(details, R.id.tv_time_status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, text(details, R.id.tv_time_status));
    }

    // ---- 5. 退款、退货 ----

    @Test
    public void applyingForARefundWithAPictureAndCancellingIt() {
        // Order 2 in tab 3 is paid, so its details offer a refund.
        OrderDetailsActivity details = detailsFromRow(myOrders(), 3, 2);
        View refund = details.findViewById(R.id.btn_refund);
        assertEquals("退货/退款", ((TextView) refund).getText().toString());
        refund.performClick();
        ApplyRefundActivity apply = next(ApplyRefundActivity.class);
        // The refund limit shown is the order item's paid amount, 69.00.
        assertEquals("退款金额（最多¥69.00）", text(apply, R.id.tv_refund_amount));
        click(apply, R.id.ll_refund_type);
        pickItem(0);
        settle();
        click(apply, R.id.ll_refund_reason);
        pickItem(2);
        assertEquals("质量问题", text(apply, R.id.tv_refund_reason));
        // An amount of 0 is refused with a toast once submitted.
        type(apply, R.id.et_refund_amount, "0");
        click(apply, R.id.btn_submit);
        waitFor(() -> "退款金额有误".equals(lastToast()));
        // An amount above the limit is clamped in the field itself: 500 becomes 69.00.
        type(apply, R.id.et_refund_amount, "500");
        assertEquals("69.00", text(apply, R.id.et_refund_amount));
        // The picture is uploaded before submitting, so the refund row's pics field holds an
        // upload path.
        addPicture(apply);
        click(apply, R.id.btn_submit);
        waitFor(() -> "提交成功，等待商家处理".equals(lastToast()));
        JsonObject row = store().findBy("refunds", "order_id", "2");
        assertEquals(69.0, row.get("refund_money").getAsDouble(), 0.001);
        assertTrue(row.get("pics").getAsString().startsWith("/upload/files/"));
        assertEquals("质量问题", row.get("refund_reason").getAsString());

        // The details screen refreshes after the refund, and its first item's is_refund becomes 1
        // before the button turns into a cancel button.
        waitFor(() -> ((OrderDetailsAdapter) ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter())
                .getData().get(0).getIs_refund() == 1);
        waitFor(() -> "取消退款".equals(text(details, R.id.btn_refund)));
        click(details, R.id.btn_refund);
        ok();
        waitFor(() -> "已取消退款".equals(lastToast()));
        // Cancelling sets status 9 on both the refund row and the order item's is_refund.
        assertEquals(9, row.get("status").getAsInt());
        assertEquals(9, store().find("orders", 2).getAsJsonArray("order_item").get(0).getAsJsonObject()
                .get("is_refund").getAsInt());
    }

    @Test
    public void returningGoodsAndTheFinishedRefundsDetails() {
        MyOrderActivity orders = myOrders();
        OrderDetailsActivity details = detailsFromRow(orders, 5, 5);
        click(details, R.id.btn_refund);
        FillInLogisticsActivity logistics = next(FillInLogisticsActivity.class);
        // Order 5's refund was approved for a return, so the refund button opens the logistics
        // form with the platform's return contact.
        waitFor(() -> "收货人：园区商城售后部".equals(text(logistics, R.id.tv_platform_contact_name)));
        // The courier company is checked first, on the client, before any request is sent.
        click(logistics, R.id.btn_commit);
        assertEquals("请输入物流公司", lastToast());
        type(logistics, R.id.et_logistics_company, "顺丰速运");
        type(logistics, R.id.et_logistics_num, "SF0001");
        click(logistics, R.id.btn_commit);
        waitFor(() -> "提交成功".equals(lastToast()));
        // Submitting the courier details moves refund 1 to status 4 and stores the tracking
        // number.
        assertEquals(4, store().find("refunds", 1).get("status").getAsInt());
        assertEquals("SF0001", store().find("refunds", 1).get("courier_no").getAsString());

        // Order 6 in tab 7 has a finished refund, so the same button opens the refund details
        // instead.
        OrderDetailsActivity closed = detailsFromRow(orders, 7, 6);
        click(closed, R.id.btn_refund);
        RefundDetailsActivity refund = next(RefundDetailsActivity.class);
        waitFor(() -> "退款完成".equals(text(refund, R.id.tv_refund_status)));
        assertTrue(texts(refund).containsAll(Arrays.asList("退款原因：不想要了", "退款金额：69.00",
                "退款编号：TK20260307100000002", "有机大米5kg")));
    }

    // ---- 6. 评价 ----

    @Test
    public void evaluatingADoneOrderWithRatingTextAndPicture() {
        MyOrderActivity orders = myOrders();
        tab(orders, 5);
        // Tab 5 lists orders 5 and 4; evaluating order 4 moves it to state "6" and out of the tab.
        waitFor(() -> orderIds(orders).equals(Arrays.asList(5, 4)));
        footer(orders, 4, R.id.btn_evaluate);
        EvaluateActivity evaluate = next(EvaluateActivity.class);
        assertEquals("有机大米5kg", text(evaluate, R.id.tv_goods_name));
        click(evaluate, R.id.ll_right);
        assertEquals("请输入评论内容", lastToast());
        ((ViewGroup) evaluate.findViewById(R.id.rb_start)).getChildAt(3).performClick();
        // Child 3 of the rating bar, tapped above, gives a score of 4, stored as baby_score 4.0.
        type(evaluate, R.id.et_evaluate_content, "米很香");
        addPicture(evaluate);
        click(evaluate, R.id.ll_right);
        waitFor(() -> "评价成功".equals(lastToast()));
        JsonObject comment = store().findBy("comments", "item_id", "4");
        // The comment row is keyed by the order item's id, as a string.
        assertEquals(4.0, comment.get("baby_score").getAsDouble(), 0.001);
        assertEquals("米很香", comment.get("content").getAsString());
        assertTrue(comment.get("pics").getAsString().startsWith("/upload/files/"));
        assertEquals("6", store().find("orders", 4).get("state").getAsString());
        waitFor(() -> orderIds(orders).equals(Arrays.asList(5)));
    }

    // ---- helpers ----
    /** SureOrderActivity with the extras GoodDetailsActivity gives it. */
    private static SureOrderActivity sureOrder(int goodsId, int count) {
        // The pick extra of 0 means the order needs an address, which the confirm screen fills
        // with the user's default.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class)
                .putExtra("whichActivity", "GroupBuyingActivity").putExtra("type", 1).putExtra("good_id", goodsId)
                .putExtra("good_id_ggs", 0).putExtra("count", count).putExtra("pick", 0);
        return Robolectric.buildActivity(SureOrderActivity.class, intent).setup().visible().get();
    }

    /**
     * Logs in, opens my orders from the mine page, and waits for the first load to stop refreshing
     * before returning.
     */
    private static MyOrderActivity myOrders() {
        loginAs(PHONE);
        mineEntry(startMain(), R.id.tv_my_order);
        MyOrderActivity orders = next(MyOrderActivity.class);
        // Rows must not be read before the first load ends, or they would belong to the empty
        // list.
        waitFor(() -> !((SwipeRefreshLayout) orders.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return orders;
    }

    /**
     * Selecting a tab makes the screen load that tab's orders; callers wait on orderIds for the
     * new list.
     */
    private static void tab(MyOrderActivity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    /** The details of the order, opened by tapping its goods in the tab. */
    private static OrderDetailsActivity detailsFromRow(MyOrderActivity orders, int tab, int orderId) {
        // Waits for the order to be in the tab, then taps its row of item type 18 to open the
        // details.
        tab(orders, tab);
        waitFor(() -> orderIds(orders).contains(orderId));
        // The details list is waited on because its adapter fills after the order request returns.
        orderRow(orders, orderId, 18).performClick();
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return details;
    }

    /**
     * An order spans several adapter rows. Counting only rows of item type 17 yields one id per
     * order, in list order.
     */
    private static List<Integer> orderIds(MyOrderActivity orders) {
        List<Integer> ids = new ArrayList<>();
        for (MyOrder row : orderData(orders)) {
            // Each row points into its order list through getOrderPosition, which is how the row's
            // order id is found.
            if (row.getItemType() == 17) {
                ids.add(row.getRows().get(row.getOrderPosition()).getId());
            }
        }
        return ids;
    }

    private static List<MyOrder> orderData(MyOrderActivity orders) {
        return ((MyOrderAdapter) ((RecyclerView) orders.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    /**
     * Finds the order's row of item type 19 and clicks the button with the given id inside it.
     */
    private static void footer(MyOrderActivity orders, int orderId, int button) {
        orderRow(orders, orderId, 19).findViewById(button).performClick();
    }

    /** Adds a picture through the picker stand-in. */
    private static void addPicture(Activity activity) {
        // Child 0 of the picture list is the add cell, so after one picture is added the adapter
        // holds two items.
        RecyclerView pictures = activity.findViewById(R.id.recycler_view);
        pictures.getChildAt(0).findViewById(R.id.iv_picture).performClick();
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
    }

    /**
     * Returns the laid-out view of the row with the given item type and order id, scrolling it
     * into view first.
     */
    private static View orderRow(MyOrderActivity orders, int orderId, int type) {
        List<MyOrder> data = orderData(orders);
        for (int i = 0; i < data.size(); i++) {
            MyOrder row = data.get(i);
            if (row.getItemType() == type && row.getRows().get(row.getOrderPosition()).getId() == orderId) {
                return rowView(orders.findViewById(R.id.recycler_view), i);
            }
        }
        // Failing with an assertion names the missing order instead of leaving a null view to fail
        // later.
        throw new AssertionError("no row of order " + orderId);
    }

    /**
     * The adapter data is cast row by row to ManageAddress.rows to read each address id.
     */
    private static List<Integer> addressIds(ManageAddressActivity manage) {
        List<Integer> ids = new ArrayList<>();
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        for (Object row : ((ManageAddressAdapter) list.getAdapter()).getData()) {
            ids.add(((ManageAddress.rows) row).getId());
        }
        return ids;
    }

    /**
     * Finds the row by the position of its id in the adapter data, so callers can use store ids
     * rather than positions.
     */
    private static View addressRow(ManageAddressActivity manage, int id) {
        return rowView(manage.findViewById(R.id.recycler_view), addressIds(manage).indexOf(id));
    }

    /**
     * scrollToPosition plus settle lays out the row, since the holder is null for a position that
     * has not been laid out yet.
     */
    private static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Store store() {
        return server.store();
    }

    /** Picks the item of the latest list dialog. */
    private static void pickItem(int position) {
        // List dialogs here are support AlertDialogs. performItemClick with a null view still
        // calls the item listener with the given position and id.
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
    }
}
