package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's video (com.umeng.socialize, not served by any registry): a video url
 * to share with its title, description and thumbnail.
 */
public class UMVideo {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
