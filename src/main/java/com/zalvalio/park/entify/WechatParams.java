/*
 * Groups the two reply shapes of third-party login as nested classes; the outer class has no
 * fields.
 */
package com.zalvalio.park.entify;

/**
 * 第三方登录的返回
 */
public class WechatParams {

    /**
     * 查询 openid 是否已绑定："0" 未绑定
     */
    public static class CheckOpenid {
        /**
         * A String, so the not-bound check compares it with "0" as text.
         */
        private String exist;

        public String getExist() {
            return exist;
        }
    }

    /**
     * 第三方登录处理结果：用这组手机号和密码再走普通登录
     */
    public static class NoPhoneHandler {
        private String phone_num;
        private String password;

        public String getPhone_num() {
            return phone_num;
        }

        public String getPassword() {
            return password;
        }
    }
}
