/*
 * Tests login against the backend. A user is signed up, the in-memory user is cleared, and the
 * login form is filled and submitted. A correct password must finish the login page, start the
 * home activity and keep a token. A wrong password must show the backend's message as a toast. The
 * last test clears the user again and reruns MainApplication.onCreate to act as an app restart,
 * then expects the saved token and mobile back and the home "My" tab to open without a login.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void loginOpensHomeAndKeepsToken() throws Exception {
		String phone = signup();
		// The user signed in by signup is cleared, so the app sees no session and the login page
		// is really needed.
		UserInfoModel.getInstance().clearInstance();
		final ActivityLogin login = start(ActivityLogin.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("secret1");
		login.findViewById(R.id.btnLogin).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A successful login finishes the page. The test waits for that before it reads
				// the next intent and the token.
				return login.isFinishing();
			}
		});
		Intent next = nextStarted(login);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!UserInfoModel.getInstance().getToken().isEmpty());
	}

	@Test
	public void wrongPasswordShowsBackendMessage() throws Exception {
		String phone = signup();
		final ActivityLogin login = start(ActivityLogin.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Any toast means the backend has answered. Its text is then checked exactly.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginIsRestoredWhenAppStartsAgain() throws Exception {
		String phone = signup();
		UserInfoModel.getInstance().clearInstance();
		final ActivityLogin login = start(ActivityLogin.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("secret1");
		login.findViewById(R.id.btnLogin).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		String token = UserInfoModel.getInstance().getToken();

		// 应用重新启动：内存中的用户没有了，由 MainApplication 从 AccessUserInfoKeeper 恢复
		UserInfoModel.getInstance().clearInstance();
		((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(token, UserInfoModel.getInstance().getToken());
		assertEquals(phone, UserInfoModel.getInstance().getMobile());

		// 首页“我的谷”不再要求登录
		HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 2));
		home.findViewById(R.id.tvMyGu).performClick();
		// settle lets the fragment transaction run before the content fragment is checked.
		settle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeContent) instanceof MyInfoFragment);
	}
}
