/*
 * Shows the course plan as a list with sticky headers, filled from courses filtered by the shared
 * FilterConditionModel singleton. getFilterCourseList checks the network, shows the loading image
 * and sends a GET request with this fragment as the delegate. The delegate callbacks post messages
 * to handler, which copies the result into dates (the list the adapter holds) and switches the
 * loading and no-result views. onResume fetches again when the singleton's do-filter flag or
 * MainApplication's logout or favourite flag is 1, and tapping the filter controls opens
 * ActivityFilter.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.StickyHeaderAdapter;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.FilterConditionModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetFilterCourseList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HomeMenuView;
import com.belmevan.app.android.views.RemainCountView;
import com.velvanex.stickylistheader.stickylistheaders.StickyListHeadersListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PlanFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener, ProtocolGetFilterCourseList.ProtocolGetFilterCourseListDelegate{
	private View view;
	private RemainCountView remainCountView;
	private HomeMenuView home_menu_view;
	private RelativeLayout rlFilter;
	private LinearLayout llNoResult;
	private TextView filterResult;
	private ImageView ivLoading, ivFilter;
	private Button btnGoFilter;
	private CustomProgressDialog progDialog;
	private SharePreferenceTools pref;
	private ArrayList<ClassItemModel> dates;
	private StickyListHeadersListView stickyList;
	private boolean fadeHeader = true;
	private FilterConditionModel filterConditionModel;// 筛选条件model
	private StickyHeaderAdapter mAdapter;
	private int pageNum = 0;
	private int pageSize = 1000;//分页数据量
	private static final int GET_FILTER_COURSE_SUCCESS = 0;// 获取筛选课程成功
	private static final int GET_FILTER_COURSE_FAILED = 1;// 获取筛选课程失败
	private static final int DO_FILTER = 10;
	private String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field, so inflation, view binding and the first fetch run
		// once per fragment instance; later calls reuse the same view.
		if (view == null) {
			filterConditionModel = FilterConditionModel.getInstance();
			view = inflater.inflate(R.layout.plan_fragment, null);
			pref=new SharePreferenceTools(getActivity());
			findView(view);
			getFilterCourseList(); // 获取全部课程
			
		}
		// A reused view can still be attached to the container it was given before; Android throws
		// IllegalStateException when a view that has a parent is added again, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Must run before onResume touches dates, mAdapter or remainCountView. dates is created here
	 * and given to the adapter, so later clear and addAll calls on dates change what the list
	 * shows without another setData call.
	 */
	public void findView(View view) {
		home_menu_view = (HomeMenuView) view.findViewById(R.id.home_menu_view);
		home_menu_view.setActivity(getActivity());
		home_menu_view.setSelect(1);
		llNoResult = (LinearLayout) view.findViewById(R.id.llNoResult);
		btnGoFilter = (Button) view.findViewById(R.id.btnGoFilter);
		btnGoFilter.setOnClickListener(this);
		filterResult = (TextView) view.findViewById(R.id.filterResult);
		remainCountView = (RemainCountView) view.findViewById(R.id.remainCountView);
		remainCountView.setActivity(getActivity());
		rlFilter = (RelativeLayout) view.findViewById(R.id.rlFilter);
		rlFilter.setOnClickListener(this);
		ivFilter = (ImageView) view.findViewById(R.id.ivFilter);
		ivFilter.setOnClickListener(this);
		ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
		Glide.with(getActivity()).load(R.drawable.loadingdata).into(ivLoading);
		dates=new ArrayList<ClassItemModel>();
		mAdapter=new StickyHeaderAdapter(getActivity(),getActivity());
		mAdapter.setData(dates);
		stickyList= (StickyListHeadersListView)view.findViewById(R.id.stickyListHeader);
		stickyList.setSelector(R.drawable.listview_itemclick);
		stickyList.setDividerHeight(0);
		stickyList.setVerticalScrollBarEnabled(false);
		stickyList.setOnItemClickListener(this);
		stickyList.setOnHeaderClickListener(this);
		stickyList.setOnStickyHeaderChangedListener(this);
		stickyList.setOnStickyHeaderOffsetChangedListener(this);
		// Headers stay pinned at the top with no extra offset, and rows scroll underneath the
		// pinned header.
		stickyList.setDrawingListUnderStickyHeader(true);
		stickyList.setAreHeadersSticky(true);
		stickyList.setAdapter(mAdapter);
		stickyList.setStickyHeaderTopOffset(0);
	
	}

	@Override
	public void onResume() {
		super.onResume();
		filterConditionModel = FilterConditionModel.getInstance();
		// Each flag below triggers the same clear-and-refetch and is then reset to 0, so the next
		// resume does not fetch again; if several flags are set, one request is sent for each.
		if (filterConditionModel.getDoFilterFlag() == 1) {
			dates.clear();
			mAdapter.notifyDataSetChanged();
			getFilterCourseList();
			filterConditionModel.setDoFilterFlag(0);
		}
		// Runs on every resume, so the label follows filter changes even when no new fetch starts.
		refreshFilterResult();
		MobclickAgent.onPageStart("PlanPage");
		remainCountView.getRemainLeft();
		if (MainApplication.logoutRefreshFlag == 1) {
			dates.clear();
			mAdapter.notifyDataSetChanged();
			getFilterCourseList();
			MainApplication.logoutRefreshFlag = 0;
            
		}
		if (MainApplication.planFavFlag == 1) {
          dates.clear();
          mAdapter.notifyDataSetChanged();
          getFilterCourseList();
          MainApplication.planFavFlag = 0;
		}

	}

	
	
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PlanPage");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivFilter:
		case R.id.rlFilter:
		case R.id.btnGoFilter:
			Intent intent = new Intent(getActivity(), ActivityFilter.class);
			// The filter screen's choices reach this fragment through the singleton's do-filter
			// flag, which is read in onResume.
			startActivityForResult(intent, DO_FILTER);
			getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_none);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		parent.getId();
	}

	/**
	 * A Handler built with no Looper binds to the Looper of the thread that creates it. The
	 * network callbacks post here, so view updates run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_FILTER_COURSE_SUCCESS:
				hideLoading();
				ArrayList<ClassItemModel> temps = new ArrayList<ClassItemModel>();
				// A null result leaves temps empty, so the list is cleared and checkData shows the
				// no-result view.
				if (msg.obj != null) {
					temps = (ArrayList<ClassItemModel>) msg.obj;
				}
				dates.clear();
				dates.addAll(temps);
				// updateData is only called for a non-empty result; notifyDataSetChanged runs in
				// both cases.
				if (dates.size()>0) {
					mAdapter.updateData();
				}
				mAdapter.notifyDataSetChanged();
				checkData();
				break;
			// On failure dates keeps its current contents, so the no-result view appears only if
			// the list was already empty.
			case GET_FILTER_COURSE_FAILED:
				hideLoading();
				checkData();
				break;
			}
		}
	};

	/** 刷新筛选条件 **/
	public void refreshFilterResult() {
		// "All courses" means no time ids and exactly seven date ids. Otherwise both counts are
		// added: timeIds "1,2" and dateIds "1,2,3" give 2 + 3 = 5. Only timeIds is checked for
		// empty, because "".split(",") returns one empty element; an empty dateIds still counts as
		// 1.
		if (filterConditionModel.getTimeIds().isEmpty() && filterConditionModel.getDateIds().split(",").length == 7) {
			filterResult.setText(getResources().getString(R.string.all_courses));
		} else {
			filterResult.setText(((filterConditionModel.getTimeIds().isEmpty() ? 0 : filterConditionModel.getTimeIds().split(",").length)+filterConditionModel.getDateIds().split(",").length)+"个筛选条件");
		}
	}
	
	
	
	/**
	 * Hides both the list and the no-result view; hideLoading shows the list again and leaves
	 * llNoResult to checkData.
	 */
	public void showLoading(){
    	stickyList.setVisibility(View.GONE);
    	llNoResult.setVisibility(View.GONE);
    	ivLoading.setVisibility(View.VISIBLE);
    }
    
    public void hideLoading(){
    	stickyList.setVisibility(View.VISIBLE);
    	ivLoading.setVisibility(View.GONE);
    }
	
	
	
	public void checkData() {
		if (dates.size() == 0) {
			llNoResult.setVisibility(View.VISIBLE);
		} else {
			llNoResult.setVisibility(View.GONE);
		}
	}

	/** 获取所有约课课程 **/
	private void getFilterCourseList() {
		// With no connection only a toast is shown. When called from onResume the list has already
		// been cleared and stays empty.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			showLoading();
			ProtocolGetFilterCourseList _protocol = new ProtocolGetFilterCourseList();
			_protocol.setDelegate(this);
			// pageNum is 0 and pageSize is 1000 and neither changes in this class, so every call
			// requests the same first page.
			_protocol.setData(filterConditionModel.getStudioIds(), filterConditionModel.getDateIds(), filterConditionModel.getTimeIds(), pageNum, pageSize);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		} else {
			Toast.makeText(getActivity(), AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {

		// Restores full opacity for the new sticky header, since onStickyHeaderOffsetChanged may
		// have faded the earlier one.
		header.setAlpha(1);
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Opacity drops as the header is pushed off: with a measured height of 100 and an
			// offset of 25, alpha is 1 - 0.25 = 0.75.
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	@Override
	public void getFilterCourseListSuccess(ArrayList<ClassItemModel> classes) {
		// Views are not updated here; the list goes to handler in message.obj and is applied on
		// handler's thread.
		Message message = Message.obtain(handler, GET_FILTER_COURSE_SUCCESS);
		message.obj = classes;
		message.sendToTarget();
		
	}

	@Override
	public void getFilterCourseListFailed(String errorMessage) {
		result=errorMessage;
		// Only the message type is sent; handler reads nothing from result when handling the
		// failure.
		handler.sendEmptyMessage(GET_FILTER_COURSE_FAILED);
	}

	

}
