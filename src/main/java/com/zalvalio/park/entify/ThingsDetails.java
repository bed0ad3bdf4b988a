/*
 * Details of one product with its spec choices. SpecTile gives each spec and its selectable
 * Values. SpecList gives each concrete combination with its own price, picture and stock. A
 * combination is named by spec_value_ids, a comma-separated string of Values ids. To match a
 * user's choices, compare the chosen ids with that string. Every field has a getter and none has a
 * setter.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 商品（拼团）详情，含规格
 */
public class ThingsDetails {

    private int id;
    private int goods_id;
    private String goods_name;
    private String pics;//逗号分隔的图片路径
    private String url;//详情网页
    private double platform_price;
    private double promotion_price;
    private double market_price;
    /**
     * number is the stock of the whole product, while SpecList.number is the stock of one
     * combination. order_base is a separate count.
     */
    private int number;//库存
    private int order_base;//已抢
    private String now;
    private String end_time;
    private List<SpecTile> specTile;//规格项，没有规格时为 null
    /**
     * The only link between specList and specTile is the Values ids listed in each spec_value_ids.
     */
    private List<SpecList> specList;//规格组合

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPics() {
        return pics;
    }

    public String getUrl() {
        return url;
    }

    public double getPlatform_price() {
        return platform_price;
    }

    public double getPromotion_price() {
        return promotion_price;
    }

    public double getMarket_price() {
        return market_price;
    }

    public int getNumber() {
        return number;
    }

    public int getOrder_base() {
        return order_base;
    }

    public String getNow() {
        return now;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<SpecTile> getSpecTile() {
        return specTile;
    }

    public List<SpecList> getSpecList() {
        return specList;
    }

    /**
     * 一个规格项（如颜色）及其可选值，供选规格弹窗显示
     */
    public static class SpecTile {
        private String name;
        private List<Values> values;

        public String getName() {
            return name;
        }

        public List<Values> getValues() {
            return values;
        }
    }

    /**
     * 一种规格组合：spec_value_ids 是逗号分隔的规格值 id
     */
    public static class SpecList {
        private int id;
        /**
         * For chosen values with ids 3 and 7, the string holds both, as in "3,7". The order within
         * it comes from the data, not from this class.
         */
        private String spec_value_ids;
        private String spec_value_texts;
        private String pic;
        /**
         * Price of this combination, kept apart from the top-level platform_price of the product.
         */
        private double platform_price;
        private int number;//该组合的库存

        public int getId() {
            return id;
        }

        public String getSpec_value_ids() {
            return spec_value_ids;
        }

        public String getSpec_value_texts() {
            return spec_value_texts;
        }

        public String getPic() {
            return pic;
        }

        public double getPlatform_price() {
            return platform_price;
        }

        public int getNumber() {
            return number;
        }
    }
}
