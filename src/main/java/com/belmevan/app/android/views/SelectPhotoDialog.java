/*
 * Dialog subclass that adds nothing beyond passing the context through.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 选择头像图片的对话框
 */
public class SelectPhotoDialog extends Dialog {

	public SelectPhotoDialog(Context context) {
		super(context);
	}
}
