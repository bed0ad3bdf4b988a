/*
 * Gson model of one activity's details. Being Serializable lets the whole object travel in a
 * Bundle, and all fields are primitives or Strings so that works.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;

/**
 * 活动详情，在线报名时整个放进 Bundle 传过去
 */
public class ActivitiesDetails implements Serializable {
    private int id;
    private String title;
    /**
     * A double, so a price such as 0.1 is held approximately. Utils.subZeroAndDot can trim its
     * text for display.
     */
    private double sign_up_price;
    private int zan_num;
    private int comment_num;
    /**
     * When in the form yyyy-MM-dd HH:mm:ss, DateUtils.getStringToFormatDate can reformat start and
     * end times.
     */
    private String start_time;
    private String end_time;
    private String sign_up_address;
    /**
     * Kept as a String, so compare with "1", "2" or "3" rather than ints.
     */
    private String is_zan;//1 未点赞，2 已点赞，3 点过赞又取消
    private String single_page_url;
    private int state;//1 预热
    /**
     * Utils.getSingleImageUrlByImageUrls picks the first path and adds the host when it is
     * relative.
     */
    private String pic;//逗号分隔的图片路径
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getSign_up_price() {
        return sign_up_price;
    }

    public int getZan_num() {
        return zan_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSign_up_address() {
        return sign_up_address;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public String getSingle_page_url() {
        return single_page_url;
    }

    public int getState() {
        return state;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }
}
