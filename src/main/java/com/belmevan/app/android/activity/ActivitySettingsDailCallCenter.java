/*
 * Shows a phone number passed in the launching intent and lets the user call it or close the
 * screen. findView fills the number label and routes both buttons to onClick, which dispatches by
 * view id to Call() or finish().
 */
package com.belmevan.app.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmevan.app.android.R;

public class ActivitySettingsDailCallCenter extends BaseActivity implements
		View.OnClickListener {
	public static final String ACTION_CALL = "android.intent.action.CALL";

	private TextView btnCall;
	private TextView btnCancel;
	private TextView tvPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_service);
		findView();
	}

	private void findView() {
		btnCall = (TextView) findViewById(R.id.tv_call);
		btnCancel = (TextView) findViewById(R.id.tv_service_cancel);
		tvPhoneNum = (TextView) findViewById(R.id.tv_service_phone);
		if (getIntent().getStringExtra("gym_phone") != null) {
			tvPhoneNum.setText(getIntent().getStringExtra("gym_phone"));
		}
		// This is checked after gym_phone, so when both extras are present the web_phone value is
		// the one shown.
		if (getIntent().getStringExtra("web_phone") != null) {
			tvPhoneNum.setText(getIntent().getStringExtra("web_phone"));

		}
		btnCall.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void Call() {
		// The call dials whatever the label shows, and after trimming, a blank label places no
		// call.
		String phoneNum = tvPhoneNum.getText().toString().trim();
		if (phoneNum.length() != 0) {
			Intent intent = new Intent(this.ACTION_CALL, Uri.parse("tel:"
					+ phoneNum));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_service_cancel:
			finish();
			break;
		case R.id.tv_call:
			Call();
			break;
		}
	}

}
