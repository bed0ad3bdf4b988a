/*
 * Holds the return address for refunded goods: company name, contact phone and address text, plus
 * the record id.
 */
package com.zalvalio.park.entify;

/**
 * 退货收货地址
 */
public class ReturnRefundAddress {

    private int id;
    private String company_name;
    private String contact_phone;
    private String detail_address;

    public int getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDetail_address() {
        return detail_address;
    }
}
