/*
 * Shows the courses under one keyword search result. onCreate reads keyId and type from the
 * intent, sets up the list and requests the details through ProtocolGetSearchResultDetail. The
 * delegate callbacks only store the courses or the error text and post a message to handler, which
 * dismisses the progress dialog and updates the views. refreshUI switches between the course list
 * and the no-data layout depending on whether courses is empty.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCourseList;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.versionOld.MyLocationModel;
import com.belmevan.app.android.protocols.version3.cover.ProtocolGetSearchResultDetail;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 关键字搜索结果详情：所选结果下的课程列表
 * 参数：keyId 结果编号，type 结果类型
 */
public class ActivitySearchResult extends BaseActivity implements
		ProtocolGetSearchResultDetail.ProtocolGetSearchResultDetailDelegate {

	/**
	 * Message codes posted by the protocol callbacks and handled in handler.
	 */
	private static final int GET_DETAIL_SUCCESS = 0;
	private static final int GET_DETAIL_FAILED = 1;

	private HeaderTitleView head_title_view;
	private ListView lvSearchResult;
	private LinearLayout llNoData;
	private CustomProgressDialog progDialog;
	private AdapterCourseList adapter;
	/**
	 * Passed to AdapterCourseList in findView and refilled in place by the success callback.
	 */
	private ArrayList<CourseDetailModel> courses = new ArrayList<CourseDetailModel>();
	private String keyId;
	private int type;
	/**
	 * Error text from the failure callback, shown as a toast by handler.
	 */
	private String result;
	/**
	 * A single request asks for page 1 with a page size of 1000; no further pages are requested
	 * here.
	 */
	private String pageStart = "1";
	private String pageSize = "1000";

	/**
	 * All view changes happen here, on the thread whose looper created the handler, while the
	 * callbacks below only store data and post a message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DETAIL_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivitySearchResult.this);
				// The adapter is notified before refreshUI so the list already holds the new rows
				// when it becomes visible.
				adapter.notifyDataSetChanged();
				refreshUI();
				break;
			case GET_DETAIL_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivitySearchResult.this);
				// On failure courses keeps its earlier content, empty on the first load, so
				// refreshUI then shows the no-data layout.
				Toast.makeText(ActivitySearchResult.this, result, Toast.LENGTH_SHORT).show();
				refreshUI();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		keyId = getIntent().getStringExtra("keyId");
		// type defaults to 0 when the extra is missing and is sent as a string, e.g. 2 becomes
		// "2".
		type = getIntent().getIntExtra("type", 0);
		findView();
		getSearchResultDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchResultPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchResultPage");
	}

	public void findView() {
		head_title_view = (HeaderTitleView) findViewById(R.id.head_title_view);
		head_title_view.setActivity(this);
		head_title_view.setTitle("搜索结果");
		llNoData = (LinearLayout) findViewById(R.id.llNoData);
		lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		adapter = new AdapterCourseList(this, courses);
		adapter.setType(AdapterCourseList.SEARCH_RESULT);
		lvSearchResult.setAdapter(adapter);
	}

	public void refreshUI() {
		if (courses.size() == 0) {
			llNoData.setVisibility(View.VISIBLE);
			lvSearchResult.setVisibility(View.GONE);
		} else {
			llNoData.setVisibility(View.GONE);
			lvSearchResult.setVisibility(View.VISIBLE);
		}
	}

	private void getSearchResultDetail() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection only a toast is shown: no dialog opens and refreshUI is not called,
		// so the views keep their layout state.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetSearchResultDetail _protocol = new ProtocolGetSearchResultDetail();
			_protocol.setDelegate(this);
			_protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken(),
					type + "", keyId, pageStart, pageSize,
					MyLocationModel.getInstance().getLatitude(), MyLocationModel.getInstance().getLongitude());
			Network _network = new Network();
			_network.send(_protocol, Network.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getSearchResultDetailSuccess(ArrayList<CourseDetailModel> courseDetailModels) {
		// Clearing first means a repeated success replaces the list rather than appending to it.
		courses.clear();
		courses.addAll(courseDetailModels);
		handler.sendEmptyMessage(GET_DETAIL_SUCCESS);
	}

	@Override
	public void getSearchResultDetailFailed(String strMsg) {
		result = strMsg;
		handler.sendEmptyMessage(GET_DETAIL_FAILED);
	}
}
