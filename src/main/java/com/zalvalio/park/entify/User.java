/*
 * Login user with getters for every profile field. Only phone_num, password and code have setters,
 * so they are the only fields code can change after the object is built. MineFragment replaces the
 * cached user with a fresh one and copies password and code over from the cache.
 */
package com.zalvalio.park.entify;

import java.math.BigDecimal;

/**
 * 登录用户。登录返回它，UserCache 把它存成 JSON（不含 password）再读回；
 * password 与 code 由客户端写入，code 一起缓存。
 */
public class User {

    private String id;//推送别名
    /**
     * Sent as the token parameter of user requests. MineFragment's user_detail call reads it from
     * the cache.
     */
    private String token;
    private String user_name;
    private String nickname;
    private String head_pic;
    private int gender;//1 男 2 女
    private String phone_num;
    private String birth_time;
    private String level_name;
    /**
     * A BigDecimal, so a point balance with a fractional part keeps its exact decimal value.
     */
    private BigDecimal usable_point;
    private String invite_code;
    private String password;
    private String code;//最近一次短信验证码

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getBirth_time() {
        return birth_time;
    }

    public String getLevel_name() {
        return level_name;
    }

    public BigDecimal getUsable_point() {
        return usable_point;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
