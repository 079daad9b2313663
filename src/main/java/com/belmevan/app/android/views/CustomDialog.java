/*
 * Builds the general message dialog and provides setDialogWidth, which the other dialogs in this
 * package also call. create hides the title when it is empty, shows the confirm button only when
 * its text was set, and picks one of three close layouts from the close listener and text: none, a
 * corner icon, or a text button beside confirm. The confirm button calls its listener with
 * BUTTON_POSITIVE or dismisses when none is set, and the close controls call theirs with
 * BUTTON_NEGATIVE; the width is fixed only after the content is set.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;

/**
 * 通用提示对话框：标题、内容、确认按钮，以及关闭按钮
 * （关闭按钮文字为空时显示右上角的关闭图标，否则显示为左侧按钮）
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String buttonText;
		private String closeButtonText;
		private DialogInterface.OnClickListener buttonClickListener;
		private DialogInterface.OnClickListener closeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 确认按钮
		 */
		public Builder setButtonText(String text,
				DialogInterface.OnClickListener listener) {
			this.buttonText = text;
			this.buttonClickListener = listener;
			return this;
		}

		/**
		 * 关闭按钮：文字为空时显示为关闭图标
		 */
		public Builder setCloseButton(String text,
				DialogInterface.OnClickListener listener) {
			this.closeButtonText = text;
			this.closeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_custom, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
			TextView tvMessage = (TextView) layout.findViewById(R.id.dialog_message);
			ImageView ivClose = (ImageView) layout.findViewById(R.id.dialog_close);
			Button btnClose = (Button) layout.findViewById(R.id.dialog_close_button);
			// The divider sits between the two bottom buttons and is hidden whenever either button
			// is hidden or the icon replaces the close button.
			View divider = layout.findViewById(R.id.dialog_button_divider);
			Button btnConfirm = (Button) layout.findViewById(R.id.dialog_button);

			if (TextUtils.isEmpty(title)) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}
			tvMessage.setText(message);

			// 确认按钮
			if (buttonText != null) {
				btnConfirm.setText(buttonText);
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (buttonClickListener != null) {
							buttonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				// A null text hides the button, while an empty string still shows it, just blank;
				// the divider goes away with the button.
				btnConfirm.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}

			// 关闭按钮
			View.OnClickListener closeListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (closeButtonClickListener != null) {
						closeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			};
			// Three cases: no listener hides every close control; a listener with null or empty
			// text shows only the icon; a listener with text shows the text button next to
			// confirm. Text given without a listener is ignored.
			if (closeButtonClickListener == null) {
				ivClose.setVisibility(View.GONE);
				btnClose.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(closeButtonText)) {
				ivClose.setVisibility(View.VISIBLE);
				ivClose.setOnClickListener(closeListener);
				btnClose.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			} else {
				ivClose.setVisibility(View.GONE);
				btnClose.setText(closeButtonText);
				btnClose.setOnClickListener(closeListener);
			}

			// setContentView comes before setDialogWidth; outside touches do not close the dialog,
			// but the back key still cancels it by default.
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			setDialogWidth(context, dialog);
			return dialog;
		}
	}

	/**
	 * 对话框宽度为屏幕宽度的85%
	 */
	static void setDialogWidth(Context context, Dialog dialog) {
		// Integer arithmetic: a 1080-pixel-wide screen gives 918 pixels, and the height wraps the
		// content; the dialog must already have its window.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setLayout(width * 85 / 100,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
