package com.zalvalio.park.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Part of the park server stand-in: accounts — SMS codes, log in, register, reset and change the
 * password, third-party log in, the profile, real-name approval, feedback and uploads.
 */
class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final ParkServer server) {
        final Store store = server.store;

        // type 1 register, 2 change the phone, 3 reset the password, 4 real-name approval
        server.route("send_out/sms_code", call -> {
            String phone = call.required("phone", "请输入手机号");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new ParkServer.ApiError("手机号格式不正确");
            }
            boolean registered = store.findBy("users", "phone_num", phone) != null;
            int type = call.integer("type", 0);
            if ((type == 1 || type == 2) && registered) {
                throw new ParkServer.ApiError("该手机号已注册");
            }
            if (type == 3 && !registered) {
                throw new ParkServer.ApiError("该手机号未注册");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.object("smsCodes").addProperty(phone, code);
            // 验证码只发到手机，不回给 app：由要验证码的请求在服务器核对
            call.okMsg = "验证码已发送";
            return null;
        });

        server.route("user/user_login", call -> {
            JsonObject user = store.findBy("users", "phone_num", call.required("phone", "请输入手机号"));
            if (user == null || !user.get("password").getAsString().equals(call.str("password"))) {
                throw new ParkServer.ApiError("手机号或密码错误");
            }
            user.addProperty("token", UUID.randomUUID().toString());
            return publicUser(user);
        });

        server.route("user/register_user", call -> {
            String phone = call.required("phone", "请输入手机号");
            checkCode(store, phone, call.str("code"));
            if (store.findBy("users", "phone_num", phone) != null) {
                throw new ParkServer.ApiError("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone_num", phone);
            user.addProperty("password", call.required("password", "请输入密码"));
            user.addProperty("user_name", phone);
            user.addProperty("nickname", "用户" + phone.substring(7));
            user.addProperty("head_pic", "");
            user.addProperty("gender", 1);
            user.addProperty("birth_time", "");
            user.addProperty("level_name", "普通会员");
            user.addProperty("usable_point", 0);
            user.addProperty("invite_code", Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase());
            user.addProperty("inviter_code", call.str("Invite_code"));
            int id = store.insert("users", user);
            user.addProperty("id", String.valueOf(id));
            return null;
        });

        server.route("user/forget_user_pass", call -> {
            String phone = call.required("phone", "请输入手机号");
            checkCode(store, phone, call.str("code"));
            JsonObject user = store.findBy("users", "phone_num", phone);
            if (user == null) {
                throw new ParkServer.ApiError("该手机号未注册");
            }
            user.addProperty("password", call.required("password", "请输入密码"));
            user.remove("token");
            call.okMsg = "密码重置成功";
            return null;
        });

        server.route("user/updateUserPassword", call -> {
            JsonObject user = call.user();
            if (!user.get("password").getAsString().equals(call.str("oldPass"))) {
                throw new ParkServer.ApiError("原密码不正确");
            }
            String newPass = call.required("newPass1", "请输入新密码");
            if (!newPass.equals(call.str("newPass2"))) {
                throw new ParkServer.ApiError("两次输入的密码不一样");
            }
            user.addProperty("password", newPass);
            return null;
        });

        // 第三方登录：已绑定的账号答 exist 1
        server.route("oauth_login/check_openid", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("exist", oauthUser(store, call) == null ? "0" : "1");
            return data;
        });

        // 第三方登录：已绑定的账号，或绑定 phoneNum 的账号（须输入它的密码；没有时用输入的密码注册一个），答手机号和密码
        server.route("oauth_login/handler", call -> {
            JsonObject user = oauthUser(store, call);
            if (user == null) {
                String phone = call.str("phoneNum");
                if (phone.isEmpty()) {
                    throw new ParkServer.ApiError(102, "请绑定手机号");
                }
                user = store.findBy("users", "phone_num", phone);
                if (user != null && !user.get("password").getAsString().equals(call.str("password"))) {
                    throw new ParkServer.ApiError("该手机号已注册，密码不正确");
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("phone_num", phone);
                    user.addProperty("password", call.required("password", "请输入密码"));
                    user.addProperty("user_name", phone);
                    user.addProperty("nickname", call.str("nickname"));
                    user.addProperty("head_pic", call.str("head_portrait"));
                    user.addProperty("gender", 1);
                    user.addProperty("birth_time", "");
                    user.addProperty("level_name", "普通会员");
                    user.addProperty("usable_point", 0);
                    user.addProperty("invite_code", "");
                    user.addProperty("id", String.valueOf(store.insert("users", user)));
                }
                JsonObject binding = new JsonObject();
                binding.addProperty("oauth_name", call.str("oauth_name"));
                binding.addProperty("oauth_unionid", call.required("oauth_unionid", "授权失败"));
                binding.addProperty("user_id", user.get("id").getAsString());
                store.insert("oauthBindings", binding);
            }
            JsonObject data = new JsonObject();
            data.addProperty("phone_num", user.get("phone_num").getAsString());
            data.addProperty("password", user.get("password").getAsString());
            return data;
        });

        server.route("user/user_detail", call -> publicUser(call.user()));

        server.route("user/update_user_info", call -> {
            JsonObject user = call.user();
            String phone = call.required("phone", "请输入手机号码");
            if (!phone.equals(user.get("phone_num").getAsString())) {
                checkCode(store, phone, call.str("code"));
                if (store.findBy("users", "phone_num", phone) != null) {
                    throw new ParkServer.ApiError("该手机号已注册");
                }
                user.addProperty("phone_num", phone);
            }
            user.addProperty("head_pic", call.str("head_pic"));
            user.addProperty("user_name", call.required("user_name", "请输入用户名"));
            user.addProperty("nickname", call.required("nickname", "请输入昵称"));
            user.addProperty("gender", call.integer("gender", 1));
            user.addProperty("birth_time", call.str("birth_time"));
            call.okMsg = "修改成功";
            return publicUser(user);
        });

        server.route("user/user_apply_auth", call -> {
            JsonObject user = call.user();
            String phone = call.required("phone_num", "请输入手机号码");
            checkCode(store, phone, call.str("code"));
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", user.get("id").getAsString());
            apply.addProperty("full_name", call.required("full_name", "请输入姓名"));
            apply.addProperty("identity_num", call.required("identity_num", "请输入身份证号"));
            apply.addProperty("phone_num", phone);
            store.insert("approvals", apply);
            call.okMsg = "提交成功";
            return null;
        });

        // 意见反馈和物业报修（带 area）
        server.route("mechant/user_feedback_add", call -> {
            JsonObject user = call.user();
            JsonObject feedback = new JsonObject();
            feedback.addProperty("user_id", user.get("id").getAsString());
            feedback.addProperty("content", call.required("content", "请输入内容"));
            feedback.addProperty("phone_num", call.str("phone_num"));
            feedback.addProperty("area", call.str("area"));
            store.insert("feedbacks", feedback);
            return null;
        });

        // 上传文件：答 {"code":0,"status":1,"path": 文件的路径}（退款申请读 status）
        server.route("uploadFile", call -> {
            byte[] file = call.files.isEmpty() ? null : call.files.values().iterator().next();
            if (file == null) {
                throw new ParkServer.ApiError("请选择文件");
            }
            String name = UUID.randomUUID() + ".png";
            try {
                Files.write(server.uploadDir().toPath().resolve(name), file);
            } catch (IOException e) {
                throw new ParkServer.ApiError("上传失败");
            }
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            data.addProperty("status", 1);
            data.addProperty("path", "/upload/files/" + name);
            store.insert("uploads", data.deepCopy());
            return data.toString();
        });
    }

    /** The code last sent to the phone must be given. */
    static void checkCode(Store store, String phone, String code) {
        JsonObject codes = store.object("smsCodes");
        if (code.isEmpty() || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
            throw new ParkServer.ApiError("验证码不正确");
        }
        codes.remove(phone);
    }

    private static JsonObject oauthUser(Store store, ParkServer.Call call) {
        for (com.google.gson.JsonElement element : store.filter("oauthBindings", "oauth_unionid", call.str("oauth_unionid"))) {
            JsonObject binding = element.getAsJsonObject();
            if (binding.get("oauth_name").getAsString().equals(call.str("oauth_name"))) {
                return store.findBy("users", "id", binding.get("user_id").getAsString());
            }
        }
        return null;
    }

    /** The user as the app reads it: without the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }
}
