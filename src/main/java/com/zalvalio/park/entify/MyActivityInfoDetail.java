/*
 * Holds one sign-up's name, count and phone; the count is a string, so it must be parsed before
 * any arithmetic.
 */
package com.zalvalio.park.entify;

/**
 * 我的活动报名信息
 */
public class MyActivityInfoDetail {

    private String user_name;
    private String sign_up_num;
    private String telephone;

    public String getUser_name() {
        return user_name;
    }

    public String getSign_up_num() {
        return sign_up_num;
    }

    public String getTelephone() {
        return telephone;
    }
}
