/*
 * Models a points summary: a BigDecimal total plus a UserPiontDetail that carries a record count
 * and a list of per-entry rows. UserPiontDetail and rows are non-static inner classes, so each
 * instance needs an enclosing instance of its outer class to be created. Its entry fields match
 * MyFinancesDetails' DetailListModel one for one, except that there is no is_delete and number is
 * a float.
 */
package com.zalvalio.park.entify;

import java.math.BigDecimal;
import java.util.List;

public class MyUserPion {

    /**
     * BigDecimal keeps the total exact in decimal; it stays null until setMyPion is called.
     */
    private BigDecimal myPion;
    private UserPiontDetail user_piont_detail;
    public BigDecimal getMyPion() {
        return myPion;
    }

    public void setMyPion(BigDecimal myPion) {
        this.myPion = myPion;
    }

    public UserPiontDetail getUser_piont_detail() {
        return user_piont_detail;
    }

    public void setUser_piont_detail(UserPiontDetail user_piont_detail) {
        this.user_piont_detail = user_piont_detail;
    }

    public class UserPiontDetail {

        /**
         * Starts at 0 and is set only through setRecordCount, independent of the list's size.
         */
        private int recordCount = 0;
        /**
         * The field and the inner class share the name rows; the accessors spell the type as
         * UserPiontDetail.rows, which names the same class as the bare rows here.
         */
        private List<rows> rows;

        public List<UserPiontDetail.rows> getRows() {
            return rows;
        }

        public void setRows(List<UserPiontDetail.rows> rows) {
            this.rows = rows;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public class rows {

            /**
             * Every numeric field starts at 0 and every String at an empty string, so an entry
             * built with the implicit constructor has no null fields until a setter stores one.
             */
            private int id = 0;
            private int user_id = 0;
            private String recharge_flow_no = "";
            private int amount_type = 0;
            private int trade_type = 0;
            private int trade_purpose = 0;
            private int pay_type = 0;
            /**
             * A float holds about seven significant digits, so large amounts or long decimals lose
             * precision, unlike the BigDecimal total above.
             */
            private float number = 0;
            private int word_id = 0;
            private String add_time = "";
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

            public float getNumber() {
                return number;
            }

            public void setNumber(float number) {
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

            public String getInformation() {
                return information;
            }

            public void setInformation(String information) {
                this.information = information;
            }
        }
    }
}
