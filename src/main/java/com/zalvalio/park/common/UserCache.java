/*
 * Keeps the logged-in user as one serialized string in the app's private SharedPreferences. update
 * writes the user under a single key, clear removes that key, and isUserLogin treats the key's
 * presence as the logged-in state. user parses the stored string back into a User, and each field
 * accessor calls user and returns one property of the result. All methods are static and share
 * only the preference file, so no setup is needed beyond passing a Context.
 */
package com.zalvalio.park.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvalio.park.entify.User;

import java.math.BigDecimal;

/**
 * @usage 用户登录后的缓存数据
 */
public class UserCache {

    /**
     * Every method opens this file with mode 0, which is Context.MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "userCacheData";
    /**
     * The whole user is stored as one string under this key.
     */
    private static final String USER_KEY = "userInfo";

    /**
     * @param user 即将存入的用户信息
     * @usage 更新存入的用户信息
     */
    public static void update(Context ctx, User user) {
        // A null user is ignored, so any user stored earlier stays in place.
        if (user != null) {
            // This changes the caller's own User object, so after update the caller's instance has
            // no password either.
            user.setPassword(null);// 密码不存入缓存
            String userStr = Convert.toJson(user);
            SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(USER_KEY, userStr);
            editor.commit();
        }
    }

    /**
     * @usage 清空用户信息
     */
    public static void clear(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Only the user key is removed; after commit, isUserLogin returns false and user returns
        // an empty User.
        editor.remove(USER_KEY);
        editor.commit();
    }

    /**
     * @return 当前存储的用户所有信息
     * @usage 获取当前存储的用户所有信息
     */
    public static User user(Context ctx) {
        // With nobody stored, the caller gets this fresh User with default fields instead of a
        // parse of a null string.
        User user = new User();
        if (isUserLogin(ctx)) {
            String userStr = ctx.getSharedPreferences(PREFS_NAME, 0).getString(USER_KEY, null);
            user = Convert.fromJson(userStr, User.class);
        }
        return user;
    }

    /**
     * @return true为用户信息有效
     * @usage 检查用户是否存入信息
     */
    public static boolean isUserLogin(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, 0).getString(USER_KEY, null) != null;
    }

    /**
     * 返回token唯一标识
     */
    public static String token(Context ctx) {
        String s = "";
        // user is called twice here, and each call reads and parses the stored string again; the
        // accessors below follow the same pattern.
        if (user(ctx) != null){
            s = user(ctx).getToken();
        }
        return s;
    }

    /**
     * 返回可用积分
     */
    public static BigDecimal UsablePoint(Context ctx) {
        // Unlike the String accessors, the starting value here is null rather than an empty
        // string.
        BigDecimal s = null;
        if (user(ctx) != null){
            s = user(ctx).getUsable_point();
        }
        return s;
    }

    /**
     * 返回userNumber帐号
     */
    public static String userNumber(Context ctx) {
        String s = "";
        if (user(ctx) != null){
            s = user(ctx).getUser_name();
        }
        return s;
    }

    /**
     * 返回PassWord密码：update 不把密码存入缓存
     */
    public static String passWord(Context ctx) {
        String s = "";
        if (user(ctx) != null){
            s = user(ctx).getPassword();
        }
        return s;
    }

    /**
     * 返回PhoneNumer手机号
     */
    public static String phoneNumer(Context ctx) {
        String s = "";
        if (user(ctx) != null){
            s = user(ctx).getPhone_num();
        }
        return s;
    }

    /**
     * 返回头像Url地址
     */
    public static String headUrl(Context ctx) {
        String s = "";
        if (user(ctx) != null){
            s = user(ctx).getHead_pic();
        }
        return s;
    }

    /**
     * 返回邀请码
     */
    public static String Code(Context ctx) {
        String s = "";
        if (user(ctx) != null){
            s = user(ctx).getCode();
        }
        return s;
    }

    /**
     * 返回昵称
     */
    public static String getNickname(Context ctx) {
        String s = "";
        if (user(ctx) != null){
            s = user(ctx).getNickname();
        }
        return s;
    }

}
