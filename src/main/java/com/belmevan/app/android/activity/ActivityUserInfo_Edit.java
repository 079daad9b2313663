/*
 * Lets the user view and edit profile and riding-size data. onCreate binds the fields and fills
 * the picker option lists, prefilling name and age from the intent. It then fetches the current
 * profile; the success callback stores the model and posts to the handler, which runs updateUI to
 * fill the fields. Submit runs modifyUserInfo, which reads the fields, parses the four riding
 * sizes as integers and posts them. The edit callbacks post result codes, and the handler turns
 * these into a dialog whose buttons close the activity.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserCycleInfoModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.protocols.cycle.users.ProtocolEditUserInfo;
import com.belmevan.app.android.protocols.cycle.users.ProtocolEditUserInfo.ProtocolEditUserInfoDelegate;
import com.belmevan.app.android.protocols.cycle.users.ProtocolGetUserInfo;
import com.belmevan.app.android.protocols.cycle.users.ProtocolGetUserInfo.ProtocolGetUserInfoDelegate;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.InfoEditTextView;
import com.belmevan.app.android.views.InfoSelectView;
import com.belmevan.app.android.views.SelectPhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityUserInfo_Edit extends BaseActivity implements OnClickListener, ProtocolGetUserInfoDelegate, ProtocolEditUserInfoDelegate {

	private BackAreaView back_Image_View;
	private Button btnSubmit;

	private InfoEditTextView userName;
	private InfoEditTextView userAge;
	private InfoSelectView userGender;
	private EditText etEmail;
	private EditText etPhone;
	private InfoSelectView userChairHeight;
	private InfoSelectView userChairDistance;
	private InfoSelectView userGripHeight;
	private InfoSelectView userShoeSize;

	private SelectPhotoDialog photo_dialog;

	private CustomDialog dialog;
	private CustomProgressDialog progDialog;

	/**
	 * Set by getUserInfoSuccess before GET_USERINFO_SUCCESS is posted. updateUI reads it, so
	 * updateUI only runs after a successful fetch.
	 */
	private UserCycleInfoModel userCycleInfoModel;
	private Bitmap uploadBP;
	private SharePreferenceTools pref;

	/**
	 * Handler message codes. All four values must stay distinct, because one switch handles both
	 * the fetch and the edit results.
	 */
	private final int GET_USERINFO_SUCCESS = 0;
	private final int GET_USERINFO_FAILED = 1;

	private final int EDIT_SUCCESS = 10;
	private final int EDIT_FAILED = 11;

	private String result_msg;

	/**
	 * Picker option lists. Each entry pairs a display label with a code, and the picker's
	 * getTypeId returns the code of the chosen entry.
	 */
	private ArrayList<SelectTypeCodeModel> typeGenders = new ArrayList<SelectTypeCodeModel>();
	private ArrayList<SelectTypeCodeModel> typeChairHeight = new ArrayList<SelectTypeCodeModel>();
	private ArrayList<SelectTypeCodeModel> typeChairDistance = new ArrayList<SelectTypeCodeModel>();
	private ArrayList<SelectTypeCodeModel> typeGripHeight = new ArrayList<SelectTypeCodeModel>();
	private ArrayList<SelectTypeCodeModel> typeShoeSize = new ArrayList<SelectTypeCodeModel>();

	private int modify_flag = 0;
	
	/**
	 * The delegate callbacks only store fields and post codes here; every dialog, toast and field
	 * update happens in this handler.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 获取用户信息
			case GET_USERINFO_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityUserInfo_Edit.this);
				updateUI();
				break;
			case GET_USERINFO_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityUserInfo_Edit.this);
				Toast.makeText(ActivityUserInfo_Edit.this, "获取个人信息失败",Toast.LENGTH_SHORT).show();
				break;

			// 修改
			case EDIT_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityUserInfo_Edit.this);
				showAlertResult("修改信息成功");
				break;
			case EDIT_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityUserInfo_Edit.this);
				showAlertResult("修改信息失败");
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_edit);

		findView();
		getUserInfo();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserInfoEditPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserInfoEditPage");
	}

	private void findView() {
		back_Image_View = (BackAreaView) this.findViewById(R.id.back_Image_View);
		back_Image_View.setActivity(this);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		userName = (InfoEditTextView) findViewById(R.id.userName);
		userName.setName("昵称");
		// Name and age come from intent extras so the fields show values while the fetch runs.
		// updateUI overwrites them when the profile arrives.
		userName.setInfo(getIntent().getStringExtra("name"));

		userAge = (InfoEditTextView) findViewById(R.id.userAge);
		userAge.setName("生日(年-月)");
		userAge.setInfo(getIntent().getStringExtra("age"));
		// The phone input type gives a dial-pad keyboard for the year-month birthday text.
		userAge.setInpuType(InputType.TYPE_CLASS_PHONE);

		userGender = (InfoSelectView) findViewById(R.id.userGender);
		userGender.setName("性别");

		etEmail = (EditText) findViewById(R.id.etEmail);

		etPhone = (EditText) findViewById(R.id.etPhone);
		// Display-only, but modifyUserInfo still reads this text and sends it with the edit.
		etPhone.setEnabled(false);

		userChairHeight = (InfoSelectView) findViewById(R.id.userChairHeight);
		userChairHeight.setName(getResources().getString(R.string.seat_height));

		userChairDistance = (InfoSelectView) findViewById(R.id.userChairDistance);
		userChairDistance.setName(getResources().getString(R.string.seat_distance));

		userGripHeight = (InfoSelectView) findViewById(R.id.userGripHeight);
		userGripHeight.setName(getResources().getString(R.string.handle_bar_height));

		userShoeSize = (InfoSelectView) findViewById(R.id.userShoeSize);
		userShoeSize.setName(getResources().getString(R.string.shoe_size));

		// Gender codes are "0" for male and "1" for female; updateUI maps the server's gender to
		// the same codes.
		typeGenders.add(new SelectTypeCodeModel(getResources().getString(R.string.male), "0"));
		typeGenders.add(new SelectTypeCodeModel(getResources().getString(R.string.female), "1"));

		// Builds options 0 to 129 for the three riding sizes, with each label equal to its code.
		// Shoe sizes take only 35 to 44, which is ten entries.
		for (int i = 0; i < 130; i++) {
			typeChairHeight.add(new SelectTypeCodeModel("" + i, "" + i));
			typeChairDistance.add(new SelectTypeCodeModel("" + i, "" + i));
			typeGripHeight.add(new SelectTypeCodeModel("" + i, "" + i));
			if (i > 34 && i < 45)
				typeShoeSize.add(new SelectTypeCodeModel("" + i, "" + i));
		}

		userGender.setSelectItems(this, typeGenders);
		userChairHeight.setSelectItems(this, typeChairHeight);
		userChairDistance.setSelectItems(this, typeChairDistance);
		userGripHeight.setSelectItems(this, typeGripHeight);
		userShoeSize.setSelectItems(this, typeShoeSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			modifyUserInfo();
			break;

		}
	}

	public void updateUI() {

		// The literal string "null" is treated the same as a missing value, and either shows as an
		// empty field.
		if (userCycleInfoModel.getName() != null && !userCycleInfoModel.getName().equals("null")) {
			userName.setInfo(userCycleInfoModel.getName());
		} else {
			userName.setInfo("");
		}
		userAge.setInfo("" + userCycleInfoModel.getAge());

		if (userCycleInfoModel.getMail() != null && !userCycleInfoModel.getMail().equals("null")) {
			etEmail.setText(userCycleInfoModel.getMail());
		} else {
			etEmail.setText("");
		}

		etPhone.setText(userCycleInfoModel.getPhone());

		// Any gender other than "0" is shown as female with code "1". A null gender would throw
		// here.
		if (userCycleInfoModel.getGender().equals("0")) {
			userGender.setInfo("男");
			userGender.setTypeId("0");
		} else {
			userGender.setInfo("女");
			userGender.setTypeId("1");
		}

		// Sizes are shown as text, and modifyUserInfo parses that text back with Integer.parseInt.
		userChairHeight.setInfo("" + userCycleInfoModel.getSeatHeight());
		userChairDistance.setInfo("" + userCycleInfoModel.getSeatDistance());
		userGripHeight.setInfo("" + userCycleInfoModel.getHandleBarHeight());
		userShoeSize.setInfo("" + userCycleInfoModel.getCycleShoeSize());
		
	}

	public void showAlertResult(String msg) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		// The close button and the confirm button both dismiss the dialog and finish the activity.
		customBuilder.setTitle("温馨提示").setMessage(msg).setCloseButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setButtonText("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		dialog = customBuilder.create();
		dialog.show();
	}

	/*****************************************************
	 * Get User BasicInfo
	 *****************************************************/
	private void getUserInfo() {

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConn = Tools.getConnectNetState(cwjManager);
		// When offline, only a toast appears, and the fields keep their intent prefill.
		if (isConn) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetUserInfo _protocol = new ProtocolGetUserInfo();
			_protocol.setDelegate(this);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		} else {
			Toast.makeText(ActivityUserInfo_Edit.this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void getUserInfoSuccess(UserCycleInfoModel userCycleInfoModel) {
		this.userCycleInfoModel = userCycleInfoModel;
		handler.sendEmptyMessage(GET_USERINFO_SUCCESS);

	}

	@Override
	public void getUserInfoFailed(String msg) {
		this.result_msg = msg;
		handler.sendEmptyMessage(GET_USERINFO_FAILED);

	}

	/*****************************************************
	 * Modify User BasicInfo
	 *****************************************************/
	private void modifyUserInfo() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConn = Tools.getConnectNetState(cwjManager);
		if (isConn) {
			// The progress dialog shown here is dismissed either by the handler or by the catch
			// below.
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolEditUserInfo _protocol = new ProtocolEditUserInfo();
			_protocol.setDelegate(this);
			String name = userName.getInfo();
			String phone = etPhone.getText().toString().trim();
			String mail = etEmail.getText().toString().trim();
			String gender = userGender.getTypeId();
			String age = userAge.getInfo();
			int seatHeight;
			int seatDistance;
			int handleBarHeight;
			int cycleShoeSize;
			// If any of the four size texts is not an integer (an empty string, for example),
			// parseInt throws and nothing is sent. The dialog is then dismissed and the user is
			// asked to pick all riding sizes.
			try {
				seatHeight = Integer.parseInt((userChairHeight.getInfo()));
				seatDistance = Integer.parseInt((userChairDistance.getInfo()));
				handleBarHeight = Integer.parseInt((userGripHeight.getInfo()));
				cycleShoeSize = Integer.parseInt((userShoeSize.getInfo()));
				// setData and send sit inside the same try, so an exception from them also ends in
				// the sizes message.
				_protocol.setData(name, phone, mail, gender, age, seatHeight, seatDistance, handleBarHeight, cycleShoeSize);
				NetworkNew _network = new NetworkNew();
				_network.send(_protocol, NetworkNew.POST);
			} catch (Exception e) {
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, this);
				Toast.makeText(ActivityUserInfo_Edit.this, "请选择完整的骑行尺寸", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ActivityUserInfo_Edit.this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void editUserInfoSuccess(String msg) {
		// The server message is stored, but the handler's dialog shows fixed success text.
		this.result_msg = msg;
		handler.sendEmptyMessage(EDIT_SUCCESS);

	}

	@Override
	public void editUserInfoFailed(String msg) {
		// The server message is stored, but the handler's dialog shows fixed failure text.
		this.result_msg = msg;
		handler.sendEmptyMessage(EDIT_FAILED);

	}

}
