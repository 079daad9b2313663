/*
 * Builds a confirm-or-cancel dialog from R.layout.dialog_custom_cancel with a title, a message,
 * cancel and confirm buttons, and a close icon. The Builder setters store values; create inflates
 * the layout, sets the texts, wires each control to its listener with BUTTON_NEGATIVE,
 * BUTTON_POSITIVE or BUTTON_NEUTRAL, and returns a dialog sized by CustomDialog.setDialogWidth
 * that outside touches do not cancel. The cancel and confirm buttons dismiss on their own when no
 * listener is set; once a listener is set, dismissing is up to it.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;

/**
 * 取消确认对话框：标题、内容、右上角关闭图标，以及“取消”“确定”两个按钮
 */
public class CustomCancelDialog extends Dialog {

	public CustomCancelDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The title, message and button texts are applied once in create, and create also decides
	 * whether the close icon shows; the listeners themselves are read from the Builder at click
	 * time.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String confirmButtonText;
		private String cancelButtonText;
		private String closeButtonText;
		private DialogInterface.OnClickListener confirmButtonClickListener;
		private DialogInterface.OnClickListener cancelButtonClickListener;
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
		 * 确定按钮
		 */
		public Builder setConfirmButtonText(String text,
				DialogInterface.OnClickListener listener) {
			this.confirmButtonText = text;
			this.confirmButtonClickListener = listener;
			return this;
		}

		/**
		 * 取消按钮
		 */
		public Builder setCancelButtonText(String text,
				DialogInterface.OnClickListener listener) {
			this.cancelButtonText = text;
			this.cancelButtonClickListener = listener;
			return this;
		}

		/**
		 * 右上角关闭图标
		 */
		public Builder setCloseButton(String text,
				DialogInterface.OnClickListener listener) {
			this.closeButtonText = text;
			this.closeButtonClickListener = listener;
			return this;
		}

		public CustomCancelDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final CustomCancelDialog dialog = new CustomCancelDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_custom_cancel, null);

			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

			// The close icon appears only when a close listener was set; its text is never shown
			// and serves only as the icon's accessibility description.
			ImageView ivClose = (ImageView) layout.findViewById(R.id.dialog_close);
			if (closeButtonClickListener != null) {
				if (!TextUtils.isEmpty(closeButtonText)) {
					ivClose.setContentDescription(closeButtonText);
				}
				ivClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The icon reports BUTTON_NEUTRAL, so a listener shared with the buttons
						// can tell it apart from cancel and confirm.
						closeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEUTRAL);
					}
				});
			} else {
				// GONE rather than INVISIBLE, so the icon takes no space in the layout.
				ivClose.setVisibility(View.GONE);
			}

			Button btnCancel = (Button) layout.findViewById(R.id.dialog_cancel_button);
			// A null label keeps the layout's default text; the same holds for the confirm button
			// below.
			if (cancelButtonText != null) {
				btnCancel.setText(cancelButtonText);
			}
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (cancelButtonClickListener != null) {
						cancelButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});

			Button btnConfirm = (Button) layout.findViewById(R.id.dialog_button);
			if (confirmButtonText != null) {
				btnConfirm.setText(confirmButtonText);
			}
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (confirmButtonClickListener != null) {
						confirmButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});

			dialog.setContentView(layout);
			// Touches outside do not close the dialog, while the back key still cancels it by
			// default.
			dialog.setCanceledOnTouchOutside(false);
			CustomDialog.setDialogWidth(context, dialog);
			return dialog;
		}
	}
}
