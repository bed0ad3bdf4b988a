/*
 * Holds one level of the province, city and district tree read from JSON; both child lists nest
 * the same type, and toString gives the name that a picker shows.
 */
package com.zalvalio.park.widget.SelectAddress;

import java.util.List;

/**
 * 省、市、区三级地址中的一级，由 Gson 从 assets/city.json 读出：
 * [{"cityName":"浙江省","cityCode":"330000","citys":[{"cityName":"杭州市","cityCode":"330100",
 * "areas":[{"cityName":"西湖区","cityCode":"330106"}]}]}]
 * 省有 citys，市有 areas，区两者都没有。
 */
public class City {

    private String cityName;
    private String cityCode;
    private List<City> citys;
    private List<City> areas;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public List<City> getCitys() {
        return citys;
    }

    public List<City> getAreas() {
        return areas;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        // Null when the entry had no cityName.
        return cityName;
    }
}
