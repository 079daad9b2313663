/*
 * Stand-in for ShareSDK's Platform (not served by any registry here): one share target. The caller sets a
 * PlatformActionListener and calls share(ShareParams); each platform below does the share and reports the result
 * to that listener (onComplete / onError).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class Platform {

	/** 分享类型：纯文本 */
	public static final int SHARE_TEXT = 1;
	/** 分享类型：网页 */
	public static final int SHARE_WEBPAGE = 4;

	/** 回调里的动作：分享 */
	protected static final int ACTION_SHARE = 9;

	protected final Context context;

	protected PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		this.listener = l;
	}

	/** 执行分享，结果通过 PlatformActionListener 回调 */
	public abstract void share(ShareParams params);

	/** 分享参数 */
	public static class ShareParams {
		private String title;
		private String text;
		private Bitmap imageData;
		private String url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setImageData(Bitmap bm) {
			this.imageData = bm;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int type) {
			this.shareType = type;
		}
	}
}
