package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo 3.x's callback base (not served by any registry). onStart runs on the thread
 * that calls execute; convertResponse runs on OkHttp's thread; onCacheSuccess, onSuccess, onError
 * and onFinish run on the main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    /** 请求发出前 */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** 请求成功，body 已转换好 */
    public abstract void onSuccess(Response<T> response);

    /** 缓存的回答（CacheMode.FIRST_CACHE_THEN_REQUEST），默认同 onSuccess */
    public void onCacheSuccess(Response<T> response) {
        onSuccess(response);
    }

    /** 网络错误、HTTP 错误或转换失败，原因在 response.getException() */
    public void onError(Response<T> response) {
    }

    /** onSuccess 或 onError 之后 */
    public void onFinish() {
    }
}
