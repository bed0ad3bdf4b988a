package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the park server stand-in: park payments and the wallet — parking, property fee, water and power, rent, cash accounts, withdrawal.
 *
 * <p>停车套餐和缴费账单下单后进 "payOrders"（order_no、fee/total_fee、未支付）；支付通知（OrderRoutes 的
 * pay/notify）把订单的 paid 设为 true 或 pay_state 设为 1 微信 / 2 支付宝，订单和它的账单（bill_ids）
 * 就算已缴，出现在缴费记录里。
 */
class PaymentRoutes {

    /** 停车缴费记录的费用类型 */
    private static final String PARK_FEE_TYPE = "9";
    /** 房租账单的费用类型 */
    private static final String RENT_FEE_TYPE = "1";

    static void register(final ParkServer server) {
        final Store store = server.store;

        // ---- 停车：我的车辆、套餐下单、缴费记录 ----

        server.route("mechant/getUserCarList", call -> {
            JsonObject data = new JsonObject();
            data.add("userCarList", store.filter("cars", "user_id", userId(call)));
            return data;
        });

        server.route("mechant/addUserCar", call -> {
            String userId = userId(call);
            String carNo = call.required("car_no", "请输入车牌号").toUpperCase(Locale.ROOT);
            if (!carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                throw new ParkServer.ApiError("车牌号格式不正确");
            }
            for (JsonElement element : store.filter("cars", "user_id", userId)) {
                if (element.getAsJsonObject().get("car_no").getAsString().equals(carNo)) {
                    throw new ParkServer.ApiError("该车辆已添加");
                }
            }
            JsonObject car = new JsonObject();
            car.addProperty("user_id", userId);
            car.addProperty("car_no", carNo);
            car.addProperty("name", call.required("name", "请输入姓名"));
            car.addProperty("phone", call.required("phone", "请输入联系方式"));
            store.insert("cars", car);
            call.okMsg = "添加成功";
            return null;
        });

        server.route("mechant/deleteUserCar", call -> {
            JsonObject car = userCar(store, call);
            store.remove("cars", car.get("id").getAsInt());
            call.okMsg = "删除成功";
            return null;
        });

        // 套餐金额按服务器的套餐表核对，订单的金额是套餐表的
        server.route("mechant/submitUserCarPayPackage", call -> {
            JsonObject car = userCar(store, call);
            JsonObject pack = store.find("parkPackages", call.integer("pay_package", 0));
            if (pack == null) {
                throw new ParkServer.ApiError("请选择充值金额");
            }
            double fee = pack.get("fee").getAsDouble();
            if (Math.abs(number(call.str("fee")) - fee) > 0.001) {
                throw new ParkServer.ApiError("套餐金额不正确");
            }
            JsonObject order = newOrder(store, call.user(), fee);
            order.addProperty("fee_type", PARK_FEE_TYPE);
            order.addProperty("fee_type_name", "停车费 " + car.get("car_no").getAsString() + " " + pack.get("name").getAsString());
            order.addProperty("car_id", car.get("id").getAsInt());
            order.addProperty("pay_package", pack.get("id").getAsInt());
            JsonObject data = new JsonObject();
            data.addProperty("order_no", order.get("order_no").getAsString());
            data.addProperty("fee", money(fee));
            return data;
        });

        server.route("mechant/getAlreadyUserCarPayPackageList", call -> {
            String userId = userId(call);
            String feeType = call.str("fee_type").isEmpty() ? PARK_FEE_TYPE : call.str("fee_type");
            JsonArray rows = new JsonArray();
            for (JsonElement element : newestFirst(store.filter("payOrders", "user_id", userId))) {
                JsonObject order = element.getAsJsonObject();
                if (paid(order) && feeType.equals(str(order, "fee_type"))) {
                    JsonObject row = record(order.get("id").getAsInt(), str(order, "fee_type_name"), str(order, "create_time"),
                            order.get("fee").getAsDouble(), order);
                    // 再次缴费用的车辆
                    row.add("car_id", order.get("car_id"));
                    row.add("car", store.findBy("cars", "id", str(order, "car_id")));
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("feedetailsModelList", rows);
            return data;
        });

        // ---- 缴费账户：输入提示、待缴账单、房租、缴费下单、缴纳记录 ----

        // 没有 v1/ 的地址：/app/manage/mechant/getPayAccountInfo
        server.route("getPayAccountInfo", call -> {
            JsonObject hints = store.object("payAccountInfo");
            String type = call.required("type", "缴费类型不正确");
            if (!hints.has(type)) {
                throw new ParkServer.ApiError("缴费类型不正确");
            }
            JsonObject data = new JsonObject();
            data.addProperty("result", hints.get(type).getAsString());
            return data;
        });

        // 商户某类费用的待缴账单
        server.route("mechant/getNeedPayWaterElectricityList", call -> {
            call.user();
            JsonObject merchant = merchant(store, call);
            String feeType = call.required("fee_type", "缴费类型不正确");
            JsonArray rows = new JsonArray();
            for (JsonObject bill : bills(store, merchant, feeType)) {
                if (payOrderOf(store, bill) == null) {
                    rows.add(record(bill.get("id").getAsInt(), str(bill, "fee_type_name"), str(bill, "create_date"),
                            bill.get("fee").getAsDouble(), null));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("mch_id", merchant.get("id").getAsInt());
            data.add("feedetailsModelList", rows);
            return data;
        });

        // 商户待缴的房租合计
        server.route("mechant/getNeedRentList", call -> {
            call.user();
            JsonObject merchant = merchant(store, call);
            double total = 0;
            for (JsonObject bill : bills(store, merchant, RENT_FEE_TYPE)) {
                if (payOrderOf(store, bill) == null) {
                    total += bill.get("fee").getAsDouble();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("total_fee", money(total));
            JsonObject data = new JsonObject();
            data.addProperty("mch_id", merchant.get("id").getAsInt());
            data.addProperty("mch_name", merchant.get("mch_name").getAsString());
            data.addProperty("mch_code", merchant.get("mch_code").getAsString());
            data.add("dataRow", row);
            return data;
        });

        // 房租转账的收款账户
        server.route("mechant/getRentBankComapnyInfo", call -> {
            JsonObject merchant = store.find("merchants", call.integer("mch_id", 0));
            if (merchant == null) {
                throw new ParkServer.ApiError("商户不存在");
            }
            JsonObject bank = store.findBy("rentBanks", "companyID", merchant.get("company_id").getAsString());
            if (bank == null) {
                throw new ParkServer.ApiError("暂无收款账户");
            }
            JsonObject data = new JsonObject();
            data.add("dataRow", bank);
            return data;
        });

        // delete_ids：勾选的待缴账单 id，逗号隔开；合计为订单金额
        server.route("mechant/submitPayPropertyFeeList", call -> {
            JsonObject user = call.user();
            String ids = call.required("delete_ids", "请选择缴费账单");
            double total = 0;
            String feeType = null;
            for (String id : ids.split(",")) {
                JsonObject bill = store.find("feeBills", (int) number(id.trim()));
                if (bill == null) {
                    throw new ParkServer.ApiError("账单不存在");
                }
                if (payOrderOf(store, bill) != null) {
                    throw new ParkServer.ApiError("账单已缴费");
                }
                total += bill.get("fee").getAsDouble();
                feeType = str(bill, "fee_type");
            }
            JsonObject order = newOrder(store, user, total);
            order.addProperty("fee_type", feeType);
            order.addProperty("bill_ids", ids);
            JsonObject data = new JsonObject();
            data.addProperty("order_no", order.get("order_no").getAsString());
            data.addProperty("total_fee", money(total));
            return data;
        });

        // 商户某类费用已缴的账单
        server.route("mechant/getAlreadyPayPropertyFeeList", call -> {
            JsonObject merchant = store.find("merchants", call.integer("mch_id", 0));
            if (merchant == null) {
                throw new ParkServer.ApiError("商户不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject bill : bills(store, merchant, call.str("fee_type"))) {
                JsonObject order = payOrderOf(store, bill);
                if (order != null) {
                    rows.add(record(bill.get("id").getAsInt(), str(bill, "fee_type_name"), str(bill, "create_date"),
                            bill.get("fee").getAsDouble(), order));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("mch_id", merchant.get("id").getAsInt());
            data.add("feedetailsModelList", rows);
            return data;
        });

        // ---- 钱包：余额明细、提现账户、提现 ----

        server.route("finance/getBalanceDetail", call -> {
            JsonObject user = call.user();
            JsonArray rows = newestFirst(store.filter("balanceDetails", "user_id", user.get("id").getAsString()));
            JsonObject list = new JsonObject();
            list.addProperty("recordCount", rows.size());
            list.add("rows", call.page(rows));
            JsonObject data = new JsonObject();
            data.addProperty("usable_balance", balance(user));
            data.add("detail_list", list);
            return data;
        });

        server.route("getBankInfo", call -> store.list("banks"));

        server.route("finance/getAccountList", call -> {
            JsonObject data = new JsonObject();
            data.add("account_list", store.filter("cashAccounts", "user_id", userId(call)));
            return data;
        });

        server.route("finance/getWithdrawAccount", call -> {
            JsonObject data = new JsonObject();
            data.add("detail", cashAccount(store, call, "id"));
            return data;
        });

        server.route("finance/addWithdrawAccount", call -> {
            JsonObject account = new JsonObject();
            account.addProperty("user_id", userId(call));
            fillAccount(store, call, account);
            store.insert("cashAccounts", account);
            call.okMsg = "添加成功";
            return null;
        });

        server.route("finance/editWithdrawAccount", call -> {
            fillAccount(store, call, cashAccount(store, call, "id"));
            call.okMsg = "修改成功";
            return null;
        });

        server.route("finance/deleteWithdrawAccount", call -> {
            store.remove("cashAccounts", cashAccount(store, call, "id").get("id").getAsInt());
            call.okMsg = "删除成功";
            return null;
        });

        // 最多可提现的是可用余额
        server.route("finance/getMaxDrawcash", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("maxDrawcash", balance(call.user()));
            return data;
        });

        server.route("finance/postDrawcashApply", call -> {
            JsonObject user = call.user();
            JsonObject account = cashAccount(store, call, "user_account_id");
            double amount = Math.round(number(call.str("withdrawAmount")) * 100) / 100.0;
            if (!(amount > 0)) {
                throw new ParkServer.ApiError("请输入正确的提现金额");
            }
            if (amount > balance(user)) {
                throw new ParkServer.ApiError("提现金额超过可提现余额");
            }
            user.addProperty("balance", Math.round((balance(user) - amount) * 100) / 100.0);
            String now = now();
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", user.get("id").getAsString());
            apply.addProperty("user_account_id", account.get("id").getAsInt());
            apply.addProperty("amount", amount);
            apply.addProperty("state", 0);
            apply.addProperty("add_time", now);
            int applyId = store.insert("withdrawals", apply);
            JsonObject detail = new JsonObject();
            detail.addProperty("user_id", user.get("id").getAsString());
            detail.addProperty("recharge_flow_no", "TX" + applyId);
            detail.addProperty("amount_type", 1);
            detail.addProperty("trade_type", 2);
            detail.addProperty("trade_purpose", 5);
            detail.addProperty("pay_type", account.get("account_type").getAsInt());
            detail.addProperty("number", amount);
            detail.addProperty("word_id", applyId);
            // 余额明细的时间带毫秒，页面去掉末尾 4 位
            detail.addProperty("add_time", now + ".000");
            detail.addProperty("is_delete", 0);
            detail.addProperty("information", "提现申请");
            store.insert("balanceDetails", detail);
            call.okMsg = "提交成功";
            return null;
        });
    }

    /** 缴费订单已支付：支付通知设了 paid 或 pay_state（1 微信，2 支付宝） */
    static boolean paid(JsonObject order) {
        return (order.has("paid") && !order.get("paid").isJsonNull() && order.get("paid").getAsBoolean())
                || (order.has("pay_state") && !order.get("pay_state").isJsonNull() && order.get("pay_state").getAsInt() > 0);
    }

    /** 登录用户的 id */
    private static String userId(ParkServer.Call call) {
        return call.user().get("id").getAsString();
    }

    private static double balance(JsonObject user) {
        return user.has("balance") ? user.get("balance").getAsDouble() : 0;
    }

    /** 登录用户的车辆：car_id 或 id */
    private static JsonObject userCar(Store store, ParkServer.Call call) {
        String userId = userId(call);
        JsonObject car = store.find("cars", call.integer(call.str("car_id").isEmpty() ? "id" : "car_id", 0));
        if (car == null || !car.get("user_id").getAsString().equals(userId)) {
            throw new ParkServer.ApiError("车辆不存在");
        }
        return car;
    }

    /** 名称和商户号都对上的商户 */
    private static JsonObject merchant(Store store, ParkServer.Call call) {
        String name = call.required("mch_name", "商户名字和商户号不能为空");
        JsonObject merchant = store.findBy("merchants", "mch_code", call.required("mch_code", "商户名字和商户号不能为空"));
        if (merchant == null || !merchant.get("mch_name").getAsString().equals(name)) {
            throw new ParkServer.ApiError("商户名字或商户号不正确");
        }
        return merchant;
    }

    /** 商户某类费用的账单，按账期 */
    private static List<JsonObject> bills(Store store, JsonObject merchant, String feeType) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement element : store.filter("feeBills", "mch_id", merchant.get("id").getAsString())) {
            if (str(element.getAsJsonObject(), "fee_type").equals(feeType)) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    /** 已支付的、含这张账单的缴费订单，没有时 null */
    private static JsonObject payOrderOf(Store store, JsonObject bill) {
        String id = bill.get("id").getAsString();
        for (JsonElement element : store.list("payOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (paid(order) && order.has("bill_ids")
                    && Arrays.asList(order.get("bill_ids").getAsString().split(",")).contains(id)) {
                return order;
            }
        }
        return null;
    }

    /** 新的未支付缴费订单 */
    private static JsonObject newOrder(Store store, JsonObject user, double amount) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", user.get("id").getAsString());
        order.addProperty("fee", amount);
        order.addProperty("total_fee", amount);
        order.addProperty("paid", false);
        order.addProperty("pay_state", 0);
        order.addProperty("pay_time", "");
        order.addProperty("create_time", now());
        int id = store.insert("payOrders", order);
        order.addProperty("order_no", "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", id));
        return order;
    }

    /** 缴费列表的一行；order 为支付它的订单（待缴时 null） */
    private static JsonObject record(int id, String name, String date, double fee, JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("fee_type_name", name);
        row.addProperty("create_date", date);
        row.addProperty("fee", fee);
        row.addProperty("pay_time", order == null ? "" : str(order, "pay_time"));
        row.addProperty("pay_state", order == null || !order.has("pay_state") ? 0 : order.get("pay_state").getAsInt());
        return row;
    }

    /** 登录用户的提现账户，id 取自字段 */
    private static JsonObject cashAccount(Store store, ParkServer.Call call, String field) {
        String userId = userId(call);
        JsonObject account = store.find("cashAccounts", call.integer(field, 0));
        if (account == null || !account.get("user_id").getAsString().equals(userId)) {
            throw new ParkServer.ApiError("请选择提现账户");
        }
        return account;
    }

    /** 添加、修改提现账户：须有发到 phone_number 的验证码；account_no 按类型存为支付宝、微信或银行卡号 */
    private static void fillAccount(Store store, ParkServer.Call call, JsonObject account) {
        int type = call.integer("account_type", 0);
        if (type < 1 || type > 3) {
            throw new ParkServer.ApiError("请选择账户类型");
        }
        String name = call.required("user_name", "请输入姓名");
        String phone = call.required("phone_number", "请输入手机号");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ParkServer.ApiError("手机号格式不正确");
        }
        String no = call.required("account_no", "请输入账号");
        String bank = "";
        String holder = "";
        if (type == 3) {
            bank = call.str("open_bank");
            if (store.findBy("banks", "name", bank) == null) {
                throw new ParkServer.ApiError("请选择开户银行");
            }
            holder = call.required("account_holder", "请输入持卡人姓名");
        }
        AccountRoutes.checkCode(store, phone, call.str("code"));
        account.addProperty("account_type", type);
        account.addProperty("user_name", name);
        account.addProperty("real_name", name);
        account.addProperty("phone_number", phone);
        account.addProperty("alipay_no", type == 1 ? no : "");
        account.addProperty("wechat_no", type == 2 ? no : "");
        account.addProperty("bank_card_no", type == 3 ? no : "");
        account.addProperty("open_bank", bank);
        account.addProperty("account_holder", holder);
    }

    private static JsonArray newestFirst(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** 金额字段，读不了时 NaN */
    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
