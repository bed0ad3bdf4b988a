package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3.x's response model (not served by any registry): the converted body, or the
 * exception of a failed request, with the OkHttp response when there is one.
 */
public final class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    /** 转换后的回答，失败时为 null */
    public T body() {
        return body;
    }

    /** 失败的原因，成功时为 null */
    public Throwable getException() {
        return exception;
    }

    /** 出错时为错误信息，否则为 HTTP 的状态信息 */
    public String message() {
        if (exception != null) {
            return exception.getMessage();
        }
        return rawResponse == null ? null : rawResponse.message();
    }
}
