/*
 * Keeps one process-wide holder of an OkHttp client and a Retrofit instance built over it. Callers
 * run createOkHttp and createRetrofit, configure each, and call its created method to return here.
 * They then call confirm before getOkHttp, getRetrofit or createApi, since both built objects stay
 * null until confirm runs. newInstance releases the current holder, which cancels its calls, and
 * swaps in a fresh one.
 */
package com.valbero.support.http;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpManager {

    private static HttpManager manager = new HttpManager();
    private HttpManager() {}

    public static HttpManager getInstance() {
        return manager;
    }

    public static HttpManager newInstance() {
        if (manager != null) {
            // destroy leaves manager null, so the next line is needed; getInstance would return
            // null between the two.
            destroy();
        }
        manager = new HttpManager();
        return manager;
    }

    @Deprecated
    public static void destroy() {
        if (manager != null) {
            manager.release();
        }
        manager = null;
    }

    private OkHttpLocal okHttpLocal;
    private RetrofitLocal retrofitLocal;

    public OkHttpLocal createOkHttp() {
        okHttpLocal = new OkHttpLocal(this);
        return okHttpLocal;
    }

    public OkHttpLocal getOkHttpLocal() {
        return okHttpLocal;
    }

    public OkHttpClient getOkHttp() {
        return okHttpLocal.getClient();
    }

    public RetrofitLocal createRetrofit() {
        retrofitLocal = new RetrofitLocal(this);
        return retrofitLocal;
    }

    public RetrofitLocal getRetrofitLocal() {
        return retrofitLocal;
    }

    public Retrofit getRetrofit() {
        return retrofitLocal.getRetrofit();
    }

    public <T> T createApi(Class<T> apiServer) {
        // Throws a NullPointerException before confirm, because getRetrofit still returns null
        // then.
        return getRetrofit().create(apiServer);
    }

    // Builds the OkHttp client first so Retrofit can be built on top of it.
    public void confirm() {
        okHttpLocal.builderBuild();
        retrofitLocal.getBuilder().client(okHttpLocal.getClient());
        retrofitLocal.builderBuild();
    }

    private void release() {
        if (okHttpLocal != null) {
            okHttpLocal.release();
        }
        okHttpLocal = null;
        if (retrofitLocal != null) {
            retrofitLocal.release();
        }
        retrofitLocal = null;
    }

}
