/*
 * Registers the server's handlers for a user's delivery addresses, ordering, payment notices,
 * order lists, refunds and comments, all working on JSON rows taken from the server's shared
 * Store. The ordering routes check the goods first and then hand off to placeOrder. placeOrder
 * checks the quantity, the stock, the client's amount against unit price times quantity plus
 * freight, and the address unless the order is a pickup. It then stores an order in state 1 with a
 * single goods line and takes the quantity off the stock of the goods and of any chosen spec. The
 * pay/notify route moves such an order to state 2, or marks a payOrders row as paid. The refund
 * routes act on the order's latest refund row, and setRefund copies each refund status onto the
 * is_refund of every goods line that refund names.
 */
package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the park server stand-in: buying and orders — addresses, freight, orders, payment notices, refunds, logistics, evaluation.
 *
 * <p>Orders ("orders") hold their goods in order_item; state is 1 待付款, 2 待发货, 4 待收货, 5 交易完成,
 * 6 已评价, 7 待成团, 11 交易关闭. An item's is_refund follows its refund ("refunds"): 0 none, 1 待商家处理,
 * 3 待买家退货, 4 待商家确认, 5 退款完成, 9 买家取消. Addresses ("addresses") name their province, city
 * and area by the codes of "areas"; is_default 2 marks the user's default address.
 */
class OrderRoutes {

    static void register(final ParkServer server) {
        final Store store = server.store;

        // ---- 收货地址 ----

        server.route("user/user_address_list", call -> {
            JsonObject user = call.user();
            List<JsonObject> own = rows(store.filter("addresses", "user_id", id(user)));
            // 默认地址在前
            own.sort((a, b) -> b.get("is_default").getAsInt() - a.get("is_default").getAsInt());
            JsonArray all = new JsonArray();
            own.forEach(all::add);
            return page(call, all);
        });

        server.route("user/user_address_detail", call -> {
            JsonObject address = ownAddress(store, call);
            JsonObject out = address.deepCopy();
            out.addProperty("province_name", areaName(store, address.get("province_id").getAsString()));
            out.addProperty("city_name", areaName(store, address.get("city_id").getAsString()));
            out.addProperty("area_name", areaName(store, address.get("area_id").getAsString()));
            return out;
        });

        server.route("user/add_user_address", call -> {
            JsonObject user = call.user();
            JsonObject address = new JsonObject();
            address.addProperty("user_id", id(user));
            fillAddress(store, call, address);
            // 第一个地址就是默认地址
            boolean first = store.filter("addresses", "user_id", id(user)).size() == 0;
            store.insert("addresses", address);
            setDefault(store, address, first || call.integer("is_default", 1) == 2);
            call.okMsg = "添加成功";
            return null;
        });

        server.route("user/update_user_address", call -> {
            JsonObject address = ownAddress(store, call);
            fillAddress(store, call, address);
            setDefault(store, address, call.integer("is_default", 1) == 2);
            call.okMsg = "修改成功";
            return null;
        });

        server.route("user/delete_user_address", call -> {
            JsonObject address = ownAddress(store, call);
            store.remove("addresses", address.get("id").getAsInt());
            // 删了默认地址时，剩下的第一个成为默认
            JsonArray rest = store.filter("addresses", "user_id", address.get("user_id").getAsString());
            if (address.get("is_default").getAsInt() == 2 && rest.size() > 0) {
                rest.get(0).getAsJsonObject().addProperty("is_default", 2);
            }
            call.okMsg = "删除成功";
            return null;
        });

        // ---- 确认订单、下单、支付通知 ----

        // 商品（选了规格时价格和库存是规格的）、运费（每单按商品的 freight）和收货地址（给了 address_id 用它，否则默认地址）
        server.route("goods/goods_order_freight", call -> {
            JsonObject user = call.user();
            JsonObject goods = goods(store, call);
            JsonObject data = new JsonObject();
            data.addProperty("freight", goods.get("freight").getAsDouble());
            data.add("goods", goods.deepCopy());
            JsonObject spec = spec(goods, call);
            if (spec != null) {
                data.getAsJsonObject("goods").add("platform_price", spec.get("platform_price"));
                data.getAsJsonObject("goods").add("number", spec.get("number"));
            }
            data.add("user_address", orderAddress(store, user, call.integer("address_id", 0)));
            return data;
        });

        // type 1 按平台价（选了规格按规格的），其余按促销价（秒杀须在秒杀时段内）；金额须与服务器算的一致；下单即占库存
        server.route("goods/goods_order", call -> {
            JsonObject user = call.user();
            JsonObject goods = goods(store, call);
            int type = call.integer("type", 0);
            if (type == 2) {
                String now = now();
                if (goods.get("type").getAsInt() != 2 || now.compareTo(goods.get("start_time").getAsString()) < 0
                        || now.compareTo(goods.get("end_time").getAsString()) > 0) {
                    throw new ParkServer.ApiError("秒杀未开始或已结束");
                }
            }
            JsonObject spec = spec(goods, call);
            double price = (type == 1 && spec != null ? spec : goods).get(type == 1 ? "platform_price" : "promotion_price").getAsDouble();
            // 订单的 orderType：3 秒杀（type 2），其余是普通订单（拼团商品单独购买也是）
            JsonObject order = placeOrder(store, call, user, goods, price, type == 2 ? 3 : 1);
            JsonObject data = new JsonObject();
            data.addProperty("order_no", order.get("order_no").getAsString());
            return data;
        });

        // 拼团：team_id 0 开新团，否则参加未满、未过期、不是自己开的团；按促销价下单，订单记下团
        server.route("goods/user_group_buy_team", call -> {
            JsonObject user = call.user();
            JsonObject goods = store.find("goods", call.integer("group_id", 0));
            if (goods == null || goods.get("type").getAsInt() != 3) {
                throw new ParkServer.ApiError("商品不存在");
            }
            int teamId = call.integer("team_id", 0);
            JsonObject team = teamId == 0 ? null : store.find("groupTeams", teamId);
            if (teamId != 0 && (team == null || team.get("group_id").getAsInt() != goods.get("id").getAsInt())) {
                throw new ParkServer.ApiError("该团不存在");
            }
            if (team != null && (team.get("joined").getAsInt() >= team.get("team_size").getAsInt()
                    || now().compareTo(team.get("end_time").getAsString()) > 0)) {
                throw new ParkServer.ApiError("该团已满或已结束");
            }
            if (team != null && team.get("user_id").getAsString().equals(id(user))) {
                throw new ParkServer.ApiError("不能参加自己开的团");
            }
            JsonObject order = placeOrder(store, call, user, goods, goods.get("promotion_price").getAsDouble(), 2);
            if (team == null) {
                team = new JsonObject();
                team.addProperty("group_id", goods.get("id").getAsInt());
                team.addProperty("user_id", id(user));
                team.addProperty("team_size", 2);
                team.addProperty("joined", 1);
                team.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)) + ".000");
                store.insert("groupTeams", team);
            } else {
                team.addProperty("joined", team.get("joined").getAsInt() + 1);
            }
            order.addProperty("team_id", team.get("id").getAsInt());
            JsonObject groupTeam = new JsonObject();
            groupTeam.addProperty("lackNum", team.get("team_size").getAsInt() - team.get("joined").getAsInt());
            groupTeam.addProperty("end_time", team.get("end_time").getAsString());
            groupTeam.add("users", new JsonArray());
            order.add("groupTeam", groupTeam);
            JsonObject data = new JsonObject();
            data.addProperty("order_no", order.get("order_no").getAsString());
            return data;
        });

        // 支付平台的通知（不带 token）：先在商品订单里找 order_no，再在园区缴费单 payOrders 里找
        server.route("pay/notify", call -> {
            String orderNo = call.required("order_no", "订单号不能为空");
            String payWay = call.str("pay_way");
            JsonObject order = store.findBy("orders", "order_no", orderNo);
            JsonObject payOrder = order == null ? store.findBy("payOrders", "order_no", orderNo) : null;
            if (order == null && payOrder == null) {
                throw new ParkServer.ApiError("订单不存在");
            }
            JsonObject row = order != null ? order : payOrder;
            if (order != null ? !"1".equals(order.get("state").getAsString()) : PaymentRoutes.paid(payOrder)) {
                throw new ParkServer.ApiError("订单已支付或已关闭");
            }
            String amountField = order != null ? "pay_amount" : "total_fee";
            if (row.has(amountField) && Math.abs(money(call.str("money")) - row.get(amountField).getAsDouble()) > 0.001) {
                throw new ParkServer.ApiError("支付金额与订单不符");
            }
            if (order != null) {
                order.addProperty("state", "2");
                order.addProperty("pay_type", "wechat".equals(payWay) ? 2 : 1);
            } else {
                // 缴费单：paid 和 pay_state（1 微信，2 支付宝）
                payOrder.addProperty("paid", true);
                payOrder.addProperty("pay_state", "wechat".equals(payWay) ? 1 : 2);
            }
            row.addProperty("pay_time", now());
            row.addProperty("transaction_no", "T" + orderNo);
            return null;
        });

        // ---- 我的订单 ----

        // state 0 为全部；新的在前
        server.route("order/goods_order_list", call -> {
            JsonObject user = call.user();
            int state = call.integer("state", 0);
            List<JsonObject> own = rows(store.filter("orders", "user_id", id(user)));
            JsonArray all = new JsonArray();
            for (int i = own.size() - 1; i >= 0; i--) {
                if (state == 0 || own.get(i).get("state").getAsString().equals(String.valueOf(state))) {
                    all.add(own.get(i));
                }
            }
            return page(call, all);
        });

        // 拼团订单的团带上服务器的当前时间 now，界面据此倒计时
        server.route("order/goods_order_detail", call -> {
            JsonObject out = ownOrder(store, call).deepCopy();
            if (out.has("groupTeam")) {
                out.getAsJsonObject("groupTeam").addProperty("now", now());
            }
            return out;
        });

        server.route("order/goods_order_delete", call -> {
            JsonObject order = ownOrder(store, call);
            if (!Arrays.asList("6", "7", "11").contains(order.get("state").getAsString())) {
                throw new ParkServer.ApiError("该订单不能删除");
            }
            store.remove("orders", order.get("id").getAsInt());
            call.okMsg = "删除成功";
            return null;
        });

        // 取消待付款的订单，退回库存
        server.route("order/goods_order_cancel", call -> {
            JsonObject order = ownOrder(store, call);
            if (!"1".equals(order.get("state").getAsString())) {
                throw new ParkServer.ApiError("该订单不能取消");
            }
            order.addProperty("state", "11");
            for (JsonObject item : rows(order.getAsJsonArray("order_item"))) {
                JsonObject goods = store.find("goods", item.get("goods_id").getAsInt());
                if (goods != null) {
                    goods.addProperty("number", goods.get("number").getAsInt() + item.get("buy_num").getAsInt());
                }
            }
            call.okMsg = "订单已取消";
            return null;
        });

        server.route("order/goods_order_confirm", call -> {
            JsonObject order = ownOrder(store, call);
            if (!"4".equals(order.get("state").getAsString())) {
                throw new ParkServer.ApiError("该订单不能确认收货");
            }
            order.addProperty("state", "5");
            call.okMsg = "确认收货成功";
            return null;
        });

        // ---- 退款、退货 ----

        server.route("order/goods_refund_cause_list", call -> store.list("refundReasons").deepCopy());

        // type 1 待发货的整单退款（id 为订单 id），type 2 一件商品（id 为 item_id）；is_receive 1 退款，2 退货
        server.route("order/goods_order_refund", call -> {
            JsonObject user = call.user();
            int type = call.integer("type", 0);
            JsonObject order;
            List<JsonObject> items = new ArrayList<>();
            double max = 0;
            if (type == 1) {
                order = ownOrder(store, call);
                if (!"2".equals(order.get("state").getAsString())) {
                    throw new ParkServer.ApiError("该订单不能申请退款");
                }
                items = rows(order.getAsJsonArray("order_item"));
                max = order.get("pay_amount").getAsDouble();
            } else {
                order = orderOfItem(store, user, call.integer("id", 0));
                if (order == null) {
                    throw new ParkServer.ApiError("订单不存在");
                }
                if (Arrays.asList("1", "11").contains(order.get("state").getAsString())) {
                    throw new ParkServer.ApiError("该订单不能申请退款");
                }
                JsonObject item = item(order, call.integer("id", 0));
                items.add(item);
                max = item.get("platform_price").getAsDouble() * item.get("buy_num").getAsInt();
            }
            StringBuilder itemIds = new StringBuilder();
            for (JsonObject item : items) {
                if (item.get("is_refund").getAsInt() != 0) {
                    throw new ParkServer.ApiError("已申请过退款");
                }
                itemIds.append(itemIds.length() > 0 ? "," : "").append(item.get("item_id").getAsInt());
            }
            int isReceive = call.integer("is_receive", 0);
            if (isReceive != 1 && isReceive != 2) {
                throw new ParkServer.ApiError("请选择退款类型");
            }
            String reason = call.str("refund_reason");
            if (store.findBy("refundReasons", "reason", reason) == null) {
                throw new ParkServer.ApiError("请选择退款理由");
            }
            double money = money(call.str("money"));
            if (money <= 0 || money > max + 0.001) {
                throw new ParkServer.ApiError("退款金额有误");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("user_id", id(user));
            refund.addProperty("order_id", order.get("id").getAsInt());
            refund.addProperty("order_item_ids", itemIds.toString());
            refund.addProperty("type", type);
            refund.addProperty("is_receive", isReceive);
            refund.addProperty("refund_reason", reason);
            refund.addProperty("refund_money", money);
            refund.addProperty("remarks", call.str("remarks"));
            refund.addProperty("pics", call.str("pics"));
            refund.addProperty("user_submit_time", now());
            refund.addProperty("shop_agree_time", "");
            refund.addProperty("shop_refused_time", "");
            refund.addProperty("status", 1);
            int id = store.insert("refunds", refund);
            refund.addProperty("refund_no", "TK" + stamp("yyyyMMddHHmmss") + String.format(Locale.ROOT, "%03d", id % 1000));
            setRefund(order, refund, 1);
            call.okMsg = "提交成功，等待商家处理";
            return null;
        });

        // 撤回待处理或待退货的退款（id 为订单 id）
        server.route("order/goods_order_refund_cancel", call -> {
            JsonObject order = ownOrder(store, call);
            JsonObject refund = lastRefund(store, order);
            if (refund == null || !Arrays.asList(1, 3).contains(refund.get("status").getAsInt())) {
                throw new ParkServer.ApiError("没有可以取消的退款");
            }
            setRefund(order, refund, 9);
            call.okMsg = "已取消退款";
            return null;
        });

        server.route("order/goods_refund_info_detail", call -> {
            JsonObject order = ownOrder(store, call);
            JsonObject refund = lastRefund(store, order);
            if (refund == null) {
                throw new ParkServer.ApiError("没有退款记录");
            }
            JsonObject out = refund.deepCopy();
            JsonArray goods = new JsonArray();
            for (String itemId : refund.get("order_item_ids").getAsString().split(",")) {
                goods.add(item(order, Integer.parseInt(itemId)));
            }
            out.add("order_item", goods);
            return out;
        });

        // 退货寄回的地址
        server.route("order/shipping_address_list", call -> store.list("returnAddresses").deepCopy());

        // 商家同意退货后填写退货物流（id 为订单 id）
        server.route("order/goods_refund_shipping", call -> {
            JsonObject order = ownOrder(store, call);
            JsonObject refund = lastRefund(store, order);
            if (refund == null || refund.get("status").getAsInt() != 3) {
                throw new ParkServer.ApiError("该退款不需要退货");
            }
            String company = call.required("courier_company", "请输入物流公司");
            String courierNo = call.required("courier_no", "请输入物流单号");
            if (store.find("returnAddresses", call.integer("address_id", 0)) == null) {
                throw new ParkServer.ApiError("退货地址有误");
            }
            refund.addProperty("courier_company", company);
            refund.addProperty("courier_no", courierNo);
            refund.addProperty("address_id", call.integer("address_id", 0));
            refund.addProperty("shipping_time", now());
            setRefund(order, refund, 4);
            call.okMsg = "提交成功";
            return null;
        });

        // ---- 评价 ----

        // id 为 item_id；交易完成的订单可评价，每件商品一次，全部评价后订单为已评价
        server.route("order/goods_comment", call -> {
            JsonObject user = call.user();
            int itemId = call.integer("id", 0);
            JsonObject order = orderOfItem(store, user, itemId);
            if (order == null) {
                throw new ParkServer.ApiError("订单不存在");
            }
            if (!"5".equals(order.get("state").getAsString())) {
                throw new ParkServer.ApiError("该订单不能评价");
            }
            JsonObject item = item(order, itemId);
            if (item.has("is_comment")) {
                throw new ParkServer.ApiError("该商品已评价");
            }
            JsonObject comment = new JsonObject();
            for (String score : new String[]{"baby_score", "servrt_score", "logistics_score"}) {
                double value = money(call.str(score));
                if (value < 1 || value > 5) {
                    throw new ParkServer.ApiError("请给商品评分");
                }
                comment.addProperty(score, value);
            }
            comment.addProperty("user_id", id(user));
            comment.addProperty("nickname", user.get("nickname").getAsString());
            comment.addProperty("head_pic", user.get("head_pic").getAsString());
            comment.addProperty("order_id", order.get("id").getAsInt());
            comment.addProperty("item_id", itemId);
            comment.addProperty("goods_id", item.get("goods_id").getAsInt());
            comment.addProperty("content", call.required("content", "请输入评论内容"));
            comment.addProperty("pics", call.str("pics"));
            comment.addProperty("add_time", now());
            store.insert("comments", comment);
            item.addProperty("is_comment", 1);
            boolean all = true;
            for (JsonObject each : rows(order.getAsJsonArray("order_item"))) {
                all &= each.has("is_comment");
            }
            if (all) {
                order.addProperty("state", "6");
            }
            call.okMsg = "评价成功";
            return null;
        });
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : array) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    /** A page of the rows as {recordCount, rows}. */
    private static JsonObject page(ParkServer.Call call, JsonArray all) {
        JsonObject data = new JsonObject();
        data.addProperty("recordCount", all.size());
        data.add("rows", call.page(all).deepCopy());
        return data;
    }

    private static String stamp(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String now() {
        return stamp("yyyy-MM-dd HH:mm:ss");
    }

    /** An amount the app sends as text; -1 when it is not a number. */
    private static double money(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 建一个待付款的订单：数量、库存、金额（单价 × 数量 + 运费）和地址都经检查，下单即占库存 */
    private static JsonObject placeOrder(Store store, ParkServer.Call call, JsonObject user, JsonObject goods,
                                         double price, int orderType) {
        int number = call.integer("number", 0);
        if (number < 1) {
            throw new ParkServer.ApiError("购买数量有误");
        }
        JsonObject spec = spec(goods, call);
        if (number > goods.get("number").getAsInt() || spec != null && number > spec.get("number").getAsInt()) {
            throw new ParkServer.ApiError("库存不足");
        }
        double market = goods.get("market_price").getAsDouble();
        double freight = goods.get("freight").getAsDouble();
        double amount = price * number + freight;
        if (Math.abs(money(call.str("money")) - amount) > 0.001) {
            throw new ParkServer.ApiError("订单金额有误，请重新下单");
        }
        boolean pick = call.integer("is_pick", 0) == 1;
        JsonObject order = new JsonObject();
        order.addProperty("user_id", id(user));
        order.addProperty("state", "1");
        order.addProperty("orderType", orderType);
        if (pick) {
            order.addProperty("user_name", user.get("nickname").getAsString());
            order.addProperty("telephone", user.get("phone_num").getAsString());
            order.addProperty("address", "到店自提");
        } else {
            JsonObject address = store.find("addresses", call.integer("address_id", 0));
            if (address == null || !address.get("user_id").getAsString().equals(id(user))) {
                throw new ParkServer.ApiError("请选择收货地址");
            }
            order.addProperty("user_name", address.get("consignee").getAsString());
            order.addProperty("telephone", address.get("phone_num").getAsString());
            order.addProperty("address", fullAddress(store, address));
        }
        order.addProperty("is_pick", pick ? 1 : 0);
        order.addProperty("remarks", "");
        order.addProperty("order_time", now());
        order.addProperty("transaction_no", "");
        order.addProperty("pay_type", 0);
        order.addProperty("pay_time", "");
        order.addProperty("total_amount", price * number);
        order.addProperty("freight", freight);
        order.addProperty("discount_amount", (market - price) * number);
        order.addProperty("pay_amount", amount);
        order.addProperty("express_company", "");
        order.addProperty("express_no", "");
        JsonObject item = new JsonObject();
        item.addProperty("item_id", nextItemId(store));
        item.addProperty("goods_id", goods.get("id").getAsInt());
        item.addProperty("spec_id", call.integer("spec_id", 0));
        item.addProperty("goods_name", goods.get("goods_name").getAsString());
        item.addProperty("goods_pic", goods.get("pics").getAsString().split(",")[0]);
        item.addProperty("platform_price", price);
        item.addProperty("market_price", market);
        item.addProperty("buy_num", number);
        StringBuilder specNames = new StringBuilder();
        if (spec != null) {
            for (JsonElement tile : goods.getAsJsonArray("specTile")) {
                specNames.append(specNames.length() > 0 ? "," : "").append(tile.getAsJsonObject().get("name").getAsString());
            }
            spec.addProperty("number", spec.get("number").getAsInt() - number);
        }
        item.addProperty("spec_value", specNames.toString());
        item.addProperty("spec_texts_value", spec == null ? "" : spec.get("spec_value_texts").getAsString());
        item.addProperty("orderType", orderType);
        item.addProperty("is_refund", 0);
        JsonArray items = new JsonArray();
        items.add(item);
        order.add("order_item", items);
        int id = store.insert("orders", order);
        order.addProperty("order_no", stamp("yyyyMMddHHmmss") + String.format(Locale.ROOT, "%03d", id % 1000));
        goods.addProperty("number", goods.get("number").getAsInt() - number);
        return order;
    }

    private static JsonObject goods(Store store, ParkServer.Call call) {
        JsonObject goods = store.find("goods", call.integer("id", 0));
        if (goods == null) {
            throw new ParkServer.ApiError("商品不存在");
        }
        return goods;
    }

    /** 请求里 spec_id 所指的商品规格，没有时 null */
    private static JsonObject spec(JsonObject goods, ParkServer.Call call) {
        int specId = call.integer("spec_id", 0);
        if (specId != 0 && goods.has("specList")) {
            for (JsonElement spec : goods.getAsJsonArray("specList")) {
                if (spec.getAsJsonObject().get("id").getAsInt() == specId) {
                    return spec.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject ownAddress(Store store, ParkServer.Call call) {
        JsonObject user = call.user();
        JsonObject address = store.find("addresses", call.integer("id", 0));
        if (address == null || !address.get("user_id").getAsString().equals(id(user))) {
            throw new ParkServer.ApiError("地址不存在");
        }
        return address;
    }

    /** Checks and takes the fields of an address form. */
    private static void fillAddress(Store store, ParkServer.Call call, JsonObject address) {
        String consignee = call.required("consignee", "请输入收货人");
        String phone = call.required("phone_num", "请输入联系电话");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ParkServer.ApiError("请输入正确的手机号码");
        }
        JsonObject province = store.find("areas", call.integer("province_id", 0));
        JsonObject city = store.find("areas", call.integer("city_id", 0));
        JsonObject area = store.find("areas", call.integer("area_id", 0));
        if (province == null || city == null || area == null || province.get("parent").getAsInt() != 0
                || city.get("parent").getAsInt() != province.get("id").getAsInt()
                || area.get("parent").getAsInt() != city.get("id").getAsInt()) {
            throw new ParkServer.ApiError("请选择所在地区");
        }
        address.addProperty("consignee", consignee);
        address.addProperty("phone_num", phone);
        address.addProperty("fixed_phone", call.str("fixed_phone"));
        address.addProperty("province_id", call.str("province_id"));
        address.addProperty("city_id", call.str("city_id"));
        address.addProperty("area_id", call.str("area_id"));
        address.addProperty("detail_address", call.required("detail_address", "请输入详细地址"));
        if (!address.has("is_default")) {
            address.addProperty("is_default", 1);
        }
    }

    /** Makes the address the user's only default one, or takes its default mark away. */
    private static void setDefault(Store store, JsonObject address, boolean isDefault) {
        if (isDefault) {
            for (JsonObject other : rows(store.filter("addresses", "user_id", address.get("user_id").getAsString()))) {
                other.addProperty("is_default", 1);
            }
        }
        address.addProperty("is_default", isDefault ? 2 : 1);
    }

    private static String areaName(Store store, String code) {
        JsonObject area = store.find("areas", Integer.parseInt(code));
        return area == null ? "" : area.get("name").getAsString();
    }

    private static String fullAddress(Store store, JsonObject address) {
        return areaName(store, address.get("province_id").getAsString())
                + areaName(store, address.get("city_id").getAsString())
                + areaName(store, address.get("area_id").getAsString())
                + address.get("detail_address").getAsString();
    }

    /** The user's address of the id, else the default one, else the first; null when none. */
    private static JsonObject orderAddress(Store store, JsonObject user, int addressId) {
        List<JsonObject> own = rows(store.filter("addresses", "user_id", id(user)));
        for (JsonObject address : own) {
            if (address.get("id").getAsInt() == addressId) {
                return address.deepCopy();
            }
        }
        for (JsonObject address : own) {
            if (address.get("is_default").getAsInt() == 2) {
                return address.deepCopy();
            }
        }
        return own.isEmpty() ? null : own.get(0).deepCopy();
    }

    private static int nextItemId(Store store) {
        int max = 0;
        for (JsonObject order : rows(store.list("orders"))) {
            for (JsonObject item : rows(order.getAsJsonArray("order_item"))) {
                max = Math.max(max, item.get("item_id").getAsInt());
            }
        }
        return max + 1;
    }

    private static JsonObject ownOrder(Store store, ParkServer.Call call) {
        JsonObject user = call.user();
        JsonObject order = store.find("orders", call.integer("id", 0));
        if (order == null || !order.get("user_id").getAsString().equals(id(user))) {
            throw new ParkServer.ApiError("订单不存在");
        }
        return order;
    }

    private static JsonObject item(JsonObject order, int itemId) {
        for (JsonObject item : rows(order.getAsJsonArray("order_item"))) {
            if (item.get("item_id").getAsInt() == itemId) {
                return item;
            }
        }
        return null;
    }

    /** The user's order that holds the goods line, or null. */
    private static JsonObject orderOfItem(Store store, JsonObject user, int itemId) {
        for (JsonObject order : rows(store.filter("orders", "user_id", id(user)))) {
            if (item(order, itemId) != null) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject lastRefund(Store store, JsonObject order) {
        JsonArray refunds = store.filter("refunds", "order_id", order.get("id").getAsString());
        return refunds.size() == 0 ? null : refunds.get(refunds.size() - 1).getAsJsonObject();
    }

    /** Gives the refund and its goods lines the status. */
    private static void setRefund(JsonObject order, JsonObject refund, int status) {
        refund.addProperty("status", status);
        for (String itemId : refund.get("order_item_ids").getAsString().split(",")) {
            item(order, Integer.parseInt(itemId)).addProperty("is_refund", status);
        }
    }
}
