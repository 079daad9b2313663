/*
 * Registers a user from a phone number, password, PIN and optional nickname. getPin asks for a
 * voice PIN through Network, and doRegister posts the signup through NetworkNew. Both protocols
 * report back to this activity, whose callbacks store any failure text in result and post a
 * message to the handler. The handler re-enables the PIN button and shows toasts, or on signup
 * success opens HomeActivity and finishes this page.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.protocols.cycle.users.ProtocolSignup;
import com.belmevan.app.android.protocols.version3.user.ProtocolSoundVerification;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CloseAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;

/**
 * @Description: 用户注册（手机号、密码、验证码、昵称）
 */
public class ActivityRegister extends BaseActivity implements View.OnClickListener,
		ProtocolSignup.ProtocolSignupDelegate, ProtocolSoundVerification.ProtocolSoundVerificationDelegate {

	private CustomProgressDialog progDialog;
	/**
	 * Message codes for the handler; failures pass their text through result.
	 */
	private static final int SIGNUP_SUCCESS = 1;
	private static final int SIGNUP_FAILED = 2;
	private static final int GET_PIN_SUCCESS = 3;
	private static final int GET_PIN_FAILED = 4;
	private Button btnRegister;
	private Button btnGetPin;
	private EditText et_phone;
	private EditText et_password;
	private EditText et_pin;
	private EditText et_name;
	private CloseAreaView closeAreaView;
	/**
	 * Last failure message from either protocol, set by the callback just before its message is
	 * posted.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Registers this activity with MainApplication before the views are set up.
		MainApplication.getMainApplication().addActivity(this);
		findView();
	}

	/**
	 * @Description: 页面控件初始化
	 */
	public void findView() {
		closeAreaView = (CloseAreaView) findViewById(R.id.closeAreaView);
		closeAreaView.setActivity(this);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		btnGetPin = (Button) findViewById(R.id.btnGetPin);
		btnGetPin.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		et_pin = (EditText) findViewById(R.id.et_pin);
		et_name = (EditText) findViewById(R.id.et_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnGetPin:
				getPin();
				break;
			case R.id.btnRegister:
				doRegister();
				break;
		}
	}

	/**
	 * @Description: 获取语音验证码
	 */
	private void getPin() {
		// Trimmed, so a phone number of only spaces counts as empty and nothing is sent.
		String phone = et_phone.getText().toString().trim();
		if (phone.isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Disabled while the request is pending, and re-enabled by either reply. When offline
			// it is never disabled, so the user can retry.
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
	 * @Description: 用户注册
	 */
	private void doRegister() {
		String phone = et_phone.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		String pin = et_pin.getText().toString().trim();
		// Checked in the order phone, password, PIN, and only the first empty field gets a toast.
		// The nickname is not checked and may be sent empty.
		if (phone.isEmpty()) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.isEmpty()) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pin.isEmpty()) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
		boolean flag = Tools.getConnectNetState(connectivityManager); // 判断是否联网
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);

			ProtocolSignup _protocol = new ProtocolSignup();
			_protocol.setDelegate(this);
			// The argument order is phone, password, PIN; the nickname is set separately.
			_protocol.setData(phone, password, pin);
			_protocol.setName(et_name.getText().toString().trim());
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * As a field initializer, it exists before onCreate, so any callback can post to it; with no
	 * Looper argument, it handles messages on the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SIGNUP_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityRegister.this);
					Toast.makeText(ActivityRegister.this, "注册成功", Toast.LENGTH_SHORT).show();
					// Success goes straight to HomeActivity and removes this page from the back
					// stack.
					Intent home = new Intent(ActivityRegister.this, HomeActivity.class);
					startActivity(home);
					finish();
					break;
				case SIGNUP_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityRegister.this);
					// Shows the server's text from result as it is.
					Toast.makeText(ActivityRegister.this, result, Toast.LENGTH_SHORT).show();
					break;
				case GET_PIN_SUCCESS:
					btnGetPin.setEnabled(true);
					Toast.makeText(ActivityRegister.this, "验证码将以语音电话告知，请注意接听", Toast.LENGTH_SHORT).show();
					break;
				case GET_PIN_FAILED:
					btnGetPin.setEnabled(true);
					Toast.makeText(ActivityRegister.this, result, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void signupSuccess(String msg) {
		// The server's text is ignored; the handler shows a fixed toast.
		handler.sendEmptyMessage(SIGNUP_SUCCESS);
	}

	@Override
	public void signupFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(SIGNUP_FAILED);
	}

	@Override
	public void getSoundVerificationSuccess(String msg) {
		handler.sendEmptyMessage(GET_PIN_SUCCESS);
	}

	@Override
	public void getSoundVerificationFailed(String msg) {
		result = msg;
		// The failure text is stored first, because the handler reads result rather than the
		// message.
		handler.sendEmptyMessage(GET_PIN_FAILED);
	}

}
