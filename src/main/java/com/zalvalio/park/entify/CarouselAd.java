package com.zalvalio.park.entify;

/**
 * 轮播图
 * urlType：1、2 网页地址，3 商品 id，4 活动 id（后两种 url 为数字）
 */
public class CarouselAd {
    private String pic;
    private String url;
    private int urlType;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }
}
