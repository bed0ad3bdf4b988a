/*
 * Detail of one video: its title, content, pics, play address, play count and like state. Related
 * videos come as a list of Contact rows with the same id/title/pics shape as the home page rows.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 视频详情与相关视频
 */
public class VideoDetails {

    private String title;
    private String content;
    private String pics;
    private String video_address_one;
    private int play_num;
    /**
     * Held as a String, so code checking it must compare it with "1", "2" or "3" using equals, not
     * as an int.
     */
    private String is_zan;//1 未赞 2 已赞 3 赞过又取消
    private List<Contact> contactList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPics() {
        return pics;
    }

    public String getVideo_address_one() {
        return video_address_one;
    }

    public int getPlay_num() {
        return play_num;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public static class Contact {
        private int id;
        private String title;
        private String pics;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPics() {
            return pics;
        }
    }
}
