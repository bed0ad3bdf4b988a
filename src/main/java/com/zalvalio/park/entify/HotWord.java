/*
 * Lists hot search words; each entry is an id with a good's name, which is the only text it
 * carries.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 商品搜索热词
 */
public class HotWord {
    private List<KeyWord> goodskeyWordList;

    public List<KeyWord> getGoodskeyWordList() {
        return goodskeyWordList;
    }

    public static class KeyWord {
        private int id;
        private String goods_name;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }
    }
}
