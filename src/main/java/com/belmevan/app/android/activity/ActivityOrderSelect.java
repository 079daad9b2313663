/*
 * Lets the user pick a purchase package and hand it to the payment screen, while loading a city
 * list for the area picker. onCreate binds the views first and then starts two independent GET
 * requests. Their delegate callbacks only store data and post a message; the handler then updates
 * the views and dismisses the shared progress dialog. The package list is a single list instance
 * shared with the adapter, so replies refill it in place rather than replacing it.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCoursePurchaseType;
import com.belmevan.app.android.model.cycle.PurchaseTypeModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.protocols.cycle.city.ProtocolGetCity;
import com.belmevan.app.android.protocols.cycle.series.ProtocolGetSeries;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CloseAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.InfoSelectViewLeftStyle;
import com.belmevan.app.android.views.MyAccountView;
import com.belmevan.app.android.views.ShowAllListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityOrderSelect extends BaseActivity implements View.OnClickListener,ProtocolGetCity.ProtocolGetCityDelegate, ProtocolGetSeries.ProtocolGetSeriesDelegate {

	/**
	 * Message codes passed from the delegate callbacks to the handler; each one selects a single
	 * branch in handleMessage.
	 */
	private final static int GET_CITY_LIST_SUCCESS = 0;
	private final static int GET_CITY_LIST_FAILED = 1;
	private final static int GET_SERIES_SUCCESS = 2;
	private final static int GET_SERIES_FAILED = 3;
	
	private CloseAreaView closeAreaView;
	private InfoSelectViewLeftStyle selectArea;
	private ShowAllListView lvPurchaseType;
	/**
	 * Adapter bound to the items list; it also tracks which package row is selected for the submit
	 * button.
	 */
	private AdapterCoursePurchaseType adapter;
	private MyAccountView myAccount;
	private Button btnSubmit;

	/**
	 * Shared by both requests: each request shows the dialog through this field, and every success
	 * or failure branch in the handler dismisses it through the same field.
	 */
	private CustomProgressDialog progDialog;
	/**
	 * Stays null until the first city reply arrives; it is not created when there is no
	 * connection.
	 */
	private ArrayList<SelectTypeCodeModel> areas;
	private ArrayList<PurchaseTypeModel> items;//套餐类型列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_select);// 定义了一个内容试图，用于需要展示的内容:
		this.findView();
		getCityList();
		getSeries();
	}
	
	/**
	 * 界面统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
        // Paired with onPageEnd in onPause so the page is timed only while it is in the
        // foreground.
        MobclickAgent.onPageStart( "OrderSelectPage" ); //统计页面
        // Runs on every resume, not only on creation, so the account view is refreshed after
        // returning from another screen.
        myAccount.refreshCount();
	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd( "OrderSelectPage" );
	}

	public void findView() {
		closeAreaView=(CloseAreaView) findViewById(R.id.closeAreaView);
		closeAreaView.setActivity(this);
		selectArea=(InfoSelectViewLeftStyle) findViewById(R.id.selectArea);
		// Shows a default area label until the city list arrives and is handed to the picker.
		selectArea.setInfo(getResources().getString(R.string.beijing));
		
		lvPurchaseType = (ShowAllListView) findViewById(R.id.lvPurchaseType);
		adapter = new AdapterCoursePurchaseType(this);
		items = new ArrayList<PurchaseTypeModel>();
		// The adapter keeps this list instance, so later updates must change its contents, not
		// assign a new list to the field.
		adapter.setData(items);
		lvPurchaseType.setAdapter(adapter);
		//parent中有一个focusable属性为true的view，父布局中focusable属性为true那么子控件中有一个是获取焦点，那么子布局将无法获取点击事件
		lvPurchaseType.setFocusable(false);
		
		myAccount = (MyAccountView) findViewById(R.id.myAccount);
		myAccount.setActivity(this);
		
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		// Both back controls close the screen.
		case R.id.rlBack:
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.btnSubmit:
			PurchaseTypeModel item = adapter.getSelectedItem();
			// If no package is selected, the tap does nothing.
			if (item != null) {
				// The payment screen receives the package's id, price, number and duration as
				// separate extras.
				Intent intent = new Intent(this, ActivityOrderPay.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("price", item.getPrice());
				intent.putExtra("number", item.getNumber());
				intent.putExtra("duration", item.getDuration());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void getCityList(){
		ConnectivityManager connectManager = (ConnectivityManager)ActivityOrderSelect.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isCon=Tools.getConnectNetState(connectManager);
		// With no connection only a toast is shown: no request is sent, the dialog is not shown,
		// and areas stays null.
		if(isCon){
			progDialog = Utils_6am.showProgressDialog(progDialog,
					ActivityOrderSelect.this, ActivityOrderSelect.this);
			ProtocolGetCity protocol = new ProtocolGetCity();
			protocol.setDelegate(this);
			NetworkNew network = new NetworkNew();
			network.send(protocol, NetworkNew.GET);
		}else{
			Toast.makeText(ActivityOrderSelect.this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void getCitySuccess(ArrayList<CityInfoModel> cityList) {
		// Each city becomes a name and code pair in the form the area picker expects.
		areas=new ArrayList<SelectTypeCodeModel>();
		for(CityInfoModel cityInfoModel:cityList){
			areas.add(new SelectTypeCodeModel(cityInfoModel.getCity_name(), cityInfoModel.getCity_code()));
		}
		// View work is deferred to the handler, which runs on the main thread's looper because it
		// is created while the activity is being constructed.
		handler.sendEmptyMessage(GET_CITY_LIST_SUCCESS);
	}
	@Override
	public void getCityFailed(String errorMessage) {
		// The error message is dropped; the handler shows a fixed toast instead.
		handler.sendEmptyMessage(GET_CITY_LIST_FAILED);
	}

	/**
	 * 套餐列表
	 */
	private void getSeries() {
		ConnectivityManager connectManager = (ConnectivityManager)ActivityOrderSelect.this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    boolean isCon=Tools.getConnectNetState(connectManager);
	    if(isCon){
	    	progDialog = Utils_6am.showProgressDialog(progDialog, ActivityOrderSelect.this, ActivityOrderSelect.this);
			ProtocolGetSeries protocol = new ProtocolGetSeries();
			protocol.setDelegate(this);
			NetworkNew network = new NetworkNew();
			network.send(protocol,NetworkNew.GET);
	    }else{
			Toast.makeText(ActivityOrderSelect.this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void getSeriesSuccess(ArrayList<PurchaseTypeModel> items) {
		// The qualified name is needed because the parameter hides the field. The list is cleared
		// and refilled in place so the adapter, which holds the same instance, sees the new rows
		// on notifyDataSetChanged.
		ActivityOrderSelect.this.items.clear();
		ActivityOrderSelect.this.items.addAll(items);
		handler.sendEmptyMessage(GET_SERIES_SUCCESS);
	}
	@Override
	public void getSeriesFailed(String msg) {
		handler.sendEmptyMessage(GET_SERIES_FAILED);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CITY_LIST_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityOrderSelect.this);
				selectArea.setSelectItems(ActivityOrderSelect.this, areas);
				break;
			case GET_CITY_LIST_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityOrderSelect.this);
				Toast.makeText(ActivityOrderSelect.this, "获取城市列表失败", Toast.LENGTH_SHORT).show();
				break;
			case GET_SERIES_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityOrderSelect.this);
				// The items list has already been refilled by getSeriesSuccess; this only tells
				// the list view to redraw.
				adapter.notifyDataSetChanged();
				break;
			case GET_SERIES_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityOrderSelect.this);
				Toast.makeText(ActivityOrderSelect.this, "获取套餐信息失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
}
