/*
 * Loads the user's push-notification settings from a server, shows them as two checkable lists
 * (order events and coupon events) plus a version switch, and sends every value back when Save is
 * pressed. onCreate builds both lists with every item checked, then requests the stored
 * configuration. Each protocol callback only stores its data in a field and posts a message, and
 * the handler then dismisses the progress dialog and either refreshes the UI or shows a toast.
 * Each group's master switch and its list items are kept in step in both directions: the switch
 * checks or clears all items, and item changes reset the switch when all or none are checked.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterNofiticationItem;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.NotificationModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.protocols.version3.common.ProtocolGetNotificationConfiguration;
import com.belmevan.app.android.protocols.version3.common.ProtocolModifyNotificationConfiguration;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.UISwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves as the delegate for both protocols, the listener for the two master switches and the
 * adapters' select-all callback, so these shared callbacks tell the two groups apart by the
 * BUTTON_ORDER and BUTTON_COUPON tags.
 */
public class ActivityNotificationSetting extends BaseActivity
	implements View.OnClickListener, ProtocolGetNotificationConfiguration.
	ProtocolGetNotificationConfigurationDelegate,
	ProtocolModifyNotificationConfiguration.
	ProtocolModifyNotificationConfigurationDelegate, UISwitchButton.ChangeStatus,
	AdapterNofiticationItem.AllSelectNotify
{
	// 头部返回
	private BackAreaView backAreaView;

	/**
	 * The show and dismiss helpers both return the dialog instance to keep, so every call stores
	 * its return value back here.
	 */
	private CustomProgressDialog progDialog = null;

	private Button btnSave;

	private UISwitchButton notifyOrder;
	private UISwitchButton notifyCoupon;
	private UISwitchButton notifyVersion;

	private ListView lvOrder;
	private ListView lvCoupon;

	private AdapterNofiticationItem adapterOrder;
	private AdapterNofiticationItem adapterCoupon;

	private ArrayList<SelectTypeCodeModel> itemsOrder;
	private ArrayList<SelectTypeCodeModel> itemsCoupon;

	private CustomDialog dialog;

	/**
	 * Message codes that the protocol callbacks post to the handler.
	 */
	private static final int GET_NOTIFICATION_CONFIGURATION_SUCCESS = 0;
	private static final int GET_NOTIFICATION_CONFIGURATION_FAILED = 1;
	private static final int MODIFY_NOTIFICATION_CONFIGURATION_SUCCESS = 2;
	private static final int MODIFY_NOTIFICATION_CONFIGURATION_FAILED = 3;

	/**
	 * Type tags given to the switches and adapters, so the shared callbacks know which group
	 * raised them.
	 */
	private static final int BUTTON_ORDER = 10;
	private static final int BUTTON_COUPON = 11;

	/**
	 * Holds the last message from a server callback for the handler's toast, and each callback
	 * overwrites it.
	 */
	private String result;

	/**
	 * Set only by the success callback, just before its message is posted; refreshUI reads it and
	 * needs it non-null.
	 */
	private NotificationModel notificationModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_setting);
		// findView must run first, because the callbacks, refreshUI and the save path all use the
		// lists, switches and adapters it creates.
		findView();
		getNotificationConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NotificationConfigurationPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotificationConfigurationPage");
	}

	public void findView() {
		backAreaView = (BackAreaView) this.findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);

		lvOrder = (ListView) findViewById(R.id.lvOrder);
		lvOrder.setDividerHeight(0);

		notifyOrder = (UISwitchButton) findViewById(R.id.notifyOrder);
		notifyOrder.setChangeStatus(this);
		notifyOrder.setButtonType(BUTTON_ORDER);

		notifyCoupon = (UISwitchButton) findViewById(R.id.notifyCoupon);
		notifyCoupon.setChangeStatus(this);
		notifyCoupon.setButtonType(BUTTON_COUPON);

		notifyVersion = (UISwitchButton) findViewById(R.id.notifyVersion);

		adapterOrder = new AdapterNofiticationItem(this);
		adapterOrder.setAllSelectNotify(this);
		adapterOrder.setType(BUTTON_ORDER);

		itemsOrder = new ArrayList<SelectTypeCodeModel>();
		// The position of each item is its identity: refreshUI and modifyNotificationConfig map
		// index 0 to 5 onto the six order fields, so reordering or inserting items shifts that
		// mapping.
		itemsOrder.add(new SelectTypeCodeModel("预订成功", ""));
		itemsOrder.add(new SelectTypeCodeModel("即将开始提醒", ""));
		itemsOrder.add(new SelectTypeCodeModel("消费完成确认", ""));
		itemsOrder.add(new SelectTypeCodeModel("即将过期", ""));
		itemsOrder.add(new SelectTypeCodeModel("已过期", ""));
		itemsOrder.add(new SelectTypeCodeModel("退款成功", ""));
		
		// Everything starts checked, so this is what the screen shows if the load fails or before
		// it returns.
		for(int i = 0 ; i <itemsOrder.size(); i++){
			itemsOrder.get(i).setIsChecked(true);
		}

		adapterOrder.setData(itemsOrder);

		lvOrder.setAdapter(adapterOrder);

		lvCoupon = (ListView) findViewById(R.id.lvCoupon);
		lvCoupon.setDividerHeight(0);

		adapterCoupon = new AdapterNofiticationItem(this);
		adapterCoupon.setAllSelectNotify(this);
		adapterCoupon.setType(BUTTON_COUPON);

		itemsCoupon = new ArrayList<SelectTypeCodeModel>();
		// Index 0 maps to the invite-code flag and index 1 to the promotion flag in both refreshUI
		// and the save request.
		itemsCoupon.add(new SelectTypeCodeModel("好友使用优惠券", ""));
		itemsCoupon.add(new SelectTypeCodeModel("促销信息", ""));

		for(int i = 0 ; i <itemsCoupon.size(); i++){
			itemsCoupon.get(i).setIsChecked(true);
		}

		adapterCoupon.setData(itemsCoupon);
		lvCoupon.setAdapter(adapterCoupon);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			modifyNotificationConfig();
			break;

		default:
			break;
		}
	}

	public void refreshUI() {
		// Server flags are copied onto the items by fixed index, in the same order as the request
		// built in modifyNotificationConfig.
		setSelect(itemsOrder.get(0), notificationModel.getOrderSuccessConf());
		setSelect(itemsOrder.get(1), notificationModel.getOrderStartingConf());
		setSelect(itemsOrder.get(2),
				notificationModel.getOrderPurchaseCompleteConf());
		setSelect(itemsOrder.get(3),
				notificationModel.getOrderOutdatingConf());
		setSelect(itemsOrder.get(4), notificationModel.getOrderOutdatedConf());
		setSelect(itemsOrder.get(5), notificationModel.getOrderDrawbackConf());
		setSelect(itemsCoupon.get(0),
				notificationModel.getCouponInvitecodeConf());
		setSelect(itemsCoupon.get(1), notificationModel.getCouponPromotionConf());

		// Master switches are recomputed only after every item is set, and only then are the
		// adapters told to redraw.
		checkOrderStatus();
		checkCouponStatus();
		adapterOrder.notifyDataSetChanged();
		adapterCoupon.notifyDataSetChanged();
		
		// Only the value 1 turns the version switch on; 0, 2 or any other value turns it off.
		if (notificationModel.getSystemVersionConf() == 1) {
			notifyVersion.setChecked(true);
		}
		else
		{
			notifyVersion.setChecked(false);
		}
	}

	/**
	 * Only flag 1 checks the item; any other value, including the 2 that getSelect sends for off,
	 * clears it.
	 */
	public void setSelect(SelectTypeCodeModel selectTypeCodeModel, int flag) {
		if (flag == 1) {
			selectTypeCodeModel.setIsChecked(true);
		} else {
			selectTypeCodeModel.setIsChecked(false);
		}
	}

	/**
	 * Encodes on as 1 and off as 2, not 0. For example, an unchecked item is sent as 2, and
	 * setSelect reads 2 back as unchecked.
	 */
	public int getSelect(SelectTypeCodeModel selectTypeCodeModel) {
		if (selectTypeCodeModel.isChecked()) {
			return 1;
		} else {
			return 2;
		}
	}

	private void getNotificationConfig() {
		final ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no connection, only a toast is shown: no request is sent and no progress dialog
		// opens.
		boolean flag = Tools.getConnectNetState(connectivity);

		if (flag) {
			// The dialog opened here is dismissed in each of the handler's cases.
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetNotificationConfiguration _protocol = new ProtocolGetNotificationConfiguration();
			_protocol.setDelegate(this);

			_protocol.setData(UserInfoModel.getInstance().getUserId(),
					UserInfoModel.getInstance().getToken());
			new Network().send(_protocol, Network.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}

	}

	private void modifyNotificationConfig() {
		final ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean flag = Tools.getConnectNetState(connectivity);

		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolModifyNotificationConfiguration _protocol = new ProtocolModifyNotificationConfiguration();
			_protocol.setDelegate(this);

			// Uses the same encoding as getSelect: 2 by default, and 1 when the switch is on.
			int version = 2;
			
			if (notifyVersion.isChecked())
			{
				version = 1;
			}

			// The argument order is user id, token, order items 0 to 5, coupon items 0 and 1, then
			// version.
			_protocol.setData(UserInfoModel.getInstance().getUserId(),
					UserInfoModel.getInstance().getToken(),
					getSelect(itemsOrder.get(0)), getSelect(itemsOrder.get(1)),
					getSelect(itemsOrder.get(2)), getSelect(itemsOrder.get(3)),
					getSelect(itemsOrder.get(4)), getSelect(itemsOrder.get(5)),
					getSelect(itemsCoupon.get(0)), getSelect(itemsCoupon.get(1)),
					version);
			new Network().send(_protocol, Network.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * The callbacks touch no views; all UI work happens when the handler processes the posted
	 * message.
	 */
	@Override
	public void getNotificationConfigurationSuccess(NotificationModel notificationModel) {
		this.notificationModel = notificationModel;
		handler.sendEmptyMessage(GET_NOTIFICATION_CONFIGURATION_SUCCESS);

	}

	@Override
	public void getNotificationConfigurationFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(GET_NOTIFICATION_CONFIGURATION_FAILED);
	}

	@Override
	public void modifyNotificationConfigurationSuccess(String msg) {
		result = msg;
		handler.sendEmptyMessage(MODIFY_NOTIFICATION_CONFIGURATION_SUCCESS);
	}

	@Override
	public void modifyNotificationConfigurationFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(MODIFY_NOTIFICATION_CONFIGURATION_FAILED);
	}

	/**
	 * Every case first dismisses the progress dialog. A successful load then refreshes the lists
	 * and switches, and every other outcome shows the server message in a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NOTIFICATION_CONFIGURATION_SUCCESS: {
				// 获取通知配置成功
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityNotificationSetting.this);
				refreshUI();
			}
				break;
			case GET_NOTIFICATION_CONFIGURATION_FAILED: {
				// 获取通知配置失败
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityNotificationSetting.this);
				Toast.makeText(ActivityNotificationSetting.this, result,
						Toast.LENGTH_SHORT).show();
			}

				break;

			case MODIFY_NOTIFICATION_CONFIGURATION_SUCCESS: {
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityNotificationSetting.this);
				Toast.makeText(ActivityNotificationSetting.this, result,
						Toast.LENGTH_SHORT).show();
			}
				break;

			case MODIFY_NOTIFICATION_CONFIGURATION_FAILED: {
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityNotificationSetting.this);
				Toast.makeText(ActivityNotificationSetting.this, result,
						Toast.LENGTH_SHORT).show();
			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void changeStatusNofity(int status, int type) {

		if (type == BUTTON_ORDER) {
			if (status == 1) {
				for (SelectTypeCodeModel typeCodeModel : itemsOrder) {
					typeCodeModel.setIsChecked(true);
				}
				adapterOrder.notifyDataSetChanged();
			} else if (status == 0) {
				for (SelectTypeCodeModel typeCodeModel : itemsOrder) {
					typeCodeModel.setIsChecked(false);
				}
				adapterOrder.notifyDataSetChanged();
			}
			
		} else if (type == BUTTON_COUPON) {
			if (status == 1) {
				for (SelectTypeCodeModel typeCodeModel : itemsCoupon) {
					typeCodeModel.setIsChecked(true);
				}
				adapterCoupon.notifyDataSetChanged();
			} else if (status == 0) {
				for (SelectTypeCodeModel typeCodeModel : itemsCoupon) {
					typeCodeModel.setIsChecked(false);
				}
				adapterCoupon.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void judgeSelectAll(int type) {
		if (type == BUTTON_ORDER) {
			checkOrderStatus();
		} else if (type == BUTTON_COUPON) {
			checkCouponStatus();
		}
	}

	/**
	 * The switch is set on only when every item is checked and off only when none is, and a mixed
	 * state leaves it as it was. For example, with 3 of 6 checked, both flags become 1 and nothing
	 * changes. With an empty list both flags stay 0, so the switch ends up off.
	 */
	public void checkOrderStatus() {
		int flagOrder = 0;

		for (SelectTypeCodeModel typeCodeModel : itemsOrder) {
			if (!typeCodeModel.isChecked()) {
				flagOrder = 1;
			}
		}

		if (flagOrder == 0) {
			notifyOrder.setChecked(true);
		}
		
		int flagOrderUnSelect = 0;

		for (SelectTypeCodeModel typeCodeModel : itemsOrder) {
			if (typeCodeModel.isChecked()) {
				flagOrderUnSelect = 1;
			}
		}

		if (flagOrderUnSelect == 0) {
			notifyOrder.setChecked(false);
		}
	}
	
	public void checkCouponStatus(){
		// Applies the same all-or-none rule to the two coupon items: with one checked and one not,
		// the coupon switch keeps its current state.
		int flagCoupon = 0;

		for (SelectTypeCodeModel typeCodeModel : itemsCoupon) {
			if (!typeCodeModel.isChecked()) {
				flagCoupon = 1;
			}
		}

		if (flagCoupon == 0) {
			notifyCoupon.setChecked(true);
		}
		
		
		int flagCouponUnSelect = 0;

		for (SelectTypeCodeModel typeCodeModel : itemsCoupon) {
			if (typeCodeModel.isChecked()) {
				flagCouponUnSelect = 1;
			}
		}

		if (flagCouponUnSelect == 0) {
			notifyCoupon.setChecked(false);
		}
	}
}
