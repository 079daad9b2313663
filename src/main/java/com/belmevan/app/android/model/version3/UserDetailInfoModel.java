/*
 * A setter-only user profile made of five strings, the token among them, and one nested
 * ImageThumbModel. All stay null until set, and nothing links them to the UserInfoModel singleton.
 */
package com.belmevan.app.android.model.version3;

/**
 * 用户详细信息
 */
public class UserDetailInfoModel {
	private String userId;
	private String token;
	private String nickName;
	private String age;
	private String gender;
	private ImageThumbModel imageThumbModel;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setImageThumbModel(ImageThumbModel imageThumbModel) {
		this.imageThumbModel = imageThumbModel;
	}
}
