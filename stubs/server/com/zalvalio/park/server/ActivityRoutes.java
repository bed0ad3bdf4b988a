package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the park server stand-in: banners, park activities and videos.
 *
 * <p>Data: "carousels" (pic, url, urlType: 1、2 网页地址，3 商品 id，4 活动 id), "activities"
 * (state 1 预热/即将开始, 2 进行中; type 1 报名, 2 购票, 3 售完; comment_num 是分享次数),
 * "activitySignUps", "activityApplies", "videos" (type 1 精彩视频, 2 热门活动) and the likes
 * "activityZans", "videoZans" (is_zan 1 未赞, 2 已赞, 3 赞过又取消). The first like of an activity or a video
 * earns the user {@value #ZAN_POINT} points (usable_point).
 */
class ActivityRoutes {

    /** 首次点赞获得的积分 */
    static final int ZAN_POINT = 5;
    /** 活动、视频首页每组最多几条 */
    private static final int INDEX_SIZE = 4;

    static void register(final ParkServer server) {
        final Store store = server.store;

        // 各个标签页共用的轮播图
        server.route("index/carousel_figure", call -> store.list("carousels"));

        server.route("activity/activity_info_index", call -> {
            JsonObject data = new JsonObject();
            data.add("startList", head(store.filter("activities", "state", "2"), INDEX_SIZE));
            data.add("soonList", head(store.filter("activities", "state", "1"), INDEX_SIZE));
            return data;
        });

        // 全部活动，type 2 只要进行中的
        server.route("activity/activity_info", call -> {
            JsonArray all = call.integer("type", 0) == 2 ? store.filter("activities", "state", "2")
                    : store.list("activities");
            JsonArray rows = new JsonArray();
            for (JsonElement element : call.page(all)) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("tabType", row.get("state").getAsInt() == 1 ? 2 : 1);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("recordCount", all.size());
            data.add("rows", rows);
            return data;
        });

        server.route("activity/activity_info_detail", call -> {
            JsonObject activity = activity(store, call);
            JsonObject user = call.userOrNull();
            JsonObject data = activity.deepCopy();
            data.addProperty("is_zan", zanOf(store, "activityZans", user, activity));
            return data;
        });

        // type 1 点赞，2 取消点赞
        server.route("activity/user_activity_zan", call -> {
            JsonObject user = call.user();
            JsonObject activity = activity(store, call);
            int type = call.integer("type", 0);
            if (type != 1 && type != 2) {
                throw new ParkServer.ApiError("参数错误");
            }
            if (!setZan(store, "activityZans", user, activity, type == 1)) {
                throw new ParkServer.ApiError(type == 1 ? "您已点过赞" : "您还没有点赞");
            }
            call.okMsg = type == 1 ? "点赞成功" : "已取消点赞";
            return null;
        });

        // 分享后分享次数加一；未登录也计数，只有失效的 token 被拒
        server.route("activity/activity_info_share", call -> {
            call.userOrNull();
            JsonObject activity = activity(store, call);
            activity.addProperty("comment_num", activity.get("comment_num").getAsInt() + 1);
            return null;
        });

        server.route("activity/activity_sign_up", call -> {
            JsonObject user = call.user();
            JsonObject activity = activity(store, call);
            if (activity.get("type").getAsInt() == 3) {
                throw new ParkServer.ApiError("名额已满");
            }
            if (activity.get("type").getAsInt() != 1) {
                throw new ParkServer.ApiError("该活动不需报名，请购票");
            }
            for (JsonElement element : store.filter("activitySignUps", "activity_id", activity.get("id").getAsString())) {
                if (element.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) {
                    throw new ParkServer.ApiError("您已报名该活动");
                }
            }
            String phone = call.required("telephone", "请输入手机号码");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new ParkServer.ApiError("手机号格式不正确");
            }
            int number = call.integer("sign_up_num", 0);
            if (number <= 0) {
                throw new ParkServer.ApiError("请输入报名人数");
            }
            JsonObject signUp = new JsonObject();
            signUp.addProperty("user_id", user.get("id").getAsString());
            signUp.addProperty("activity_id", activity.get("id").getAsInt());
            signUp.addProperty("user_name", call.required("user_name", "请输入姓名"));
            signUp.addProperty("telephone", phone);
            signUp.addProperty("sign_up_num", String.valueOf(number));
            store.insert("activitySignUps", signUp);
            call.okMsg = "报名成功";
            return null;
        });

        // 我的活动：我报名的活动，id 为报名的 id
        server.route("activity/my_activity_info", call -> {
            JsonObject user = call.user();
            JsonArray all = new JsonArray();
            for (JsonElement element : store.filter("activitySignUps", "user_id", user.get("id").getAsString())) {
                JsonObject signUp = element.getAsJsonObject();
                JsonObject row = store.find("activities", signUp.get("activity_id").getAsInt()).deepCopy();
                row.add("activity_id", row.get("id"));
                row.add("id", signUp.get("id"));
                all.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("recordCount", all.size());
            data.add("rows", call.page(all));
            return data;
        });

        // 我的一条报名（id 为报名的 id）；未登录时没有报名可看，不算登录失效
        server.route("activity/my_activity_info_detail", call -> {
            if (call.str("token").isEmpty()) {
                throw new ParkServer.ApiError("请先登录");
            }
            JsonObject user = call.user();
            JsonObject signUp = store.find("activitySignUps", call.integer("id", 0));
            if (signUp == null || !signUp.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                throw new ParkServer.ApiError("没有报名信息");
            }
            JsonObject data = new JsonObject();
            data.add("user_name", signUp.get("user_name"));
            data.add("sign_up_num", signUp.get("sign_up_num"));
            data.add("telephone", signUp.get("telephone"));
            return data;
        });

        // 商户申请举办活动
        server.route("mechant/mechantActiveApply", call -> {
            JsonObject user = call.user();
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", user.get("id").getAsString());
            apply.addProperty("mch_name", call.required("mch_name", "请输入申请单位"));
            apply.addProperty("mch_manager", call.required("mch_manager", "请输入活动对接人"));
            String phone = call.required("mch_manager_phone", "请输入手机号码");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new ParkServer.ApiError("手机号格式不正确");
            }
            apply.addProperty("mch_manager_phone", phone);
            apply.addProperty("mch_active_name", call.required("mch_active_name", "请输入活动名称"));
            String date = call.required("mch_active_date", "请选择活动时间");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new ParkServer.ApiError("请选择活动时间");
            }
            apply.addProperty("mch_active_date", date);
            apply.addProperty("mch_active_changdi", call.required("mch_active_changdi", "请输入活动场地"));
            if (call.integer("mch_active_peopleNum", 0) <= 0) {
                throw new ParkServer.ApiError("请输入参与人数");
            }
            apply.addProperty("mch_active_peopleNum", call.integer("mch_active_peopleNum", 0));
            for (String name : new String[]{"mch_isChangdi", "mch_isChe", "mch_che_type", "mch_che_num",
                    "mch_isDian", "mch_Dian_gonglv", "mch_active_content"}) {
                apply.addProperty(name, call.str(name));
            }
            apply.addProperty("mch_active_photo", call.required("mch_active_photo", "请上传活动主图"));
            store.insert("activityApplies", apply);
            call.okMsg = "提交成功";
            return null;
        });

        server.route("video/videoInfoIndex", call -> {
            JsonObject data = new JsonObject();
            data.add("list1", head(store.filter("videos", "type", "1"), INDEX_SIZE));
            data.add("list2", head(store.filter("videos", "type", "2"), INDEX_SIZE));
            return data;
        });

        server.route("video/video_info", call -> {
            JsonArray all = store.filter("videos", "type", String.valueOf(call.integer("type", 1)));
            JsonObject data = new JsonObject();
            data.addProperty("recordCount", all.size());
            data.add("rows", call.page(all));
            return data;
        });

        server.route("video/video_info_detail", call -> videoDetails(store, video(store, call), call.userOrNull()));

        // 开始播放时播放次数加一
        server.route("video/play_video_info", call -> {
            JsonObject video = video(store, call);
            video.addProperty("play_num", video.get("play_num").getAsInt() + 1);
            return videoDetails(store, video, call.userOrNull());
        });

        // 点赞、再点取消
        server.route("video/video_info_zan", call -> {
            JsonObject user = call.user();
            JsonObject video = video(store, call);
            boolean like = !"2".equals(zanOf(store, "videoZans", user, video));
            setZan(store, "videoZans", user, video, like);
            call.okMsg = like ? "点赞成功" : "已取消点赞";
            return videoDetails(store, video, user);
        });
    }

    private static JsonObject activity(Store store, ParkServer.Call call) {
        JsonObject activity = store.find("activities", call.integer("id", 0));
        if (activity == null) {
            throw new ParkServer.ApiError("活动不存在");
        }
        return activity;
    }

    private static JsonObject video(Store store, ParkServer.Call call) {
        JsonObject video = store.find("videos", call.integer("id", 0));
        if (video == null) {
            throw new ParkServer.ApiError("视频不存在");
        }
        return video;
    }

    /** The video with the user's like and up to four others of its type. */
    private static JsonObject videoDetails(Store store, JsonObject video, JsonObject user) {
        JsonObject data = video.deepCopy();
        data.addProperty("is_zan", zanOf(store, "videoZans", user, video));
        JsonArray contacts = new JsonArray();
        for (JsonElement element : store.filter("videos", "type", video.get("type").getAsString())) {
            if (element.getAsJsonObject().get("id").getAsInt() != video.get("id").getAsInt() && contacts.size() < 4) {
                contacts.add(element);
            }
        }
        data.add("contactList", contacts);
        return data;
    }

    private static JsonObject zanRow(Store store, String likes, JsonObject user, JsonObject item) {
        for (JsonElement element : store.filter(likes, "item_id", item.get("id").getAsString())) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** "2" when the user likes the item, "3" when the user took a like back, else "1" (also for no user). */
    private static String zanOf(Store store, String likes, JsonObject user, JsonObject item) {
        JsonObject row = user == null ? null : zanRow(store, likes, user, item);
        return row == null ? "1" : row.get("is_zan").getAsString();
    }

    /**
     * Likes or unlikes the item, keeping its zan_num; the first like of the user earns the
     * points. False when the like was already so.
     */
    private static boolean setZan(Store store, String likes, JsonObject user, JsonObject item, boolean like) {
        JsonObject row = zanRow(store, likes, user, item);
        boolean liked = row != null && "2".equals(row.get("is_zan").getAsString());
        if (liked == like) {
            return false;
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", user.get("id").getAsString());
            row.addProperty("item_id", item.get("id").getAsInt());
            store.insert(likes, row);
            user.addProperty("usable_point", user.get("usable_point").getAsInt() + ZAN_POINT);
        }
        row.addProperty("is_zan", like ? "2" : "3");
        int count = item.has("zan_num") ? item.get("zan_num").getAsInt() : 0;
        item.addProperty("zan_num", count + (like ? 1 : -1));
        return true;
    }

    private static JsonArray head(JsonArray rows, int size) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size() && i < size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
