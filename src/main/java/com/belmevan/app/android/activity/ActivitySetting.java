/*
 * Shows the settings screen: the user's display name, a fixed five-entry list of settings items, a
 * personal-info row and a logout button. User info is fetched over the network when the activity
 * is created, and again on the first resume after the personal-info editor is opened. The fetch
 * goes through ProtocolGetUserInfo with this activity as its delegate. Its callbacks store the
 * result and post a message to the handler, which dismisses the progress dialog and then either
 * refreshes the name or shows a failure toast. Logout clears stored and in-memory user state, then
 * opens the cover screen and finishes.
 */
package com.belmevan.app.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterSettingItem;
import com.belmevan.app.android.model.cycle.UserCycleInfoModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.UserDetailInfoModel;
import com.belmevan.app.android.model.versionOld.SettingItemModel;
import com.belmevan.app.android.protocols.cycle.users.ProtocolGetUserInfo;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Description: 设置列表界面
 */
public class ActivitySetting extends BaseActivity implements
		View.OnClickListener,ProtocolGetUserInfo.ProtocolGetUserInfoDelegate {

	private BackAreaView backAreaView;
	private Button btnLogout; // 登出按钮
	private ListView lvUserInfo;// 设置列表
	private TextView tvName;
	private ArrayList<SettingItemModel> items;

	private CustomProgressDialog progDialog;

	private AdapterSettingItem adapter;

	private SharePreferenceTools pref;

	private ImageLoader imageLoader; // 定义图片加载工具
	/**
	 * Set to 1 when the personal-info editor is opened. onResume then fetches user info once and
	 * resets it to 0, so the resume that follows onCreate does not fetch a second time.
	 */
	private int modify_flag;
	private RelativeLayout rlPersonalInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings);
		pref = new SharePreferenceTools(this);
		findView();
		getUserInfo();

	}

	public void onResume() {
		super.onResume();
		if(modify_flag == 1){
			getUserInfo();
			modify_flag = 0;
		}
		 MobclickAgent.onPageStart("UserSettingsPage");
	}

	// 个人信息
	private String result;
	/**
	 * Message codes that the delegate callbacks send to handler. They must stay distinct because
	 * handleMessage switches on them.
	 */
	private final int GET_USERINFO_SUCCESS = 0;
	private final int GET_USERINFO_FAILED = 1;
	private UserDetailInfoModel memberInfo = new UserDetailInfoModel();
	/**
	 * Starts as an empty model and is replaced by the one passed to getUserInfoSuccess before
	 * refreshUI_success reads it.
	 */
	private UserCycleInfoModel userCycleInfoModel = new UserCycleInfoModel();

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity. Messages from the delegate callbacks are handled there, where the
	 * views can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERINFO_SUCCESS:
				// Both branches dismiss the dialog shown by getUserInfo and keep the returned
				// reference in progDialog.
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivitySetting.this);
				refreshUI_success();

				break;
			case GET_USERINFO_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivitySetting.this);
				Toast.makeText(ActivitySetting.this,
						"获取用户信息失败", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * refreshUI_success 数据请求成功的提示
	 */
	private void refreshUI_success() {
		// The name counts as missing when it is null or the literal text "null". In either case
		// the null_name string resource is shown instead.
		if(userCycleInfoModel.getName()!=null && !userCycleInfoModel.getName().equals("null")){
			tvName.setText(userCycleInfoModel
					.getName());
		}else{
			tvName.setText(getResources().getString(R.string.null_name));
		}

	}

	/**
	 * @Title: blurBitmap @Description: 返回高斯模糊后的 bitmap @param bitmap @return
	 *         Bitmap
	 */
	public Bitmap blurBitmap(Bitmap bitmap) {

		// The output has the input's width and height in ARGB_8888, so the blurred image is the
		// same size as the original.
		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		// Create renderscript
		RenderScript rs = RenderScript.create(getApplicationContext());

		// Create script
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		// Create allocation from Bitmap
		Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		// Set blur radius (maximum 25.0) 设置模糊度（在0.0到25.0之间）
		theIntrinsic.setRadius(25.0f);

		// Perform the Renderscript
		theIntrinsic.setInput(allIn);
		// Blurs into every element of allOut, reading from allIn; setInput has to be called before
		// this.
		theIntrinsic.forEach(allOut);

		// Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(outBitmap);

		// recycle the original bitmap 清空回收图片资源，这个也可以放外面统一使用
		bitmap.recycle();

		// After finishing everything, we destroy the Renderscript.
		rs.destroy();
		// The input bitmap was recycled above, so callers must use only the returned bitmap from
		// here on.
		return outBitmap;

	}

	// /////////////缩小图片//////////////////
	private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// Scales both axes by the same factor, with filtering. For example, a scale of 0.5 turns a
		// 200x100 bitmap into 100x50.
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserSettingsPage");
	}

	private void findView() {
		backAreaView=(BackAreaView)this.findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		tvName = (TextView) findViewById(R.id.tvName);
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(this);

		rlPersonalInfo = (RelativeLayout) findViewById(R.id.rlPersonalInfo);
		rlPersonalInfo.setOnClickListener(this);
		pref = new SharePreferenceTools(this);
		lvUserInfo = (ListView) findViewById(R.id.lvSetting);
		lvUserInfo.setDividerHeight(0);

		// items must be filled before the adapter receives it below.
		initList();

		adapter = new AdapterSettingItem(this, this);
		adapter.setData(items);
		lvUserInfo.setAdapter(adapter);
	}

	private void initList() {
		items = new ArrayList<SettingItemModel>();
		// Each entry has an icon, a title, an empty second text and an id from 1 to 5, in display
		// order.
		items.add(new SettingItemModel(R.drawable.setting_favorite,
				"历史课程", "", 1));
		items.add(new SettingItemModel(R.drawable.setting_balance,
				"支付信息", "", 2));
		items.add(new SettingItemModel(R.drawable.setting_recommend,
				"意见反馈", "", 3));
		items.add(new SettingItemModel(R.drawable.setting_coupon,
				"常见问题", "", 4));
		items.add(new SettingItemModel(R.drawable.setting_feedback,
				"服务条款", "", 5));


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlPersonalInfo:
			Intent intent = new Intent(ActivitySetting.this,
					ActivityUserInfo_Edit.class);
			startActivity(intent);
			// Set after starting the editor so that the next onResume, on return from it, reloads
			// the name.
			modify_flag = 1;
			break;
		case R.id.btnLogout:
			// Clears user state first. Then the cover screen is started, RESULT_OK is set for any
			// caller, and this activity finishes.
			Logout();
			Intent intent_logout = new Intent(ActivitySetting.this,
					ActivityCover.class);
			setResult(Activity.RESULT_OK, intent_logout);
			ActivitySetting.this.startActivity(intent_logout);
			finish();
			break;

		}
	}

	/**
	 * Sets the check-city flag in preferences, clears stored user info and the UserInfoModel
	 * singleton, zeros MainApplication.remain_count, sets logoutRefreshFlag to 1 and shows a
	 * success toast.
	 */
	private void Logout() {
		pref = new SharePreferenceTools(this);
		pref.setCheckCityFlag(true);
		AccessUserInfoKeeper.clearUserInfo(ActivitySetting.this);
		UserInfoModel usi  = UserInfoModel.getInstance();
		usi.clearInstance();
		MainApplication.remain_count = 0;
		MainApplication.logoutRefreshFlag = 1;
		Toast.makeText(ActivitySetting.this, "退出登录成功",
				Toast.LENGTH_SHORT).show();
		this.finish();

	}


	private CustomDialog dialog;

	/**
	 * Builds a login prompt. Its close button only dismisses it; its login button dismisses it and
	 * opens ActivityLogin. The dialog is kept in the dialog field.
	 */
	private void showLoginDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				ActivitySetting.this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("您还尚未登录，请先登录")
				.setCloseButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setButtonText(getResources().getString(R.string.login),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								Intent _intetn = new Intent(
										ActivitySetting.this,
										ActivityLogin.class);
								startActivity(_intetn);
							}
						});

		dialog = customBuilder.create();

		dialog.show();
	}







	/**
	 * Checks connectivity first. With no network it only shows a toast, so no progress dialog is
	 * opened and no callback will arrive.
	 */
	private void getUserInfo() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ActivitySetting.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog,
					ActivitySetting.this, ActivitySetting.this);
			ProtocolGetUserInfo _protocol = new ProtocolGetUserInfo();

			_protocol.setDelegate(this);
			NetworkNew _network = new NetworkNew();
			// The reply arrives through getUserInfoSuccess or getUserInfoFailed on this delegate.
			_network.send(_protocol,NetworkNew.GET);

		} else {
			Toast.makeText(ActivitySetting.this, AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}
	@Override
	public void getUserInfoSuccess(UserCycleInfoModel userCycleInfoModel) {
		// Stores the model before posting the message so refreshUI_success reads the new data.
		this.userCycleInfoModel = userCycleInfoModel;
		handler.sendEmptyMessage(GET_USERINFO_SUCCESS);
	}
	@Override
	public void getUserInfoFailed(String msg) {
		// The failure text is kept in result; the handler shows a fixed toast instead.
		result = msg;
		handler.sendEmptyMessage(GET_USERINFO_FAILED);
	}
}
