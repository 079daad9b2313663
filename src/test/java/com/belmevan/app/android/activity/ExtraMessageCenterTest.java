/*
 * Checks the message center: after a new user buys one credit and the stored unread count is set
 * to 3, opening the center must list the purchase notice and reset the stored count to 0. The list
 * is filled asynchronously, so the test polls until the adapter has rows.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.SharePreferenceTools;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExtraMessageCenterTest extends AppTestBase {

	@Test
	public void showsSystemMessagesAndResetsUnreadCount() throws Exception {
		String phone = signup();
		buyCredits(phone, "1");
		new SharePreferenceTools(RuntimeEnvironment.getApplication()).setMessageCount(3);
		final ActivityMessageCenter center = start(ActivityMessageCenter.class);
		final ListView list = (ListView) center.findViewById(R.id.messageList);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// A ListView only creates its row views during layout, so the list is measured and laid
		// out at 480x800 before its row text is read.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertTrue(texts(list).contains("您已成功购买1节常规套餐"));
		assertEquals(0, new SharePreferenceTools(center).getMessageCount());
	}
}
