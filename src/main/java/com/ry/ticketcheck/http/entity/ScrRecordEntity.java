/*
 * Data holder for one check record, one element of the list the record endpoint returns inside
 * BaseBean. Field names follow the response's snake_case keys, and every field, counts and times
 * included, is a String. Callers must parse values such as ticket_count or check_time themselves.
 * The class holds no logic, only getters and setters.
 */
package com.ry.ticketcheck.http.entity;

public class ScrRecordEntity {

	private String id;
	private String client_id;
	private String bought_id;
	private String admin_type;
	private String admin_id;
	private String ticket_code;

	public String getTicket_code() {
		return ticket_code;
	}

	public void setTicket_code(String ticket_code) {
		this.ticket_code = ticket_code;
	}

	/**
	 * Kept as the raw response string; no parsing or format check happens here.
	 */
	private String check_time;
	private String check_channel;
	private String ticket_id;
	/**
	 * A String like every other field; convert before arithmetic, e.g.
	 * Integer.parseInt(getTicket_count()) turns "2" into 2.
	 */
	private String ticket_count;
	private String ticket_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getBought_id() {
		return bought_id;
	}

	public void setBought_id(String bought_id) {
		this.bought_id = bought_id;
	}

	public String getAdmin_type() {
		return admin_type;
	}

	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getCheck_channel() {
		return check_channel;
	}

	public void setCheck_channel(String check_channel) {
		this.check_channel = check_channel;
	}

	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getTicket_count() {
		return ticket_count;
	}

	public void setTicket_count(String ticket_count) {
		this.ticket_count = ticket_count;
	}

	public String getTicket_name() {
		return ticket_name;
	}

	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}
}
