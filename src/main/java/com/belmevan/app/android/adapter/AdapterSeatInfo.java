/*
 * Binds seat records to grid cells, drawing each seat by its status and enlarging one cell to show
 * the instructor's avatar over a block of seats. Tapping a cell books a seat with status 0 or
 * cancels one with status 2. Either way it sends a POST protocol carrying the course id and seat
 * number, and the protocol calls back into this adapter's delegate methods. Those methods store
 * the reply text in result and post a message to handler, which closes the progress dialog, shows
 * the reply, flips the tapped seat's status, adjusts MainApplication.remain_count and notifies the
 * listener. setData and setInstructorModel must be called before the list is drawn, since getCount
 * and getView read items and classDetailModel directly.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivitySelectSeats;
import com.belmevan.app.android.model.cycle.ClassDetailModel;
import com.belmevan.app.android.model.cycle.SeatInfoModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolOrderCancel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolOrderCourse;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.GlideCircleTransform;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterSeatInfo extends BaseAdapter implements ProtocolOrderCourse.ProtocolOrderCourseDelegate,ProtocolOrderCancel.ProtocolOrderCancelDelegate {

	Context context;
	Activity activity;
	/**
	 * setData stores the caller's list itself, so status changes made here are visible to the
	 * caller too.
	 */
	ArrayList<SeatInfoModel> items;

	/**
	 * Holder of the cell most recently bound; it is meaningful only within a single getView call.
	 */
	ViewHolder vh;
	private ClassDetailModel classDetailModel;
	private String courseId;
	private OrderCourseListener orderCourseListener;

	private CustomProgressDialog progDialog;
	/**
	 * Reply text from the latest delegate callback, written before the handler message is posted
	 * so handleMessage can show it.
	 */
	private String result;

	/**
	 * Circular instructor avatar at 300x300 loaded in the background; while it is null, getView
	 * has Glide load the avatar straight into the view instead.
	 */
	private Bitmap bpAvatar;

	public AdapterSeatInfo() {
	}

	public AdapterSeatInfo(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public OrderCourseListener getOrderCourseListener() {
		return orderCourseListener;
	}

	public void setOrderCourseListener(OrderCourseListener orderCourseListener) {
		this.orderCourseListener = orderCourseListener;
	}

	public void setData(ArrayList<SeatInfoModel> items) {
		this.items = items;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * Stores the model used by getView for the instructor's position and size, then starts the
	 * avatar preload.
	 */
	public void setInstructorModel(ClassDetailModel classDetailModel) {
		this.classDetailModel = classDetailModel;

		final ClassDetailModel c = classDetailModel;
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				// If the worker thread already has a looper, the whole load is skipped and
				// bpAvatar keeps its previous value.
				if (Looper.myLooper() == null) {
					Looper.prepare();
					try {
						 // get() blocks the worker until Glide delivers the bitmap; an execution
						 // or interrupt failure leaves bpAvatar unchanged.
						 bpAvatar = Glide.with(context).load(c.getInstructorAvatar()).asBitmap().transform(new GlideCircleTransform(context)).into(300, 300).get();
					} catch (ExecutionException | InterruptedException e) {
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);



			}
		}.execute();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflate only when no recycled view is offered, caching the holder in the view's tag for
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_seatinfo, null);

			vh = new ViewHolder();

			vh.bgSeat = (ImageView) convertView.findViewById(R.id.bgSeat);

			vh.tvSeat = (TextView) convertView.findViewById(R.id.tvSeat);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Size and margins are reset on every bind because a recycled view may previously have
		// been the enlarged instructor cell.
		ViewGroup.LayoutParams params = vh.bgSeat.getLayoutParams();
		params.width = ActivitySelectSeats.ITEM_SIZE;
		params.height = ActivitySelectSeats.ITEM_SIZE;
		((LinearLayout.LayoutParams) params).setMargins(0, 0, 0, 0);
		vh.bgSeat.setLayoutParams(params);
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		SeatInfoModel item = items.get(position);
		vh.tvSeat.setText(item.getSeatNumber() + "");
		convertView.setVisibility(View.VISIBLE);
		// Status 0, 1 and 2 choose a seat image; 3 shows its image with no number; 4 hides the
		// cell, though the instructor branch below can make it visible again.
		if (item.getStatus() == 0) {
			vh.bgSeat.setImageResource(R.drawable.can_book);
		} else if (item.getStatus() == 1) {
			vh.bgSeat.setImageResource(R.drawable.has_booked);
		} else if (item.getStatus() == 2) {
			vh.bgSeat.setImageResource(R.drawable.your_book);
		} else if (item.getStatus() == 3) {
			vh.bgSeat.setImageResource(R.drawable.fan);
			vh.tvSeat.setText("");
		} else if (item.getStatus() == 4) {
			convertView.setVisibility(View.GONE);
			vh.tvSeat.setText("");
		}

		// Instructor block origin (x, y) and its size in rows and columns, all taken from the
		// place map.
		int x = classDetailModel.getPlaceMapModel().getInstructorModel()
				.getX();
		int y = classDetailModel.getPlaceMapModel().getInstructorModel()
				.getY();
		int row = classDetailModel.getPlaceMapModel().getInstructorModel()
				.getRow();
		int col = classDetailModel.getPlaceMapModel().getInstructorModel()
				.getColumn();
		// The instructor occupies a block of cells; draw the avatar in the cell at its middle row
		if (x + classDetailModel.getPlaceMapModel().getColumn() * y
				+ (row - 1) / 2 == position) {
			// Example: with 10 map columns, x 3, y 2 and row 3, the target is 3 + 20 + 1 = 24; row
			// 4 also adds 1, because of integer division. That cell grows to col by row item
			// sizes.
			ViewGroup.LayoutParams pm = vh.bgSeat.getLayoutParams();
			pm.width = ActivitySelectSeats.ITEM_SIZE * col;
			pm.height = ActivitySelectSeats.ITEM_SIZE * row;
			convertView.setLayoutParams(new AbsListView.LayoutParams(pm.width, pm.height));

			// The avatar view keeps single-cell size from params and is shifted right by half a
			// cell.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params.width, params.height);
			lp.setMargins(ActivitySelectSeats.ITEM_SIZE / 2, 0, 0, 0);

			vh.bgSeat.setLayoutParams(lp);

			if (bpAvatar == null ) {
				Glide.with(context).load(classDetailModel.getInstructorAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.place_holder_avatar_circle).into(vh.bgSeat);
			} else {
				vh.bgSeat.setImageBitmap(bpAvatar);
			}

			convertView.setVisibility(View.VISIBLE);
		}

		// The listener is reattached on each bind so a recycled view taps its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chooseSeat(position);
			}
		});
		return convertView;
	}

	/**
	 * Index of the seat whose request is in flight; only one is tracked, so a second tap before
	 * the reply redirects the status update.
	 */
	private int clickPosition;
	public static final int ORDER_COURSE_SUCCESS = 0;
	public static final int ORDER_COURSE_FAILED = 1;
	public static final int CANCEL_COURSE_SUCCESS = 2;
	public static final int CANCEL_COURSE_FAILED = 3;
	/**
	 * Runs callback results on the looper of the thread that built the adapter, so the dialog,
	 * toasts and notifyDataSetChanged are not called from the protocol's thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_COURSE_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
				// A booked seat becomes status 2; remain_count is decremented only when a listener
				// is registered.
				items.get(clickPosition).setStatus(2);
				notifyDataSetChanged();
				if (orderCourseListener != null) {
					MainApplication.remain_count--;
					orderCourseListener.orderCourseSuccess();
				}
				break;
			case ORDER_COURSE_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
				break;
			case CANCEL_COURSE_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
				items.get(clickPosition).setStatus(0);
				notifyDataSetChanged();
				if (orderCourseListener != null) {
					// Cancelling returns the seat to status 0, adds back to remain_count and
					// reuses the same listener callback as booking.
					MainApplication.remain_count++;
					orderCourseListener.orderCourseSuccess();
				}
				break;
			case CANCEL_COURSE_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						activity);
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * When the connectivity check fails, only a toast is shown: no dialog opens and no request is
	 * sent.
	 */
	private void orderCourse(String classId, String cycle_number) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, activity,
					activity);
			ProtocolOrderCourse protocol = new ProtocolOrderCourse();
			protocol.setDelegate(this);
			protocol.setData(classId, cycle_number);
			NetworkNew _network = new NetworkNew();
			_network.send(protocol, NetworkNew.POST);
		} else {
			Toast.makeText(activity, AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void orderCourseSuccess(String msg) {
		// Store the text first so the handler reads this reply when it processes the message.
		result = msg;
		handler.sendEmptyMessage(ORDER_COURSE_SUCCESS);
	}

	@Override
	public void orderCourseFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(ORDER_COURSE_FAILED);
	}

	/**
	 * Mirrors orderCourse but sends the cancel protocol, whose replies come back through
	 * orderCancelSuccess and orderCancelFailed.
	 */
	private void cancelOrderCourse(String classId, String cycle_number) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, activity,
					activity);
			ProtocolOrderCancel protocol = new ProtocolOrderCancel();
			protocol.setDelegate(this);
			protocol.setData(classId, cycle_number);
			NetworkNew _network = new NetworkNew();
			_network.send(protocol, NetworkNew.POST);
		} else {
			Toast.makeText(activity, AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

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

	public static interface OrderCourseListener {

		public void orderCourseSuccess();

	}

	/**
	 * Only status 2 (cancel) and status 0 (book) trigger a request; taps on any other status do
	 * nothing.
	 */
	public void chooseSeat(int pos) {
		if (items.get(pos).getStatus() == 2) {
			clickPosition = pos;
			cancelOrderCourse(courseId, items.get(pos).getSeatNumber() + "");
		} else if (items.get(pos).getStatus() == 0) {
			clickPosition = pos;
			orderCourse(courseId, items.get(pos).getSeatNumber() + "");
		}
	}

	class ViewHolder {
		ImageView bgSeat;
		TextView tvSeat;
	}

	/**
	 * Resets every status 2 seat to 0 locally, without a server call and without
	 * notifyDataSetChanged, so cells change only when the list is next redrawn.
	 */
	public void unChooseAll() {
		for (SeatInfoModel item : items) {
			if (item.getStatus() == 2) {
				item.setStatus(0);
			}
		}	
	}
}
