/*
 * OkHttp logging sink that discards every message, so the logging interceptor prints nothing.
 */
package com.ry.ticketcheck.http;

import android.support.annotation.NonNull;

import okhttp3.logging.HttpLoggingInterceptor;

class HttpLogger implements HttpLoggingInterceptor.Logger {
	@Override
	public void log(@NonNull String message) {

	}
}
