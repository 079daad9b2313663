/*
 * Factory for a loading dialog with R.style.Dialog and the R.layout.dialog_progress content;
 * touches outside do not dismiss it, so the caller closes it when loading ends.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;

import com.belmevan.app.android.R;

/**
 * 加载中的进度对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.Dialog);
		dialog.setContentView(R.layout.dialog_progress);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
