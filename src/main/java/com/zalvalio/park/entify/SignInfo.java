/*
 * Holds sign-in data: a count, a remark string, and the scores for today and tomorrow as ints. All
 * fields are set through setters; the ints default to 0 and the remark to null.
 */
package com.zalvalio.park.entify;

public class SignInfo {

    private int sign_count;
    private String remark;
    private int todayScore;//今天签到的获得的积分
    private int tomorrowScore;//明天签到获得的积分

    public int getSign_count() {
        return sign_count;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTodayScore() {
        return todayScore;
    }

    public void setTodayScore(int todayScore) {
        this.todayScore = todayScore;
    }

    public int getTomorrowScore() {
        return tomorrowScore;
    }

    public void setTomorrowScore(int tomorrowScore) {
        this.tomorrowScore = tomorrowScore;
    }
}
