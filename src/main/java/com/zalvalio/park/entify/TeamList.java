/*
 * One open group-buy team: who started it, how many more people are needed, and when it ends.
 * endTime and now both arrive as strings in the same object. Any remaining time is their
 * difference, which this class does not compute.
 */
package com.zalvalio.park.entify;

/**
 * 正在拼单的团
 */
public class TeamList {

    private int id;
    private String user_pic;
    private String user_nickname;
    private int surplusNum;//还差几人
    private String endTime;
    private String now;

    public int getId() {
        return id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNow() {
        return now;
    }
}
