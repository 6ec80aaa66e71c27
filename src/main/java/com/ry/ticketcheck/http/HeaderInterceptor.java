/*
 * OkHttp interceptor that copies every stored header onto each outgoing request, plus a token
 * header when a token is set. One instance is shared: newInstance, called from ApiHelper, creates
 * it and stores it for getInstance, and header or token changes made through it affect later
 * requests.
 */
package com.ry.ticketcheck.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp的拦截器
 */
public class HeaderInterceptor implements Interceptor {

	public static final String TokenKey = "token";

	private Map<String, String> headerMap;
	private String tokenValue;
	private static HeaderInterceptor instance;

	public static HeaderInterceptor getInstance() {
		return instance;
	}

	static HeaderInterceptor newInstance() {
		return instance = new HeaderInterceptor();
	}

	private HeaderInterceptor() {
		headerMap = new HashMap<>();
		// addHeader skips an empty key or value, so this call only sets the token to an empty
		// string, which keeps intercept from reading a null token.
		this.addHeader("", "").resetToken("");
	}

	public HeaderInterceptor addHeader(@NonNull String key, @NonNull String value) {
		// Empty keys or values are silently ignored rather than stored.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			headerMap.put(key, value);
		}
		return this;
	}

	public void resetToken(@NonNull String tokenValue) {
		this.tokenValue = tokenValue;
	}

	public void clearToken() {
		tokenValue = "";
	}

	public HeaderInterceptor removeHeader(@NonNull String key) {
		if (headerMap.containsKey(key)) headerMap.remove(key);
		return this;
	}

	public String getTokenValue() {
		return tokenValue;
	}

	@Override
	public Response intercept(@NonNull Chain chain) throws IOException {
		Request.Builder build = chain.request().newBuilder();
		for (Map.Entry<String, String> e : headerMap.entrySet()) {
			build.addHeader(e.getKey(), e.getValue());
		}
		// An empty token adds no header, which is how clearToken stops the token from being sent.
		if (!tokenValue.isEmpty()) build.addHeader(TokenKey, tokenValue);
		return chain.proceed(build.build());
	}
}
