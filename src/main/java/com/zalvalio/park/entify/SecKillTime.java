/*
 * Holds only the server's current time as a string; the nested row type declares no fields.
 */
package com.zalvalio.park.entify;

/**
 * 秒杀场次，页面只取服务器当前时间
 */
public class SecKillTime {

    private String now;

    public String getNow() {
        return now;
    }

    /**
     * 场次行，ShopItemListActivity 只声明了它的列表
     */
    public static class TimeListRow {
    }
}
