package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Part of the park server stand-in: shop browsing — goods, categories, seckill, group buy, search.
 *
 * <p>Goods rows: type 1 ordinary, 2 seckill, 3 group buy. A seckill session (seckillSessions) puts
 * a type 2 goods on sale on a day counted from today ("day" 0 today, 1 tomorrow ...) between the
 * clock times "start" and "end". Group-buy teams (groupTeams) of a type 3 goods ("group_id") are
 * open while "joined" is under "team_size" and "end_time" is ahead. Times are answered as
 * "yyyy-MM-dd HH:mm:ss.SSS", which the app cuts to seconds.
 */
class ShopRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;

        // 一级分类
        server.route("goods/goods_category_list", call -> store.list("goodsCategories"));

        // 精品首页：服务器时间、正在抢的秒杀、团购和最新的精品商品
        server.route("goods/goods_index", call -> {
            String now = now();
            JsonObject data = new JsonObject();
            data.addProperty("now", now);
            JsonArray seckill = seckillRows(store, 1, now, null);
            data.add("seckill", seckill.size() > 0 ? seckill.get(0) : null);
            JsonObject group = null;
            for (JsonObject goods : goods(store, 3)) {
                if (goods.get("end_time").getAsString().compareTo(now) > 0) {
                    group = goods;
                    break;
                }
            }
            data.add("group_buy", group);
            List<JsonObject> list = goods(store, 1);
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("id").getAsInt()).reversed());
            data.add("goodsList", array(list));
            return data;
        });

        // 一个分类下的商品，分页
        server.route("goods/get_goods_list", call -> {
            String id = call.required("id", "请选择分类");
            if (store.findBy("goodsCategories", "id", id) == null) {
                throw new ParkServer.ApiError("分类不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject goods : goods(store, 1)) {
                if (goods.get("category_id").getAsString().equals(id)) {
                    list.add(goods);
                }
            }
            return pageOf(call, array(list));
        });

        // 购物首页：buyList 热门推荐（按销量），interestingList 吃喝玩乐（interesting 分类的商品）
        server.route("goods/goods_show_list", call -> {
            List<JsonObject> buy = goods(store, 1);
            buy.sort(Comparator.comparingInt((JsonObject g) -> g.get("order_base").getAsInt()).reversed());
            List<JsonObject> interesting = new ArrayList<>();
            for (JsonObject goods : goods(store, 1)) {
                JsonObject category = store.findBy("goodsCategories", "id", goods.get("category_id").getAsString());
                if (category != null && category.has("interesting") && category.get("interesting").getAsInt() == 1) {
                    interesting.add(goods);
                }
            }
            JsonObject data = new JsonObject();
            data.add("buyList", array(buy));
            data.add("interestingList", array(interesting));
            return data;
        });

        // 商品详情：type 与商品的类型一致；秒杀商品的时间取它的场次
        server.route("goods/goods_info_detail", call -> {
            JsonObject goods = store.find("goods", call.integer("id", 0));
            if (goods == null || goods.get("type").getAsInt() != call.integer("type", 0)) {
                throw new ParkServer.ApiError("商品不存在");
            }
            JsonObject data = goods.deepCopy();
            JsonObject session = store.findBy("seckillSessions", "goods_id", goods.get("id").getAsString());
            if (goods.get("type").getAsInt() == 2 && session != null) {
                data.addProperty("start_time", sessionTime(session, "start"));
                data.addProperty("end_time", sessionTime(session, "end"));
            }
            data.addProperty("now", now());
            return data;
        });

        // 秒杀：type 1 正在抢，2 明天开抢，3 以后开抢
        server.route("second/second_kill_buy_list", call -> {
            int type = call.integer("type", 0);
            if (type < 1 || type > 3) {
                throw new ParkServer.ApiError("秒杀类型不正确");
            }
            return pageOf(call, seckillRows(store, type, now(), call.userOrNull()));
        });

        // 开抢前提醒：只对还没开始的场次，每人每件一次
        server.route("second/second_kill_buy_remind", call -> {
            JsonObject user = call.user();
            String id = call.required("id", "请选择商品");
            JsonObject session = store.findBy("seckillSessions", "goods_id", id);
            if (session == null || sessionTime(session, "start").compareTo(now()) <= 0) {
                throw new ParkServer.ApiError("秒杀已开始或不存在");
            }
            if (reminded(store, user, id)) {
                throw new ParkServer.ApiError("您已设置过提醒");
            }
            JsonObject remind = new JsonObject();
            remind.addProperty("user_id", user.get("id").getAsString());
            remind.addProperty("goods_id", id);
            remind.addProperty("time", call.integer("time", 5));
            store.insert("seckillReminds", remind);
            call.okMsg = "设置成功，开抢前" + call.integer("time", 5) + "分钟提醒您";
            return null;
        });

        // 团购商品，分页
        server.route("second/group_buy_list", call -> {
            String now = now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject goods : goods(store, 3)) {
                if (goods.get("end_time").getAsString().compareTo(now) > 0) {
                    list.add(goods);
                }
            }
            return pageOf(call, array(list));
        });

        // 一件团购商品正在拼单（未满员、未到期）的团
        server.route("goods/teamList", call -> {
            String now = now();
            JsonArray out = new JsonArray();
            for (JsonElement element : store.filter("groupTeams", "group_id", call.required("id", "请选择商品"))) {
                JsonObject team = element.getAsJsonObject();
                int surplus = team.get("team_size").getAsInt() - team.get("joined").getAsInt();
                if (surplus <= 0 || team.get("end_time").getAsString().compareTo(now) <= 0) {
                    continue;
                }
                JsonObject leader = store.findBy("users", "id", team.get("user_id").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", team.get("id").getAsInt());
                row.addProperty("user_pic", leader == null ? "" : leader.get("head_pic").getAsString());
                row.addProperty("user_nickname", leader == null ? "" : leader.get("nickname").getAsString());
                row.addProperty("surplusNum", surplus);
                row.addProperty("endTime", team.get("end_time").getAsString());
                row.addProperty("now", now);
                out.add(row);
            }
            return out;
        });

        // 搜索热词：销量最高的几件商品
        server.route("goods/getSearchGoodskeyWord", call -> {
            List<JsonObject> list = goods(store, 1);
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("order_base").getAsInt()).reversed());
            JsonArray words = new JsonArray();
            for (int i = 0; i < list.size() && i < 6; i++) {
                JsonObject word = new JsonObject();
                word.addProperty("id", list.get(i).get("id").getAsInt());
                word.addProperty("goods_name", list.get(i).get("goods_name").getAsString());
                words.add(word);
            }
            JsonObject data = new JsonObject();
            data.add("goodskeyWordList", words);
            return data;
        });

        // 按名称或关键词搜商品
        server.route("goods/getSearchGoodsList", call -> {
            String word = call.required("keyWord", "请输入要搜索的关键词");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject goods : goods(store, 1)) {
                if (goods.get("goods_name").getAsString().contains(word)
                        || goods.get("keyword").getAsString().contains(word)) {
                    list.add(goods);
                }
            }
            JsonObject rows = new JsonObject();
            rows.add("rows", array(list));
            JsonObject data = new JsonObject();
            data.add("goodsList", rows);
            return data;
        });
    }

    /** The goods of the type, in the store's order. */
    private static List<JsonObject> goods(Store store, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : store.filter("goods", "type", String.valueOf(type))) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    /** The seckill goods of the list type, by start time, with their session's times. */
    private static JsonArray seckillRows(Store store, int type, String now, JsonObject user) {
        String tomorrow = LocalDate.now().plusDays(1).toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.list("seckillSessions")) {
            JsonObject session = element.getAsJsonObject();
            String start = sessionTime(session, "start");
            String end = sessionTime(session, "end");
            String day = start.substring(0, 10);
            boolean match;
            if (type == 1) {
                match = start.compareTo(now) <= 0 && end.compareTo(now) > 0;
            } else if (type == 2) {
                match = day.equals(tomorrow);
            } else {
                match = day.compareTo(tomorrow) > 0;
            }
            JsonObject goods = store.find("goods", session.get("goods_id").getAsInt());
            if (!match || goods == null) {
                continue;
            }
            JsonObject row = goods.deepCopy();
            row.addProperty("type", type);
            row.addProperty("limit_num", session.get("limit_num").getAsInt());
            row.addProperty("start_time", start);
            row.addProperty("end_time", end);
            row.addProperty("now", now);
            // 列表的 number 是总数（已抢加剩余）
            row.addProperty("number", goods.get("number").getAsInt() + goods.get("order_base").getAsInt());
            // 2 可设提醒，1 已设提醒；正在抢的为 0
            int reminder = 0;
            if (type != 1) {
                reminder = user != null && reminded(store, user, goods.get("id").getAsString()) ? 1 : 2;
            }
            row.addProperty("is_reminder", reminder);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("start_time").getAsString()));
        return array(rows);
    }

    private static boolean reminded(Store store, JsonObject user, String goodsId) {
        for (JsonElement element : store.filter("seckillReminds", "user_id", user.get("id").getAsString())) {
            if (element.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** The session's start or end: its day counted from today at the clock time. */
    private static String sessionTime(JsonObject session, String clock) {
        return LocalDate.now().plusDays(session.get("day").getAsInt()) + " " + session.get(clock).getAsString() + ".000";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    /** {"recordCount": all rows, "rows": the page asked for}. */
    private static JsonObject pageOf(ParkServer.Call call, JsonArray all) {
        JsonObject data = new JsonObject();
        data.addProperty("recordCount", all.size());
        data.add("rows", call.page(all));
        return data;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject row : list) {
            out.add(row);
        }
        return out;
    }
}
