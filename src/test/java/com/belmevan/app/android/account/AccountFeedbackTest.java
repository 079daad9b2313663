/*
 * Covers the feedback screen: reaching it from the settings list, sending text through the
 * backend, refusing blank content, and a backend refusal when nobody is logged in.
 */
package com.belmevan.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivitySetting;
import com.belmevan.app.android.activity.ActivitySettingsSubmitFeedback;
import com.belmevan.app.android.model.cycle.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountFeedbackTest extends AppTestBase {

	/** 设置 › 意见反馈：内容和联系方式交给后台，提示提交成功并关闭 */
	@Test
	public void feedbackReachesBackend() throws Exception {
		signup();
		ActivitySetting setting = start(ActivitySetting.class);
		ListView list = (ListView) setting.findViewById(R.id.lvSetting);
		// Row 2 of the settings list is the feedback entry; the click goes to a row view freshly
		// built by the adapter.
		list.getAdapter().getView(2, null, list).performClick();
		Intent next = nextStarted(setting);
		assertEquals(ActivitySettingsSubmitFeedback.class.getName(), next.getComponent().getClassName());
		final ActivitySettingsSubmitFeedback feedback = start(ActivitySettingsSubmitFeedback.class, next);
		((EditText) feedback.findViewById(R.id.et_suggest)).setText("单车座椅有点松");
		((EditText) feedback.findViewById(R.id.etContactInfo)).setText("xm@mail.example");
		feedback.findViewById(R.id.btn_commit_suggest).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The screen closes itself after a successful submit, so finishing is the signal
				// that the backend reply has arrived.
				return feedback.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	/** 空内容（只有空白）不发送；后台拒绝（未登录）时提示失败并留在本页 */
	@Test
	public void emptyContentRefusedAndBackendRefusalShown() throws Exception {
		// No signup here, and @Before has already cleared the user, so the later submit is made
		// while logged out.
		final ActivitySettingsSubmitFeedback feedback = start(ActivitySettingsSubmitFeedback.class);
		((EditText) feedback.findViewById(R.id.et_suggest)).setText("   ");
		feedback.findViewById(R.id.btn_commit_suggest).performClick();
		// Asserted without waiting, so blank-content rejection must happen synchronously on click,
		// before any request.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		UserInfoModel.getInstance().clearInstance();
		((EditText) feedback.findViewById(R.id.et_suggest)).setText("没有登录的反馈");
		feedback.findViewById(R.id.btn_commit_suggest).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "提交失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After a refusal the screen must stay open so the user can retry.
		assertFalse(feedback.isFinishing());
	}
}
