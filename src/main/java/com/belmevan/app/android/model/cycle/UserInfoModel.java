/*
 * Keeps the signed-in user's session and profile in one shared object returned by getInstance().
 * Logout resets the fields in place instead of replacing the object, so references held elsewhere
 * see the cleared state.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 当前登录用户（单例），token 为空表示未登录
 */
public class UserInfoModel {

	/**
	 * Created lazily on the first getInstance() call.
	 */
	private static UserInfoModel instance = null;

	public String token = "";
	public String mobile = "";
	public String password = "";
	public String headImg = "";
	public String gender = "0";
	public String signature = "";
	public String hxKey = "";
	private String userId = "";
	private String name = "";

	/**
	 * The constructor is public, so separate objects can also be built apart from the shared one.
	 */
	public UserInfoModel() {
		super();
	}

	/**
	 * synchronized, so two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	public static synchronized UserInfoModel getInstance() {
		if (instance == null) {
			instance = new UserInfoModel();
		}
		return instance;
	}

	/**
	 * 退出登录时清空用户信息
	 */
	public void clearInstance() {
		// The values restored here match the field initializers, gender "0" included, so a cleared
		// object looks like a fresh one.
		token = "";
		mobile = "";
		password = "";
		headImg = "";
		gender = "0";
		signature = "";
		hxKey = "";
		userId = "";
		name = "";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
