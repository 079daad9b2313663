/*
 * Shows the user's package purchase history, or a "no data" message when there is none. onCreate
 * binds a list view to an adapter over a list owned by this activity, then requests the history
 * once. The delegate callback refills that same list and posts a message, and the handler
 * dismisses the progress dialog and switches between the list and the empty view.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterPayInfo;
import com.belmevan.app.android.model.cycle.PurchaseTypeModel;
import com.belmevan.app.android.protocols.cycle.series.ProtocolGetSeriesBuyHistory;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;

import java.util.ArrayList;

public class ActivityPayInfo extends BaseActivity implements ProtocolGetSeriesBuyHistory.ProtocolGetSeriesBuyHistoryDelegate {

	private BackAreaView backAreaView;
	private CustomProgressDialog progDialog;
	private ListView listView;
	private TextView tvNoData;
	
	private AdapterPayInfo adapterPayInfo;
	
	private final int GET_HISTORY_SUCCESS=0;
	private final int GET_HISTORY_FAILED=1;
	/**
	 * Created with the activity and handed to the adapter in findView. Callbacks must refill this
	 * instance instead of replacing it, or the adapter would keep showing the old list.
	 */
	private ArrayList<PurchaseTypeModel> items=new ArrayList<PurchaseTypeModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);// 定义了一个内容试图，用于需要展示的内容:
		this.findView();
		// findView must run first, so that items is bound to the adapter before the reply arrives.
		getPurchaseHistory();
	}

	public void findView() {
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		
		tvNoData=(TextView) findViewById(R.id.tvNoData);
		listView=(ListView) findViewById(R.id.listView);

		adapterPayInfo=new AdapterPayInfo(this);
		adapterPayInfo.setData(items);
		listView.setAdapter(adapterPayInfo);
		adapterPayInfo.notifyDataSetChanged();
	}

	public void refreshUI() {
		
	}

	/**
	 * 获取支付历史信息
	 */
	private void getPurchaseHistory() {
		ConnectivityManager connectManager = (ConnectivityManager) ActivityPayInfo.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isCon = Tools.getConnectNetState(connectManager);
		// Without a connection only a toast is shown; no request is sent and the empty view is
		// left as the layout defines it.
		if (isCon) {
			progDialog = Utils_6am.showProgressDialog(progDialog,
					ActivityPayInfo.this, ActivityPayInfo.this);
			ProtocolGetSeriesBuyHistory protocol = new ProtocolGetSeriesBuyHistory();
			protocol.setDelegate(this);
			NetworkNew network = new NetworkNew();
			network.send(protocol, NetworkNew.GET);
		} else {
			Toast.makeText(ActivityPayInfo.this, AppConstants.net_connect_tip,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void getSeriesBuyHistorySuccess(ArrayList<PurchaseTypeModel> histories) {
		// The list is cleared before it is refilled, so the rows reflect only the latest reply.
		items.clear();
		items.addAll(histories);
		handler.sendEmptyMessage(GET_HISTORY_SUCCESS);
	}

	@Override
	public void getSeriesBuyHistoryFailed(String errorMessage) {
		handler.sendEmptyMessage(GET_HISTORY_FAILED);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case GET_HISTORY_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityPayInfo.this);
				refreshUI();
				// An empty history hides the list and shows tvNoData; otherwise the reverse.
				if(items.size()==0){
					tvNoData.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					tvNoData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				break;
			case GET_HISTORY_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(
						progDialog, ActivityPayInfo.this);
				// The server's error message is not shown; the toast uses fixed text.
				Toast.makeText(ActivityPayInfo.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
