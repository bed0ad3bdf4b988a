package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the park server stand-in: messages and push, daily sign-in, the points mall and exchange records.
 *
 * <p>Collections: messages (a user's messages by message_type 1-5, is_read), signRecords (one a
 * user and day), pointGoods (goods of the points mall: piont_num points each, number in stock,
 * exchange_num exchanged), pointOrders (exchanges), pointRecords (a user's points in and out:
 * trade_type 1 in, 2 out; trade_purpose as the app names them, 6 exchange). The object signRule
 * gives the points of a sign-in: first_point on the first day of a run, add_point more each day
 * the run goes on, at most max_point. Times are "yyyy-MM-dd HH:mm:ss.000".
 */
class MessageRoutes {

    /** The groups of the message centre, by message_type 1 to 5. */
    private static final String[] MSG_GROUPS = {"shopmallMsg", "noticeMsg", "activityMsg", "serverMsg", "payMsg"};

    static void register(final ParkServer server) {
        final Store store = server.store;

        // 消息中心：各类未读条数
        server.route("user/msg/getMsgListIndex", call -> {
            String userId = call.user().get("id").getAsString();
            JsonObject data = new JsonObject();
            for (int type = 1; type <= MSG_GROUPS.length; type++) {
                int unread = 0;
                for (JsonElement element : store.filter("messages", "user_id", userId)) {
                    JsonObject msg = element.getAsJsonObject();
                    if (msg.get("message_type").getAsInt() == type && msg.get("is_read").getAsInt() == 0) {
                        unread++;
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("unreadNum", unread);
                data.add(MSG_GROUPS[type - 1], group);
            }
            return data;
        });

        // 一类消息，新的在前
        server.route("user/msg/getMsgList", call -> {
            String userId = call.user().get("id").getAsString();
            int type = call.integer("type", 0);
            JsonArray list = new JsonArray();
            for (JsonElement msg : newestFirst(store.filter("messages", "user_id", userId), "send_time")) {
                if (msg.getAsJsonObject().get("message_type").getAsInt() == type) {
                    list.add(msg);
                }
            }
            return pageOf(call, list, "rows");
        });

        // 读一条消息：标为已读
        server.route("user/msg/getMsgDetail", call -> {
            JsonObject msg = store.find("messages", call.integer("id", 0));
            if (msg == null || !msg.get("user_id").getAsString().equals(call.user().get("id").getAsString())) {
                throw new ParkServer.ApiError("消息不存在");
            }
            msg.addProperty("is_read", 1);
            return msg;
        });

        // 签到：每人每天一次，只能签今天；连续签到的积分逐日增加
        server.route("sign_in", call -> {
            JsonObject user = call.user();
            String userId = user.get("id").getAsString();
            String date = call.required("date", "请选择签到日期");
            String today = day(0);
            if (!date.equals(today)) {
                throw new ParkServer.ApiError("只能签到今天");
            }
            int count = 1;
            for (JsonElement element : store.filter("signRecords", "user_id", userId)) {
                JsonObject record = element.getAsJsonObject();
                String signDate = record.get("sign_date").getAsString();
                if (signDate.equals(today)) {
                    throw new ParkServer.ApiError("今天已经签到过了");
                }
                if (signDate.equals(day(-1))) {
                    count = record.get("sign_count").getAsInt() + 1;
                }
            }
            int point = signPoint(store, count);
            user.addProperty("usable_point", user.get("usable_point").getAsBigDecimal().add(new BigDecimal(point)));
            JsonObject record = new JsonObject();
            record.addProperty("user_id", userId);
            record.addProperty("sign_date", today);
            record.addProperty("sign_count", count);
            record.addProperty("point", point);
            record.addProperty("confirm_time", now());
            record.addProperty("remark", "签到成功，获得" + point + "积分（连续签到" + count + "天）");
            store.insert("signRecords", record);
            JsonObject data = new JsonObject();
            data.addProperty("sign_count", count);
            data.addProperty("remark", record.get("remark").getAsString());
            data.addProperty("todayScore", point);
            data.addProperty("tomorrowScore", signPoint(store, count + 1));
            return data;
        });

        server.route("getSignList", call -> {
            String userId = call.user().get("id").getAsString();
            return pageOf(call, newestFirst(store.filter("signRecords", "user_id", userId), "confirm_time"), "rows");
        });

        // 积分商城：我的积分，未登录为0
        server.route("pointMall/getPoint", call -> {
            JsonObject user = call.userOrNull();
            JsonObject data = new JsonObject();
            data.add("user_point", user == null ? new JsonPrimitive(0) : user.get("usable_point"));
            return data;
        });

        server.route("pointMall/getCommodityList", call -> pageOf(call, store.list("pointGoods"), "rows"));

        server.route("pointMall/getCommodityDetail", call -> {
            JsonObject data = new JsonObject();
            data.add("detail", pointGoods(store, call.integer("goods_id", 0)));
            return data;
        });

        // 我的积分和积分明细，新的在前
        server.route("user/my_user_pion", call -> {
            JsonObject user = call.user();
            JsonObject data = new JsonObject();
            data.add("myPion", user.get("usable_point"));
            data.add("user_piont_detail", pageOf(call,
                    newestFirst(store.filter("pointRecords", "user_id", user.get("id").getAsString()), "add_time"), "rows"));
            return data;
        });

        // 兑换前：商品和件数
        server.route("pointMall/getPrePointOrder", call -> {
            call.user();
            JsonObject goods = pointGoods(store, call.integer("goods_id", 0));
            checkSum(goods, call.integer("buy_sum", 0));
            JsonObject data = new JsonObject();
            data.add("goods_pic", goods.get("goods_pic"));
            data.add("goods_name", goods.get("goods_name"));
            data.add("market_price", goods.get("market_price"));
            data.add("piont_num", goods.get("piont_num"));
            data.addProperty("add_time", now());
            data.addProperty("freight", 0);
            data.add("address_info", JsonNull.INSTANCE);
            return data;
        });

        // 兑换：扣积分和库存，记一笔积分支出，答订单号和订单 id
        server.route("pointMall/postPointOrder", call -> {
            JsonObject user = call.user();
            JsonObject goods = pointGoods(store, call.integer("goods_id", 0));
            int sum = call.integer("buy_sum", 0);
            checkSum(goods, sum);
            BigDecimal total = goods.get("piont_num").getAsBigDecimal().multiply(new BigDecimal(sum));
            BigDecimal points = user.get("usable_point").getAsBigDecimal();
            if (points.compareTo(total) < 0) {
                throw new ParkServer.ApiError("积分不足");
            }
            user.addProperty("usable_point", points.subtract(total));
            goods.addProperty("number", goods.get("number").getAsInt() - sum);
            goods.addProperty("exchange_num", goods.get("exchange_num").getAsInt() + sum);
            String time = now();
            JsonObject order = new JsonObject();
            order.addProperty("user_id", user.get("id").getAsString());
            order.addProperty("goods_id", goods.get("id").getAsInt());
            order.addProperty("buy_num", sum);
            order.addProperty("piont_num", total);
            order.addProperty("is_pick", call.integer("is_pick", 0));
            order.addProperty("user_name", user.get("nickname").getAsString());
            order.addProperty("telephone", user.get("phone_num").getAsString());
            order.addProperty("address", call.integer("is_pick", 0) == 1 ? "到园区自取" : "");
            order.addProperty("add_time", time);
            int id = store.insert("pointOrders", order);
            order.addProperty("order_no", "JF" + time.replaceAll("\\D", "").substring(0, 14) + id);
            JsonObject record = new JsonObject();
            record.addProperty("user_id", user.get("id").getAsString());
            record.addProperty("trade_type", 2);
            record.addProperty("trade_purpose", 6);
            record.addProperty("number", total);
            record.addProperty("information", goods.get("goods_name").getAsString() + " x" + sum);
            record.addProperty("add_time", time);
            store.insert("pointRecords", record);
            JsonObject data = new JsonObject();
            data.add("order_no", order.get("order_no"));
            data.addProperty("order_id", id);
            return data;
        });

        server.route("pointMall/getPointOrderDetail", call -> {
            JsonObject order = pointOrder(store, call);
            JsonObject goods = store.find("pointGoods", order.get("goods_id").getAsInt());
            JsonObject data = order.deepCopy();
            JsonObject piontGoods = new JsonObject();
            for (String field : new String[]{"goods_pic", "goods_name", "market_price", "piont_num"}) {
                piontGoods.add(field, goods.get(field));
            }
            data.add("piont_goods", piontGoods);
            return data;
        });

        // 兑换记录，新的在前
        server.route("pointMall/getExchangeRecord", call -> {
            String userId = call.user().get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement element : newestFirst(store.filter("pointOrders", "user_id", userId), "add_time")) {
                JsonObject order = element.getAsJsonObject();
                JsonObject goods = store.find("pointGoods", order.get("goods_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("id", order.get("id"));
                row.add("goods_pic", goods.get("goods_pic"));
                row.add("goods_name", goods.get("goods_name"));
                row.add("piont_num", order.get("piont_num"));
                row.add("add_time", order.get("add_time"));
                row.add("buy_num", order.get("buy_num"));
                list.add(row);
            }
            return pageOf(call, list, "list");
        });
    }

    /** Points of the count-th day of a sign-in run, by the rule in signRule. */
    private static int signPoint(Store store, int count) {
        JsonObject rule = store.object("signRule");
        int point = rule.get("first_point").getAsInt() + rule.get("add_point").getAsInt() * (count - 1);
        return Math.min(point, rule.get("max_point").getAsInt());
    }

    private static JsonObject pointGoods(Store store, int id) {
        JsonObject goods = store.find("pointGoods", id);
        if (goods == null) {
            throw new ParkServer.ApiError("商品不存在");
        }
        return goods;
    }

    private static void checkSum(JsonObject goods, int sum) {
        if (sum < 1) {
            throw new ParkServer.ApiError("请选择兑换数量");
        }
        if (sum > goods.get("number").getAsInt()) {
            throw new ParkServer.ApiError("库存不足");
        }
    }

    /** The exchange of the id, which must be the user's. */
    private static JsonObject pointOrder(Store store, ParkServer.Call call) {
        JsonObject order = store.find("pointOrders", call.integer("id", 0));
        if (order == null || !order.get("user_id").getAsString().equals(call.user().get("id").getAsString())) {
            throw new ParkServer.ApiError("订单不存在");
        }
        return order;
    }

    /** A page of the rows with the count of all: {recordCount, name: [...]}. */
    private static JsonObject pageOf(ParkServer.Call call, JsonArray all, String name) {
        JsonObject data = new JsonObject();
        data.addProperty("recordCount", all.size());
        data.add(name, call.page(all));
        return data;
    }

    /** The rows by the time field, the newest first (then the last added first). */
    private static JsonArray newestFirst(JsonArray rows, String timeField) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        Collections.reverse(list);
        list.sort((a, b) -> b.getAsJsonObject().get(timeField).getAsString()
                .compareTo(a.getAsJsonObject().get(timeField).getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + ".000";
    }

    /** The day offset from today, as yyyy-MM-dd. */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
