package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

/**
 * Stand-in for OkGo 3.x's StringCallback (not served by any registry): a callback whose body is
 * the response text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return new StringConvert().convertResponse(response);
    }
}
