/*
 * Holds three string fields, all null until set; only userID can be read back here.
 */
package com.seltania.oc.models;

/**
 * 登录用户
 */
public class LoginUser {
	private String userID = null;
	private String customerID = null;
	private String customerNa = null;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public void setCustomerNa(String customerNa) {
		this.customerNa = customerNa;
	}
}
