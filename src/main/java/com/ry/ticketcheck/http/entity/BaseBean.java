/*
 * Generic envelope for one answer from the service, carrying a result code, a message, typed data
 * and two time strings.
 */
package com.ry.ticketcheck.http.entity;

/**
 * The service's answer; code 0 is success, data is typed by the call.
 */
public class BaseBean<T> {

	private int code;
	private String msg;
	/**
	 * T is chosen per call, so one class wraps every answer type.
	 */
	private T data;
	private String time;
	private String use_time;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
}
