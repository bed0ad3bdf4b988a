/*
 * Wraps a list of Shopping.Goods entries; the constructor and setter keep the given list reference
 * without copying it.
 */
package com.zalvalio.park.entify;

import java.util.List;

public class ShoppingContentPostList {

    private List<Shopping.Goods> mList;

    public ShoppingContentPostList(List<Shopping.Goods> mList) {
        this.mList = mList;
    }

    public List<Shopping.Goods> getmList() {
        return mList;
    }

    public void setmList(List<Shopping.Goods> mList) {
        this.mList = mList;
    }
}
