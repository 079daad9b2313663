/*
 * When opened, shows a dialog asking whether to log in again and at once logs the user out,
 * whatever the answer. Logout first sends an unregister-client request when the network is
 * connected, then sets the city-check flag, clears stored user info and resets the UserInfoModel
 * singleton. The dialog's close button just finishes this screen, while its other button opens
 * ActivityLogin and then finishes. Both delegate callbacks for the unregister request are empty,
 * so its outcome is ignored.
 */
package com.belmevan.app.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.version3.user.ProtocolUnRegisterClient;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.views.CustomDialog;

/**
 * Logs the user out after a login elsewhere and offers to log in again.
 */
public class ActivityDuplicateLogin extends BaseActivity implements
		ProtocolUnRegisterClient.ProtocolUnRegisterClientDelegate {
	/**
	 * Holds the dialog created in showDialog.
	 */
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog();
		// Runs right after the dialog is shown, so the logout does not wait for the user's choice.
		Logout();
	}

	private void unRegisterClient() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolUnRegisterClient _protocol = new ProtocolUnRegisterClient();
			_protocol.setDelegate(this);
			// Reads the user id and token, which Logout has not yet cleared because it calls this
			// method first.
			_protocol.setData(UserInfoModel.getInstance().getUserId(),
					UserInfoModel.getInstance().getToken(),
					MainApplication.clientId, "1");
			Network _network = new Network();
			_network.send(_protocol, Network.POST);
		} else {
			// When offline no request is sent and none is retried later; the local logout in
			// Logout still happens.
			Toast.makeText(this, AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 询问是否重新登录的对话框
	 */
	@Override
	public void showDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("检测到您在其他地方登录，是否重新登录？")
				.setCloseButton("否",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ActivityDuplicateLogin.this.finish();
							}
						})
				.setButtonText("是",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 跳转登录
								Intent login_intent = new Intent(
										ActivityDuplicateLogin.this,
										ActivityLogin.class);
								startActivity(login_intent);
								finish();
							}
						});

		dialog = customBuilder.create();
		dialog.show();
	}

	public void Logout() {
		// Must come before the clearing steps below, so the request is built while the user id and
		// token are still set.
		unRegisterClient();
		new SharePreferenceTools(this).setCheckCityFlag(true);
		AccessUserInfoKeeper.clearUserInfo(this);
		UserInfoModel usi = UserInfoModel.getInstance();
		usi.clearInstance();
	}

	@Override
	public void unRegisterClientSuccess(String msg) {

	}

	@Override
	public void unRegisterClientFailed(String errorMessage) {
		
	}
}
