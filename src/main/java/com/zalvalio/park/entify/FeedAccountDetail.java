/*
 * Bundles a merchant id with that merchant's fee items so the whole bill can be placed in a Bundle
 * for the payment page. The outer class and each item implement Serializable, which that needs. By
 * Java's serialization rules, a non-null car of type StopParkInfo.Row is written along with its
 * item, so that type must be serializable as well.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;
import java.util.List;

/**
 * 商家的缴费账单，放进 Bundle 传给缴费页
 */
public class FeedAccountDetail implements Serializable {
    private int mch_id;
    private List<FeedAccount> feedetailsModelList;

    public int getMch_id() {
        return mch_id;
    }

    public List<FeedAccount> getFeedetailsModelList() {
        return feedetailsModelList;
    }

    public static class FeedAccount implements Serializable {
        private int id;
        private String fee_type_name;
        private String create_date;
        private String pay_time;
        /**
         * A float, so amounts such as 0.1 are stored only approximately.
         */
        private float fee;
        private int pay_state;//1 微信，2 支付宝
        /**
         * The only field with a setter; it is not transient, so a ticked item stays ticked after
         * the item is serialized into the Bundle.
         */
        private boolean checked;//列表里是否勾选
        private int car_id;//停车缴费记录的车辆
        private StopParkInfo.Row car;//停车缴费记录的车辆，已删除时 null

        public int getId() {
            return id;
        }

        public String getFee_type_name() {
            return fee_type_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getPay_time() {
            return pay_time;
        }

        public float getFee() {
            return fee;
        }

        public int getPay_state() {
            return pay_state;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getCar_id() {
            return car_id;
        }

        public StopParkInfo.Row getCar() {
            return car;
        }
    }
}
