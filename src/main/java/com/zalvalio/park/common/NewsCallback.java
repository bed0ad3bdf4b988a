/*
 * Turns an OkGo response body into the type argument written at the call site and hands it back to
 * the AbsCallback flow. convertResponse reads the body as a string and finds T by reflection
 * through bodyType. It returns the raw string when T is String and otherwise parses with Convert.
 * An AMBasePlusDto with code 401 makes it post a logout broadcast to the main thread, but the data
 * is still returned. onError keeps the base handling and adds a log line.
 */
package com.zalvalio.park.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.receiver.LogoutReceiver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * @usage 网络请求回调：用 Gson 把回答转为调用处写的泛型类型 T（new NewsCallback<T>() {...}），
 * 回答的 code 为 401（登录已失效）时发出退出登录广播
 */
public abstract class NewsCallback<T> extends AbsCallback<T> {

    /** 服务器表示登录 token 已失效的 code */
    private static final int CODE_TOKEN_INVALID = 401;

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body is returned as null instead of raising.
        if (body == null) {
            return null;
        }
        // string() consumes the body, so it is read once here and the text is reused by both
        // branches.
        String json = body.string();
        Type type = bodyType();
        // == works because a plain String argument is the Class object itself. A generic T such as
        // AMBasePlusDto<Foo> is a ParameterizedType and goes on to Gson.
        if (type == String.class) {
            return (T) json;
        }
        T data = Convert.fromJson(json, type);
        // The check runs on the thread doing the conversion, and only the broadcast moves to the
        // main thread. The raw AMBasePlusDto test matches any payload type.
        if (data instanceof AMBasePlusDto && ((AMBasePlusDto) data).getCode() == CODE_TOKEN_INVALID) {
            sendLogout();
        }
        return data;
    }

    /** 调用处匿名子类的父类 NewsCallback<T> 里的 T */
    private Type bodyType() {
        Type superclass = getClass().getGenericSuperclass();
        // Only a direct subclass that names T, like new NewsCallback<Foo>() {}, passes. Any other
        // case throws IllegalStateException.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("NewsCallback needs its type argument");
        }
        // Index 0 is T, the single type argument of NewsCallback.
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** 在主线程发出 LogoutReceiver 接收的广播 */
    private void sendLogout() {
        final Context context = OkGo.getInstance().getContext();
        // Without an app context from OkGo, no broadcast is sent and the response is still
        // returned.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The explicit Intent targets LogoutReceiver directly.
                context.sendBroadcast(new Intent(context, LogoutReceiver.class));
            }
        });
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Log.e("NewsCallback", "请求失败：" + response.message(), response.getException());
    }
}
