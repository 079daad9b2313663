/*
 * Asks for a refund on one purchase order. onCreate first requests the refundable amount and order
 * details, then sets up the reason and refund-destination choice lists; the results arrive through
 * delegate callbacks and are applied in a Handler. Because the Handler receives the result as a
 * queued message, handleMessage cannot run before onCreate has finished, so findView has already
 * bound the views. Submit sends the order id with the selected destination and reason codes, and a
 * successful submission closes the screen.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterNofiticationItem;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.protocols.version3.purchase.ProtocolGetPurchaseDrawbackInfo;
import com.belmevan.app.android.protocols.version3.purchase.ProtocolPurchaseDrawback;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;
import com.belmevan.app.android.views.OrderSubmitItemView;
import com.belmevan.app.android.views.ShowAllListView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ActivityOrderRefund extends BaseActivity implements
		ProtocolGetPurchaseDrawbackInfo.ProtocolGetPurchaseDrawbackInfoDelegate,
		ProtocolPurchaseDrawback.ProtocolPurchaseDrawbackDelegate, View.OnClickListener {

	private String orderId;
	/**
	 * Tracks whether the reason list is expanded (1) or collapsed (0); onClick toggles it.
	 */
	private int refundFlag = 0;

	private RelativeLayout rlRefundReason;
	private ShowAllListView lvRefundReason;
	private AdapterNofiticationItem adapterReason;
	private ImageView ivArrow;
	private Button btnSubmit;
	private TextView courseName;
	private TextView courseGym;
	private TextView courseDate;

	private ShowAllListView lvRefundType;
	private AdapterNofiticationItem adapterType;

	private ArrayList<SelectTypeCodeModel> itemsType;
	private ArrayList<SelectTypeCodeModel> itemsReason;

	private static final int PURCHASE_DRAWBACK_SUCCESS = 0;
	private static final int PURCHASE_DRAWBACK_FAILED = 1;
	private static final int GET_PURCHASE_DRAWBACK_SUCCESS = 2;
	private static final int GET_PURCHASE_DRAWBACK_FAILED = 3;

	private String result;
	private OrderSubmitItemView orderPrice;
	/**
	 * Refund amount text as received, in hundredths; it is converted for display in the handler.
	 */
	private String drawbackMount;
	private String gymName;
	private String orderName;
	private String date;

	private int drawbackType;

	private CustomProgressDialog progDialog;

	HeaderTitleView headTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_refund);
		orderId = getIntent().getStringExtra("orderId");
		getPurchaseDrawbackInfo();
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderRefundPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderRefundPage");
	}

	public void findView() {

		headTitleView = (HeaderTitleView) findViewById(R.id.headTitleView);
		headTitleView.setActivity(this);
		headTitleView.setTitle("申请退款");

		courseName = (TextView) findViewById(R.id.courseName);
		courseGym = (TextView) findViewById(R.id.courseGym);
		courseDate = (TextView) findViewById(R.id.courseDate);

		rlRefundReason = (RelativeLayout) findViewById(R.id.rlRefundReason);
		rlRefundReason.setOnClickListener(this);
		orderPrice = (OrderSubmitItemView) findViewById(R.id.orderPrice);
		orderPrice.setName("退款金额");
		ivArrow = (ImageView) findViewById(R.id.ivArrow);

		lvRefundReason = (ShowAllListView) findViewById(R.id.lvRefundReason);
		lvRefundReason.setDividerHeight(0);
		adapterReason = new AdapterNofiticationItem(this);
		itemsReason = new ArrayList<SelectTypeCodeModel>();
		// Each reason carries a numeric code that getSelect returns. The "other" entry uses code
		// 0, which matches the value getSelect returns when nothing is checked.
		itemsReason.add(new SelectTypeCodeModel("用户取消课程", "1"));
		itemsReason.add(new SelectTypeCodeModel("用户订购错误", "2"));
		itemsReason.add(new SelectTypeCodeModel("场馆取消课程", "3"));
		itemsReason.add(new SelectTypeCodeModel("平台信息错误", "4"));
		itemsReason.add(new SelectTypeCodeModel("其他", "0"));
		// The first item of each list starts checked, so with no user change the request sends
		// destination 1 and reason 1.
		itemsReason.get(0).setIsChecked(true);
		adapterReason.setData(itemsReason);
		adapterReason.setSingleChoiceFlag(true);
		lvRefundReason.setAdapter(adapterReason);

		lvRefundType = (ShowAllListView) findViewById(R.id.lvRefundType);
		lvRefundType.setDividerHeight(0);
		adapterType = new AdapterNofiticationItem(this);
		itemsType = new ArrayList<SelectTypeCodeModel>();
		itemsType.add(new SelectTypeCodeModel("余额账户", "1"));
		itemsType.add(new SelectTypeCodeModel("付款账户", "2"));
		itemsType.get(0).setIsChecked(true);
		adapterType.setSingleChoiceFlag(true);
		adapterType.setData(itemsType);
		lvRefundType.setAdapter(adapterType);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * 申请退款
	 */
	private void purchaseDrawback() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// Only the destination is checked for an empty choice, and this check comes before the
		// connectivity check, so a missing choice is reported even when offline.
		if (getSelect(itemsType) == 0) {
			Toast.makeText(this, "请选择退款方向", Toast.LENGTH_LONG).show();
		} else if (flag) {
			// The progress dialog stays open until a message in the handler dismisses it.
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolPurchaseDrawback protocol = new ProtocolPurchaseDrawback();
			protocol.setDelegate(this);
			protocol.setData(UserInfoModel.getInstance().getUserId(),
					UserInfoModel.getInstance().getToken(), orderId,
					getSelect(itemsType), getSelect(itemsReason));
			Network _network = new Network();
			_network.send(protocol, Network.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * 申请退款 ①获取退款金额/订单 ②购买订单信息
	 */
	private void getPurchaseDrawbackInfo() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetPurchaseDrawbackInfo protocol = new ProtocolGetPurchaseDrawbackInfo();
			protocol.setDelegate(this);
			protocol.setData(UserInfoModel.getInstance().getUserId(),
					UserInfoModel.getInstance().getToken(), orderId);
			Network _network = new Network();
			// Fetched with GET; the result arrives in getPurchaseDrawbackInfoSuccess or
			// getPurchaseDrawbackInfoFailed.
			_network.send(protocol, Network.GET);

		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void getPurchaseDrawbackSuccess(String msg) {
		// These two callbacks report the outcome of the refund submission itself and map to the
		// PURCHASE_DRAWBACK messages.
		this.result = msg;
		handler.sendEmptyMessage(PURCHASE_DRAWBACK_SUCCESS);
	}

	@Override
	public void getPurchaseDrawbackFailed(String msg) {
		this.result = msg;
		handler.sendEmptyMessage(PURCHASE_DRAWBACK_FAILED);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PURCHASE_DRAWBACK_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityOrderRefund.this);
				Toast.makeText(ActivityOrderRefund.this, result,
						Toast.LENGTH_LONG).show();
				// The screen closes only after a successful submission; a failed submission leaves
				// it open for another try.
				finish();
				break;
			case PURCHASE_DRAWBACK_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityOrderRefund.this);
				Toast.makeText(ActivityOrderRefund.this, result,
						Toast.LENGTH_LONG).show();
				break;
			case GET_PURCHASE_DRAWBACK_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityOrderRefund.this);
				// Shifts two places and drops trailing zeros: "12350" becomes "123.5元" and "10000"
				// becomes "100元" (toPlainString avoids the 1E+2 form). A null or non-numeric
				// amount throws, which is caught here and leaves the amount field unset.
				try {
					orderPrice
							.setInfo(new BigDecimal(drawbackMount).movePointLeft(2).stripTrailingZeros().toPlainString() + "元");
				} catch (Exception ex) {

				}
				courseName.setText(orderName);
				courseGym.setText(gymName);
				courseDate.setText(date);

				break;
			case GET_PURCHASE_DRAWBACK_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityOrderRefund.this);
				Toast.makeText(ActivityOrderRefund.this, result,
						Toast.LENGTH_LONG).show();
				break;

			}
		}

	};

	/**
	 * 获取退款类型/理由
	 */
	private int getSelect(ArrayList<SelectTypeCodeModel> items) {
		// Returns the code of the first checked item as an int, or 0 when none is checked; a
		// non-numeric code would throw NumberFormatException, but every code set in findView is
		// numeric.
		for (SelectTypeCodeModel item : items) {
			if (item.isChecked()) {
				return Integer.parseInt(item.getTypeCode());
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			purchaseDrawback();
			break;
		case R.id.rlRefundReason:
			// Each tap switches between showing the list with an up arrow and hiding it with a
			// down arrow.
			if (refundFlag == 0) {
				lvRefundReason.setVisibility(View.VISIBLE);
				ivArrow.setImageResource(R.drawable.arrow_up);
				refundFlag = 1;
			} else {
				lvRefundReason.setVisibility(View.GONE);
				ivArrow.setImageResource(R.drawable.arrow_down);
				refundFlag = 0;
			}
			break;
		}

	}

	@Override
	public void getPurchaseDrawbackInfoSuccess(String drawbackMount,
			String gymName, String orderName, String date) {
		// These values are stored before the message is posted, so the handler reads all four when
		// it fills the views.
		this.drawbackMount = drawbackMount;
		this.gymName = gymName;
		this.orderName = orderName;
		this.date = date;

		handler.sendEmptyMessage(GET_PURCHASE_DRAWBACK_SUCCESS);

	}

	@Override
	public void getPurchaseDrawbackInfoFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(GET_PURCHASE_DRAWBACK_FAILED);
	}

}
