/*
 * Appointment list screen: onCreate wires a sticky-header list to an AdapterOrderlist over the
 * orderClasses list and requests the order list through NetworkNew with a GET. The success
 * callback refills orderClasses in place; both it and the failure callback post to a main-thread
 * Handler. That Handler dismisses the progress dialog, refreshes the adapter and switches between
 * the list and the empty-state layout. The remain count view's getRemainLeft runs in onResume and
 * again whenever the adapter reports a cancelled course, and sticky headers change transparency as
 * their offset changes.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterOrderlist;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetOrderList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.RemainCountView;
import com.velvanex.stickylistheader.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

/**
 * @Description: 预约列表
 */
public class ActivityMyAppointment extends BaseActivity implements ProtocolGetOrderList.ProtocolGetOrderListDelegate, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener, AdapterOrderlist.CancelCourse {

	private static final int GET_ORDER_LIST_SUCCESS = 0;
	private static final int GET_ORDER_LIST_FAILED = 1;
	private BackAreaView backAreaView;
	private RemainCountView remainCountView;
	private CustomProgressDialog progDialog;
	private StickyListHeadersListView lvOrderClasses;
	private AdapterOrderlist adapter;
	/**
	 * Created once and never reassigned; the success callback clears and refills it, so the field
	 * keeps pointing at the same list that was given to adapter.setData.
	 */
	private ArrayList<ClassItemModel> orderClasses = new ArrayList<ClassItemModel>();
	private LinearLayout llNoneOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myappointment);
		findView();
		getOrderList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so getRemainLeft runs again each time the
		// user comes back from another screen.
		remainCountView.getRemainLeft();
	}

	public void findView() {
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		llNoneOrder = (LinearLayout) findViewById(R.id.llNoneOrder);
		remainCountView = (RemainCountView) findViewById(R.id.remainCountView);
		remainCountView.setActivity(this);
		lvOrderClasses = (StickyListHeadersListView) findViewById(R.id.lvOrderClasses);
		lvOrderClasses.setSelector(R.drawable.listview_itemclick);
		lvOrderClasses.setDividerHeight(0);
		lvOrderClasses.setVerticalScrollBarEnabled(false);
		lvOrderClasses.setOnStickyHeaderChangedListener(this);
		lvOrderClasses.setOnStickyHeaderOffsetChangedListener(this);
		lvOrderClasses.setDrawingListUnderStickyHeader(true);
		lvOrderClasses.setAreHeadersSticky(true);
		adapter = new AdapterOrderlist(this, this);
		adapter.setData(orderClasses);
		// The adapter reaches cancelCourseSuccess through this interface.
		adapter.setCancelCourse(this);
		lvOrderClasses.setAdapter(adapter);
		lvOrderClasses.setStickyHeaderTopOffset(0);
	}

	/**
	 * Called after both success and failure, so on failure the layout reflects whatever
	 * orderClasses already held, which on first load is the empty starting list and shows
	 * llNoneOrder.
	 */
	public void refreshUI() {
		if (orderClasses.size() == 0) {
			llNoneOrder.setVisibility(View.VISIBLE);
			lvOrderClasses.setVisibility(View.GONE);
		} else {
			llNoneOrder.setVisibility(View.GONE);
			lvOrderClasses.setVisibility(View.VISIBLE);
		}
	}

	public void getOrderList() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The dialog is dismissed only by the handler, in both result cases.
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetOrderList _protocol = new ProtocolGetOrderList();
			_protocol.setDelegate(this);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getOrderListSuccess(ArrayList<ClassItemModel> classes) {
		// Clear then addAll replaces the contents without replacing the list object; an empty
		// result leaves it empty and the handler then shows llNoneOrder.
		orderClasses.clear();
		orderClasses.addAll(classes);
		handler.sendEmptyMessage(GET_ORDER_LIST_SUCCESS);
	}

	@Override
	public void getOrderListFailed(String errorMessage) {
		// The server's errorMessage is not shown; the handler toasts a fixed text instead.
		handler.sendEmptyMessage(GET_ORDER_LIST_FAILED);
	}

	/**
	 * Bound to the main thread's looper because it is built during construction, so adapter and
	 * visibility changes run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_ORDER_LIST_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityMyAppointment.this);
					// updateData runs only for a non-empty list, but notifyDataSetChanged runs in
					// both cases so an emptied list is redrawn too.
					if (orderClasses.size() > 0) {
						adapter.updateData();
					}
					adapter.notifyDataSetChanged();
					refreshUI();
					break;
				case GET_ORDER_LIST_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityMyAppointment.this);
					Toast.makeText(ActivityMyAppointment.this, "获取预约列表失败", Toast.LENGTH_SHORT).show();
					refreshUI();
					break;
			}
		}
	};

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
		// Resets alpha to 1 so a header that has just become sticky starts fully opaque.
		header.setAlpha(1);

	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

		// View.setAlpha exists only from API level 11, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The float cast avoids integer division: with an 80-pixel header and offset 20, alpha
			// is 1 - 0.25 = 0.75, whereas int division would give 20 / 80 = 0 and leave alpha at
			// 1; offset 40 gives 0.5.
			header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
		}
	}

	@Override
	public void cancelCourseSuccess() {
		// After the adapter reports a cancellation, getRemainLeft runs again as it does in
		// onResume; the order list itself is not requested again here.
		remainCountView.getRemainLeft();
	}

}
