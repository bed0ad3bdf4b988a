/*
 * Drives the app's payment and wallet screens end to end under Robolectric and checks both what
 * the screens show and what the park server's store holds afterwards. Each test logs in through
 * fromMine, follows each screen the app starts with next or nextController, and acts on it through
 * view ids. The helpers row, count and pick wait on or drive lists and picker dialogs. Tests seed
 * and read server data through server.store(), which the base class resets before every test, and
 * billingPays decides whether a checkout payment succeeds.
 */
package com.zalvalio.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvalio.park.activity.AddAccountCardActivity;
import com.zalvalio.park.activity.AddStopParkActivity;
import com.zalvalio.park.activity.AddSuccessActivity;
import com.zalvalio.park.activity.ApplyToWithdrawActivity;
import com.zalvalio.park.activity.CheckoutCounterActivity;
import com.zalvalio.park.activity.MyCashAccountActivity;
import com.zalvalio.park.activity.MyFinancesActivity;
import com.zalvalio.park.activity.PayAccountActivity;
import com.zalvalio.park.activity.PropertyRechargeActivity;
import com.zalvalio.park.activity.PropertyRecordActivity;
import com.zalvalio.park.activity.RentBankInfoActivity;
import com.zalvalio.park.activity.RentRechargeActivity;
import com.zalvalio.park.activity.RentRecordActivity;
import com.zalvalio.park.activity.StopParkActivity;
import com.zalvalio.park.activity.StopParkCarActivity;
import com.zalvalio.park.activity.StopParkRechargeActivity;
import com.zalvalio.park.activity.StopParkRecordActivity;
import com.zalvalio.park.activity.SubmitSuccessActivity;
import com.zalvalio.park.activity.WaterPowerRechargeActivity;
import com.zalvalio.park.activity.WaterPowerRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Park payments and the wallet: parking, property fee, rent, water and power, cash accounts, withdrawal. */
public class PaymentsWalletTest extends ParkTestBase {

    /**
     * The seeded user's phone; the tests read that user's rows in the store as user_id "1" and id
     * 1.
     */
    private static final String PHONE = "13800138000";

    /** Logs in, opens the mine tab and clicks the entry. */
    private static void fromMine(int entry) {
        // Logging in before the main screen starts lets it come up with a user already stored in
        // the cache.
        loginAs(PHONE);
        mineEntry(startMain(), entry);
    }

    /** The row view of the list, once the list shows it. */
    private static View row(Activity activity, int position) {
        // The id is looked up on every call, so it works for any screen whose list uses
        // recycler_view.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A position has no view holder until the list has bound and laid it out, so the main
        // looper runs until it does; if it never does, waitFor fails after ten seconds.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity) {
        // This is the adapter's count, so it includes rows that are scrolled off screen and not
        // yet laid out.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Unlike the base ok(), this does not settle afterwards, and it only handles the
     * support-library dialog; callers wait on the result themselves.
     */
    private static void confirmDialog() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the item of the picker's middle wheel. */
    private static void pick(int index) {
        // The picker comes up as a platform AlertDialog, which is why the platform shadow's latest
        // dialog is used here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.options2)).setValue(index);
        // Setting the wheel value alone does not choose the item; confirming makes the screen read
        // the value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the screen apply the choice before the caller checks the views.
        settle();
    }

    /**
     * Matches on a string field value; the list keeps the order in which the store returns the
     * rows.
     */
    private static List<JsonObject> rows(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        // filter returns plain JSON elements, and each one is cast to an object so callers can
        // read its fields.
        for (JsonElement element : server.store().filter(collection, field, value)) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    @Test
    public void myCarsAreAddedAndDeleted() {
        // Opening the parking entry and tapping add leads to the car list, which already holds the
        // seeded car in row 0.
        fromMine(R.id.tv_stop_park);
        click(next(StopParkActivity.class), R.id.btn_add);
        ActivityController<StopParkCarActivity> cars = nextController(StopParkCarActivity.class);
        assertTrue(texts(row(cars.get(), 0)).contains("车牌:粤B12345"));

        click(cars.get(), R.id.btn_add);
        AddStopParkActivity add = next(AddStopParkActivity.class);
        type(add, R.id.et_car_no, "粤A8888");
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13700137000");
        click(add, R.id.btn_add);
        // The first plate fails the app's format check, so the test waits for the toast and the
        // screen stays open for a second try.
        waitFor(() -> "车牌号格式不正确".equals(lastToast()));
        type(add, R.id.et_car_no, "粤A88888");
        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        assertEquals("添加成功", lastToast());

        // Pausing and resuming makes the car list reload, which picks up the car just added.
        cars.pause().resume();
        waitFor(() -> count(cars.get()) == 2);
        assertTrue(texts(row(cars.get(), 1)).contains("姓名:王五"));
        row(cars.get(), 0).findViewById(R.id.right).performClick();
        confirmDialog();
        waitFor(() -> count(cars.get()) == 1);
        assertEquals("删除成功", lastToast());
        // Row 0 held the seeded car, so after the delete the user's only car left is the one added
        // above.
        assertEquals("粤A88888", rows("cars", "user_id", "1").get(0).get("car_no").getAsString());

        // the network is down: the failed delete takes its loading dialog away
        serverDown();
        // The server is stopped here, so the delete request fails.
        row(cars.get(), 0).findViewById(R.id.right).performClick();
        confirmDialog();
        // The test passes once no dialog is still showing, which shows that the loading dialog is
        // dismissed even when the request fails.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The server is brought back up before the test ends; if an assertion fails first, the
        // base class restarts it before the next test.
        serverUp();
    }

    @Test
    public void parkingPackageGoesToCheckoutUnpaidUntilTheBillingPays() {
        fromMine(R.id.tv_stop_park);
        click(next(StopParkActivity.class), R.id.btn_add);
        StopParkCarActivity cars = next(StopParkCarActivity.class);
        row(cars, 0).findViewById(R.id.btn_pay).performClick();
        StopParkRechargeActivity recharge = next(StopParkRechargeActivity.class);
        assertEquals("粤B12345", text(recharge, R.id.tv_car_no));
        click(recharge, R.id.btn_recharge);
        // The toast is checked without waiting, so the missing amount is caught on the phone
        // before any request is sent.
        assertEquals("请选择充值金额", lastToast());

        RecyclerView three = recharge.findViewById(R.id.recycler_view_three);
        // The package list loads on its own, so the test waits for its second item before tapping
        // it.
        waitFor(() -> three.findViewHolderForAdapterPosition(1) != null);
        three.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(recharge, R.id.btn_recharge);
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        // Index 1 is taken to be the order this purchase created; the store is then checked
        // against the order number shown at the checkout.
        JsonObject order = rows("payOrders", "fee_type", "9").get(1);
        assertEquals(order.get("order_no").getAsString(), text(checkout, R.id.tv_order_no));
        assertEquals("¥2400.00", text(checkout, R.id.tv_money));
        assertEquals(6, order.get("pay_package").getAsInt());

        click(checkout, R.id.btn_pay);
        // With billing set not to pay, the checkout reports that the payment did not finish and
        // the order stays unpaid.
        waitFor(() -> "支付未完成".equals(lastToast()));
        assertFalse(order.get("paid").getAsBoolean());

        billingPays(true);
        click(checkout, R.id.btn_pay);
        next(SubmitSuccessActivity.class);
        // After a successful payment both the paid flag and pay_state are set, and the success
        // screen opens.
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(1, order.get("pay_state").getAsInt());
    }

    @Test
    public void parkingRecordsShowPaidOrdersOnly() {
        fromMine(R.id.tv_stop_park);
        // an unpaid order of the user and one that the payment notice marked paid
        for (int i = 0; i < 2; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("user_id", "1");
            order.addProperty("fee_type", "9");
            order.addProperty("fee_type_name", "停车费 粤B12345 一年");
            order.addProperty("car_id", 1);
            order.addProperty("fee", 2640);
            order.addProperty("pay_state", i);
            order.addProperty("pay_time", i == 1 ? "2024-05-20 08:00:00" : "");
            server.store().insert("payOrders", order);
        }
        StopParkActivity park = next(StopParkActivity.class);
        click(park, R.id.ll_right);
        StopParkRecordActivity records = next(StopParkRecordActivity.class);
        // The list holds two rows: the paid order inserted here and one already in the store, with
        // the unpaid order left out.
        waitFor(() -> count(records) == 2);
        assertTrue(texts(row(records, 0)).containsAll(
                Arrays.asList("停车费 粤B12345 一年", "2024-05-20 08:00:00", "微信", "￥2640.0")));
        assertTrue(texts(row(records, 1)).contains("支付宝"));

        // 再次缴费 buys again for the record's car
        row(records, 0).findViewById(R.id.btn_pay).performClick();
        StopParkRechargeActivity recharge = next(StopParkRechargeActivity.class);
        assertEquals("粤B12345", text(recharge, R.id.tv_car_no));
        RecyclerView one = recharge.findViewById(R.id.recycler_view_one);
        // The first option list may not be bound yet, so the test waits for its first item before
        // choosing it.
        waitFor(() -> one.findViewHolderForAdapterPosition(0) != null);
        one.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(recharge, R.id.btn_recharge);
        next(CheckoutCounterActivity.class);
    }

    @Test
    public void propertyFeeBillsArePaidAtTheCheckout() {
        fromMine(R.id.tv_stop_park);
        click(next(StopParkActivity.class), R.id.btn_pay);
        PayAccountActivity account = next(PayAccountActivity.class);
        // The description text comes from the server, so the test waits until it names the fee
        // type.
        waitFor(() -> text(account, R.id.tv_description).contains("停车管理费"));
        click(account, R.id.btn_next);
        // Empty fields are rejected on the phone, which is why the toast can be checked without
        // waiting.
        assertEquals("商户名字和商户号不能为空", lastToast());
        type(account, R.id.et_name, "园区咖啡");
        type(account, R.id.et_no, "M1002");
        click(account, R.id.btn_next);
        // A merchant number that is filled in but wrong is rejected only after the server answers,
        // so this check has to wait.
        waitFor(() -> "商户名字或商户号不正确".equals(lastToast()));
        type(account, R.id.et_no, "M1001");
        click(account, R.id.btn_next);

        PropertyRechargeActivity bills = next(PropertyRechargeActivity.class);
        assertEquals(2, count(bills));
        assertTrue(texts(row(bills, 1)).contains("费用周期:2024-05"));
        click(bills, R.id.btn_recharge);
        assertEquals("请选择缴费账单", lastToast());
        click(bills, R.id.cb_all);
        // Ticking all selects both bills; the total shows one decimal, and the checkout shows the
        // same amount with two.
        assertEquals("620.5", text(bills, R.id.tv_total));
        click(bills, R.id.btn_recharge);
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        assertEquals("¥620.50", text(checkout, R.id.tv_money));
        JsonObject order = server.store().findBy("payOrders", "order_no", text(checkout, R.id.tv_order_no));
        // The order records the ids of the bills it covers, joined by a comma.
        assertEquals("2,3", order.get("bill_ids").getAsString());

        // The bill screen is still alive under the checkout, so its record link can still be
        // clicked.
        click(bills, R.id.ll_right);
        PropertyRecordActivity records = next(PropertyRecordActivity.class);
        waitFor(() -> count(records) == 1);
        assertTrue(texts(row(records, 0)).containsAll(Arrays.asList("停车管理费", "微信", "￥300.0")));
    }

    @Test
    public void rentShowsTheAmountTheBankAccountAndTheRecords() {
        fromMine(R.id.tv_rent_pay);
        PayAccountActivity account = next(PayAccountActivity.class);
        waitFor(() -> text(account, R.id.tv_description).contains("房租"));
        type(account, R.id.et_name, "园区咖啡");
        type(account, R.id.et_no, "M1001");
        click(account, R.id.btn_next);
        RentRechargeActivity rent = next(RentRechargeActivity.class);
        assertEquals("5000.00元", text(rent, R.id.tv_total));

        click(rent, R.id.btn_next);
        RentBankInfoActivity bank = next(RentBankInfoActivity.class);
        assertEquals("开户人:园区运营管理有限公司", text(bank, R.id.tv_name));
        assertEquals("开户银行:工商银行园区支行", text(bank, R.id.tv_bank));

        click(rent, R.id.ll_right);
        PropertyRecordActivity records = next(PropertyRecordActivity.class);
        waitFor(() -> count(records) == 1);
        assertTrue(texts(row(records, 0)).containsAll(Arrays.asList("房租", "2024-04-06 09:00:00", "￥5000.0")));
    }

    @Test
    public void propertyFeeFromTheMinePageIsPaidAndRecorded() {
        // older bills make a list longer than the screen
        for (int month = 1; month <= 20; month++) {
            JsonObject bill = new JsonObject();
            bill.addProperty("mch_id", 1);
            bill.addProperty("fee_type", "2");
            bill.addProperty("fee_type_name", "物业费");
            bill.addProperty("create_date", "2022-" + month);
            bill.addProperty("fee", 1700);
            server.store().insert("feeBills", bill);
        }
        fromMine(R.id.tv_property_pay);
        PayAccountActivity account = next(PayAccountActivity.class);
        waitFor(() -> text(account, R.id.tv_description).contains("物业费"));
        type(account, R.id.et_name, "园区咖啡");
        type(account, R.id.et_no, "M1001");
        click(account, R.id.btn_next);
        PropertyRechargeActivity bills = next(PropertyRechargeActivity.class);
        // 22 is the 20 bills inserted above plus the 2 bills that merchant already had.
        assertEquals(22, count(bills));
        row(bills, 1).findViewById(R.id.checkbox).performClick();
        // the ticked bill's row is reused further down and back: the bill stays ticked
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        // Twenty scrolls of 200 pixels move the ticked row far enough off screen that its view is
        // reused for other bills.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 200);
        }
        list.scrollToPosition(0);
        settle();
        // If the tick had been kept on the reused view rather than on the bill itself, the total
        // here would be wrong.
        assertEquals("1850.0", text(bills, R.id.tv_total));
        click(bills, R.id.btn_recharge);
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        assertEquals("¥1850.00", text(checkout, R.id.tv_money));
        click(checkout, R.id.btn_pay);
        waitFor(() -> "支付未完成".equals(lastToast()));

        billingPays(true);
        click(checkout, R.id.btn_pay);
        next(SubmitSuccessActivity.class);
        // After paying, the record list shows this property fee as a single paid record.
        click(bills, R.id.ll_right);
        PropertyRecordActivity records = next(PropertyRecordActivity.class);
        waitFor(() -> count(records) == 1);
        assertTrue(texts(row(records, 0)).containsAll(Arrays.asList("物业费", "微信", "￥1850.0")));
    }

    @Test
    public void rentRecordsAndWaterPowerOpenFromTheMinePage() {
        fromMine(R.id.tv_rent);
        RentRecordActivity rent = next(RentRecordActivity.class);
        // Both the screen title and the single seeded rent record are checked before the list is
        // refreshed.
        assertTrue(texts(rent).contains("租金缴纳记录"));
        waitFor(() -> count(rent) == 1);
        assertTrue(texts(row(rent, 0)).containsAll(Arrays.asList("房租 2024-04", "2024-04-06 09:00:00", "￥5000.0")));
        // a rent paid since shows on pulling the list down
        JsonObject paid = server.store().find("payOrders", 2).deepCopy();
        paid.addProperty("fee_type_name", "房租 2024-05");
        server.store().insert("payOrders", paid);
        SwipeRefreshLayout spinner = pull(rent.getWindow().getDecorView());
        // The test waits until the new row is there and the spinner has stopped, so both the
        // reload and its end are covered.
        waitFor(() -> count(rent) == 2 && !spinner.isRefreshing());

        fromMine(R.id.tv_water_power);
        WaterPowerRechargeActivity water = next(WaterPowerRechargeActivity.class);
        assertTrue(texts(water).containsAll(Arrays.asList("水费", "电费")));
        SwipeRefreshLayout waterSpinner = pull(water.getWindow().getDecorView());
        // A pull on this screen must stop the spinner even though the rows stay the same.
        waitFor(() -> !waterSpinner.isRefreshing());
        // Tapping the row at position 2 chooses an amount before confirming.
        row(water, 2).performClick();
        click(water, R.id.btn_confirm);
        // 水电充值不下单：收银台没有订单号
        CheckoutCounterActivity checkout = next(CheckoutCounterActivity.class);
        // With no order behind it, the checkout shows the not-found text and the pay button is
        // disabled.
        assertEquals("订单不存在", text(checkout, R.id.tv_order_no));
        assertFalse(checkout.findViewById(R.id.btn_pay).isEnabled());
        click(water, R.id.ll_right);
        assertTrue(texts(next(WaterPowerRecordActivity.class)).contains("水电费缴费记录"));
    }

    @Test
    public void walletShowsBalanceAndDetails() {
        fromMine(R.id.tv_finances);
        MyFinancesActivity finances = next(MyFinancesActivity.class);
        // The balance is loaded from the server and shown with two decimals.
        waitFor(() -> "380.00".equals(text(finances, R.id.tv_now_point)));
        waitFor(() -> count(finances) == 3);
        // Row 1 is compared as the whole list of its texts, in layout order, so there are no extra
        // visible texts; a spending row shows a minus sign.
        assertEquals(Arrays.asList("订单:购买商品", "2024-04-02 15:30:00", "- 120.00"), texts(row(finances, 1)));
        assertTrue(texts(row(finances, 2)).contains("+ 500.00"));
    }

    @Test
    public void cashAccountsAreAddedEditedAndDeleted() {
        fromMine(R.id.tv_finances);
        click(next(MyFinancesActivity.class), R.id.btn_apply_account);
        click(next(ApplyToWithdrawActivity.class), R.id.ll_withdraw_way);
        ActivityController<MyCashAccountActivity> accounts = nextController(MyCashAccountActivity.class);
        // The seeded account already listed shows the user's phone.
        assertTrue(texts(row(accounts.get(), 0)).contains(PHONE));

        click(accounts.get(), R.id.ll_right);
        AddAccountCardActivity add = next(AddAccountCardActivity.class);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, PHONE);
        click(add, R.id.tv_verification);
        // The server stores each code it sends under the phone, so the test reads the code from
        // the store instead of from a message.
        waitFor(() -> server.store().object("smsCodes").has(PHONE));
        String code = server.store().object("smsCodes").get(PHONE).getAsString();
        // Whatever code was sent, the text typed here is a different one: for example, if the sent
        // code is 000000 the test types 111111.
        type(add, R.id.et_verification, "000000".equals(code) ? "111111" : "000000");
        click(add, R.id.ll_account_type);
        // Item 2 of the type wheel is the bank card type, which shows the extra bank card fields.
        pick(2);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_type_two).getVisibility());
        click(add, R.id.ll_bank);
        pick(1);
        type(add, R.id.et_person, "张三");
        type(add, R.id.et_number, "6217000011112222");
        // 输错的验证码由服务器拒绝
        click(add, R.id.btn_sure);
        waitFor(() -> "验证码不正确".equals(lastToast()));
        // A rejected code must leave no bank card account (type 3) in the store.
        assertTrue(rows("cashAccounts", "account_type", "3").isEmpty());
        type(add, R.id.et_verification, code);
        click(add, R.id.btn_sure);
        waitFor(add::isFinishing);
        JsonObject card = rows("cashAccounts", "account_type", "3").get(0);
        assertEquals("建设银行", card.get("open_bank").getAsString());

        // back to the list: restart also starts it
        accounts.pause().stop().restart().resume();
        waitFor(() -> count(accounts.get()) == 2);
        row(accounts.get(), 1).findViewById(R.id.ll_edit).performClick();
        AddAccountCardActivity edit = next(AddAccountCardActivity.class);
        // The edit screen loads the saved account from the server, so the test waits until the
        // card number shows.
        waitFor(() -> "6217000011112222".equals(text(edit, R.id.et_number)));
        type(edit, R.id.et_number, "6217000099998888");
        click(edit, R.id.tv_verification);
        // The button text changes once the code has been sent, so the new code is read from the
        // store only after that.
        waitFor(() -> !text(edit, R.id.tv_verification).equals("获取验证码"));
        type(edit, R.id.et_verification, server.store().object("smsCodes").get(PHONE).getAsString());
        click(edit, R.id.btn_sure);
        waitFor(edit::isFinishing);
        // The bank card account found after it was added is read again, now holding the edited
        // number.
        assertEquals("6217000099998888", card.get("bank_card_no").getAsString());

        row(accounts.get(), 0).findViewById(R.id.ll_delete).performClick();
        confirmDialog();
        // Deleting row 0 removes the seeded account with id 1 from the store, and then the list
        // shrinks to one row.
        waitFor(() -> server.store().find("cashAccounts", 1) == null);
        waitFor(() -> count(accounts.get()) == 1);
    }

    @Test
    public void theBankPickerWithoutBanksPicksNothing() {
        JsonArray banks = server.store().list("banks");
        // The store's bank list is emptied in place, one element at a time from the front.
        while (banks.size() > 0) {
            banks.remove(0);
        }
        loginAs(PHONE);
        // The add screen is built directly instead of being reached through the screens, and
        // settling lets it load the now empty bank list.
        AddAccountCardActivity add = Robolectric.buildActivity(AddAccountCardActivity.class).setup().get();
        settle();
        click(add, R.id.ll_bank);
        pick(0);
        // Confirming an empty picker at index 0 leaves the bank name empty instead of failing.
        assertEquals("", text(add, R.id.tv_bank_name));
    }

    /** The withdrawal screen from the wallet, showing the balance most, with the seeded Alipay account chosen on the account list. */
    private static ApplyToWithdrawActivity withdrawWithAccount(String most) {
        fromMine(R.id.tv_finances);
        click(next(MyFinancesActivity.class), R.id.btn_apply_account);
        ApplyToWithdrawActivity apply = next(ApplyToWithdrawActivity.class);
        // Waiting for the exact balance text makes sure the screen has read the maximum before the
        // test goes on.
        waitFor(() -> text(apply, R.id.tv_most_money).equals("当前可提现余额" + most + "元"));
        click(apply, R.id.ll_withdraw_way);
        // The intent is peeked at before next takes it, so it can later be matched with the result
        // sent back.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        MyCashAccountActivity accounts = next(MyCashAccountActivity.class);
        row(accounts, 0).performClick();
        // Tapping an account finishes the account list at once with its result.
        assertTrue(accounts.isFinishing());
        // The result is handed back to the withdrawal screen by hand, just as the account list set
        // it.
        shadowOf(apply).receiveResult(request, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        assertEquals("支付宝账号(8000)", text(apply, R.id.tv_withdraw_way));
        return apply;
    }

    @Test
    public void withdrawalWithinTheMaximum() {
        ApplyToWithdrawActivity apply = withdrawWithAccount("380.00");
        type(apply, R.id.et_money, "400");
        click(apply, R.id.btn_sure);
        // 400 is over the 380.00 shown, so the phone refuses it at once without any request.
        assertEquals("余额不足", lastToast());
        type(apply, R.id.et_money, "100");
        click(apply, R.id.btn_sure);
        next(AddSuccessActivity.class);
        assertEquals("提交成功", lastToast());
        // The balance drops by the amount withdrawn: 380 minus 100 gives 280.
        assertEquals(280.0, server.store().find("users", 1).get("balance").getAsDouble(), 0.001);
        assertEquals(100.0, rows("withdrawals", "user_id", "1").get(0).get("amount").getAsDouble(), 0.001);
        // The withdrawal is also recorded as the user's third balance detail, with purpose 5.
        assertEquals("5", rows("balanceDetails", "user_id", "1").get(2).get("trade_purpose").getAsString());
    }

    @Test
    public void withdrawingTheWholeBalanceWithCents() {
        // Cents are set on the balance before the screen reads it.
        server.store().find("users", 1).addProperty("balance", 380.01);
        ApplyToWithdrawActivity apply = withdrawWithAccount("380.01");
        type(apply, R.id.et_money, "380.01");
        click(apply, R.id.btn_sure);
        next(AddSuccessActivity.class);
        // Withdrawing exactly 380.01 from 380.01 leaves 0, so cents neither block the full amount
        // nor leave a remainder.
        assertEquals(0.0, server.store().find("users", 1).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawalOverTheServersMaximumIsRefused() {
        ApplyToWithdrawActivity apply = withdrawWithAccount("380.00");
        // the balance falls after the screen read its maximum
        server.store().find("users", 1).addProperty("balance", 50);
        type(apply, R.id.et_money, "100");
        click(apply, R.id.btn_sure);
        waitFor(() -> "提现金额超过可提现余额".equals(lastToast()));
        // After the refusal no success screen starts and no withdrawal is stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(rows("withdrawals", "user_id", "1").isEmpty());
    }
}
