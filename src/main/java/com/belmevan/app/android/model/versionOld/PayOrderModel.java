/*
 * Bundles the inputs for paying an order: student id, amount as a string, source, order id, token
 * and invite code, all given once to the constructor. Only inviteCode has a setter, so it is the
 * one field that can change after construction.
 */
package com.belmevan.app.android.model.versionOld;

public class PayOrderModel {
	private String studentId;
	private String money;
	private String source;
	private String orderId;
	private String token;
	private String inviteCode;
	
	/**
	 * The parameter studentID is stored in studentId; every argument is kept as given with no
	 * checks, so nulls pass through.
	 */
	public PayOrderModel(String studentID,String money,String source,String orderId,String token,String inviteCode){
		this.studentId = studentID;
		this.money = money;
		this.source = source;
		this.orderId = orderId;
		this.token = token;
		this.inviteCode = inviteCode;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getMoney() {
		return money;
	}

	public String getSource() {
		return source;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getToken() {
		return token;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	
	
}
