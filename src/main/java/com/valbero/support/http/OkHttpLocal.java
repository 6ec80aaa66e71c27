/*
 * Collects OkHttp settings for one HttpManager in a builder and holds the client that builderBuild
 * makes from it when HttpManager.confirm runs. Interceptors and timeouts go straight into the
 * builder. The logger and the two listener interceptors are attached only by created, so created
 * must run before the build. Listeners can still be added or removed after the build, because they
 * live in the interceptor objects, not the builder.
 */
package com.valbero.support.http;

import com.valbero.support.http.interceptor.RequestInterceptor;
import com.valbero.support.http.interceptor.ResponseInterceptor;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpLocal {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpManager manager;
    private OkHttpClient.Builder builder;
    private HttpLoggingInterceptor.Logger logger;
    private OkHttpClient client;
    private RequestInterceptor requestInterceptor;
    private ResponseInterceptor responseInterceptor;

    OkHttpLocal(HttpManager manager) {
        this.manager = manager;
        builder = new OkHttpClient.Builder();
        // Made once per instance, so listeners registered before or after created all reach the
        // same interceptors that end up in the client.
        requestInterceptor = new RequestInterceptor();
        responseInterceptor = new ResponseInterceptor();

    }

    public OkHttpLocal addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public OkHttpLocal addNetWorkInterceptor(Interceptor networkInterceptor) {
        builder.addNetworkInterceptor(networkInterceptor);
        return this;
    }

    public OkHttpLocal addRequestListener(RequestInterceptor.RequestListener listener) {
        requestInterceptor.addRequestListener(listener);
        return this;
    }

    public OkHttpLocal removeRequestListener(RequestInterceptor.RequestListener listener) {
        requestInterceptor.removeRequestListener(listener);
        return this;
    }

    public OkHttpLocal addResponseListener(ResponseInterceptor.ResponseListener listener) {
        responseInterceptor.addResponseListener(listener);
        return this;
    }

    public OkHttpLocal removeResponseListener(ResponseInterceptor.ResponseListener listener) {
        responseInterceptor.removeResponseListener(listener);
        return this;
    }

    /**
     * The value is in seconds; OkHttp treats 0 as no timeout.
     */
    public OkHttpLocal withConnectTimeOut(long second) {
        builder.connectTimeout(second, TimeUnit.SECONDS);
        return this;
    }

    public OkHttpLocal withReadTimeOut(long second) {
        builder.readTimeout(second, TimeUnit.SECONDS);
        return this;
    }

    public OkHttpLocal withWriteTimeOut(long second) {
        builder.writeTimeout(second, TimeUnit.SECONDS);
        return this;
    }

    public OkHttpLocal setLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
        return this;
    }

    /**
     * Application interceptors run in the order they were added. Ones given to addInterceptor
     * before this call run first, then logging, then request listeners, then response listeners.
     * The logger therefore records each request before any request listener changes it. Calling
     * this twice adds these interceptors twice.
     */
    public HttpManager created() {
        if (logger != null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        builder.addInterceptor(requestInterceptor);
        builder.addInterceptor(responseInterceptor);
        return manager;
    }

    OkHttpClient.Builder getBuilder() {
        return builder;
    }

    void builderBuild() {
        client = builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Does nothing before the build. The dispatcher returns snapshot lists, so calls enqueued
     * while this loops are not cancelled.
     */
    public void cancelAllRequests() {
        if (client != null) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }

    void release() {
        builder = null;
        // Must run before client is cleared, since cancelling reads the client's dispatcher.
        cancelAllRequests();
        client = null;
    }

}
