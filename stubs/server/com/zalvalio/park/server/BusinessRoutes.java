package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the park server stand-in: investment attraction and park information — businesses, settling in, tickets.
 */
class BusinessRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;

        server.route("business/business_category", call -> store.list("businessCategories"));

        // 招商首页：热门商家
        server.route("business/business_info_index", call -> {
            JsonObject data = new JsonObject();
            data.add("businessList", store.filter("businesses", "is_hot", "1"));
            return data;
        });

        // 分类下的商家，分页
        server.route("business/business_info_list", call -> {
            String categoryId = call.required("id", "请选择分类");
            if (store.findBy("businessCategories", "id", categoryId) == null) {
                throw new ParkServer.ApiError("分类不存在");
            }
            JsonArray rows = store.filter("businesses", "category_id", categoryId);
            JsonObject data = new JsonObject();
            data.addProperty("recordCount", rows.size());
            data.add("rows", call.page(rows));
            return data;
        });

        server.route("business/business_info_detail", call -> {
            JsonObject business = store.find("businesses", call.integer("id", 0));
            if (business == null) {
                throw new ParkServer.ApiError("商家不存在");
            }
            return business;
        });

        // 意向区域：rooms 每行一个房间，带所在的区域 dName 和楼层 Xname
        server.route("mechant/getArea", call -> distinct(store.list("rooms"), "dName"));

        server.route("mechant/getFloor", call ->
                distinct(store.filter("rooms", "dName", call.required("dName", "请选择区域")), "Xname"));

        server.route("mechant/getRoom", call ->
                distinct(store.filter("rooms", "Xname", call.required("Xname", "请选择楼层")), "Rname"));

        // 招商入驻申请；mch_areaID 是选中的房间名，以“、”分隔
        server.route("mechant/mechantZhaoShangSubmit", call -> {
            JsonObject user = call.user();
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", user.get("id").getAsString());
            apply.addProperty("mch_name", call.required("mch_name", "请输入申请单位"));
            apply.addProperty("mch_manager", call.required("mch_manager", "请输入申请人"));
            String phone = call.required("mch_manager_phone", "请输入正确的手机号码");
            if (!phone.matches("1\\d{10}")) {
                throw new ParkServer.ApiError("请输入正确的手机号码");
            }
            apply.addProperty("mch_manager_phone", phone);
            apply.addProperty("mch_fanwei", call.required("mch_fanwei", "请输入经营范围"));
            apply.addProperty("mch_tese", call.required("mch_tese", "请输入经营特色"));
            apply.addProperty("mch_mianji", call.required("mch_mianji", "请输入需求面积"));
            apply.addProperty("mch_isLiansuo", call.str("mch_isLiansuo"));
            String rooms = call.required("mch_areaID", "请选择意向区域");
            for (String room : rooms.split("、")) {
                if (store.findBy("rooms", "Rname", room) == null) {
                    throw new ParkServer.ApiError("请选择意向区域");
                }
            }
            apply.addProperty("mch_areaID", rooms);
            apply.addProperty("mch_content", call.required("mch_content", "请输入说明"));
            store.insert("settleApplies", apply);
            call.okMsg = "提交成功";
            return null;
        });

        // 购票页面，每次打开点击数加一
        server.route("mechant/getGouPiao", call -> {
            JsonObject ticket = store.object("gouPiao");
            if (!ticket.has("U_url")) {
                throw new ParkServer.ApiError("暂未开放购票");
            }
            ticket.addProperty("hits", String.valueOf(Integer.parseInt(ticket.get("hits").getAsString()) + 1));
            return ticket;
        });
    }

    /** The distinct values of the field, each as {field: value}, in the order first seen. */
    private static JsonArray distinct(JsonArray rows, String field) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement element : rows) {
            String value = element.getAsJsonObject().get(field).getAsString();
            if (seen.add(value)) {
                JsonObject row = new JsonObject();
                row.addProperty(field, value);
                out.add(row);
            }
        }
        return out;
    }
}
