/*
 * Holds the two product lists of the shopping home page as lists of the nested Goods rows. The
 * only setter is Goods.setId, so the lists and the other fields are only read through this code.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 购物首页：热门推荐（buyList）与吃喝玩乐（interestingList）
 */
public class Shopping {

    private List<Goods> buyList;
    private List<Goods> interestingList;

    public List<Goods> getBuyList() {
        return buyList;
    }

    public List<Goods> getInterestingList() {
        return interestingList;
    }

    public static class Goods {
        private int id;
        private int is_pick;//1 自提
        private String goods_name;
        private String pics;
        /**
         * Kept as a String, unlike the double prices in SureGoodsOrder.Goods, so any sum or
         * comparison needs a parse first.
         */
        private String platform_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_pick() {
            return is_pick;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPics() {
            return pics;
        }

        public String getPlatform_price() {
            return platform_price;
        }
    }
}
