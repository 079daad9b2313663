/*
 * A setter-only holder of four invite-record strings (user id, mobile, status and invited time),
 * each null until set.
 */
package com.belmevan.app.android.model.version3;

/**
 * 邀请记录
 */
public class ShareDetailModel {
	private String userId;
	private String mobile;
	private String status;
	private String invitedTime;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setInvitedTime(String invitedTime) {
		this.invitedTime = invitedTime;
	}
}
