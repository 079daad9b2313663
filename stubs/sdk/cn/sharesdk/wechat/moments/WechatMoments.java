/*
 * Stand-in for ShareSDK's WechatMoments (WeChat moments) platform (not served by any registry here): sharing needs the
 * WeChat app, which is not installed on this host, so share() reports onError to the listener. Its ShareParams are
 * the common Platform.ShareParams.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public void share(Platform.ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException("未安装微信客户端"));
		}
	}

	/** 朋友圈分享参数 */
	public static class ShareParams extends Platform.ShareParams {
	}
}
