/*
 * Builds one OkHttpClient at startup and gives it to OkGo for API calls and to Glide for image
 * loads, so both share its interceptors. When the park.server system property is set, an
 * interceptor rewrites the scheme, host and port of every outgoing request.
 */
package com.zalvalio.park;

import android.app.Application;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 应用入口：把网络客户端交给OkGo和Glide
 */
public class ParkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 设置了系统属性 park.server（如 http://127.0.0.1:8080）时，所有请求发往该服务器，路径和参数不变
        String server = System.getProperty("park.server");
        if (!TextUtils.isEmpty(server)) {
            // Parsed once here and reused by the interceptor for every request.
            final HttpUrl target = HttpUrl.parse(server);
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    okhttp3.Request request = chain.request();
                    // Only scheme, host and port are swapped. A request to
                    // /park/v1/goods/goods_info_detail?id=3 keeps that path and query on the new
                    // server.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme())
                            .host(target.host())
                            .port(target.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        OkHttpClient client = builder.build();
        // Glide's loader below is built on this same client, so image requests get the same
        // rewrite as API calls.
        OkGo.getInstance().init(this).setOkHttpClient(client);
        // 图片也走同一个客户端
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
