/*
 * Holds one HTTP result: either the body text or an error marker string, and the status code,
 * which stays 0 when no reply was read.
 */
package com.ralteria.util;

public class MySearchResponse {

	private String msearchResponseData;
	private int msearchResponseCode;
	
	public String getMsearchResponseData() {
		return msearchResponseData;
	}
	
	public int getMsearchResponseCode() {
		return msearchResponseCode;
	}
	
	public void setMsearchResponseData(String msearchResponseData) {
		this.msearchResponseData = msearchResponseData;
	}

	public void setMsearchResponseCode(int msearchResponseCode) {
		this.msearchResponseCode = msearchResponseCode;
	}

	@Override
	public String toString() {
		return "MySearchResponse [msearchResponseData=" + msearchResponseData
				+ ", msearchResponseCode=" + msearchResponseCode + "]";
	}
	
	
}
