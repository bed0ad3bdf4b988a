/*
 * Wraps a list of Video.VideoInfo entries; the constructor and setter store the given reference,
 * so later changes to that list show through getmList.
 */
package com.zalvalio.park.entify;

import java.util.List;

public class VideoContentPostList {

    private List<Video.VideoInfo> mList;

    public VideoContentPostList(List<Video.VideoInfo> mList) {
        this.mList = mList;
    }

    public List<Video.VideoInfo> getmList() {
        return mList;
    }

    public void setmList(List<Video.VideoInfo> mList) {
        this.mList = mList;
    }
}
