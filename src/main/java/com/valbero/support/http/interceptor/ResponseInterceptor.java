/*
 * Lets listeners inspect or replace each HTTP response as an OkHttp interceptor: the request
 * proceeds down the chain first, then the response passes through the listeners in turn. Add and
 * remove return the interceptor so calls can be chained.
 */
package com.valbero.support.http.interceptor;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ResponseInterceptor implements Interceptor {

    private List<ResponseListener> listenerList;

    public ResponseInterceptor() {
        // A copy-on-write list: intercept iterates over a snapshot, so listeners added or removed
        // during a request take effect from the next response and don't break the loop.
        listenerList = new CopyOnWriteArrayList<>();
    }

    public ResponseInterceptor addResponseListener(ResponseListener listener) {
        // Duplicates by equals are ignored, so a listener runs at most once per response.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
        return this;
    }

    public ResponseInterceptor removeResponseListener(ResponseListener listener) {
        listenerList.remove(listener);
        return this;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Listeners run in the order added, and each receives the response returned by the
        // previous one.
        for (ResponseListener listener : listenerList) {
            response = listener.onResponseValid(response);
        }
        return response;
    }

    public interface ResponseListener {
        Response onResponseValid(Response response) throws IOException;
    }
}
