/*
 * Checks the two phone screens: each shows the number passed in its extra, and its call button
 * starts an ACTION_CALL for that number as a tel: URI. The call-center screen takes "web_phone"
 * over "gym_phone" and starts nothing when it has no number.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailPhoneTest extends AppTestBase {

	@Test
	public void callStudioAndHotLine() throws Exception {
		signup();
		Activity studio = start(ActivityContactPhone.class, extras(ActivityContactPhone.class, "contact_phone", "010-64160001"));
		assertEquals("010-64160001", phone(studio));
		assertCalls(studio, "tel:010-64160001");
		// Cancel finishes the screen.
		studio.findViewById(R.id.tv_service_cancel).performClick();
		assertTrue(studio.isFinishing());

		Activity hotLine = start(ActivitySettingsDailCallCenter.class,
				extras(ActivitySettingsDailCallCenter.class, "web_phone", "400-820-0001"));
		assertEquals("400-820-0001", phone(hotLine));
		assertCalls(hotLine, "tel:400-820-0001");
	}

	/** 两个号码都给时拨热线号码；没有号码时不拨 */
	@Test
	public void callCenterPrefersWebPhoneAndSkipsEmptyNumber() throws Exception {
		Intent both = extras(ActivitySettingsDailCallCenter.class, "gym_phone", "010-64160001");
		both.putExtra("web_phone", "400-820-0001");
		assertCalls(start(ActivitySettingsDailCallCenter.class, both), "tel:400-820-0001");

		Activity none = start(ActivitySettingsDailCallCenter.class);
		none.findViewById(R.id.tv_call).performClick();
		// With no number extra nothing is started, so nextStarted returns null.
		assertNull(nextStarted(none));
	}

	private static Intent extras(Class<?> cls, String key, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
	}

	private static String phone(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_service_phone)).getText().toString();
	}

	/**
	 * Clicks call and checks the intent started next: action ACTION_CALL and data "tel:" followed
	 * by the number.
	 */
	private static void assertCalls(Activity a, String uri) {
		a.findViewById(R.id.tv_call).performClick();
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(uri, call.getDataString());
	}
}
