/*
 * Holds one list of strings in mHisData; the list is stored by reference and is null until set.
 */
package com.zalvalio.park.entify;

import java.util.List;

public class SearchHot {

    private List<String> mHisData;

    public List<String> getmHisData() {
        return mHisData;
    }

    public void setmHisData(List<String> mHisData) {
        this.mHisData = mHisData;
    }

}
