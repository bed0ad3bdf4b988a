package com.zalvalio.park.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * @usage Gson 的 JSON 转换
 */
public class Convert {

    private static final Gson GSON = new Gson();

    /**
     * 对象转为 JSON 字符串
     */
    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * JSON 字符串转为 type 类的对象
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * JSON 字符串转为 type 类型（可带泛型）的对象
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
