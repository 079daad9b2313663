/*
 * Builds an account panel from the view_my_account layout, holding a settings label and an
 * embedded RemainCountView. The constructors inflate the layout and wire the settings click.
 * setActivity must be called afterwards, because the click handler starts the settings screen from
 * that activity.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivitySetting;

public class MyAccountView extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private View view;//自定义布局的view
	private LinearLayout llMyAccount;
	private TextView tvSetting;//设置
	private RemainCountView remainCountView;

	public MyAccountView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public MyAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	/**
	 * Keeps the activity for onClick and hands the same activity to the remain-count child view.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		remainCountView.setActivity(activity);
	}

	private void init(Context context) {
		view = inflater.inflate(R.layout.view_my_account, null);
		llMyAccount = (LinearLayout)view.findViewById(R.id.llMyAccount);
		tvSetting = (TextView)view.findViewById(R.id.tvSetting);
		tvSetting.setOnClickListener(this);

		// The remain-count view is looked up inside the inflated layout, so that layout needs a
		// view with this id of type RemainCountView or the cast fails.
		remainCountView = (RemainCountView)view.findViewById(R.id.remainCountView);
		addView(view);
	}

	public String getTvSetting() {
		return tvSetting.getText().toString().trim();
	}
	
	public void setTvSetting(String tvSetting) {
		this.tvSetting.setText(tvSetting);
	}

	public RemainCountView getTvReserveCounts() {
		return remainCountView;
	}

	public void setTvReserveCounts(String tvReserveCounts) {
		remainCountView.setTvReserveCounts(tvReserveCounts);
	}

	/**
	 * Delegates the refresh to the child's getRemainLeft; any return value is discarded.
	 */
	public void refreshCount(){
		remainCountView.getRemainLeft();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSetting:
			// Starts the settings activity for a result with request code 603, which the calling
			// activity's result handler receives when that screen finishes.
			Intent intent = new Intent(activity,ActivitySetting.class);
			activity.startActivityForResult(intent, 603);
			break;
		default:
			break;
		}
	}
}
