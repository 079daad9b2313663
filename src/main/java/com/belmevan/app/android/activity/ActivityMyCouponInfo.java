/*
 * Shows the signed-in user's coupon list and lets the user redeem a coupon code. getMyCoupons and
 * addCoupon check connectivity, show a progress dialog and send a protocol request with the user
 * id and token from UserInfoModel. The protocol delegate callbacks only store the response in
 * fields (coupons, validCoupon, result) and post a message code. The handler then dismisses the
 * progress dialog and updates the views. A successful exchange triggers a fresh list request, so
 * the list and the valid-count title reflect the redeemed coupon.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCoupon;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.CouponDetailModel;
import com.belmevan.app.android.model.version3.CouponSumInfoModel;
import com.belmevan.app.android.protocols.version3.user.ProtocolExchangeCoupon;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetCouponList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.AddCouponDialog;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.LineTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityMyCouponInfo extends BaseActivity implements
		View.OnClickListener, ProtocolGetCouponList.ProtocolGetCouponListDelegate,
		ProtocolExchangeCoupon.ProtocolExchangeCouponDelegate {

	private BackAreaView backImageView;
	private LinearLayout noCoupon;
	private Button addCoupon;
	private AdapterCoupon adapter;
	private ListView couponList;
	private ArrayList<CouponDetailModel> coupons;
	private CustomProgressDialog progDialog;
	private LinearLayout llContent;
	/**
	 * The two GET codes report the list request and the two ADD codes report the exchange request;
	 * handleMessage switches on these four values.
	 */
	private static final int GET_COUPON_SUCCESS = 0;
	private static final int GET_COUPON_FAILED = 1;
	private static final int ADD_COUPON_SUCCESS = 10;
	private static final int ADD_COUPON_FAILED = 11;
	/**
	 * Server message from the latest exchange callback; it is written before the message is
	 * posted, so the handler always shows the matching text.
	 */
	private String result;
	private CustomDialog resultDialog;
	private SharePreferenceTools pref;
	private LineTextView couponListTitle;
	/**
	 * Valid-coupon count string from the last successful list response; refreshUI inserts it into
	 * the title.
	 */
	private String validCoupon;
	private ImageView ivCoupon;
	private TextView aboutCoupon;
	private Button btnExchangeCoupon;
	private EditText etExchangeCoupon;
	private LinearLayout llExchangeCoupon;
	/**
	 * 0 means the exchange panel is hidden and 1 means it is shown; add_coupon toggles it, while a
	 * tap on llContent can only hide it.
	 */
	private int isExchangeShowFlag = 0;
	private AddCouponDialog dialog;
	/**
	 * The list is requested as page "1" with size "1000", so all coupons up to that size arrive in
	 * one request with no further paging.
	 */
	private String pageStart = "1";
	private String pageSize = "1000";

	/**
	 * Delegate callbacks never touch views; all dialog and view updates happen here after the
	 * callback posts its code.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_COUPON_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityMyCouponInfo.this);
				adapter.setData(coupons);
				couponList.setAdapter(adapter);
				refreshUI();
				break;
			case GET_COUPON_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityMyCouponInfo.this);
				refreshUI();
				break;
			// After a successful exchange the list is reloaded, which opens a new progress dialog,
			// and then the server message is shown; a failed exchange only shows the message and
			// leaves the list as it was.
			case ADD_COUPON_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityMyCouponInfo.this);
				getMyCoupons();
				showResultDialog(result);
				break;
			case ADD_COUPON_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivityMyCouponInfo.this);
				showResultDialog(result);
				break;
			}
		}
	};

	/**
	 * An empty list shows the no-coupon panel and hides the title. In both cases the title text is
	 * rebuilt, with the count in a red font through Html.fromHtml; for example, validCoupon "3"
	 * renders a red "3张" followed by the rest of the label.
	 */
	private void refreshUI() {
		if (coupons.size() == 0) {
			noCoupon.setVisibility(View.VISIBLE);
			couponListTitle.setVisibility(View.GONE);
		} else {
			noCoupon.setVisibility(View.GONE);
			couponListTitle.setVisibility(View.VISIBLE);
		}
		couponListTitle.getTextView().setText(
				Html.fromHtml("<font color='#ff4040'>" + validCoupon
						+ "张</font>" + "可用优惠券"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must come after setContentView, because every lookup in it reads the inflated
		// layout.
		setContentView(R.layout.activity_my_coupon);
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so it is refreshed when the user returns from the
		// web page or share screen; analytics page tracking starts here and ends in onPause.
		getMyCoupons();
		MobclickAgent.onPageStart("MyCouponInfoPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCouponInfoPage");
	}

	private void findView() {
		backImageView = (BackAreaView) findViewById(R.id.back_Image_View);
		backImageView.setActivity(this);
		llContent = (LinearLayout) findViewById(R.id.llContent);
		llContent.setOnClickListener(this);
		noCoupon = (LinearLayout) findViewById(R.id.no_coupon);
		addCoupon = (Button) findViewById(R.id.add_coupon);
		addCoupon.setOnClickListener(this);
		adapter = new AdapterCoupon(this);
		adapter.setClickFlag(false);
		couponList = (ListView) findViewById(R.id.coupon_list);
		// Starts empty and is replaced as a whole by getCouponListSuccess, never modified in
		// place.
		coupons = new ArrayList<CouponDetailModel>();
		couponListTitle = (LineTextView) findViewById(R.id.couponListTitle);
		couponListTitle.setText("可使用优惠券");
		ivCoupon = (ImageView) findViewById(R.id.ivCoupon);
		ivCoupon.setOnClickListener(this);
		aboutCoupon = (TextView) findViewById(R.id.aboutCoupon);
		aboutCoupon.setOnClickListener(this);
		// 优惠券兑换
		llExchangeCoupon = (LinearLayout) findViewById(R.id.llExchangeCoupon);
		etExchangeCoupon = (EditText) findViewById(R.id.etExchangeCoupon);
		btnExchangeCoupon = (Button) findViewById(R.id.btnExchangeCoupon);
		btnExchangeCoupon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_coupon:
			// Each tap flips the panel: from 0 it animates in and sets 1, from 1 it animates out
			// and sets 0.
			if (isExchangeShowFlag == 0) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.city_show);
				llExchangeCoupon.startAnimation(anim);
				llExchangeCoupon.setVisibility(View.VISIBLE);
				isExchangeShowFlag = 1;
			} else {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.coupon_exchange_gone);
				llExchangeCoupon.startAnimation(anim);
				llExchangeCoupon.setVisibility(View.GONE);
				isExchangeShowFlag = 0;
			}
			break;
		case R.id.aboutCoupon:
			Intent intentCoupon = new Intent(ActivityMyCouponInfo.this,
					ActivityShare.class);
			startActivity(intentCoupon);
			break;
		case R.id.ivCoupon:
			Intent web_intent = new Intent(this, ActivityShowWebview.class);
			web_intent.putExtra("title", "优惠券介绍");
			web_intent
					.putExtra("web_url", "http://static.fitness.example/about/couponUsage.html");
			startActivity(web_intent);
			break;
		case R.id.coupon_protocol:
			Intent intent = new Intent(this, ActivityCouponProtocol.class);
			startActivity(intent);
			break;
		// 兑换优惠券
		case R.id.btnExchangeCoupon:
			// The entered code is trimmed of surrounding spaces before it is sent for exchange.
			addCoupon(etExchangeCoupon.getText().toString().trim());
			break;
		case R.id.llContent:
		    if (isExchangeShowFlag == 1) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.coupon_exchange_gone);
				llExchangeCoupon.startAnimation(anim);
				llExchangeCoupon.setVisibility(View.GONE);
				isExchangeShowFlag = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When there is no connection, only a long toast is shown; no request is sent and no callback
	 * follows, so the current list and dialogs stay unchanged.
	 */
	private void getMyCoupons() {
		// 获取连接状态
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetCouponList protocol = new ProtocolGetCouponList();
			protocol.setDelegate(this);
			protocol.setData(UserInfoModel.getInstance().getUserId(),
					UserInfoModel.getInstance().getToken(), "0", pageStart,
					pageSize);
			Network network = new Network();
			network.send(protocol, Network.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	public void showResultDialog(String msg) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage(msg)
				.setButtonText("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		resultDialog = customBuilder.create();
		resultDialog.show();
	}

	/**
	 * The shared MainApplication.add_coupon_code is cleared before the dialog opens, so the left
	 * button submits only a code entered in this dialog.
	 */
	public void showAddCouponDialog() {
		AddCouponDialog.Builder customBuilder = new AddCouponDialog.Builder(
				this);
		MainApplication.add_coupon_code="";
		customBuilder
				.setTitle("添加优惠券")
				.setLeftButton("开始绑定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								addCoupon(MainApplication.add_coupon_code);
							}
						})
				.setCloseButton(
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		dialog = customBuilder.create();
		dialog.show();
	}

	/**
	 * Follows the same flow as getMyCoupons but sends a POST carrying the code; its result arrives
	 * through exchangeCouponSuccess or exchangeCouponFailed.
	 */
	private void addCoupon(String ticketSn) {
		// 获取连接状态
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolExchangeCoupon _protocol = new ProtocolExchangeCoupon()
					.setDelegate(this);
			String sid = UserInfoModel.getInstance().getUserId();
			String token = UserInfoModel.getInstance().token;
			_protocol.setData(sid, token, ticketSn);
			Network _network = new Network();
			_network.send(_protocol, Network.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A pending progress dialog is dismissed when the activity stops, so it does not remain
		// open while the screen is not visible.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void getCouponListSuccess(ArrayList<CouponDetailModel> coupons,
			CouponSumInfoModel sum) {
		// A null list becomes an empty one, so the handler and refreshUI can always call size()
		// and show the no-coupon panel.
		if (coupons != null)
			this.coupons = coupons;
		else
			this.coupons = new ArrayList<CouponDetailModel>();
		validCoupon = sum.getValid();
		handler.sendEmptyMessage(GET_COUPON_SUCCESS);
	}

	@Override
	public void getCouponListFailed(String msg) {
		// The failure message is not used; the previous list is kept and refreshUI only
		// re-evaluates the visibility.
		handler.sendEmptyMessage(GET_COUPON_FAILED);
	}

	@Override
	public void exchangeCouponSuccess(String msg) {
		// The message is stored before the handler is posted, because the handler reads result
		// when it builds the dialog.
		result = msg;
		handler.sendEmptyMessage(ADD_COUPON_SUCCESS);
	}

	@Override
	public void exchangeCouponFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(ADD_COUPON_FAILED);
	}
}
