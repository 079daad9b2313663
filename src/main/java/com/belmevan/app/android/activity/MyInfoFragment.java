/*
 * Shows the user's home page (bookmark and reservation counts plus the next booked class) and lets
 * the user cancel that booking. onResume calls getUserMainPage, which hides the top area behind a
 * loading image and sends a GET request with this fragment as delegate. The delegate callbacks
 * store their results in fields and post a message to the handler, which restores the hidden area
 * and updates the views on the handler's looper thread. Cancelling runs through three steps: the
 * order detail dialog, then the cancel popup, then cancelOrderCourse, whose callbacks report back
 * through the same handler and reload the page on success.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.ComingClassModel;
import com.belmevan.app.android.model.cycle.OrderDetailModel;
import com.belmevan.app.android.model.versionOld.SettingItemModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolListOrderCancel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolListOrderCancel.ProtocolOrderCancelDelegate;
import com.belmevan.app.android.protocols.cycle.users.ProtocolGetUserMainPage;
import com.belmevan.app.android.protocols.cycle.users.ProtocolGetUserMainPage.ProtocolGetUserMainPageDelegate;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.views.CoverBackgroundView;
import com.belmevan.app.android.views.HomeMenuView;
import com.belmevan.app.android.views.MyAccountView;
import com.belmevan.app.android.views.OrderCancelPopupWindow;
import com.belmevan.app.android.views.OrderDetailDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyInfoFragment extends Fragment implements OnClickListener, ProtocolGetUserMainPageDelegate, ProtocolOrderCancelDelegate{

	private LinearLayout llTop;
	private RelativeLayout rlBot;
	private ImageView ivLoadingTop, ivLoadingBot;
	private MyAccountView myAccount;
	private CoverBackgroundView myFavorite;
	private CoverBackgroundView myAppointment;
	private Button btnBuy;
	
	/**
	 * Cached root view, inflated once and reused each time onCreateView runs again for this
	 * fragment instance.
	 */
	private View view;
	
	private LinearLayout llNoneReserve;
	private LinearLayout llHasReserved;
	/**
	 * Counts from the last successful main page response; they stay at their previous values when
	 * a request fails.
	 */
	private int bookmark_class_count;
	private int order_count;
	
	private ImageView ivReservedCoach;
	private TextView tvCourseArea;
	private TextView tvCoach;
	private TextView tvCourseDate;
	private TextView tvCourseName;
	
	/**
	 * Next booked class from the server; null until the first successful response, and the
	 * response itself may set it to null.
	 */
	private ComingClassModel comingClassModel;
	/**
	 * Created once in findView and refilled by setOrderData, so each new order detail dialog shows
	 * the latest class.
	 */
	private OrderDetailModel orderDetailModel;
	
	private HomeMenuView homeMenuView;
	private LinearLayout llOrderDetail;
	private OrderDetailDialog orderDetailDialog;
	/**
	 * Message codes for the handler; the two cancel codes are public, the two page-load codes
	 * private.
	 */
	private final int GET_MAIN_PAGE_SUCCESS = 0;
	private final int GET_MAIN_PAGE_FAILED = 1;
	public static final int CANCEL_COURSE_SUCCESS = 2;
	public static final int CANCEL_COURSE_FAILED = 3;
	private int remain_count;
	/**
	 * Rows shown in the order detail dialog; cleared before each refill so repeated refreshes do
	 * not append duplicates.
	 */
	private ArrayList<SettingItemModel> infos = new ArrayList<SettingItemModel>();
	private OrderCancelPopupWindow orderCancelPopupWindow;
    /**
     * Server message from the last cancel callback, written before the message is posted and shown
     * by the handler as a toast.
     */
    private String result;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(view == null)
		{
			view = inflater.inflate(R.layout.my_info_fragment, null);
			findView(view);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent !=null){
			parent.removeView(view);
		}
		return view;
		
	}

	/**
	 * Binds every view, starts the loading animations and attaches click listeners; it must run
	 * before onResume, which uses myAccount.
	 */
	public void findView(View view)
	{
		homeMenuView = (HomeMenuView) view.findViewById(R.id.home_menu_view);
		homeMenuView.setActivity(getActivity());
		homeMenuView.setSelect(0);
		
		llOrderDetail = (LinearLayout) view.findViewById(R.id.llOrderDetail);
		llOrderDetail.setOnClickListener(this); 
		
		ivLoadingTop = (ImageView) view.findViewById(R.id.ivLoadingTop);
		llTop = (LinearLayout) view.findViewById(R.id.llTop);

		// Both loading images play the same animated drawable; hideTop and hideBot make them
		// visible while a request is running.
		Glide.with(getActivity()).load(R.drawable.loadingdata).into(ivLoadingTop);
		
		ivLoadingBot = (ImageView) view.findViewById(R.id.ivLoadingBot);
		rlBot = (RelativeLayout) view.findViewById(R.id.rlBot);

		Glide.with(getActivity()).load(R.drawable.loadingdata).into(ivLoadingBot);
		
		myAccount = (MyAccountView) view.findViewById(R.id.myAccount);
		myAccount.setActivity(getActivity());
		
        myFavorite = (CoverBackgroundView) view.findViewById(R.id.myFavorite);
        
        myFavorite.setStyle(1);
        myFavorite.setItemTitle(getResources().getString(R.string.my_book));
        myFavorite.setItemSubtitle(getResources().getString(R.string.marks));
        myFavorite.setOnClickListener(this);
        
		myAppointment = (CoverBackgroundView) view.findViewById(R.id.myAppointment);
		
		myAppointment.setStyle(2);
		myAppointment.setItemTitle(getResources().getString(R.string.my_reser));
		myAppointment.setItemSubtitle(getResources().getString(R.string.ved));
		myAppointment.setOnClickListener(this);
		
		btnBuy = (Button) view.findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(this);
		llNoneReserve = (LinearLayout) view.findViewById(R.id.llNoneReserve);
		llNoneReserve.setOnClickListener(this);
		llHasReserved = (LinearLayout) view.findViewById(R.id.llHasReserved);
		
		ivReservedCoach = (ImageView) view.findViewById(R.id.ivReservedCoach);
		
		tvCourseArea = (TextView) view.findViewById(R.id.tvCourseArea);
		tvCoach = (TextView) view.findViewById(R.id.tvCoach);
		tvCourseDate = (TextView) view.findViewById(R.id.tvCourseDate);
		tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
		
		
		orderDetailModel = new OrderDetailModel();
	}
	

	/**
	 * Reloads the main page and account counts every time the fragment resumes; the analytics page
	 * start is paired with onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getUserMainPage();
		myAccount.refreshCount();
		MobclickAgent.onPageStart("MainPage"); //统计页面
	}
	
	/**
	 * Copies the upcoming class into orderDetailModel for the detail dialog and needs a non-null
	 * comingClassModel. If the date cannot be formatted, the exception is swallowed and the
	 * previous course date stays. A bike number of 12 and a class named "Rhythm" give "BIKE 12 |
	 * Rhythm". The five rows get ids 0 to 4: location, phone, email, add to calendar and share
	 * course.
	 */
	public void setOrderData()
	{
		orderDetailModel.setGymName(comingClassModel.getStudioLocationName());
		try {
			orderDetailModel.setCourseDate(DataFormatUtil.formatCourseStartTime(comingClassModel.getClassTime()));
		} catch (Exception e) {
		}
		
		orderDetailModel.setCoachAvatar(comingClassModel.getInstructorAvatar());
		orderDetailModel.setBikeNum("BIKE " + comingClassModel.getCycle_number() + " | " + comingClassModel.getName());
		
		orderDetailModel.setLongitude(comingClassModel.getLongitude());
		orderDetailModel.setLatitude(comingClassModel.getLatitude());
		
		infos.clear();
		infos.add(new SettingItemModel(R.drawable.setting_location, "", comingClassModel.getStudioLocationName(),0));
		infos.add(new SettingItemModel(R.drawable.phone, "", comingClassModel.getStudio_phone(),1));
		infos.add(new SettingItemModel(R.drawable.email, "", comingClassModel.getStudio_email(),2));
		infos.add(new SettingItemModel(R.drawable.add_calendar, "", "添加到日历",3));
		infos.add(new SettingItemModel(R.drawable.share, "", "分享课程",4));
		orderDetailModel.setInfos(infos);
	}
	
	/**
	 * Writes both counts into the two cover views, then picks a panel. The booked panel needs
	 * order_count above 0, a model and a class time; otherwise the empty panel shows. For example,
	 * order_count 0 shows the empty panel even when a model arrived.
	 */
	public void refreshUI()
	{
		myFavorite.setItemNumber("" + bookmark_class_count);
		myAppointment.setItemNumber("" + order_count);
		
		if(order_count>0 && comingClassModel != null && comingClassModel.getClassTime() != null)
		{
			llNoneReserve.setVisibility(View.GONE);
			llHasReserved.setVisibility(View.VISIBLE);
			ivReservedCoach.setVisibility(View.VISIBLE);
			
			tvCourseArea.setText(comingClassModel.getStudioLocationName());
			tvCoach.setText(comingClassModel.getInstructorName());
			tvCourseDate.setText(DataFormatUtil.fotmatWillComingCourseDate(comingClassModel.getClassTime()));
			tvCourseName.setText("Bike " + comingClassModel.getCycle_number() + " | " + comingClassModel.getName());
			// With an empty avatar URL nothing is loaded, so ivReservedCoach keeps whatever image
			// it showed before.
			if(!comingClassModel.getInstructorAvatar().isEmpty())
			{
				Glide.with(this).load(comingClassModel.getInstructorAvatar()).into(ivReservedCoach);
			}
			
		}
		else {
			llNoneReserve.setVisibility(View.VISIBLE);
			llHasReserved.setVisibility(View.GONE);
			ivReservedCoach.setVisibility(View.GONE);
			
		}
		// Runs whenever a model exists, even while the empty panel is shown, so the dialog data
		// follows the latest response.
		if (comingClassModel != null)
		{
			setOrderData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainPage");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBuy:
			Intent intent_buy = new Intent(getActivity(),ActivityOrderSelect.class);
			startActivity(intent_buy);
			getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_none);
			break;
		case R.id.myFavorite:
			Intent intent_favorite = new Intent(getActivity(),ActivityMyFavorite.class);
			startActivity(intent_favorite);
			break;
		case R.id.myAppointment:
			Intent intent_appointment = new Intent(getActivity(),ActivityMyAppointment.class);
			startActivity(intent_appointment);
			break;
		case R.id.llNoneReserve:
			// Tapping the empty-booking panel switches the home activity to tab 2 through a static
			// call.
			HomeActivity.setTab(2);
			break;
		case R.id.llOrderDetail:
			// A new dialog is built on each click from the current orderDetailModel. Its button
			// opens the cancel popup anchored at the bottom centre of the builder's gym name view.
			// The dialog is kept in a field so the handler can dismiss it after a successful
			// cancel.
			OrderDetailDialog.Builder builder = new OrderDetailDialog.Builder(getActivity(), getActivity());
    		builder.setOrderInfo(orderDetailModel).setButtonText(getActivity().getResources().getString(R.string.cancel_reserve), 
    				new android.content.DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							orderCancelPopupWindow = new OrderCancelPopupWindow(getActivity(),itemsOnClick);
							//显示窗口
							orderCancelPopupWindow.showAtLocation(builder.getGymName(), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
						}
			});
			orderDetailDialog = builder.create();
			orderDetailDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The hide methods use INVISIBLE, so the area keeps its layout space while the loading image
	 * shows; the show methods reverse this. The top pair covers the page load and the bottom pair
	 * covers cancelling.
	 */
	public void showTop()
	{
		llTop.setVisibility(View.VISIBLE);
		ivLoadingTop.setVisibility(View.GONE);
	}
	
	public void hideTop()
	{
		llTop.setVisibility(View.INVISIBLE);
		ivLoadingTop.setVisibility(View.VISIBLE);
	}
	
	public void showBot()
	{
		rlBot.setVisibility(View.VISIBLE);
		ivLoadingBot.setVisibility(View.GONE);
	}
	
	public void hideBot()
	{
		rlBot.setVisibility(View.INVISIBLE);
		ivLoadingBot.setVisibility(View.VISIBLE);
	}
	
	/**
	 * When offline, only a toast is shown and the top area stays as it is. When online, the top
	 * area is hidden until the handler receives a success or failure message.
	 */
	private void getUserMainPage()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			hideTop();
			ProtocolGetUserMainPage _protocol = new ProtocolGetUserMainPage();
			_protocol.setDelegate(this);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol,NetworkNew.GET);
		} else{
			Toast.makeText(getActivity(),AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}
	//Handler 相应信息
	private Handler handler = new Handler()
	{
		// Runs on the looper the handler was built on, so network callbacks reach the views only
		// through these messages.
		@Override
		public void handleMessage(Message msg) {
			// 接收消息并且去更新UI线程上的控件
			switch (msg.what) {
			case GET_MAIN_PAGE_SUCCESS:
				showTop();
				refreshUI();
				break;
			// On failure the top area is shown again with the previous data, and the error text is
			// ignored.
			case GET_MAIN_PAGE_FAILED:
				showTop();
				break;
			// After a cancel, the static remaining count goes up by one and the main page is
			// reloaded. The open dialog is then closed; it exists here because cancelling can only
			// start from it.
			case CANCEL_COURSE_SUCCESS:
				showBot();
				Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
				MainApplication.remain_count++;
				 myAccount.getTvReserveCounts().getRemainLeft();
				 getUserMainPage();
				if(orderDetailDialog.isShowing())
        		{
					orderDetailDialog.dismiss();
        		}
				break;
			case CANCEL_COURSE_FAILED:
				showBot();
				Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fields are assigned before the message is sent, so the handler reads this response's values
	 * in refreshUI.
	 */
	@Override
	public void getUserMainPageSuccess(int bookmark_class_count, int order_count, ComingClassModel comingClassModel) {
		this.bookmark_class_count = bookmark_class_count;
		this.order_count = order_count;
		this.comingClassModel = comingClassModel;
		handler.sendEmptyMessage(GET_MAIN_PAGE_SUCCESS);
	}
	
	@Override
	public void getUserMainPageFailed(String msg) {
		handler.sendEmptyMessage(GET_MAIN_PAGE_FAILED);
	}
	
	/**
     * 取消约课请求回调
     */
    private OnClickListener  itemsOnClick = new OnClickListener(){

        // Any tap inside the popup dismisses it; only the cancel button goes on to send the cancel
        // request.
        public void onClick(View v) {
        	orderCancelPopupWindow.dismiss();
            switch (v.getId()) {
            case R.id.btnCancelOrder:
            	cancelOrderCourse();
                break;
            default:
                break;
            }            
        }
    };
    
    /**
     * Cancels the order of the current comingClassModel with a POST request, hiding the bottom
     * area until a callback arrives. When offline it shows a long toast instead.
     */
    private void cancelOrderCourse()
	{
		
		ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) 
		{	
			hideBot();
			ProtocolListOrderCancel protocol = new ProtocolListOrderCancel();
			protocol.setDelegate(this);
			protocol.setData(comingClassModel.getOrderId());
			NetworkNew _network = new NetworkNew();
			_network.send(protocol,NetworkNew.POST);
		} 
		else
		{
			Toast.makeText(getActivity(), AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Both cancel callbacks store the server text in result before posting, because the handler
	 * shows that field rather than the message itself.
	 */
	@Override
	public void orderCancelSuccess(String msg) {
		result = msg;
		handler.sendEmptyMessage(CANCEL_COURSE_SUCCESS);
	}

	@Override
	public void orderCancelFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(CANCEL_COURSE_FAILED);
	}
}
