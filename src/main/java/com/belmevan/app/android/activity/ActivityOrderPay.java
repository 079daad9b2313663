/*
 * Shows an order for a lesson package, lets the user redeem a coupon and pick a payment method,
 * and then starts payment. Intent extras fill the price fields, and findView shows them. A coupon
 * code goes out through ProtocolCouponChange, and a tap on submit goes through pay_bill to
 * PayManager_new. Both report back through delegate callbacks, which forward each outcome to one
 * Handler that updates the UI. The payable amount and the applied coupon code are shared between
 * these paths, and the coupon code is also mirrored in MainApplication.couponCode.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.series.ProtocolCouponChange;
import com.belmevan.app.android.protocols.cycle.series.ProtocolCouponFree;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.PayManager_new;
import com.belmevan.app.android.views.AddCouponDialog;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.MyAccountView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付，包含选择优惠券，提示用户
 */
public class ActivityOrderPay extends BaseActivity implements View.OnClickListener,
		PayManager_new.PayDelegate, ProtocolCouponChange.ProtocolCouponChangeDelegate,
		ProtocolCouponFree.ProtocolCouponFreeDelegate {

	private RelativeLayout rlCoupon;
	private TextView tvCouponInfo;
	private TextView countSum;
	private String id;
	private TextView orderName;
	private TextView sumAmount;
	private TextView courseValidate;
	private Button btnSubmit;
	private CustomDialog dialog;
	private MyAccountView myAccountView;
	private RelativeLayout pay_rl_alipay, pay_rl_wechat;
	private ImageView ali_img, wechat_img;
	private BackAreaView backAreaView;

	/**
	 * Value 2 selects the WeChat branch in pay_bill; the radio rows in onClick switch between 1
	 * and 2.
	 */
	private int payType = 1; // 默认为支付宝支付

	private static final int PAYMENT_SUCCESS = 0x00;
	private static final int PAYMENT_COMFORMING = 0x01;
	private static final int PAYMENT_FAILED = 0x02;
	/**
	 * Empty means no coupon is applied; couponChangeSuccess sets it, and both a successful and a
	 * failed payment clear it.
	 */
	private String couponCode = "";
	private String result;

	private CustomProgressDialog progDialog;

	private AddCouponDialog couponDialog;

	private static final int SELECT_COUPON = 10;

	private static final int EXCHANGE_COUPON_SUCCESS = 20;
	private static final int EXCHAMGE_COUPON_FAILED = 21;
	private IWXAPI api;

	private String price, number;
	private String discount;
	/**
	 * Payable amount in hundredths of the displayed unit, starting at the full price and replaced
	 * by the coupon-adjusted amount from couponChangeSuccess; e.g. 9900 is shown as 99.0.
	 */
	private int amount;
	private String duration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		try {
			id = getIntent().getStringExtra("id");
			price = getIntent().getStringExtra("price");
			number = getIntent().getStringExtra("number");
			duration = getIntent().getStringExtra("duration");
			// Parsing goes through double and truncates, so a price of "9900" gives amount 9900.
			// Any exception from a missing or malformed extra is swallowed here.
			amount = (int) Double.parseDouble(price); // 未用优惠券时按原价支付

		} catch (Exception ex) {

		}
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Submit is disabled while a payment is started, so returning to the screen makes it
		// tappable again.
		btnSubmit.setClickable(true);

		// The flag lives on MainApplication and is reset right after the dialog is shown, so each
		// completed WeChat payment produces only one success dialog.
		if (MainApplication.wechat_finish_flag == 1) {
			showPayResultDialog("支付成功");
			// 清零
			MainApplication.wechat_finish_flag = 0;
		}

		MobclickAgent.onPageStart("OrderPayPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPayPage");

	}

	public void findView() {
		orderName = (TextView) findViewById(R.id.orderName);
		orderName.setText(number + "节常规套餐");

		sumAmount = (TextView) findViewById(R.id.sumAmount);
		sumAmount.setText("¥ "
				+ Double.parseDouble(price) / 100);

		courseValidate = (TextView) findViewById(R.id.courseValidate);
		courseValidate.setText(duration);

		tvCouponInfo = (TextView) findViewById(R.id.tvCouponInfo);

		countSum = (TextView) findViewById(R.id.countSum);
		countSum.setText(""
				+ Double.parseDouble(price) / 100);

		rlCoupon = (RelativeLayout) findViewById(R.id.rlCoupon);
		rlCoupon.setOnClickListener(this);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		// 选择支付方式
		pay_rl_alipay = (RelativeLayout) findViewById(R.id.pay_rl_alipay);
		pay_rl_alipay.setOnClickListener(this);
		ali_img = (ImageView) findViewById(R.id.ali_img);

		pay_rl_wechat = (RelativeLayout) findViewById(R.id.pay_rl_wechat);
		pay_rl_wechat.setOnClickListener(this);
		wechat_img = (ImageView) findViewById(R.id.wechat_img);

		myAccountView = (MyAccountView) findViewById(R.id.myAccount);
		myAccountView.setActivity(this);
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
		case R.id.ivBack:
			finish();
			break;
		case R.id.rlCoupon:
			AddCouponDialog.Builder customBuilder = new AddCouponDialog.Builder(this);
			// Cleared before the dialog opens so that confirm reads only a code entered in this
			// dialog and not one left from an earlier one.
			MainApplication.add_coupon_code = "";

			customBuilder
					.setLeftButton(getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The code is read from the shared field at the moment confirm
									// is pressed, then sent for exchange; the result arrives in
									// couponChangeSuccess or couponChangeFailed.
									addCoupon(MainApplication.add_coupon_code);
								}
							})
					.setCloseButton(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			couponDialog = customBuilder.create();
			couponDialog.show();
			break;

		case R.id.pay_rl_alipay:
			payType = 1; // 支付宝
			ali_img.setImageResource(R.drawable.check_box_btn_checked);
			wechat_img.setImageResource(R.drawable.check_box_btn_n);
			break;
		case R.id.pay_rl_wechat:
			payType = 2; // 微信支付
			ali_img.setImageResource(R.drawable.check_box_btn_n);
			wechat_img.setImageResource(R.drawable.check_box_btn_checked);
			break;
		case R.id.btnSubmit:
			// Disabled to block repeat taps; every path out of pay_bill that does not start a
			// payment, and every payment callback, re-enables it.
			btnSubmit.setClickable(false);
			pay_bill();
			break;
		default:
			break;
		}

	}

	private void pay_bill() {
		String s = "" + UserInfoModel.getInstance().getUserId();
		UserInfoModel.getInstance().getToken();
		try {
			// Type 1 pays straight away; type 2 first checks that the WeChat app is installed and
			// otherwise shows a toast without starting payment. Both pass the current amount and
			// coupon code, so an applied coupon lowers the charged amount.
			if (payType == 1) {
				PayManager_new payMgr = new PayManager_new(this, this);
				payMgr.performPay(id, payType,
						(int) amount, couponCode);
			} else {
				if (api.isWXAppInstalled()) {
					PayManager_new payMgr = new PayManager_new(this, this);
					payMgr.performPay(id, payType,
							(int) amount, couponCode);
				} else {
					btnSubmit.setClickable(true);
					Toast.makeText(ActivityOrderPay.this, "请您先安装微信", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception ex) {
			btnSubmit.setClickable(true);
			Toast.makeText(ActivityOrderPay.this, "数据异常，请您刷新后重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 显示支付结果
	public void showPayResultDialog(String msg) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("支付结果").setMessage(msg)
				.setButtonText("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(ActivityOrderPay.this,
								HomeActivity.class);
						// Navigates to HomeActivity with fixed Navi and status extras and closes
						// this screen, so the back button does not return to the paid order.
						intent.putExtra("Navi", 2);
						intent.putExtra("status", "2");
						startActivity(intent);

						finish();
					}
				});
		dialog = customBuilder.create();
		dialog.show();
	}

	private void addCoupon(String ticketSn) {
		// When there is no connection, a toast is shown and nothing is sent.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolCouponChange _protocol = new ProtocolCouponChange()
					.setDelegate(this);
			_protocol.setData(id, ticketSn);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Releases a coupon that was exchanged for this order. The couponFree callbacks at the end of
	 * the class are empty, so the outcome of the release is not reported.
	 */
	private void freeCoupon(String ticketSn) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolCouponFree _protocol = new ProtocolCouponFree()
					.setDelegate(this);
			_protocol.setData(ticketSn);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void paySuccess() {
		// All three PayDelegate callbacks only post a message, so the view work happens in
		// handleMessage on the looper of the thread that created this activity.
		Message msg = handler.obtainMessage(PAYMENT_SUCCESS);
		msg.sendToTarget();
	}

	@Override
	public void payResultConfiming() {
		Message msg = handler.obtainMessage(PAYMENT_COMFORMING);
		msg.sendToTarget();
	}

	@Override
	public void payFailed(String errorMsg) {
		Message msg = handler.obtainMessage(PAYMENT_FAILED, errorMsg);
		msg.sendToTarget();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAYMENT_SUCCESS:
				btnSubmit.setClickable(true);
				MainApplication.couponCode = "";
				couponCode = "";
				
				showPayResultDialog("支付成功");
				
				// Adds the purchased lesson count to the global remaining count; e.g. number "10"
				// with remain_count 5 gives 15, which is then shown in the account view.
				MainApplication.remain_count += Integer
						.parseInt(number);
				myAccountView.setTvReserveCounts(""+MainApplication.remain_count);
				break;
			case PAYMENT_COMFORMING:
				btnSubmit.setClickable(true);
				Toast.makeText(ActivityOrderPay.this, "支付结果确认中",
						Toast.LENGTH_SHORT).show();
				break;
			case PAYMENT_FAILED:
				// 支付失败时释放已兑换的优惠券
				if (!couponCode.isEmpty()) {
					// After the coupon is released, the amount goes back to the full price, so a
					// retry charges the original price without a coupon.
					freeCoupon(couponCode);
					// 已释放的优惠券不再用于重新支付，恢复原价
					couponCode = "";
					MainApplication.couponCode = "";
					amount = (int) Double.parseDouble(price);
					tvCouponInfo.setText("");
					countSum.setText("" + Double.parseDouble(price) / 100);
				}
				btnSubmit.setClickable(true);
				String errorMsg = (String) msg.obj;
				Toast.makeText(ActivityOrderPay.this, errorMsg,
						Toast.LENGTH_SHORT).show();
				break;
			case EXCHANGE_COUPON_SUCCESS:
				tvCouponInfo.setText(discount);
				// Divides by 100.0 for display; a discounted amount of 8000 shows as 80.0.
				countSum.setText("" + amount
						/ 100.0);

				// The confirm listener has usually dismissed the dialog already, so it is closed
				// only if it is still showing.
				if (couponDialog.isShowing()) {
					couponDialog.dismiss();
				}
				Toast.makeText(ActivityOrderPay.this, "兑换成功",
						Toast.LENGTH_SHORT).show();
				break;
			case EXCHAMGE_COUPON_FAILED:
				Toast.makeText(ActivityOrderPay.this, result,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	@Override
	public void couponChangeSuccess(int amount, String discount, String coupon_no) {
		// These fields are stored before the message is posted so that handleMessage and later
		// calls to pay_bill see the new amount and code.
		this.amount = amount;
		this.discount = discount;
		this.couponCode = coupon_no;

		MainApplication.couponCode = coupon_no;

		handler.sendEmptyMessage(EXCHANGE_COUPON_SUCCESS);

	}

	@Override
	public void couponChangeFailed(String msg) {
		// Stored in a field because the empty message carries no payload.
		result = msg;
		handler.sendEmptyMessage(EXCHAMGE_COUPON_FAILED);

	}

	@Override
	public void couponFreeSuccess(String msg) {

	}

	@Override
	public void couponFreeFailed(String msg) {

	}

}
