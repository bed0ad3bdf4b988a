package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo 3.x's request base (not served by any registry), written from this app's
 * callers: a builder of tag, params, cache mode and converter that sends the request through
 * OkGo's OkHttpClient.
 * <p>
 * The builder methods (tag, params, cacheMode, converter) are in the subclasses and return
 * their raw type, so both {@code GetRequest<X> r = OkGo.get(url).tag(ctx)} and the callers'
 * longer chains compile.
 */
public abstract class Request<T, R extends Request> {

    /** 内存缓存：键为 URL 加参数，值为上次成功回答的内容 */
    private static final Map<String, CachedBody> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    /** 普通参数，按加入的顺序；值为 null 的不发 */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** 交给适配器，得到订阅时才发请求的 Observable（转换器由 converter 设置） */
    public Observable<Response<T>> adapt(ObservableResponse<T> adapter) {
        return adapter.adapt(this);
    }

    /** 由子类按请求方法组装 OkHttp 的请求 */
    protected abstract okhttp3.Request createRequest();

    /** 用 OkGo 的 OkHttpClient 生成本请求的 Call */
    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(createRequest());
    }

    /**
     * 发出请求：onStart 在当前线程，请求和 convertResponse 在 OkHttp 的线程，
     * 其余回调发到主线程。
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        final Call call;
        try {
            call = getRawCall();
        } catch (RuntimeException e) {
            // URL 无效等
            postResult(main, callback, Response.<T>error(null, e));
            return;
        }
        final String cacheKey = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST ? url + params : null;
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                if (cacheKey != null) {
                    deliverCache(main, callback, call, CACHE.get(cacheKey));
                }
                postResult(main, callback, request(callback, call, cacheKey));
            }
        });
    }

    /** 先把缓存的回答交给 onCacheSuccess；转换不了的缓存略过 */
    private void deliverCache(Handler main, final AbsCallback<T> callback, Call call, CachedBody cached) {
        if (cached == null) {
            return;
        }
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(call.request())
                .protocol(okhttp3.Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(cached.contentType, cached.bytes))
                .build();
        try {
            final Response<T> response = Response.success(callback.convertResponse(raw), raw);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(response);
                }
            });
        } catch (Throwable ignored) {
            // 缓存不可用时只等网络的回答
        }
    }

    /** 同步执行请求并转换；HTTP 失败、网络错误和转换失败都成为错误的 Response */
    private Response<T> request(AbsCallback<T> callback, Call call, String cacheKey) {
        okhttp3.Response raw = null;
        try {
            raw = call.execute();
            if (!raw.isSuccessful()) {
                throw new IOException("HTTP " + raw.code() + " " + raw.message());
            }
            ResponseBody body = raw.body();
            MediaType contentType = body == null ? null : body.contentType();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            raw = raw.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
            T data = callback.convertResponse(raw);
            if (cacheKey != null) {
                // The answer is kept only in this in-memory map, so the cache is lost when the
                // process ends, unlike OkGo, which stores its cache in a database.
                CACHE.put(cacheKey, new CachedBody(contentType, bytes));
            }
            return Response.success(data, raw);
        } catch (Throwable e) {
            return Response.error(raw, e);
        } finally {
            if (raw != null) {
                raw.close();
            }
        }
    }

    private void postResult(Handler main, final AbsCallback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    /** 缓存的回答内容 */
    private static class CachedBody {
        final MediaType contentType;
        final byte[] bytes;

        CachedBody(MediaType contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
