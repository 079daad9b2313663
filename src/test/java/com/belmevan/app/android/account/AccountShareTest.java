/*
 * Opens a coach's share dialog without a login. The two WeChat options are expected to show a
 * not-installed toast, and the SMS option to hand the share text to an SENDTO intent.
 */
package com.belmevan.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityCoachDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountShareTest extends AppTestBase {

	/** 教练详情 › 分享：微信好友、朋友圈提示未安装微信；短信把分享文字交给发短信的界面 */
	@Test
	public void shareInstructorByWechatOrSms() throws Exception {
		ActivityCoachDetail coach = start(ActivityCoachDetail.class, new Intent().putExtra("coachId", 1));
		coach.findViewById(R.id.shareImgView).findViewById(R.id.ivShare).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.llWechatFriends).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		// Clearing toasts means the next assertion cannot pass on the toast left by the first
		// option.
		ShadowToast.reset();
		dialog.findViewById(R.id.llWechatMoments).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.llMessage).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Only the smsto: scheme is given, with no number, so the user picks the recipient.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("分享内容", sms.getStringExtra("sms_body"));
	}
}
