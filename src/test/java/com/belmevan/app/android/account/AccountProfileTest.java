/*
 * Tests the profile editor. Edits are written to the backend and read back by a fresh editor
 * instance, and the settings page shows the new name after it resumes. A backend refusal shows a
 * failure dialog, and a profile that failed to load blocks submit with a toast. Private helpers
 * open the editor and wait for the load, type into or pick from the custom row views, and read
 * their displayed values.
 */
package com.belmevan.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivitySetting;
import com.belmevan.app.android.activity.ActivityUserInfo_Edit;
import com.belmevan.app.android.model.cycle.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountProfileTest extends AppTestBase {

	/** 设置 › 个人信息：载入当前资料，修改后保存，再打开时读回；回到设置页显示新昵称 */
	@Test
	public void profileEditsAreSavedAndReadBack() throws Exception {
		final String phone = signup();
		// The controller is kept so the settings page can be paused and resumed later, which makes
		// it reload the name.
		ActivityController<ActivitySetting> settingCtl = Robolectric.buildActivity(ActivitySetting.class).setup();
		final ActivitySetting setting = settingCtl.get();
		setting.findViewById(R.id.rlPersonalInfo).performClick();
		Intent toEdit = nextStarted(setting);

		final ActivityUserInfo_Edit edit = loaded(toEdit, phone);
		input(edit, R.id.userName, "小明");
		input(edit, R.id.userAge, "1990-05");
		// Positions index the picker's list; this test expects position 1 of gender to read back
		// as 女 and position 7 of shoe size as 42.
		pick(edit, R.id.userGender, 1);
		((EditText) edit.findViewById(R.id.etEmail)).setText("xm@mail.example");
		pick(edit, R.id.userChairHeight, 80);
		pick(edit, R.id.userChairDistance, 40);
		pick(edit, R.id.userGripHeight, 90);
		pick(edit, R.id.userShoeSize, 7);
		edit.findViewById(R.id.btnSubmit).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && texts(d.getWindow().getDecorView()).contains("修改信息成功");
			}
		});

		// A new editor instance opened with the same intent, so the values below must come from
		// the backend, not from the previous screen's fields.
		ActivityUserInfo_Edit again = loaded(toEdit, phone);
		assertEquals("小明", info(again, R.id.userName));
		assertEquals("1990-05", info(again, R.id.userAge));
		assertEquals("女", info(again, R.id.userGender));
		assertEquals("xm@mail.example", ((EditText) again.findViewById(R.id.etEmail)).getText().toString());
		assertEquals("80", info(again, R.id.userChairHeight));
		assertEquals("40", info(again, R.id.userChairDistance));
		assertEquals("90", info(again, R.id.userGripHeight));
		assertEquals("42", info(again, R.id.userShoeSize));

		// Resuming the settings page must refresh its name from the backend to show the edited
		// value.
		settingCtl.pause().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小明".equals(((TextView) setting.findViewById(R.id.tvName)).getText().toString());
			}
		});
	}

	/** 后台拒绝保存（登录已失效）时提示修改失败 */
	@Test
	public void refusedSaveShowsFailure() throws Exception {
		String phone = signup();
		ActivityUserInfo_Edit edit = loaded(new Intent(), phone);
		// Logging out after the profile has loaded lets the submit go out with the loaded data but
		// no valid login, so the backend refuses it.
		UserInfoModel.getInstance().clearInstance();
		edit.findViewById(R.id.btnSubmit).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && texts(d.getWindow().getDecorView()).contains("修改信息失败");
			}
		});
	}

	/** 资料没能载入（骑行尺寸为空）时点提交：等待框关掉，提示用户 */
	@Test
	public void submitWithoutSizesTellsTheUser() throws Exception {
		signup();
		// Clearing the user makes the profile load fail, leaving the riding-size pickers empty.
		UserInfoModel.getInstance().clearInstance();
		ActivityUserInfo_Edit edit = start(ActivityUserInfo_Edit.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "获取个人信息失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		edit.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择完整的骑行尺寸", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the wait dialog opened for loading; it must be dismissed, not left
		// spinning, when submit is rejected locally.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** 打开编辑页并等到资料载入（手机号显示出来） */
	private static ActivityUserInfo_Edit loaded(Intent intent, final String phone) throws Exception {
		final ActivityUserInfo_Edit edit = start(ActivityUserInfo_Edit.class, intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The phone field is filled only from the loaded profile, so its value confirms
				// the load finished.
				return phone.equals(((EditText) edit.findViewById(R.id.etPhone)).getText().toString());
			}
		});
		return edit;
	}

	private static void input(Activity a, int id, String text) {
		((EditText) a.findViewById(id).findViewById(R.id.itemInfoET)).setText(text);
	}

	/** 点开选择框，选第 position 项 */
	private static void pick(Activity a, int id, int position) {
		a.findViewById(id).findViewById(R.id.itemRl).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
		// A freshly inflated row view is passed with the position used as both position and id,
		// the way a real list tap reports them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String info(Activity a, int id) {
		TextView tv = (TextView) a.findViewById(id).findViewById(R.id.itemInfoTV);
		// Rows without a read-only text view fall back to their edit field, so one helper can read
		// both kinds of row.
		if (tv == null) {
			tv = (TextView) a.findViewById(id).findViewById(R.id.itemInfoET);
		}
		return tv.getText().toString();
	}
}
