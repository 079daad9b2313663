/*
 * Builds a bottom-anchored share dialog with three option rows (friends, moments, message), a
 * cancel button and an optional custom body. The Builder stores one listener per row plus a flag
 * set by hideMessage. create() inflates the layout, hides the message row when that flag is set,
 * and wires each row and the cancel button to its listener. Every forwarded call passes the dialog
 * and BUTTON_NEGATIVE, so listeners are told apart only by which setter registered them.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belmevan.app.android.R;

public class RecommenFriendDialog extends Dialog {

	public RecommenFriendDialog(Context context, int theme) {
		super(context, theme);
	}

	public RecommenFriendDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private View contentView;
		private DialogInterface.OnClickListener cancelListener;
		private DialogInterface.OnClickListener friendListener;
		private DialogInterface.OnClickListener momentListener;
		private DialogInterface.OnClickListener messageListener;
		
		private LinearLayout llWechatFriends;
		private LinearLayout llWechatMoments;
		private LinearLayout llMessage;
		private Button btnCancel;
		/**
		 * 0 means the message row is shown; hideMessage switches it to 1, and nothing switches it
		 * back for this builder.
		 */
		private int hideMessageFlag = 0;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set a custom content view for the Dialog body
		 * 
		 * @param v
		 * @return 
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the cancel button listener
		 * 
		 * @param listener
		 * @return 
		 */
		public Builder setCancelButton(
				DialogInterface.OnClickListener listener) {
			this.cancelListener = listener;
			return this;
		}
		
		public Builder setFriendButton(
				DialogInterface.OnClickListener listener) {
			this.friendListener = listener;
			return this;
		}
		
		public Builder setMomentButton(
				DialogInterface.OnClickListener listener) {
			this.momentListener = listener;
			return this;
		}
		
		public Builder setMessageButton(
				DialogInterface.OnClickListener listener) {
			this.messageListener = listener;
			return this;
		}
		
		/**
		 * Must be called before create(): the flag is read only while the layout is being built,
		 * so a dialog that has already been created keeps its message row.
		 */
		public Builder hideMessage(){
			hideMessageFlag = 1;
			return this;
		}

		/**
		 * Each call builds a fresh dialog and inflates a new layout, so the row fields end up
		 * pointing at the views of the latest dialog. A touch outside cancels the dialog without
		 * calling the cancel listener.
		 */
		public RecommenFriendDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final RecommenFriendDialog dialog = new RecommenFriendDialog(context, R.style.Dialog);
			Window dialogWindow = dialog.getWindow();
			// 这句设置DIalog位于底部
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialog.setCanceledOnTouchOutside(true);
			
			View layout = inflater.inflate(R.layout.recommend_friend_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the click button
			llWechatFriends = (LinearLayout) layout.findViewById(R.id.llWechatFriends);
			llWechatMoments = (LinearLayout) layout.findViewById(R.id.llWechatMoments);
			llMessage = (LinearLayout) layout.findViewById(R.id.llMessage);
			if(hideMessageFlag == 1){
				llMessage.setVisibility(View.GONE);
			}
			

			llWechatFriends.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so setting it after create() still
					// reaches this dialog; the same holds for the other rows and the cancel
					// button.
					friendListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			llWechatMoments.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					momentListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			llMessage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					messageListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}});
			
			btnCancel = (Button) layout.findViewById(R.id.btnCancel);
			// set the cancel button
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancelListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
				}
			});
			// add the custom contentView to the dialog body
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
