package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 3.x's entry class (not served by any registry), written from this app's
 * callers: it keeps the application context and the OkHttpClient, and starts GET and POST
 * requests.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Context context;
    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** GET 请求，参数拼到 URL 的查询串里 */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** POST 请求，参数作表单提交（有文件时为 multipart） */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** 在 Application 里调用，记下应用的 Context */
    public OkGo init(Application app) {
        context = app.getApplicationContext();
        return this;
    }

    /** init 时给的应用 Context，未 init 时为 null */
    public Context getContext() {
        return context;
    }

    /** 所有请求都经这个客户端发出 */
    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** 设置过的客户端，没设置时用一个默认的 */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
