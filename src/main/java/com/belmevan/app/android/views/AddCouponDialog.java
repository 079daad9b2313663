/*
 * Builds a coupon-code entry dialog from R.layout.dialog_add_coupon. The Builder collects a title,
 * a button label and two listeners; create inflates the layout, wires the exchange button and the
 * close icon, and returns a dialog sized by CustomDialog.setDialogWidth that touches outside do
 * not cancel. The code is stored before the exchange listener runs, so that listener reads it from
 * MainApplication rather than receiving it as an argument.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;

/**
 * 添加优惠券对话框：输入的兑换码保存在 MainApplication.add_coupon_code 中
 */
public class AddCouponDialog extends Dialog {

	public AddCouponDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The title and button text are applied once in create, while both listeners are read from the
	 * Builder at click time.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String leftButtonText;
		private DialogInterface.OnClickListener leftButtonClickListener;
		private DialogInterface.OnClickListener closeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 兑换按钮
		 */
		public Builder setLeftButton(String text,
				DialogInterface.OnClickListener listener) {
			this.leftButtonText = text;
			this.leftButtonClickListener = listener;
			return this;
		}

		/**
		 * 关闭按钮
		 */
		public Builder setCloseButton(DialogInterface.OnClickListener listener) {
			this.closeButtonClickListener = listener;
			return this;
		}

		public AddCouponDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final AddCouponDialog dialog = new AddCouponDialog(context,
					R.style.Dialog);
			// Inflated without a parent; the dialog receives it through setContentView below.
			View layout = inflater.inflate(R.layout.dialog_add_coupon, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
			// A null or empty title keeps the layout's own title text.
			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
			}
			final EditText etCouponCode = (EditText) layout
					.findViewById(R.id.etCouponCode);

			Button btnExchange = (Button) layout.findViewById(R.id.btnExchange);
			if (leftButtonText != null) {
				btnExchange.setText(leftButtonText);
			}
			btnExchange.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Surrounding spaces are trimmed, so an all-space entry counts as empty: it
					// shows a toast, leaves the dialog open and keeps the previously stored code.
					String code = etCouponCode.getText().toString().trim();
					if (code.length() == 0) {
						Toast.makeText(context, "请输入优惠券兑换码",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Stored before the listener call so that the listener already sees the new
					// code.
					MainApplication.add_coupon_code = code;
					// Without a listener, a click only stores the code and the dialog stays open.
					if (leftButtonClickListener != null) {
						leftButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				}
			});

			ImageView ivClose = (ImageView) layout.findViewById(R.id.dialog_close);
			ivClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no close listener the icon just dismisses; with one, the listener
					// decides whether to dismiss.
					if (closeButtonClickListener != null) {
						closeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			// Applied after setContentView: the window width becomes 85% of the screen width.
			CustomDialog.setDialogWidth(context, dialog);
			return dialog;
		}
	}
}
