/*
 * Declares the Retrofit endpoints of the ticket service: fetching check records, reporting a
 * checked ticket code and uploading a log. Each is a GET with query parameters that include a sign
 * computed by ApiHelper, answered as an Observable of BaseBean wrapping the payload.
 */
package com.ry.ticketcheck.http;

import com.ry.ticketcheck.http.entity.BaseBean;
import com.ry.ticketcheck.http.entity.ScrRecordEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {


	/**
	 * 记录
	 */
	@GET("https://partner.ticketservice.example/index.php/Api/PDA/record")
	Observable<BaseBean<List<ScrRecordEntity>>> record(@Query("clientId") String cid, @Query("adminId") String adid, @Query("sign") String sign);

	/**
	 * 检票
	 */
	@GET("https://partner.ticketservice.example/index.php/Api/PDA/callback")
	Observable<BaseBean<String>> checkResult(@Query("authKey") String authKey, @Query("clientId") String cid, @Query("adminId") String adid, @Query("code") String code, @Query("sign") String sign);

	/**
	 * 上传日志到服务器
	 */

	@GET("https://partner.ticketservice.example/index.php/Api/PDA/uploadLog")
	Observable<BaseBean<String>> uploadLog(@Query("authKey") String authKey, @Query("clientId") String cid, @Query("adminId") String adid, @Query("log") String log, @Query("sign") String sign);

	/**
	 * Base URL given to Retrofit; the endpoints above carry absolute URLs, which Retrofit uses in
	 * place of this base.
	 */
	String HostUrl = "https://api.vendor.example/";
}
