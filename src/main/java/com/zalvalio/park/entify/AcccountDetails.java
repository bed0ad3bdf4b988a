/*
 * Gson model for a withdrawal account reply holding one read-only Detail. Field names are the JSON
 * keys, since no annotations rename them, so renaming a field breaks parsing.
 */
package com.zalvalio.park.entify;

/**
 * 提现账户详情
 */
public class AcccountDetails {
    private Detail detail;

    /**
     * Null when the reply has no detail object, so callers check before reading fields.
     */
    public Detail getDetail() {
        return detail;
    }

    /**
     * account_type：1 支付宝，2 微信，3 银行
     */
    public static class Detail {
        /**
         * An int, so a missing key parses as 0, which matches none of the three types.
         */
        private int account_type;
        private String user_name;
        private String phone_number;
        private String alipay_no;
        private String wechat_no;
        private String open_bank;
        private String bank_card_no;
        private String account_holder;

        public int getAccount_type() {
            return account_type;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getAlipay_no() {
            return alipay_no;
        }

        public String getWechat_no() {
            return wechat_no;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getBank_card_no() {
            return bank_card_no;
        }

        public String getAccount_holder() {
            return account_holder;
        }
    }
}
