/*
 * Stand-in for ShareSDK's ShareSDK entry class (not served by any registry here): initSDK keeps the application
 * context, getPlatform hands out the platform named (Wechat, WechatMoments, ShortMessage), or null for a name it
 * does not know.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return getPlatform(appContext, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		}
		return null;
	}
}
