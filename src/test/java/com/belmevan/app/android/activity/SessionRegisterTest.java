/*
 * Tests registration. Filling phone, the backend-issued code, password and nickname finishes
 * ActivityRegister, starts HomeActivity with a non-empty token, and the nickname later shows on
 * ActivitySetting. Another test checks that an empty password is refused with a toast, and that a
 * phone already signed up is refused by the backend while the user stays logged out. fill performs
 * the whole form sequence, including the wait for the code.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SessionRegisterTest extends AppTestBase {

	@Test
	public void registerFromCoverCreatesUserAndLogsIn() throws Exception {
		ActivityCover cover = start(ActivityCover.class);
		cover.findViewById(R.id.btnRegister).performClick();
		final ActivityRegister register = start(ActivityRegister.class, nextStarted(cover));
		// newPhone() supplies the number, so the backend has no account for it yet.
		String phone = newPhone();
		fill(register, phone, "secret9", "单车侠");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return register.isFinishing();
			}
		});
		Intent next = nextStarted(register);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!UserInfoModel.getInstance().getToken().isEmpty());

		// 账户页从后台读回昵称
		final ActivitySetting setting = start(ActivitySetting.class);
		// The nickname shows only after the settings screen's request returns, hence the wait.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "单车侠".equals(((TextView) setting.findViewById(R.id.tvName)).getText().toString());
			}
		});
	}

	@Test
	public void registerRefusesTakenPhoneAndMissingFields() throws Exception {
		String taken = signup();
		// The in-memory session is cleared so the register screen runs as a guest and the
		// empty-token check at the end means something.
		UserInfoModel.getInstance().clearInstance();
		final ActivityRegister register = start(ActivityRegister.class);

		fill(register, newPhone(), "", "");
		// The empty-password toast is checked right after the click, with no wait.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// Toasts are reset so the wait below cannot end on the earlier password message.
		ShadowToast.reset();
		fill(register, taken, "other2", "");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Toasts beginning with "验证码将" are skipped, so only a different message ends the
				// wait.
				return ShadowToast.getTextOfLatestToast() != null
						&& !ShadowToast.getTextOfLatestToast().startsWith("验证码将");
			}
		});
		assertEquals("该用户已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		assertTrue(UserInfoModel.getInstance().getToken().isEmpty());
	}

	/** 填手机号，取验证码（像读短信一样从后台读），填密码、昵称，点注册 */
	private void fill(final ActivityRegister register, final String phone, String password, String name)
			throws Exception {
		((EditText) register.findViewById(R.id.et_phone)).setText(phone);
		register.findViewById(R.id.btnGetPin).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastPin(phone) != null && register.findViewById(R.id.btnGetPin).isEnabled();
			}
		});
		((EditText) register.findViewById(R.id.et_pin)).setText(backend.lastPin(phone));
		((EditText) register.findViewById(R.id.et_password)).setText(password);
		((EditText) register.findViewById(R.id.et_name)).setText(name);
		register.findViewById(R.id.btnRegister).performClick();
	}
}
