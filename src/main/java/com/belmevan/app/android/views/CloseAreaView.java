/*
 * Inflates a close bar whose background area and icon button both finish the host activity with a
 * slide-out transition after trying to hide the soft keyboard. The host must call setActivity
 * before any tap, since both click handlers and hideKeyboard read that field.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belmevan.app.android.R;

public class CloseAreaView extends RelativeLayout {

	private LayoutInflater inflater;
	private Context context;
	private View view;
	private Activity activity;
	
	private RelativeLayout back_area;
	private ImageView back_button;
	
	public CloseAreaView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public CloseAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Replaces the button's icon; it works any time after construction because init has already
	 * looked up back_button.
	 */
	public void setImage(int image){
		back_button.setImageResource(image);
	}

	private void init(Context context) {
		// Inflated with no parent and then attached by addView, so the layout's root becomes a
		// child of this RelativeLayout.
		view = inflater.inflate(R.layout.close_area_view, null);
		
		back_area = (RelativeLayout) view.findViewById(R.id.back_area);
		back_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				// Any exception here is caught and dropped, so finish still runs.
				hideKeyboard();
				}catch(Exception e){
					
				}
				activity.finish();
				// Sets the enter and exit animations played as this activity closes, right after
				// finish.
				activity.overridePendingTransition(R.anim.push_bottom_none,
						R.anim.push_bottom_out);
			}
		});
		back_button = (ImageView) view.findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					hideKeyboard();
					}catch(Exception e){
						
					}
				activity.finish();
				activity.overridePendingTransition(R.anim.push_bottom_none,
						R.anim.push_bottom_out);
			}
		});

		addView(view);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view has a window
		// token, because hideSoftInputFromWindow needs that token.
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			if (activity.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
