/*
 * Shows the user's coupons and returns the selected ones to the calling screen as a result. The
 * coupon list is reloaded from the server on every resume, optionally filtered by an order amount
 * passed in the intent. The delegate callbacks store the list and post a message, and the handler
 * binds it to the list view and toggles the empty-state view. The confirm button joins the ids of
 * the selected coupons, sums their values, and returns both with RESULT_OK.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCoupon;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.CouponDetailModel;
import com.belmevan.app.android.model.version3.CouponSumInfoModel;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetCouponList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.AddCouponDialog;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;

import java.util.ArrayList;

/**
 *优惠券
 */
public class ActivityPackageCoupon extends BaseActivity implements
		View.OnClickListener, ProtocolGetCouponList.ProtocolGetCouponListDelegate {
	private final static int GET_COUPON_SUCCESS = 0;
	private final static int GET_COUPON_FAILED = 1;
	private ListView coupon_list;
	private AdapterCoupon adapter;
	private Button add_coupon, button_confirm;
	private LinearLayout no_coupon;
	private ImageView coupon_protocol;
	private CustomProgressDialog progDialog;
	/**
	 * Starts empty in findView, so confirming before any reply returns no coupons. Each successful
	 * reply replaces it with a list that is never null.
	 */
	private ArrayList<CouponDetailModel> coupons;
	private BackAreaView back_Image_View;
	private SharePreferenceTools pref;
	private AddCouponDialog dialog;
	/**
	 * Sent with every coupon request. It stays empty when the caller passes no amount.
	 */
	private String orderAmount = "";
	private ImageView ivCoupon;
	private TextView aboutCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定义了一个内容试图，用于需要展示的内容:
		setContentView(R.layout.activity_coupon_info);
		if(getIntent().getStringExtra("orderAmount") != null){
			orderAmount = getIntent().getStringExtra("orderAmount");
		}
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume instead of onCreate reloads the list each time the screen returns to
		// the foreground.
		getMyCoupons();
	}

	private void findView() {
		
		ivCoupon = (ImageView) findViewById(R.id.ivCoupon);
		ivCoupon.setOnClickListener(this);
		
		aboutCoupon = (TextView) findViewById(R.id.aboutCoupon);
		aboutCoupon.setOnClickListener(this);
		
		back_Image_View = (BackAreaView) findViewById(R.id.back_Image_View);
		back_Image_View.setActivity(this);

		no_coupon = (LinearLayout) findViewById(R.id.no_coupon);
		add_coupon = (Button) findViewById(R.id.add_coupon);
		add_coupon.setVisibility(View.GONE);
		coupon_protocol = (ImageView) findViewById(R.id.coupon_protocol);
		coupon_protocol.setOnClickListener(this);
		// The adapter is created here but attached to the list view only after the first
		// successful reply.
		adapter = new AdapterCoupon(ActivityPackageCoupon.this);
		coupon_list = (ListView) findViewById(R.id.coupon_list);
		coupons = new ArrayList<CouponDetailModel>();
		button_confirm = (Button) findViewById(R.id.button_confirm);
		button_confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_coupon:
			showAddCouponDialog();
			break;
			
		case R.id.aboutCoupon:
			Intent intentCoupon = new Intent(ActivityPackageCoupon.this,ActivityShare.class);
			startActivity(intentCoupon);
			break;
			
		case R.id.ivCoupon:
			Intent web_intent = new Intent(this,ActivityShowWebview.class);
			web_intent.putExtra("title", "优惠券介绍");
			web_intent.putExtra("web_url", "http://static.app.example/about/couponUsage.html");
			startActivity(web_intent);
			break;
			
		case R.id.coupon_protocol:
			Intent intent_coupon_protocol = new Intent(
					ActivityPackageCoupon.this, ActivityCouponProtocol.class);
			startActivity(intent_coupon_protocol);
			break;
			
		case R.id.button_confirm:
			Intent pay = new Intent();
			// Ids are joined with a trailing comma that is removed below. For example, selected
			// coupons 7 and 9 give "7,9,", which becomes "7,9".
			String couponID = "";
			int couponMoney = 0;
			for (int i = 0; i < coupons.size(); i++) {
				if (coupons.get(i).isSelected()) {
					couponID += coupons.get(i).getCouponId() + ",";
					// Each coupon's value is divided by 100 with integer division before it is
					// added. For example, "1500" and "250" give 15 + 2 = 17. A value that is not
					// numeric throws NumberFormatException.
					couponMoney += Integer.parseInt(coupons.get(i).getTicketMoney()) / 100;
				}
			}
			if (!couponID.isEmpty()) {
				couponID = couponID.substring(0, couponID.length() - 1);
			}
			pay.putExtra("couponId", couponID);
			pay.putExtra("couponMoney", couponMoney);
			// The result is sent even when nothing is selected, with an empty id string and 0.
			setResult(RESULT_OK, pay);
			finish();
			break;
		}
	}

	private void getMyCoupons() {
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isCon = Tools.getConnectNetState(connectManager);
		if (isCon) {
			progDialog = Utils_6am.showProgressDialog(progDialog,
					ActivityPackageCoupon.this, ActivityPackageCoupon.this);
			ProtocolGetCouponList protocol = new ProtocolGetCouponList();
			protocol.setDelegate(this);
			// Passes the current user's id and token, followed by fixed string arguments.
			protocol.setData(
					UserInfoModel.getInstance().getUserId() + "",
					UserInfoModel.getInstance().getToken(), "1", "1", "300");
			protocol.setOrderAmount(orderAmount);
			Network network = new Network();
			network.send(protocol, Network.GET);
		} else {
			Toast.makeText(ActivityPackageCoupon.this,
					AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Both the left button and the close button only dismiss the dialog.
	 */
	public void showAddCouponDialog() {
		AddCouponDialog.Builder customBuilder = new AddCouponDialog.Builder(
				this);
		customBuilder
				.setTitle("添加优惠券")
				.setLeftButton("开始绑定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCloseButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = customBuilder.create();
		dialog.show();
	}

	private WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_COUPON_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityPackageCoupon.this);
				// The data is set and the adapter reattached on each success, because
				// getCouponListSuccess replaces the coupons reference.
				adapter.setData(coupons);
				coupon_list.setAdapter(adapter);
				if (coupons.size() == 0) {
					no_coupon.setVisibility(View.VISIBLE);
					// Once hidden here, the protocol icon is not shown again by a later non-empty
					// reply in this activity.
					coupon_protocol.setVisibility(View.GONE);
				} else {
					no_coupon.setVisibility(View.GONE);
				}

				break;
			case GET_COUPON_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityPackageCoupon.this);

				break;

			}
		};
	};

	@Override
	public void getCouponListSuccess(ArrayList<CouponDetailModel> coupons,
			CouponSumInfoModel sum) {
		// A null reply is turned into an empty list, so the handler shows the empty state and the
		// confirm loop has a list to iterate.
		if (coupons != null) {
			this.coupons = coupons;
		}else {
			this.coupons = new ArrayList<CouponDetailModel>();
		}
		handler.sendEmptyMessage(GET_COUPON_SUCCESS);
	}

	@Override
	public void getCouponListFailed(String msg) {
		handler.sendEmptyMessage(GET_COUPON_FAILED);
	}

}
