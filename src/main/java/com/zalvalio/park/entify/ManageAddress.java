/*
 * Holds one page of the user's delivery addresses: a record count plus rows with id, consignee,
 * phone, address text and a default flag.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 收货地址列表（分页）
 */
public class ManageAddress {

    private int recordCount;
    private List<rows> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<rows> getRows() {
        return rows;
    }

    public static class rows {
        private int id;
        private String consignee;
        private String phone_num;
        private String detail_address;
        /**
         * Compared as an int, so a check must test for exactly 2; a nonzero test would also accept
         * a value such as 1.
         */
        private int is_default;//2 为默认地址

        public int getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
