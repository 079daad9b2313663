/*
 * Shows a full-screen dialog that loads an ad image from a URL and reveals it once the image
 * arrives. The nested Builder collects the context, image URL and close listener. create then
 * inflates the layout, sizes the image from the screen width and starts an asynchronous load while
 * a progress dialog is shown. The loader callbacks close the progress dialog and either display
 * the image or, on failure or cancellation, dismiss the ad dialog.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmevan.app.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NavigationAdDialog extends Dialog {

	public NavigationAdDialog(Context context, int theme) {
		super(context, theme);
	}

	public NavigationAdDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String url;
		private View contentView;
		private DialogInterface.OnClickListener closeButtonClickListener;
		private ImageLoader imgLoader;
		private CustomProgressDialog progDialog;
		private LinearLayout ad_layout;
		private ImageView ad_close;
		private ImageView close_area;
		private RoundImageView ad_content;
		
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set a custom content view for the Dialog
		 * 
		 * @param v
		 * @return 
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the close button listener
		 * 
		 * @param listener
		 * @return 
		 */
		public Builder setCloseButton(
				DialogInterface.OnClickListener listener) {
			this.closeButtonClickListener = listener;
			return this;
		}
		
		

		/**
		 * The URL is handed to ImageLoader inside create, so it must be set before create is
		 * called.
		 */
		public Builder setImgUrl(String imgurl) {
			this.url = imgurl;
			return this;
		}


		public NavigationAdDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final NavigationAdDialog dialog = new NavigationAdDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.ad_navigation_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.setCanceledOnTouchOutside(true);
			
			ad_layout = (LinearLayout) layout.findViewById(R.id.ad_layout);
			close_area = (ImageView) layout.findViewById(R.id.close_area);
			close_area.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ad_close = (ImageView) layout.findViewById(R.id.ad_close);
			// set the close button
			ad_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Delegates to the listener from setCloseButton, passing the dialog and
					// BUTTON_POSITIVE as the button id. Dismissal happens here only if that
					// listener does it.
					closeButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			});
			
			
			ad_content = (RoundImageView) layout.findViewById(R.id.ad_content);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		    int width = wm.getDefaultDisplay().getWidth();  
		    // Makes the image five sixths of the screen width, multiplying before dividing so
		    // integer division loses less. For example, 1080 gives 5400/6 = 900.
		    width = width*5/6;
		    ViewGroup.LayoutParams lp = ad_content.getLayoutParams();
		    lp.width = width;
		    // The height keeps a 760 to 496 ratio to the width, so a width of 900 gives
		    // 684000/496, truncated to 1379 pixels.
		    lp.height = width*760/496;
		    ad_content.setLayoutParams(lp);
			imgLoader = ImageLoader.getInstance();
			
			// The spinner stays up while the image downloads, and each of the terminal callbacks
			// below closes it.
			showProgressDialog("");
			imgLoader.loadImage(url, new ImageLoadingListener() {  
				
				@Override  
				public void onLoadingStarted(String imageUri, View view) {  
					// do nothing
				}  
			
				@Override  
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {  
					dissmissProgressDialog();
					// A failed load dismisses the whole ad dialog; ad_layout is made visible only
					// in onLoadingComplete.
					dialog.dismiss();
				}  
			
				@Override  
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {  
					dissmissProgressDialog();
					ad_content.setImageBitmap(loadedImage);
					ad_layout.setVisibility(View.VISIBLE);
			    }  
			
				@Override  
				public void onLoadingCancelled(String imageUri, View view) {  
					dissmissProgressDialog();
					dialog.dismiss();
			    }  
    		});
			
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Creates the progress dialog lazily on first use and reuses it afterwards. show is
		 * skipped when the dialog is already visible, so repeated calls do not show it twice.
		 */
		protected void showProgressDialog(String desc) {
	        if (null == progDialog)
	            progDialog = CustomProgressDialog.createDialog(context);
	 
	        if (!progDialog.isShowing()) {
	            progDialog.show();
	        }
	 
	    }
		
		/**
		 * Does nothing when no progress dialog has been created yet.
		 */
		protected void dissmissProgressDialog() {
	        if (null != progDialog) {
	            progDialog.dismiss();
	        }
	    }
	}
	
}
