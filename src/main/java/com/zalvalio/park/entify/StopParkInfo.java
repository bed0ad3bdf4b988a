/*
 * Wraps the user's car list. Each Row has getters only for id, car_no, name and phone.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆列表
 */
public class StopParkInfo {

    private List<Row> userCarList;

    public List<Row> getUserCarList() {
        return userCarList;
    }

    /**
     * 作为 "bean" 传给 StopParkRechargeActivity，所以可序列化
     */
    public static class Row implements Serializable {
        /**
         * Because Row is Serializable, every field added to it must also be serializable, like the
         * String and int fields here. Otherwise passing it as an extra throws
         * NotSerializableException.
         */
        private int id;
        private String car_no;
        private String name;
        private String phone;

        public int getId() {
            return id;
        }

        public String getCar_no() {
            return car_no;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
