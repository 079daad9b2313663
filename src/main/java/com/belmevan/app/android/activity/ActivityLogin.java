/*
 * Login screen: the login button reads the phone and password fields, checks connectivity, shows a
 * progress dialog and posts a ProtocolLogin request through NetworkNew with this activity as
 * delegate. The delegate callbacks do no UI work themselves; they post LOGIN_SUCCESS or
 * LOGIN_FAILED to a Handler. That Handler dismisses the dialog and then either opens HomeActivity
 * and finishes this screen or toasts the failure text stored in result. The other two buttons open
 * password retrieval or registration.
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
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.users.ProtocolLogin;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CloseAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;

/**
 * @Description: 用户登陆
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener, ProtocolLogin.ProtocolLoginDelegate{

	/**
	 * Holds whatever Utils_6am last returned from show or dismiss, so each call gets the current
	 * dialog back and the field stays in step with it.
	 */
	private CustomProgressDialog progDialog;
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAILED = 2;
	private Button btnLogin;
	private Button btnForgetPassword;
	private Button btnCreateAccount;
	private EditText et_phone;
	private EditText et_password;
	private CloseAreaView closeAreaView;
	/**
	 * Failure text handed from loginFailed to the handler; it has to be set before the message is
	 * sent because the empty message itself carries no text.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MainApplication.getMainApplication().addActivity(this);
		findView();
	}

	/**
	 * @Description: 页面控件初始化
	 */
	public void findView() {
		closeAreaView = (CloseAreaView) findViewById(R.id.closeAreaView);
		closeAreaView.setActivity(this);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		btnForgetPassword = (Button) findViewById(R.id.btnForgetPassword);
		btnForgetPassword.setOnClickListener(this);
		btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);
		btnCreateAccount.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLogin:
				doLogin();
				break;
			case R.id.btnForgetPassword:
				Intent retrieve_intent = new Intent(this, ActivityRetrievePassword.class);
				startActivity(retrieve_intent);
				break;
			case R.id.btnCreateAccount:
				Intent register_intent = new Intent(this, ActivityRegister.class);
				startActivity(register_intent);
				// Registration replaces this screen, while the forgotten-password screen is opened
				// on top of it so pressing back returns here.
				finish();
				break;
		}
	}


	/**
	 * @Description: 用户登陆
	 */
	private void doLogin() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
		boolean flag = Tools.getConnectNetState(connectivityManager); // 判断是否联网
		if (flag) {
			// The dialog is shown before the request is sent so it covers the whole round trip;
			// only the handler dismisses it, on success or failure.
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);

			ProtocolLogin _protocol = new ProtocolLogin();
			_protocol.setDelegate(this);
			// Both inputs are trimmed; empty fields are not checked here and go out as empty
			// strings.
			_protocol.setData(et_phone.getText().toString().trim(), et_password.getText().toString().trim());
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.POST);

		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void loginSuccess(UserInfoModel user) {
		handler.sendEmptyMessage(LOGIN_SUCCESS);
	}

	/**
	 * Built without a Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread whichever thread the protocol callbacks arrive on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOGIN_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityLogin.this);
					Toast.makeText(ActivityLogin.this, "登陆成功", Toast.LENGTH_SHORT).show();
					Intent login = new Intent(ActivityLogin.this, HomeActivity.class);
					startActivity(login);
					// Finishing removes the login screen, so pressing back from HomeActivity does
					// not return to it.
					finish();
					break;
				case LOGIN_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityLogin.this);
					Toast.makeText(ActivityLogin.this, result, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void loginFailed(String msg) {
		// Stored before posting because the handler's toast reads this field, not the message.
		result = msg;
		handler.sendEmptyMessage(LOGIN_FAILED);
	}

}
