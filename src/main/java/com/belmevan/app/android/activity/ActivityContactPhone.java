/*
 * Shows a phone number handed over by the launching intent and lets the user call it or close the
 * screen. onCreate must read the number before findView runs, because findView puts it in the
 * label and sends both button clicks to onClick, which either finishes the activity or runs Call.
 */
package com.belmevan.app.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmevan.app.android.R;

public class ActivityContactPhone extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Same string as Intent.ACTION_CALL, which places the call at once instead of opening the
	 * dialer.
	 */
	public  static final String ACTION_CALL = "android.intent.action.CALL";
	private TextView btnCall;
	private TextView btnCancel;
	private TextView tvPhoneNum;
	private String phone_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_service);
		// Read from the "contact_phone" extra; getStringExtra yields null when that extra is
		// absent.
		phone_number = getIntent().getStringExtra("contact_phone");
		System.out.println("接受电话"+phone_number);
		findView();
	}

	private void findView() {
		btnCall = (TextView) findViewById(R.id.tv_call);
		btnCancel = (TextView) findViewById(R.id.tv_service_cancel);
		tvPhoneNum = (TextView) findViewById(R.id.tv_service_phone);
		tvPhoneNum.setText(phone_number);

		btnCall.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void Call(){
		// An empty number starts no call, so the tap does nothing.
		if (phone_number.length()!=0) {
			Intent intent = new Intent(ACTION_CALL, Uri.parse("tel:"+phone_number));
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

		default:
			break;
		}
	}
}
