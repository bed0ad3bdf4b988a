package com.lzy.okrx2.adapter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for okrx2's ObservableResponse (not served by any registry): turns an OkGo request
 * into an RxJava 2 Observable that sends the request on OkHttp's threads when subscribed and
 * emits one Response converted by the request's converter, or the error.
 */
public class ObservableResponse<T> {

    /**
     * In okrx2, an ObservableResponse is passed to the request's adapt method, and the library
     * hands it the request's OkGo Call. This stub's adapt takes the Request itself and builds the
     * Observable from the request's raw OkHttp call.
     */
    public Observable<Response<T>> adapt(final Request<T, ?> request) {
        return Observable.create(new ObservableOnSubscribe<Response<T>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<T>> emitter) throws Exception {
                final Call call = request.getRawCall();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        call.cancel();
                    }
                });
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response raw) {
                        try {
                            if (!raw.isSuccessful()) {
                                throw new IOException("HTTP " + raw.code() + " " + raw.message());
                            }
                            T body = request.getConverter().convertResponse(raw);
                            emitter.onNext(Response.success(body, raw));
                            emitter.onComplete();
                        } catch (Throwable e) {
                            emitter.tryOnError(e);
                        } finally {
                            raw.close();
                        }
                    }
                });
            }
        });
    }
}
