package com.lzy.okgo.convert;

/**
 * Stand-in for OkGo 3.x's converter (not served by any registry): turns the OkHttp response into
 * the body the caller wants. Runs on a background thread.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
