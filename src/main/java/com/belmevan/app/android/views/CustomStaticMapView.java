/*
 * Shows a static map image of one point. setDestination builds a static-map request URL from
 * longitude and latitude, fetches it through the shared Universal Image Loader instance, and puts
 * the bitmap into the inflated ImageView. A progress dialog is shown on the given activity while
 * loading and dismissed on failure, completion or cancellation, with progDialog holding it between
 * those callbacks. Every constructor runs init first, which the completion callback relies on
 * since it writes to map_view.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.Utils_6am;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CustomStaticMapView extends RelativeLayout {

	private LayoutInflater inflater;
	private Context context;
	private View view;
	
	private ImageView map_view;
	
	/**
	 * Longitude; the URL puts it first, as "lon,lat".
	 */
	private double lon;//lng
	private double lat;
	private Activity activity;
	private CustomProgressDialog progDialog = null;
	private ImageLoader imageLoader;
	
	public CustomStaticMapView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public CustomStaticMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}
	
	public CustomStaticMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public void setDestination(final Activity activity,double lon,double lat){
		this.activity = activity;
		this.lon = lon;
		this.lat = lat;
		// Location and the single marker use the same point, e.g. lon 116.4 and lat 39.9 give
		// "116.4,39.9"; zoom 17 and the 800*240 image size are fixed.
		String url = "http://restapi.amap.com/v3/staticmap?location="+lon+','+lat+"&zoom=17&size=800*240&markers=large,0x0000FF,A:"+lon+','+lat+"&key=YOUR_AMAP_KEY";
		imageLoader = ImageLoader.getInstance();

		// Disk caching lets a repeated call with the same coordinates reuse the stored image;
		// ARGB_8888 keeps four bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// loadImage has no target view, so the bitmap arrives only through onLoadingComplete and
		// is applied there by hand.
		imageLoader.loadImage(url, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progDialog = Utils_6am.showProgressDialog(progDialog,
						activity, activity);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Reassigning from the helper's return keeps progDialog in step with what the
				// helper dismissed.
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap bp) {
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);

				map_view.setImageDrawable(new BitmapDrawable(bp));
				// FIT_XY stretches the 800 by 240 image to the view's bounds without keeping its
				// aspect ratio.
				map_view.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
			}
		});
	}

	private void init(Context context) {
		view = inflater.inflate(R.layout.custom_map_view, null);
		map_view = (ImageView) view.findViewById(R.id.map_view);

		addView(view);
	}

}
