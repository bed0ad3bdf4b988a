/*
 * Carries a merchant's id, name and code with a nested row holding the rent total; both classes
 * implement Serializable, so the whole object can be serialized, nested row included.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;

/**
 * 商户待缴房租，作为 "bean" 传给 RentRechargeActivity
 */
public class RentDetail implements Serializable {

    private int mch_id;
    private String mch_name;
    private String mch_code;
    private Row dataRow;

    public int getMch_id() {
        return mch_id;
    }

    public String getMch_name() {
        return mch_name;
    }

    public String getMch_code() {
        return mch_code;
    }

    public Row getDataRow() {
        return dataRow;
    }

    public static class Row implements Serializable {
        /**
         * The rent amount stays a string as it arrives.
         */
        private String total_fee;

        public String getTotal_fee() {
            return total_fee;
        }
    }
}
