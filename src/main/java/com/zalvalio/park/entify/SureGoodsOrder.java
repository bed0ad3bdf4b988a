/*
 * Data for the order confirmation page: one Goods, a freight charge and one UserAddress, each read
 * through its own top-level getter. Prices and freight are doubles. Only getters exist in all
 * three classes, so code that uses this object can read it but not change it.
 */
package com.zalvalio.park.entify;

/**
 * 确认订单：商品、运费与默认收货地址
 */
public class SureGoodsOrder {

    private double freight;
    private Goods goods;
    private UserAddress user_address;

    public double getFreight() {
        return freight;
    }

    public Goods getGoods() {
        return goods;
    }

    public UserAddress getUser_address() {
        return user_address;
    }

    public static class Goods {
        private int id;
        private String goods_name;
        private String pic;
        private String pics;
        /**
         * Market, platform and promotion prices sit side by side. Which one is charged is decided
         * by the code that reads them, not here.
         */
        private double market_price;
        private double platform_price;
        private double promotion_price;
        private int number;//库存

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPic() {
            return pic;
        }

        public String getPics() {
            return pics;
        }

        public double getMarket_price() {
            return market_price;
        }

        public double getPlatform_price() {
            return platform_price;
        }

        public double getPromotion_price() {
            return promotion_price;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * UserAddress has only the fields this page shows. Its id is what identifies the address.
     */
    public static class UserAddress {
        private int id;
        private String consignee;
        private String phone_num;
        private String detail_address;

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
    }
}
