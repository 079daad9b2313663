/*
 * Tests password retrieval. Resetting with the code the test backend issued replaces the password,
 * so the new one logs in and the signup password "secret1" is refused. A wrong code shows an error
 * toast, leaves the screen open and keeps "secret1" working. reset fills the retrieval form and
 * login drives the login screen, and both use waitUntil for the asynchronous replies.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SessionPasswordTest extends AppTestBase {

	@Test
	public void forgottenPasswordIsResetAndNewOneLogsIn() throws Exception {
		String phone = signup();
		// Clearing the in-memory user makes the login screen behave as for a signed-out user.
		UserInfoModel.getInstance().clearInstance();
		ActivityLogin login = start(ActivityLogin.class);
		login.findViewById(R.id.btnForgetPassword).performClick();
		final ActivityRetrievePassword retrieve = start(ActivityRetrievePassword.class, nextStarted(login));
		// A null pin makes reset use the backend's own code.
		reset(retrieve, phone, null, "newpass7");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return retrieve.isFinishing();
			}
		});
		assertEquals(HomeActivity.class.getName(), login(phone, "newpass7"));
		// The old password now gets the error toast instead of a class name.
		assertEquals("用户名或密码错误", login(phone, "secret1"));
	}

	@Test
	public void wrongCodeLeavesPasswordUnchanged() throws Exception {
		String phone = signup();
		UserInfoModel.getInstance().clearInstance();
		final ActivityRetrievePassword retrieve = start(ActivityRetrievePassword.class);
		reset(retrieve, phone, "wrong", "newpass7");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(retrieve.isFinishing());
		assertEquals(HomeActivity.class.getName(), login(phone, "secret1"));
	}

	/** 取验证码（pin 为 null 时用后台发出的那个），填新密码，提交 */
	private void reset(final ActivityRetrievePassword retrieve, final String phone, String pin, String password)
			throws Exception {
		((EditText) retrieve.findViewById(R.id.et_phone)).setText(phone);
		retrieve.findViewById(R.id.btnGetPin).performClick();
		// Waits both for the backend to record a code for this phone and for btnGetPin to be
		// enabled, so the request has finished before the fields are filled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastPin(phone) != null && retrieve.findViewById(R.id.btnGetPin).isEnabled();
			}
		});
		((EditText) retrieve.findViewById(R.id.et_pin)).setText(pin == null ? backend.lastPin(phone) : pin);
		((EditText) retrieve.findViewById(R.id.et_password)).setText(password);
		retrieve.findViewById(R.id.btnSubmit).performClick();
	}

	/** 在登录页登录：成功时返回下一个界面的类名，失败时返回提示 */
	private String login(String phone, String password) throws Exception {
		// Clearing toasts first keeps a toast from an earlier step from ending the wait below.
		ShadowToast.reset();
		final ActivityLogin login = start(ActivityLogin.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// Any toast ends the wait, whether success or failure.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		settle();
		// A finishing login screen means success and gives the next screen's class name. Otherwise
		// the toast text is returned, for example "用户名或密码错误".
		return login.isFinishing() ? nextStarted(login).getComponent().getClassName()
				: ShadowToast.getTextOfLatestToast();
	}
}
