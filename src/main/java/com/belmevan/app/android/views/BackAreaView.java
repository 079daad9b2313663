/*
 * Custom view that inflates R.layout.view_back_area into itself and, on a tap on either the back
 * container or its icon, hides the soft keyboard and finishes the Activity given through
 * setActivity. Both constructors go through init. back uses the stored Activity, so setActivity
 * has to be called before the first tap.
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

/**
 * 标题栏左侧的返回区域，点击关闭所在的Activity
 */
public class BackAreaView extends RelativeLayout {

	private LayoutInflater inflater;
	private View view;
	private Activity activity;

	private RelativeLayout rlBack;
	private ImageView ivBack;

	public BackAreaView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public BackAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private void init(Context context) {
		// Inflated with attachToRoot false and added by addView only after both listeners are set.
		view = inflater.inflate(R.layout.view_back_area, this, false);

		// One listener is shared by the container and the icon, so both taps behave the same.
		OnClickListener backListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		};
		rlBack = (RelativeLayout) view.findViewById(R.id.rlBack);
		rlBack.setOnClickListener(backListener);
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(backListener);

		addView(view);
	}

	private void back() {
		// Any exception from hiding the keyboard is swallowed so that the Activity is still
		// finished.
		try {
			hideKeyboard();
		} catch (Exception e) {
		}
		activity.finish();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active and a focused view with a window token
		// exists; HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			if (activity.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
