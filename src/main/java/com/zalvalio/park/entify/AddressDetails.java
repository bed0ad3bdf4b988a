/*
 * Gson model of one delivery address: ids and names for province, city and area, contact phones
 * and the detailed address line.
 */
package com.zalvalio.park.entify;

/**
 * 收货地址详情
 */
public class AddressDetails {
    /**
     * Region ids are strings, so compare them with equals rather than ==.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * 1 and 2 are the only listed values; a missing key parses as 0, which is neither.
     */
    private int is_default;//1 否，2 默认地址
    private String consignee;
    private String phone_num;
    private String fixed_phone;
    private String province_name;
    private String city_name;
    private String area_name;
    private String detail_address;

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getFixed_phone() {
        return fixed_phone;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getDetail_address() {
        return detail_address;
    }
}
