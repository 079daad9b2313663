/*
 * Shows the signed-in user's wallet: the balance, a list of balance entries, and a panel for
 * redeeming a gift card code. Each server request is a protocol object sent through Network with
 * this activity as its delegate, using the user id and token from the UserInfoModel singleton.
 * Delegate callbacks only store the reply in a field and post a message code. The Handler then
 * updates the views, dismisses the progress dialog and shows toasts or dialogs. A successful gift
 * card redemption shows the server's message and starts both queries again.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterBalanceDetail;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.versionOld.BalanceDetailModel;
import com.belmevan.app.android.protocols.version3.user.ProtocolExchangeGiftcard;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetBalance;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetBalanceDetail;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.LineTextView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Acts as the click listener for its own views and as the delegate for all three protocols, so
 * each reply comes back through the callback methods below.
 */
public class ActivityMyWallet extends BaseActivity implements View.OnClickListener,ProtocolGetBalance.ProtocolGetBalanceDelegate
,ProtocolGetBalanceDetail.ProtocolGetBalanceDetailDelegate,ProtocolExchangeGiftcard.ProtocolExchangeGiftcardDelegate
{	
	private BackAreaView backAreaView;
	private Button btnPay;
	
	private LineTextView balanceDetailTitle;
	
	private TextView myBalance;
	
	private ListView balanceDetail;
	private AdapterBalanceDetail adapter;
	/**
	 * The same list instance is handed to the adapter in findView, so the detail callback refills
	 * this list rather than replacing it.
	 */
	private ArrayList<BalanceDetailModel> items;
	
	private LinearLayout llContent,llNoneBalanceDetail;
	
	private LinearLayout llGiftCard;
	private EditText etGiftCard;
	private Button btnGiftCard;
	
	//error message
	private CustomDialog resultDialog;
    /**
     * Holds the server message for a failure or gift card reply until the handler shows it in a
     * toast or dialog.
     */
    private String result;
    
    /**
     * Message codes for the handler; each value from 0 to 5 selects one case in handleMessage.
     */
    private final int GET_BALANCE_SUCCESS = 0;
	private final int GET_BALANCE_FAILED = 1;
	private final int GET_BALANCE_DETAIL_SUCCESS = 2;
	private final int GET_BALANCE_DETAIL_FAILED = 3;
	
	/**
	 * Only the first page of up to 100 entries is ever requested; both values are sent as strings.
	 */
	private int pageStart = 1;
	private int pageSize = 100;
	
	/**
	 * The raw balance string from the server, kept until the handler formats it.
	 */
	private String balance;
	
	/**
	 * Records whether the gift card panel is shown (1) or hidden (0), so the button knows which
	 * animation to play.
	 */
	private int isGiftCardShowFlag = 0;
	
	private final static int ADD_GIFTCARD_SUCCESS = 4;
	private final static int ADD_GIFTCARD_FAILED = 5;
	// view
	private CustomProgressDialog progDialog = null;	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		
		// Views, the list and the adapter must exist before the requests start, since replies
		// update them through the handler.
		findView();
		getBalance();
		getBalanceDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyBalancePage");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyBalancePage");
	}
	
	private void findView()
	{
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(this);
		
		balanceDetailTitle = (LineTextView) findViewById(R.id.balanceDetailTitle);
		balanceDetailTitle.setText("余额");
		
		myBalance = (TextView) findViewById(R.id.myBalance);
		
		llContent = (LinearLayout) findViewById(R.id.llContent);
		llContent.setOnClickListener(this);
		
		items = new ArrayList<BalanceDetailModel>();
		// Passes the list the detail callback fills, so the adapter sees new entries once
		// notified.
		adapter = new AdapterBalanceDetail(items,this);
		balanceDetail = (ListView) findViewById(R.id.balanceDetail);
		balanceDetail.setAdapter(adapter);
		balanceDetail.setDividerHeight(0);
		
		llNoneBalanceDetail = (LinearLayout) findViewById(R.id.llNoneBalanceDetail);
		
		llGiftCard = (LinearLayout) findViewById(R.id.llGiftCard);
		etGiftCard = (EditText) findViewById(R.id.etGiftCard);
		btnGiftCard = (Button) findViewById(R.id.btnGiftCard);
		btnGiftCard.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnPay:
			// The pay button toggles the panel: it plays the show animation when the panel is
			// hidden and the hide animation when it is shown.
			if(isGiftCardShowFlag == 0){
				Animation anim2 = AnimationUtils.loadAnimation(this,R.anim.city_show);
				llGiftCard.startAnimation(anim2); 
				llGiftCard.setVisibility(View.VISIBLE);
				isGiftCardShowFlag = 1;
			}else{
				Animation anim2 = AnimationUtils.loadAnimation(this,R.anim.coupon_exchange_gone);
				llGiftCard.startAnimation(anim2); 
				llGiftCard.setVisibility(View.GONE);
				isGiftCardShowFlag = 0;
			}
			break;
		case R.id.llContent:
			// Tapping the content area only hides the panel, and only when it is open.
			if(isGiftCardShowFlag == 1){
				Animation anim2 = AnimationUtils.loadAnimation(this,R.anim.coupon_exchange_gone);
				llGiftCard.startAnimation(anim2); 
				llGiftCard.setVisibility(View.GONE);
				isGiftCardShowFlag = 0;
			}
			break;
		case R.id.btnGiftCard:
			// The entered code is trimmed of leading and trailing whitespace before it is sent.
			addGiftCard(etGiftCard.getText().toString().trim());
			break;
		default:
			break;
		}
	}
	
	private void getBalance()
	{
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkState = Tools.getConnectNetState(conManager);
		// With no connection, a toast is shown and no request is made, so the balance text keeps
		// its previous value.
		if (networkState)
		{	
			ProtocolGetBalance protocol = new ProtocolGetBalance();
			protocol.setDelegate(this);			
			protocol.setData(UserInfoModel.getInstance().getUserId(),UserInfoModel.getInstance().token);
			// The balance query shows no progress dialog, unlike the detail and gift card
			// requests.
			new Network().send(protocol, Network.GET);
		}
		else
		{
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	private void getBalanceDetail()
	{
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkState = Tools.getConnectNetState(conManager);
		if (networkState)
		{
			// The returned dialog is stored so the handler can pass it back to
			// dissmissProgressDialog when the detail reply arrives.
			progDialog = Utils_6am.showProgressDialog(progDialog,this, this);
			ProtocolGetBalanceDetail protocol = new ProtocolGetBalanceDetail();
			protocol.setDelegate(this);			
			protocol.setData(UserInfoModel.getInstance().getUserId(),UserInfoModel.getInstance().token,pageStart+"",pageSize+"");
			Network net = new Network();
			net.send(protocol, Network.GET);
		}
		else
		{
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	private void addGiftCard(String queryCode){
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkState = Tools.getConnectNetState(conManager);
		if (networkState)
		{
			// This dialog is dismissed in both gift card cases of the handler.
			progDialog = Utils_6am.showProgressDialog(progDialog,this, this);
			ProtocolExchangeGiftcard protocol = new ProtocolExchangeGiftcard();
			protocol.setDelegate(this);	
			String sid = UserInfoModel.getInstance().getUserId();
			String token = UserInfoModel.getInstance().token;
			protocol.setData(sid , token,queryCode);
			Network net = new Network();
			// Redemption is sent as POST, while both queries use GET.
			net.send(protocol, Network.POST);
		}
		else
		{
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showResultDialog(String msg)
	{
		// Builds a dialog with a single button that only dismisses it. resultDialog keeps the most
		// recent one.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("温馨提示")
				.setMessage(msg)
				.setButtonText("确定",
						new DialogInterface.OnClickListener() 
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}

						});
				resultDialog = customBuilder.create();
				resultDialog.show();
	}

	@Override
	public void getBalanceSuccess(String msg) {
		// Callbacks only save data and post a code. All view work happens in handleMessage, on the
		// thread whose Looper the Handler was created with.
		balance = msg;
		handler.sendEmptyMessage(GET_BALANCE_SUCCESS);
	}

	@Override
	public void getBalanceFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(GET_BALANCE_FAILED);
	}

	@Override
	public void getBalanceDetailSuccess(ArrayList<BalanceDetailModel> balance) {
		// the first page is always reloaded, so replace the old entries
		items.clear();
		items.addAll(balance);
		handler.sendEmptyMessage(GET_BALANCE_DETAIL_SUCCESS);
	}

	@Override
	public void getBalanceDetailFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(GET_BALANCE_DETAIL_FAILED);
	}
	
	@Override
	public void exchangeGiftcardSuccess(String msg){
		result = msg;
		handler.sendEmptyMessage(ADD_GIFTCARD_SUCCESS);
	}


	@Override
	public void exchangeGiftcardFailed(String msg){
		result = msg;
		handler.sendEmptyMessage(ADD_GIFTCARD_FAILED);
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GET_BALANCE_SUCCESS:
				// The string is parsed exactly and its decimal point moved two places left, so
				// "12345" shows as 123.45 and "5" shows as 0.05. A non-numeric string makes the
				// BigDecimal constructor throw NumberFormatException.
				myBalance.setText(new BigDecimal(balance).movePointLeft(2).toPlainString());
				break;
			case GET_BALANCE_FAILED:
				Toast.makeText(ActivityMyWallet.this, result, Toast.LENGTH_SHORT).show();
				break;
			case GET_BALANCE_DETAIL_SUCCESS:
				adapter.notifyDataSetChanged();
				adapter.setData(items);
				// An empty reply shows the "no entries" layout in place of a blank list.
				if(items.size() == 0){
					llNoneBalanceDetail.setVisibility(View.VISIBLE);
				}else{
					llNoneBalanceDetail.setVisibility(View.GONE);
				}
				// This closes the progress dialog opened in getBalanceDetail.
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityMyWallet.this);
				break;
			case GET_BALANCE_DETAIL_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityMyWallet.this);
				Toast.makeText(ActivityMyWallet.this, result, Toast.LENGTH_SHORT).show();
				break;
			case ADD_GIFTCARD_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityMyWallet.this);
				showResultDialog(result);
				// Reloading after a redemption refreshes the balance and the list. The detail
				// query opens a new progress dialog, which its own reply later dismisses.
				getBalance();
				getBalanceDetail();
				break;
			case ADD_GIFTCARD_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityMyWallet.this);
				showResultDialog(result);
				break;
			default:
				break;
			}

		};
	};
}
