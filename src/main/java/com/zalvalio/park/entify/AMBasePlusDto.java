/*
 * Wraps a server reply that Gson fills: code and msg give the outcome, data carries the payload
 * typed by T, and NewsCallback checks code for 401.
 */
package com.zalvalio.park.entify;

/**
 * 基础model：服务端的统一返回，code 为 0 表示成功，失败时 msg 是提示文字
 */
public class AMBasePlusDto<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
