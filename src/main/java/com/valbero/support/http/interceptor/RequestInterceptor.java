/*
 * OkHttp interceptor that passes each outgoing request through the registered listeners in turn
 * before sending it on.
 */
package com.valbero.support.http.interceptor;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {

    private List<RequestListener> listenerList;

    public RequestInterceptor() {
        // The copy-on-write list lets listeners be added or removed while a request is looping;
        // that request keeps the listener set it started with.
        listenerList = new CopyOnWriteArrayList<>();
    }

    public RequestInterceptor addRequestListener(RequestListener listener) {
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
        return this;
    }

    public RequestInterceptor removeRequestListener(RequestListener listener) {
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
        return this;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Each listener gets the request returned by the previous one, so with listeners A then B,
        // B sees A's changes. An IOException from any listener stops the call.
        for (RequestListener listener : listenerList) {
            request = listener.onRequestValid(request);
        }
        return chain.proceed(request);
    }

    public interface RequestListener {
        Request onRequestValid(Request request) throws IOException;
    }
}
