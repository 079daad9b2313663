/*
 * Toggles the rules on the share detail screen. The detail text is hidden at first; openDetail
 * shows it and hides the "查看详细规则" link, and closeDetail reverses both.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;

import org.junit.Test;

public class DetailShareTest extends AppTestBase {

	@Test
	public void shareDetailsOpenAndClose() throws Exception {
		signup();
		ActivityShareDetail screen = start(ActivityShareDetail.class);
		View root = screen.getWindow().getDecorView();
		assertTrue(texts(root).contains("分享详情"));
		assertFalse(texts(root).contains("好友注册时填写你的邀请码"));
		screen.findViewById(R.id.openDetail).performClick();
		assertTrue(texts(root).contains("好友注册时填写你的邀请码"));
		assertFalse(texts(root).contains("查看详细规则"));
		screen.findViewById(R.id.closeDetail).performClick();
		assertFalse(texts(root).contains("好友注册时填写你的邀请码"));
		assertTrue(texts(root).contains("查看详细规则"));
	}
}
