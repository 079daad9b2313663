/*
 * Builds a bottom-anchored dialog offering a choice of map apps for navigation, with a title, an
 * optional custom body and a close button. The Builder collects the title, the body view and five
 * click listeners. create() inflates the layout, hides or shows two of the app rows based on
 * Utils_6am checks, and wires each button to forward its click to the matching listener. Each
 * forwarded call passes the dialog and BUTTON_NEGATIVE, so a listener can dismiss the dialog but
 * cannot tell the buttons apart by that argument; they are told apart only by which setter
 * registered them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.Utils_6am;

public class MapNaviDialog extends Dialog {

	public MapNaviDialog(Context context, int theme) {
		super(context, theme);
	}

	public MapNaviDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private View contentView;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener gaodeClickListener;
		private DialogInterface.OnClickListener baiduClickListener;
		private DialogInterface.OnClickListener tencentClickListender;
		private DialogInterface.OnClickListener googleClickListener;
		private ImageView btn_navi_baidu;
		private ImageView btn_navi_gaode;
		private ImageView btn_navi_tencent;
		private ImageView btn_navi_google;
		private LinearLayout lay_gaode;
		private LinearLayout lay_baidu;
		private LinearLayout lay_tencent;
		private LinearLayout lay_google;
		private ImageView close;


		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return 
		 */
		public Builder setTitle(int title) {
			// Resolves the string resource through the builder's context; the title is applied
			// only when create() runs.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return 
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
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
		 * Set the close button listener
		 * 
		 * @param listener
		 * @return 
		 */
		public Builder setCloseButton(
				DialogInterface.OnClickListener listener) {
			// Registers the listener for the close icon only; because the dialog is also cancelled
			// by a touch outside it, that path closes the dialog without calling this listener.
			this.negativeButtonClickListener = listener;
			return this;
		}

		
		public Builder setBaiduButton(
				DialogInterface.OnClickListener listener) {
			this.baiduClickListener = listener;
			return this;
		}
		
		public Builder setGaodeButton(
				DialogInterface.OnClickListener listener) {
			this.gaodeClickListener = listener;
			return this;
		}
		
		public Builder setGoogleButton(
				DialogInterface.OnClickListener listener) {
			this.googleClickListener = listener;
			return this;
		}
		
		public Builder setTencentButton(
				DialogInterface.OnClickListener listener) {
			this.tencentClickListender = listener;
			return this;
		}


		/**
		 * Each call builds a fresh dialog and re-inflates the layout, overwriting the button and
		 * row fields with the new views. The dialog uses the R.style.Dialog theme, sits at the
		 * bottom of the window and is cancelled by a touch outside it.
		 */
		public MapNaviDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final MapNaviDialog dialog = new MapNaviDialog(context, R.style.Dialog);
			Window dialogWindow = dialog.getWindow();
			// 这句设置DIalog位于底部
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialog.setCanceledOnTouchOutside(true);
			
			View layout = inflater.inflate(R.layout.map_navi_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// set the navigation buttons
			btn_navi_gaode = ((ImageView) layout.findViewById(R.id.btn_navi_gaode));
			btn_navi_baidu = ((ImageView) layout.findViewById(R.id.btn_navi_baidu));
			btn_navi_tencent = ((ImageView) layout.findViewById(R.id.btn_navi_tencent));
			btn_navi_google = ((ImageView) layout.findViewById(R.id.btn_navi_google));
			lay_gaode = ((LinearLayout) layout.findViewById(R.id.lay_gaode));
			lay_baidu = ((LinearLayout) layout.findViewById(R.id.lay_baidu));
			lay_tencent = ((LinearLayout) layout.findViewById(R.id.lay_tencent));
			lay_google = ((LinearLayout) layout.findViewById(R.id.lay_google));
			// Only these two rows change visibility here; the other two rows keep whatever
			// visibility the layout gives them.
			if(Utils_6am.isMapBaiduInstalled(context)){
				lay_baidu.setVisibility(View.VISIBLE);
			}else{
				lay_baidu.setVisibility(View.GONE);
			}
			if(Utils_6am.isMapGaodeInstalled(context)){
				lay_gaode.setVisibility(View.VISIBLE);
			}else{
				lay_gaode.setVisibility(View.GONE);
			}
			//高德地图导航
			btn_navi_gaode
					.setOnClickListener(new View.OnClickListener() {
						// The listener field is read when the click happens, not when create()
						// runs, so a setter called after create() still takes effect for this
						// dialog; the same holds for every button below.
						public void onClick(View v) {
							gaodeClickListener.onClick(
									dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
			
			//百度地图导航
			btn_navi_baidu
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							baiduClickListener.onClick(
									dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
			
			//腾讯地图导航
			btn_navi_tencent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tencentClickListender.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			//google地图导航
			btn_navi_google.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					googleClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			close = (ImageView) layout.findViewById(R.id.close);
			// set the close button
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog,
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
