/*
 * Builds a dialog pinned to the bottom of the screen with two service rows and a cancel button,
 * each of which passes its tap to a listener stored on the Builder. Callers chain the setters,
 * optionally supplying a replacement content view, then call create(), which inflates the layout,
 * wires the clicks and returns the dialog without showing it.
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

public class SelectServiceDialog extends Dialog{
	
	public SelectServiceDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectServiceDialog(Context context) {
		super(context);
	}
	
	/**
	 * Holds the listeners and optional content view until create() runs. Each setter returns the
	 * same Builder so calls can be chained. The click handlers read the listener fields at tap
	 * time, so a listener must be set before its row is tapped, or the tap throws a
	 * NullPointerException.
	 */
	public static class Builder{
		private Context context;
		private View contentView;
		private OnClickListener onlineListener,phoneListener,cancelListener;
		private LinearLayout llOnlineService,llPhoneService;
		private Button btnCancel;
		
		public Builder(Context context){
			this.context = context;
		}
		
		public Builder setContentView(View v){
			this.contentView = v;
			return this;
		}
		
		public Builder setCancelButton(OnClickListener listener){
			this.cancelListener = listener;
			return this;
		}
		
		public Builder setOnlineButton(OnClickListener listener){
			this.onlineListener = listener;
			return this;
		}
		
		public Builder setPhoneButton(OnClickListener listener){
			this.phoneListener = listener;
			return this;
		}

		@SuppressWarnings("deprecation")
		public SelectServiceDialog create(){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SelectServiceDialog dialog = new SelectServiceDialog(context,R.style.Dialog);
			Window dialogWindow = dialog.getWindow();
			// Anchors the dialog window to the bottom edge instead of the default centre.
			dialogWindow.setGravity(Gravity.BOTTOM);  
			dialog.setCanceledOnTouchOutside(true);
			View layout = inflater.inflate(R.layout.select_service_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			llOnlineService = (LinearLayout) layout.findViewById(R.id.llOnlineService);
			llPhoneService = (LinearLayout) layout.findViewById(R.id.llPhoneService);
			llOnlineService.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Every row reports DialogInterface.BUTTON_NEGATIVE as which, so callers tell
					// rows apart only by passing a separate listener to each setter, not by this
					// argument.
					onlineListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			
			llPhoneService.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					phoneListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			
			btnCancel = (Button) layout.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			
			// When a custom view was supplied, it replaces all children of the layout's content
			// container and is sized to wrap its content.
			if(contentView!=null){
				((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout)layout.findViewById(R.id.content)).addView(contentView,new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			
			// The caller must call show() on the returned dialog.
			return dialog;
		}
		
	}
}
