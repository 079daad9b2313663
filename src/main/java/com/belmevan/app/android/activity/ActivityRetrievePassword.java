/*
 * Resets a password using a phone number, a voice PIN and a new password. getPin requests the PIN
 * through Network, and doReset posts the reset through NetworkNew. Each protocol's callbacks store
 * any failure text in result and post a message to the handler. The handler re-enables the PIN
 * button and shows toasts, or on success finishes this page so the user returns to the screen that
 * opened it.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.protocols.cycle.users.ProtocolResetPassword;
import com.belmevan.app.android.protocols.version3.user.ProtocolSoundVerification;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;

/**
 * @Description: 找回密码（手机号、验证码、新密码），成功后回到登录页
 */
public class ActivityRetrievePassword extends BaseActivity implements View.OnClickListener,
		ProtocolResetPassword.ProtocolResetPasswordDelegate, ProtocolSoundVerification.ProtocolSoundVerificationDelegate {

	private CustomProgressDialog progDialog;
	/**
	 * Message codes for the handler; failures pass their text through result.
	 */
	private static final int RESET_SUCCESS = 1;
	private static final int RESET_FAILED = 2;
	private static final int GET_PIN_SUCCESS = 3;
	private static final int GET_PIN_FAILED = 4;
	private HeaderTitleView head_title_view;
	private Button btnSubmit;
	private Button btnGetPin;
	private EditText et_phone;
	private EditText et_pin;
	private EditText et_password;
	/**
	 * Last failure message from either protocol, written by the callback before its message is
	 * posted.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		findView();
	}

	/**
	 * @Description: 页面控件初始化
	 */
	public void findView() {
		head_title_view = (HeaderTitleView) findViewById(R.id.head_title_view);
		head_title_view.setActivity(this);
		head_title_view.setTitle("找回密码");
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		btnGetPin = (Button) findViewById(R.id.btnGetPin);
		btnGetPin.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pin = (EditText) findViewById(R.id.et_pin);
		et_password = (EditText) findViewById(R.id.et_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnGetPin:
				getPin();
				break;
			case R.id.btnSubmit:
				doReset();
				break;
		}
	}

	/**
	 * @Description: 获取语音验证码
	 */
	private void getPin() {
		String phone = et_phone.getText().toString().trim();
		// Trimmed, so a phone number of only spaces counts as empty and nothing is sent.
		if (phone.isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Disabled while the request is pending, and re-enabled by either reply; when offline
			// it stays enabled.
			btnGetPin.setEnabled(false);
			ProtocolSoundVerification _protocol = new ProtocolSoundVerification();
			_protocol.setDelegate(this);
			// Sends the phone number, the saved city's code, "1" and "android", as a POST through
			// Network rather than NetworkNew.
			_protocol.setData(phone, new SharePreferenceTools(this).getCityConfig().getCity_code(), "1", "android");
			Network _network = new Network();
			_network.send(_protocol, Network.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @Description: 重设密码
	 */
	private void doReset() {
		String phone = et_phone.getText().toString().trim();
		String pin = et_pin.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// Checked in the order phone, PIN, new password, and only the first empty field gets a
		// toast.
		if (phone.isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pin.isEmpty()) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.isEmpty()) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The progress dialog appears only on this path; both reset outcomes dismiss it.
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);

			ProtocolResetPassword _protocol = new ProtocolResetPassword();
			_protocol.setDelegate(this);
			// The protocol takes phone, password and PIN in that order, which differs from the
			// order the fields are read above.
			_protocol.setData(phone, password, pin);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * As a field initializer, it exists before any callback can post; with no Looper argument, it
	 * runs on the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RESET_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityRetrievePassword.this);
					Toast.makeText(ActivityRetrievePassword.this, "密码已重设，请用新密码登录", Toast.LENGTH_SHORT).show();
					// No screen is started; finishing returns to whichever activity launched this
					// one.
					finish();
					break;
				case RESET_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityRetrievePassword.this);
					Toast.makeText(ActivityRetrievePassword.this, result, Toast.LENGTH_SHORT).show();
					break;
				case GET_PIN_SUCCESS:
					btnGetPin.setEnabled(true);
					Toast.makeText(ActivityRetrievePassword.this, "验证码将以语音电话告知，请注意接听", Toast.LENGTH_SHORT).show();
					break;
				case GET_PIN_FAILED:
					btnGetPin.setEnabled(true);
					Toast.makeText(ActivityRetrievePassword.this, result, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void resetPasswordSuccess(String msg) {
		// The server's text is ignored; the handler shows a fixed toast.
		handler.sendEmptyMessage(RESET_SUCCESS);
	}

	@Override
	public void resetPasswordFailed(String msg) {
		result = msg;
		// result is written first, because the handler reads the field and not the message.
		handler.sendEmptyMessage(RESET_FAILED);
	}

	@Override
	public void getSoundVerificationSuccess(String msg) {
		handler.sendEmptyMessage(GET_PIN_SUCCESS);
	}

	@Override
	public void getSoundVerificationFailed(String msg) {
		result = msg;
		// Same order as the reset failure: store the text, then post.
		handler.sendEmptyMessage(GET_PIN_FAILED);
	}

}
