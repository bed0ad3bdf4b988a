/*
 * Lists the user's withdrawal accounts. Each row keeps separate fields for Alipay, WeChat and
 * bank-card details side by side with account_type and the two name fields, all read through
 * getters only.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 提现账户列表
 */
public class MyCashAccount {

    private List<AccountList> account_list;

    public List<AccountList> getAccount_list() {
        return account_list;
    }

    public static class AccountList {
        private int id;
        private int account_type;//1 支付宝 2 微信 3 银行卡
        private String user_name;
        private String real_name;
        private String alipay_no;
        private String wechat_no;
        private String open_bank;
        private String account_holder;
        /**
         * Card numbers stay strings, which keeps leading zeros and lengths that would not fit in a
         * long.
         */
        private String bank_card_no;

        public int getId() {
            return id;
        }

        public int getAccount_type() {
            return account_type;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getReal_name() {
            return real_name;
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

        public String getAccount_holder() {
            return account_holder;
        }

        public String getBank_card_no() {
            return bank_card_no;
        }
    }
}
