/*
 * Wraps a list of ActivityInfo.ActivityInProgress entries; the constructor and setter store the
 * given list reference without copying it.
 */
package com.zalvalio.park.entify;

import java.util.List;

public class ActivityHorizontalContentPostList {

    private List<ActivityInfo.ActivityInProgress> mList;

    public ActivityHorizontalContentPostList(List<ActivityInfo.ActivityInProgress> mList) {
        this.mList = mList;
    }

    public List<ActivityInfo.ActivityInProgress> getmList() {
        return mList;
    }

    public void setmList(List<ActivityInfo.ActivityInProgress> mList) {
        this.mList = mList;
    }


}
