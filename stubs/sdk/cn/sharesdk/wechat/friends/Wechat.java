/*
 * Stand-in for ShareSDK's Wechat (WeChat friends) platform (not served by any registry here): sharing needs the WeChat
 * app, which is not installed on this host, so share() reports onError to the listener.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException("未安装微信客户端"));
		}
	}
}
