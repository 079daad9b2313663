/*
 * Shows the user's past classes in a list with sticky section headers. On create the list is wired
 * to an adapter that shares the items list. Then, if the network is up, a progress dialog is shown
 * and a GET request for the history is sent. The request's delegate callbacks either refill items
 * or store the error text. Each callback then posts a message to a Handler, which dismisses the
 * dialog and either refreshes the list and toggles the empty-state text or shows a failure toast.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterOrderlist;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetClassHistory;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.velvanex.stickylistheader.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

public class ActivityHistoryCourse  extends BaseActivity implements ProtocolGetClassHistory.ProtocolGetClassHistoryDelegate, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener{

	private BackAreaView backAreaView;
	private final int GET_CLASS_HISTORY_SUCCESS = 0;
	private final int GET_CLASS_HISTORY_FAILED = 1;
	private String result;
	private TextView tvNoData;
	private StickyListHeadersListView listView;
	private AdapterOrderlist adapterHistoryCourse;
	/**
	 * The adapter is handed this list in findView, so it is refilled in place (clear, then addAll)
	 * and never reassigned.
	 */
	private ArrayList<ClassItemModel>items = new ArrayList<ClassItemModel>();
    private CustomProgressDialog progDialog = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_course);
		findView();
		getClassHistory();
	}

	public void findView() {
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		listView = (StickyListHeadersListView) findViewById(R.id.listView);
		listView.setSelector(R.drawable.listview_itemclick);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnStickyHeaderChangedListener(this);
		listView.setOnStickyHeaderOffsetChangedListener(this);
		listView.setDrawingListUnderStickyHeader(true);
		listView.setAreHeadersSticky(true);
		listView.setDividerHeight(0);
		// The adapter is built and attached while items is still empty; data arrives later through
		// getClassHistorySuccess.
		adapterHistoryCourse = new AdapterOrderlist(this, this);
		adapterHistoryCourse.setData(items);
		listView.setAdapter(adapterHistoryCourse);
		listView.setStickyHeaderTopOffset(0);
	}
//查询历史课表
	private void getClassHistory() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// Without a connection no dialog is shown and no request is sent, so the list stays empty
		// and tvNoData keeps its layout visibility.
		if (flag) {		
			// The helper returns the dialog instance, so the field must be reassigned to keep hold
			// of it for dismissal.
			progDialog = Utils_6am.showProgressDialog(progDialog,this,this);								
			ProtocolGetClassHistory protocol = new ProtocolGetClassHistory();
			protocol.setDelegate(this);
			NetworkNew netWork = new NetworkNew();
			netWork.send(protocol, NetworkNew.GET);	
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT)
					.show();
		}
	}
//历史课表查询成功
	@Override
	public void getClassHistorySuccess(ArrayList<ClassItemModel> classes) {
		// Clearing first makes each response replace the list rather than append to it, so
		// repeated responses cannot duplicate entries.
		items.clear();
		items.addAll(classes);
		handler.sendEmptyMessage(GET_CLASS_HISTORY_SUCCESS);
	}
//历史课表查询失败
	@Override
	public void getClassHistoryFailed(String errorMessage) {
		result = errorMessage;
		handler.sendEmptyMessage(GET_CLASS_HISTORY_FAILED);
	}
	
	/**
	 * Created while the activity is constructed, so this Handler is bound to the main looper and
	 * handleMessage runs on the UI thread whichever thread the delegate callback ran on.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CLASS_HISTORY_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityHistoryCourse.this);
				if (items.size() > 0) {
					adapterHistoryCourse.updateData();
				}
				adapterHistoryCourse.notifyDataSetChanged();
				// An empty result hides the list and shows tvNoData instead.
				if (items.size() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					tvNoData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				break;
			case GET_CLASS_HISTORY_FAILED:
				// On failure the list and its visibility are left as they were, and the toast uses
				// fixed text rather than the stored error message.
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityHistoryCourse.this);
				Toast.makeText(ActivityHistoryCourse.this, "获取历史课程失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}			
			
		};
		
	};

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Alpha is 1 minus offset divided by header height, so an offset of 0 gives full
			// opacity; setAlpha needs API 11, hence the version check.
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {
		// A newly stuck header is reset to opaque so fading left over from the previous header
		// does not carry over.
		header.setAlpha(1);
	}
}
