/*
 * Models a finance summary: a nullable Double balance plus a DetailList that holds a record count
 * and a list of DetailListModel entries. DetailList and DetailListModel are non-static inner
 * classes, so each instance is tied to an enclosing instance of the class around it and needs one
 * to be created. The two levels are filled independently through setters, and nothing here derives
 * recordCount from rows.
 */
package com.zalvalio.park.entify;

import java.util.List;

public class MyFinancesDetails {

    /**
     * A boxed Double, so it is null until set, unlike the primitive fields below, which default to
     * zero.
     */
    private Double usable_balance;
    private DetailList detail_list;

    public Double getUsable_balance() {
        return usable_balance;
    }

    public void setUsable_balance(Double usable_balance) {
        this.usable_balance = usable_balance;
    }

    public DetailList getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(DetailList detail_list) {
        this.detail_list = detail_list;
    }

    public class DetailList {
        public DetailList() {
        }

        /**
         * Starts at 0 and changes only through setRecordCount; this class does not keep it equal
         * to rows.size().
         */
        private int recordCount = 0;
        /**
         * Null until setRows is called, so callers must check before iterating.
         */
        private List<DetailListModel> rows;

        public List<DetailListModel> getRows() {
            return rows;
        }

        public void setRows(List<DetailListModel> rows) {
            this.rows = rows;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public class DetailListModel {
            /**
             * Together with the field initializers below, a freshly built entry has 0 in every
             * numeric field and an empty string in every String field, with no nulls until a
             * setter stores one.
             */
            public DetailListModel() {
            }

            private int id = 0;
            private int user_id = 0;
            private String recharge_flow_no = "";
            private int amount_type = 0;
            private int trade_type = 0;
            private int trade_purpose = 0;
            private int pay_type = 0;
            /**
             * A double, so an amount such as 0.1 is held as a binary approximation, and adding
             * many entries can drift slightly.
             */
            private double number = 0;
            private int word_id = 0;
            private String add_time = "";
            /**
             * An int flag defaulting to 0; this class gives its values no meaning.
             */
            private int is_delete = 0;
            private String information = "";

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getRecharge_flow_no() {
                return recharge_flow_no;
            }

            public void setRecharge_flow_no(String recharge_flow_no) {
                this.recharge_flow_no = recharge_flow_no;
            }

            public int getAmount_type() {
                return amount_type;
            }

            public void setAmount_type(int amount_type) {
                this.amount_type = amount_type;
            }

            public int getTrade_type() {
                return trade_type;
            }

            public void setTrade_type(int trade_type) {
                this.trade_type = trade_type;
            }

            public int getTrade_purpose() {
                return trade_purpose;
            }

            public void setTrade_purpose(int trade_purpose) {
                this.trade_purpose = trade_purpose;
            }

            public int getPay_type() {
                return pay_type;
            }

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            public double getNumber() {
                return number;
            }

            public void setNumber(double number) {
                this.number = number;
            }

            public int getWord_id() {
                return word_id;
            }

            public void setWord_id(int word_id) {
                this.word_id = word_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public String getInformation() {
                return information;
            }

            public void setInformation(String information) {
                this.information = information;
            }
        }
    }
}
