/*
 * Notification list screen: onCreate builds the views, requests the notification list for the
 * stored user through Network with a GET, and resets the saved message count to zero. The
 * ProtocolGetNotificationList callbacks store the returned list or error text in fields and post a
 * message to a main-thread Handler. That Handler dismisses the progress dialog and then either
 * binds a fresh AdapterMessageList and toggles the empty-state layout or shows the error in a
 * toast. onResume and onPause report page start and end to Umeng analytics.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterMessageList;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.versionOld.BalanceDetailModel;
import com.belmevan.app.android.protocols.version3.common.ProtocolGetNotificationList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *@Description: 消息中心
 */
public class ActivityMessageCenter extends BaseActivity implements ProtocolGetNotificationList.ProtocolGetNotificationListDelegate {
	private HeaderTitleView headerTitleView;
	private ListView messageList;
	private AdapterMessageList adapter;
	private CustomProgressDialog progDialog;
	private RelativeLayout rlNoData;
	private String result;
	private static final int GET_NOTIFICATION_LIST_SUCCESS = 0;

	private static final int GET_NOTIFICATION_LIST_FAILED = 1;
	/**
	 * Starts as an empty list in findView and is replaced wholesale by the list the success
	 * callback receives; the handler reads whichever list is current when it runs.
	 */
	private ArrayList<BalanceDetailModel> items;
	/**
	 * Bound to the main thread's looper because it is built during construction, so the adapter
	 * and visibility changes run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_NOTIFICATION_LIST_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityMessageCenter.this);
					// A new adapter is made on every success rather than updating an old one, so
					// it always wraps the latest items reference.
					adapter = new AdapterMessageList(items, ActivityMessageCenter.this);
					messageList.setAdapter(adapter);
					// With zero notifications the list stays attached but rlNoData is shown; any
					// other count hides it.
					if (items.size() == 0) {
						rlNoData.setVisibility(View.VISIBLE);
					} else {
						rlNoData.setVisibility(View.GONE);
					}
					break;
				case GET_NOTIFICATION_LIST_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityMessageCenter.this);
					Toast.makeText(ActivityMessageCenter.this, result, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		findView();
		// The request starts after findView because the handler writes to messageList and
		// rlNoData, which findView assigns.
		requestNotificationList();
		// 消息数清零
		SharePreferenceTools sharePreferenceTools = new SharePreferenceTools(this);
		// The count is cleared as soon as the screen opens, whether the request later succeeds,
		// fails, or is never sent because the device is offline.
		sharePreferenceTools.setMessageCount(0);
	}

	@Override
	protected void onResume() {
		// Uses the same page name as the onPageEnd call in onPause so each visible period is
		// reported as one start and end pair.
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart("MessageCenterPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd("MessageCenterPage");
	}

	/**
	 *@Description: 页面初始化
	 */
	public void findView() {
		headerTitleView = (HeaderTitleView) findViewById(R.id.headTitleView);
		headerTitleView.setActivity(this);
		headerTitleView.setTitle("系统消息");
		rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
		items = new ArrayList<BalanceDetailModel>();
		messageList = (ListView) findViewById(R.id.messageList);
		messageList.setDividerHeight(0);// 去掉listview默认的分割线
	}

	/**
	 *@Description: 获取消息通知列表
	 */
	private void requestNotificationList() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
		boolean flag = Tools.getConnectNetState(connectivityManager); // 判断是否联网
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetNotificationList _protocol = new ProtocolGetNotificationList();
			_protocol.setDelegate(this);
			// User id and token are read from the shared UserInfoModel instance at the moment the
			// request is built.
			_protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken(), 0);
			Network _network = new Network();
			_network.send(_protocol, Network.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取消息中心列表成功回调
	 */
	@Override
	public void getNotificationListSuccess(ArrayList<BalanceDetailModel> items) {
		this.items = items;
		handler.sendEmptyMessage(GET_NOTIFICATION_LIST_SUCCESS);
	}

	/**
	 * 获取消息中心列表失败回调
	 */
	@Override
	public void getNotificationListFailed(String msg) {
		// Stored before posting because the handler's toast reads this field, not the message.
		result = msg;
		handler.sendEmptyMessage(GET_NOTIFICATION_LIST_FAILED);
	}
}
