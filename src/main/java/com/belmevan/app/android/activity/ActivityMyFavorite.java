/*
 * Loads the user's favourite classes and shows them in a drag-sortable list, or an empty-state
 * panel when there are none. getFavList sends the request through NetworkNew. The delegate
 * callbacks refill the shared favClasses list and post a code to the handler, which closes the
 * progress dialog and refreshes the adapter and visibility. Dragging an item reorders it locally
 * through the adapter.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterFavClass;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolGetFavClasses;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.RemainCountView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class ActivityMyFavorite extends BaseActivity implements ProtocolGetFavClasses.ProtocolGetFavClassesDelegate {

	private static final int GET_FAV_CLASS_SUCCESS = 0;
	private static final int GET_FAV_CLASS_FAILED = 1;
	
	private BackAreaView backAreaView;
	private DragSortListView lvFavClasses;
	private LinearLayout llNoneFav;
	/**
	 * The same list instance is passed to the adapter in findView, so the callbacks refill it in
	 * place instead of replacing it.
	 */
	private ArrayList<ClassItemModel> favClasses = new ArrayList<ClassItemModel>();
	private CustomProgressDialog progDialog;
	private RemainCountView remainCountView;
	private AdapterFavClass adapter;
	
	/**
	 * Delegate callbacks only post a message code; the view updates and the failure toast happen
	 * here.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_FAV_CLASS_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityMyFavorite.this);
				adapter.notifyDataSetChanged();
				refreshUI();
				break;
				
			case GET_FAV_CLASS_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityMyFavorite.this);
				Toast.makeText(ActivityMyFavorite.this, "获取收藏列表失败", Toast.LENGTH_SHORT).show();
				refreshUI();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite);
		getFavList();
		findView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The remaining-count view is refreshed each time the activity resumes, not only at
		// creation.
		remainCountView.getRemainLeft();
	}
	
	public void findView() {
		backAreaView = (BackAreaView)findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		llNoneFav = (LinearLayout)findViewById(R.id.llNoneFav);
		remainCountView = (RemainCountView)findViewById(R.id.remainCountView);
		remainCountView.setActivity(this);
		lvFavClasses = (DragSortListView)findViewById(R.id.lvFavClasses);
		// The drop listener performs the reordering, and a divider height of 0 removes the gaps
		// between rows.
		lvFavClasses.setDropListener(onDrop);
		lvFavClasses.setDividerHeight(0);
		adapter = new AdapterFavClass(this,this);
		adapter.setData(favClasses);
		lvFavClasses.setAdapter(adapter);
	}
	
	public void refreshUI() {
		if (favClasses.size() == 0) {
			llNoneFav.setVisibility(View.VISIBLE);
			lvFavClasses.setVisibility(View.GONE);
		}else {
			llNoneFav.setVisibility(View.GONE);
			lvFavClasses.setVisibility(View.VISIBLE);
		}
	} 
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		// A drop at its own position does nothing. Otherwise the item is removed and then inserted
		// at the target index. For example, dragging from 0 to 2 removes the first item, shifts
		// the others up, and places it at index 2 of the shortened list.
		public void drop(int from, int to) {
			if (from != to) {
				ClassItemModel item = (ClassItemModel) adapter.getItem(from);
				adapter.remove(from);
				adapter.insert(item, to);
			}
		}
	};

	
	/**
	 * Without a connection, only a toast is shown and no request is sent, so the handler receives
	 * no message.
	 */
	public void getFavList() {
        // 获取连接状态
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
		    progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
		    ProtocolGetFavClasses _protocol = new ProtocolGetFavClasses();
		    _protocol.setDelegate(this);
		    
		    NetworkNew _network = new NetworkNew();
		    _network.send(_protocol, NetworkNew.GET);
        } else {
        	Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void getFavClassesSuccess(ArrayList<ClassItemModel> classItemModels) {
		// Clearing before addAll means a repeated load replaces the list instead of appending
		// duplicate entries.
		favClasses.clear();
		favClasses.addAll(classItemModels);
		handler.sendEmptyMessage(GET_FAV_CLASS_SUCCESS);
	}

	@Override
	public void getFavClassesFailed(String errorMessage) {
		// The server error text is dropped; the handler shows a fixed toast and keeps whatever
		// list was loaded before.
		handler.sendEmptyMessage(GET_FAV_CLASS_FAILED);
	}
	
}
