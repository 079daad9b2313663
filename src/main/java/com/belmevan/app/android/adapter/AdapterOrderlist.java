/*
 * Backs a sticky-header list of class bookings: each row shows a studio, time, instructor and
 * course with a status image, and rows are grouped under date headers computed from the same list.
 * Tapping a booked or waitlisted row builds an order-detail model and opens a detail dialog. That
 * dialog's button opens a popup, whose confirm button sends a cancel or un-queue request. The
 * request's delegate callback stores the server message in a shared field and posts to a handler,
 * which dismisses the progress dialog, shows the message and, on success, removes the row at the
 * remembered position and notifies the listener. Callers must call setData and then updateData
 * before the list asks for sections or headers.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.OrderDetailModel;
import com.belmevan.app.android.model.versionOld.SettingItemModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolListOrderCancel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolUnQueueClass;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.GlideCircleTransform;
import com.belmevan.app.android.views.OrderCancelPopupWindow;
import com.belmevan.app.android.views.OrderDetailDialog;
import com.velvanex.stickylistheader.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class AdapterOrderlist extends BaseAdapter implements
		ProtocolListOrderCancel.ProtocolOrderCancelDelegate, ProtocolUnQueueClass.ProtocolUnQueueClassDelegate,
		StickyListHeadersAdapter, SectionIndexer {
	/**
	 * Section labels, one per entry of sectionIndex; both arrays are rebuilt only by updateData.
	 */
	private String[] datelist; 
	ArrayList<ClassItemModel> items;
	Context context;
	ViewHolder vh;
	/**
	 * Start position of each section in items, in ascending order, so section i covers
	 * sectionIndex[i] up to sectionIndex[i+1]-1 and the last section runs to the end.
	 */
	private int[] sectionIndex;
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * A value of 1 hides every row's instructor avatar; any other value shows it.
	 */
	private int hideAvatarFlag = 0;
	
	/**
	 * Reused by setOrderData: it is cleared and refilled on every row tap, and this same list
	 * instance is handed to each new OrderDetailModel.
	 */
	private ArrayList<SettingItemModel> infos = new ArrayList<SettingItemModel>();
	
	/**
	 * Leaves context, activity and mInflater null, although getView and getHeaderView dereference
	 * them.
	 */
	public AdapterOrderlist() {

	}

	public AdapterOrderlist(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
	}

	private CancelCourse cancelCourse;

	public CancelCourse getCancelCourse() {
		return cancelCourse;
	}

	public void setCancelCourse(CancelCourse cc) {
		cancelCourse = cc;
	}

	/**
	 * Keeps the caller's list itself, so later removals through remove or the handler also change
	 * the caller's list; section data is not recomputed here.
	 */
	public void setData(ArrayList<ClassItemModel> items) {
		this.items = items;
	}

	/**
	 * Must run after setData and after any change to items, because getSections,
	 * getPositionForSection and getSectionForPosition read the arrays filled here.
	 */
	public void updateData(){
		datelist = DataFormatUtil.getDatesTransformData(items); 
		sectionIndex = DataFormatUtil.getDatesIndexTransformData(items);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Section arrays are not rebuilt here, so call updateData if the date grouping must follow the
	 * change.
	 */
	public void remove(int index){
		items.remove(index);
		notifyDataSetChanged();
	}
	
	public void insert(ClassItemModel item, int index){
		items.add(index, item);
		notifyDataSetChanged();
	}
	
	public int getHideAvatarFlag() {
		return hideAvatarFlag;
	}

	public void setHideAvatarFlag(int hideAvatarFlag) {
		this.hideAvatarFlag = hideAvatarFlag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their child views are cached in a ViewHolder tag; recycled
		// rows reuse that holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			vh = new ViewHolder();
			vh.ivBg = (ImageView) convertView.findViewById(R.id.ivBg);
			vh.coachAvatar = (ImageView) convertView.findViewById(R.id.coachAvatar);
			vh.gymName = (TextView) convertView.findViewById(R.id.gymName);
			vh.coachName = (TextView) convertView.findViewById(R.id.coachName);
			vh.courseName = (TextView) convertView.findViewById(R.id.courseName);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final ClassItemModel detail = items.get(position);
		vh.gymName.setText(detail.getStudioLocatioinName());
		vh.coachName.setText(DataFormatUtil.formatReserveTime(detail.getClassTime())+" "+detail.getInstructorName()+"教练");
		// With a nonzero bike number the title becomes, for example, "Bike 7 | Spin"; with 0, only
		// the class name is shown.
		if(detail.getCycle_number()!= 0){
			vh.courseName.setText("Bike " + detail.getCycle_number() + " | " + detail.getClassName());
		}else{
			vh.courseName.setText(detail.getClassName());
		}
		if (hideAvatarFlag == 1){
			vh.coachAvatar.setVisibility(View.GONE);
		}else{
			vh.coachAvatar.setVisibility(View.VISIBLE);
			// An empty avatar URL falls back to the round placeholder instead of a Glide load.
			if(!detail.getInstructorAvator().isEmpty()){
				Glide.with(context).load(detail.getInstructorAvator()).placeholder(R.drawable.place_holder_avatar_circle).transform(new GlideCircleTransform(context)).into(vh.coachAvatar);
			}else{
				vh.coachAvatar.setImageResource(R.drawable.place_holder_avatar_circle);// 默认头像
			}
		}
		if(detail.getStatus().equals("1")){//已预约
			vh.ivBg.setImageResource(R.drawable.reserved);
		}else if(detail.getStatus().equals("2")){//已完成
			vh.ivBg.setImageResource(R.drawable.finished);
		}else if(detail.getStatus().equals("0")){//已取消
			vh.ivBg.setImageResource(R.drawable.cancelled);
		}else if(detail.getStatus().equals("4")){//候补
			vh.ivBg.setImageResource(R.drawable.waltlisted);
		}
		// The position is captured per row so the click handlers can record which item a later
		// cancellation removes.
		final int pos = position;
		// Only booked and waitlisted rows get a click listener; each opens the detail dialog,
		// whose button opens the cancel popup with status 1 or 2 respectively.
		if(detail.getStatus().equals("1")){//已预约
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					// selectPosition is shared with itemsOnClick and the handler, which removes
					// that index once the server answers.
					selectPosition = pos;
					setOrderData(detail);
					final OrderDetailDialog.Builder builder = new OrderDetailDialog.Builder(context, activity);
					builder.setOrderInfo(orderDetailModel)
					.setButtonText(activity.getResources().getString(R.string.cancel_reserve), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							orderCancelPopupWindow = new OrderCancelPopupWindow(activity, itemsOnClick);
							orderCancelPopupWindow.setStatus(1);//取消预约
							orderCancelPopupWindow.showAtLocation(builder.getGymName(),
		                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
					orderDetailDialog = builder.create();
					orderDetailDialog.show();
				}
			});
		}else if(detail.getStatus().equals("4")){//候补
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					selectPosition = pos;
					setOrderData(detail);
					final OrderDetailDialog.Builder builder = new OrderDetailDialog.Builder(context, activity);
					builder.setOrderInfo(orderDetailModel)
					.setButtonText(activity.getResources().getString(R.string.cancel_wait), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							orderCancelPopupWindow = new OrderCancelPopupWindow(activity, itemsOnClick);
							orderCancelPopupWindow.setStatus(2);//取消排队
							orderCancelPopupWindow.showAtLocation(builder.getGymName(),
		                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
					orderDetailDialog = builder.create();
					orderDetailDialog.show();
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView ivBg;// 背景
		ImageView coachAvatar;// 头像
		TextView gymName;// 健身房名
		TextView coachName;// 教练名
		TextView courseName;// 课程名称
	}
	
	/**
	 * Sends the cancel request only when Tools reports a connection; the progress dialog shown
	 * here is dismissed by the handler after either delegate callback arrives.
	 */
	private void cancelOrderCourse(String orderId) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, activity, activity);
			ProtocolListOrderCancel protocol = new ProtocolListOrderCancel();
			protocol.setDelegate(this);
			protocol.setData(orderId);
			NetworkNew _network = new NetworkNew();
			_network.send(protocol, NetworkNew.POST);
		} else {
			Toast.makeText(
					activity,
					AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Last server message from a delegate callback, read by the handler when it shows the toast.
	 */
	private String result;
	public static final int CANCEL_COURSE_SUCCESS = 0;
	public static final int CANCEL_COURSE_FAILED = 1;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the adapter; delegate callbacks post here, and the list and dialog changes happen on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL_COURSE_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result,
						Toast.LENGTH_SHORT).show();
				// Only a cancelled booking increments the global remain count; the queue branch
				// below does not.
				MainApplication.remain_count++;
				// Removes the row tapped earlier: tapping position 3 and then confirming removes
				// items[3] and shifts later rows up by one.
				items.remove(selectPosition);
				AdapterOrderlist.this.notifyDataSetChanged();
				if(orderDetailDialog.isShowing()){
					orderDetailDialog.dismiss();
				}
				// cancelCourse must be set through setCancelCourse before a cancellation succeeds,
				// since it is called here without a null check.
				cancelCourse.cancelCourseSuccess();
				break;
			case CANCEL_COURSE_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result,
						Toast.LENGTH_LONG).show();
				break;
			case CANCEL_QUEUE_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result,
						Toast.LENGTH_SHORT).show();
				items.remove(selectPosition);
				AdapterOrderlist.this.notifyDataSetChanged();
				if(orderDetailDialog.isShowing()){
					orderDetailDialog.dismiss();
				}
				cancelCourse.cancelCourseSuccess();
				break;
			case CANCEL_QUEUE_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	private int selectPosition = 0;	//取消预约项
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
	
	private CustomProgressDialog progDialog;//进度条
	private OrderDetailDialog orderDetailDialog;
	private OrderCancelPopupWindow orderCancelPopupWindow;//取消预约或排队
	private OrderDetailModel orderDetailModel;
	public static final int CANCEL_QUEUE_SUCCESS = 2;
	public static final int CANCEL_QUEUE_FAILED = 3;
	
	/**
	 * Confirm handler for the popup: it picks the request type from the selected item's current
	 * status string, so a request is sent only for status 1 or 4.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			orderCancelPopupWindow.dismiss();
			switch (v.getId()) {
			// 取消预约
			case R.id.btnCancelOrder:
				if(items.get(selectPosition).getStatus().equals("1")){
					cancelOrderCourse(items.get(selectPosition).getOrder_id());
				}else if(items.get(selectPosition).getStatus().equals("4")){
					cancelQueueCourse(items.get(selectPosition).getOrder_id());
				}
				break;
			default:
				break;
			}
		}
	};
	
	//取消排队
	private void cancelQueueCourse(String orderId) {
		// Mirrors cancelOrderCourse but sends the un-queue protocol, whose callbacks post the
		// queue message codes.
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, activity, activity);
			ProtocolUnQueueClass protocol = new ProtocolUnQueueClass();
			protocol.setDelegate(this);
			protocol.setData(orderId);
			NetworkNew _network = new NetworkNew();
			_network.send(protocol, NetworkNew.POST);
		} else {
			Toast.makeText(
					activity,
					AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void unQueueClassSuccess(String msg) {
		result = msg;
		handler.sendEmptyMessage(CANCEL_QUEUE_SUCCESS);
	}

	@Override
	public void unQueueClassFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(CANCEL_QUEUE_FAILED);
	}
	
	@Override
	public Object[] getSections() {
		return datelist;
	}

	@Override
	public int getPositionForSection(int section) {
		// No bounds check is made, so section must be below the length of sectionIndex.
		return sectionIndex[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Looks for the section whose bounded range holds the position and falls back to the last
		// section when none matches. With sectionIndex {0,2,5}, position 0 gives 0, position 3
		// gives 1 and position 6 gives 2. It returns 0 while datelist is still null.
		int pos = 0;
		boolean flag = false;
		if (datelist != null) {
			for (int i = 0; i < datelist.length; i++) {
				if (i < datelist.length - 1) {
					if (sectionIndex[i] <= position && position < sectionIndex[i + 1]) {
						pos = i;
						flag = true;
					}
				}
				if (!flag) {
					pos = datelist.length - 1;
				}
			}
		}
		return pos;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.stickylistviewheader,
					parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} 
		else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		// When there are no sections, the header text is left as it was.
		if (datelist != null && datelist.length > 0) {
			holder.text.setText(DataFormatUtil.formatYMD(datelist[section]));
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Using the section number as the header id makes every row in the same date range share
		// one sticky header.
		return getSectionForPosition(position);
	}
	
	class HeaderViewHolder {
		TextView text;
	}

	/**
	 * Called after a successful cancel or un-queue, once the row has been removed and the dialog
	 * closed.
	 */
	public interface CancelCourse {
		public void cancelCourseSuccess();
	}
	
	/**
	 * Fills orderDetailModel, which the click handler passes to the dialog builder right after
	 * this call; only the studio name, time, avatar and course come from the item, and the
	 * coordinates and info rows are fixed values.
	 */
	public void setOrderData(ClassItemModel detail){
		orderDetailModel = new OrderDetailModel();
		orderDetailModel.setGymName(detail.getStudioLocatioinName());
		orderDetailModel.setCourseDate(DataFormatUtil.formatCourseStartTime(detail.getClassTime()));
		orderDetailModel.setCoachAvatar(detail.getInstructorAvator());
		// Unlike the row title, the number is always included and BIKE is upper case, so bike 0
		// with Spin gives "BIKE 0 | Spin".
		orderDetailModel.setBikeNum("BIKE " + detail.getCycle_number() + " | " + detail.getClassName());
		orderDetailModel.setLongitude(116.39059);
		orderDetailModel.setLatitude(39.991375);
		infos.clear();
		infos.add(new SettingItemModel(R.drawable.setting_location, "", detail.getStudioLocatioinName(), 0));
		infos.add(new SettingItemModel(R.drawable.phone, "", "8610-00000000",1));
		infos.add(new SettingItemModel(R.drawable.email, "", "contact@mail.example",2));
		infos.add(new SettingItemModel(R.drawable.add_calendar, "", "添加到日历",3));
		infos.add(new SettingItemModel(R.drawable.share, "", "分享课程",4));
		orderDetailModel.setInfos(infos);
	}

}
