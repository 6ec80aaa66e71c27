/*
 * Holds a Retrofit builder for one HttpManager and the Retrofit it yields; HttpManager.confirm
 * sets the OkHttp client on the builder and then calls builderBuild.
 */
package com.valbero.support.http;

import com.valbero.support.http.fastjson.FastJsonConvertFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitLocal {

    private HttpManager manager;
    private Retrofit.Builder builder;
    private Retrofit retrofit;

    RetrofitLocal(HttpManager manager) {
        this.manager = manager;
        builder = new Retrofit.Builder();
    }

    public RetrofitLocal withBaseUrl(String baseUrl) {
        builder.baseUrl(baseUrl);
        return this;
    }

    public HttpManager created() {
        // Retrofit asks converter factories in order, so FastJson is tried first and the scalars
        // converter only serves types the FastJson factory declines.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new FastJsonConvertFactory())
                .addConverterFactory(ScalarsConverterFactory.create());
        return manager;
    }

    Retrofit.Builder getBuilder() {
        return builder;
    }

    void builderBuild() {
        // Retrofit throws if no base URL was set.
        retrofit = builder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    void release() {
        builder = null;
        retrofit = null;
    }

}
