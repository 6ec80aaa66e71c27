/*
 * Plain holder for one check log row: TicketDataBeanDao maps each field to a column by position,
 * and every string field may be null, which is stored as SQL NULL.
 */
package com.ry.ticketcheck.db;

/**
 * One local check log row, kept until the log upload succeeds.
 */
public class TicketDataBean {

	/**
	 * Null until the row is inserted; the DAO then sets it to the new row id, and a null id lets
	 * the table assign one.
	 */
	private Long id;
	private String clientId;
	private String adminId;
	private String useTime;
	private String time;
	private String code;
	private String resultCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
