/*
 * Holds the single HttpManager used for all ticket-service calls and turns each call into a signed
 * Retrofit request. initHelper must run before getInstance, which otherwise returns null. The
 * constructor sets up OkHttp with 30 timeouts, the shared HeaderInterceptor and a response
 * interceptor, then sets up Retrofit on Api.HostUrl. Each request method reads CLIENT_ID and
 * ADMIN_ID, builds an MD5 sign and passes the Observable with the caller's observer to
 * RxJavaLocal.connect.
 */
package com.ry.ticketcheck.http;

import com.valbero.support.http.HttpManager;
import com.valbero.support.http.RxJavaLocal;
import com.valbero.support.http.interceptor.ResponseInterceptor;
import com.valbero.support.lifecycle.ActivityManager;
import com.brivovio.jmframe.utils.PreHelper;
import com.brivovio.jmframe.utils.StrUtil;
import com.ry.ticketcheck.http.entity.BaseBean;
import com.ry.ticketcheck.http.entity.ScrRecordEntity;

import io.reactivex.Observer;

import java.util.List;

public class ApiHelper {

	private HttpManager manager;
	private static ApiHelper helper;

	public static ApiHelper getInstance() {
		return helper;
	}

	public static void initHelper() {
		helper = new ApiHelper();
	}

	/**
	 * A new Api proxy is requested from the manager on every call.
	 */
	private Api getApi() {
		return manager.createApi(Api.class);
	}

	private ApiHelper() {
		// HeaderInterceptor.newInstance here also replaces the interceptor that
		// HeaderInterceptor.getInstance returns.
		manager = HttpManager.newInstance();
		manager.createOkHttp().withConnectTimeOut(30).withReadTimeOut(30).withWriteTimeOut(30)
				.addInterceptor(HeaderInterceptor.newInstance())
				.addInterceptor(new ResponseInterceptor()).setLoggingInterceptor(new HttpLogger()).created();
		manager.createRetrofit().withBaseUrl(Api.HostUrl).created();
		manager.confirm();
	}

	public void sendCheckData(String code, Observer<BaseBean<String>> subscriber) {
		String authKey = "AUTH_KEY_PLACEHOLDER";

		// The IDs are read again on every call through the current active activity, so a changed
		// preference applies to the next request.
		String clientId = PreHelper.defaultCenter(ActivityManager.getCurrentActiveActivity()).getStringData("CLIENT_ID");
		String adminId = PreHelper.defaultCenter(ActivityManager.getCurrentActiveActivity()).getStringData("ADMIN_ID");
		// The check sign hashes clientId + code + authKey, so it differs for each ticket code; the
		// log and record signs use adminId in place of code.
		String sign = StrUtil.md5(clientId + code + authKey);
		RxJavaLocal.connect(getApi().checkResult(authKey, clientId, adminId, code, sign), subscriber);
	}

	public void sendLogData(String log, Observer<BaseBean<String>> subscriber) {
		String authKey = "AUTH_KEY_PLACEHOLDER";
		String clientId = PreHelper.defaultCenter(ActivityManager.getCurrentActiveActivity()).getStringData("CLIENT_ID");
		String adminId = PreHelper.defaultCenter(ActivityManager.getCurrentActiveActivity()).getStringData("ADMIN_ID");
		String sign = StrUtil.md5(clientId + adminId + authKey);
		RxJavaLocal.connect(getApi().uploadLog(authKey, clientId, adminId, log, sign), subscriber);
	}

	public void record(Observer<BaseBean<List<ScrRecordEntity>>> subscriber) {
		String authKey = "AUTH_KEY_PLACEHOLDER";
		String clientId = PreHelper.defaultCenter(ActivityManager.getCurrentActiveActivity()).getStringData("CLIENT_ID");
		String adminId = PreHelper.defaultCenter(ActivityManager.getCurrentActiveActivity()).getStringData("ADMIN_ID");
		String sign = StrUtil.md5(clientId + adminId + authKey);
		RxJavaLocal.connect(getApi().record(clientId, adminId, sign), subscriber);
	}

}
