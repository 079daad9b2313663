/*
 * Lists class items with time, class name, instructor name and avatar, a favourite toggle view and
 * a reservation button. The constructor's type chooses how the class time is formatted, and
 * hideAvatarFlag switches between showing the avatar and widening the time column. Favourite
 * changes come back through changeStatus, which the adapter registers on every row's
 * FavoriteCycleClassView and which writes the new state into the backing list before refreshing.
 * The list must be set with setData before the adapter is attached, and remove and insert edit it
 * in place.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityCoachDetail;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.FavoriteCycleClassView;
import com.belmevan.app.android.views.GlideCircleTransform;
import com.belmevan.app.android.views.ReserveWaitButton;

import java.util.ArrayList;

public class AdapterClasslist extends BaseAdapter implements FavoriteCycleClassView.OnChangeFavStatus {
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_INSTRUCTOR = 1;

	/**
	 * Held by reference from setData, so remove, insert and changeStatus also change the caller's
	 * list.
	 */
	ArrayList<ClassItemModel> items;
	Context context;
	private Activity activity;
	/**
	 * Scratch reference to the holder of the row being bound; it is only meaningful during a
	 * getView call.
	 */
	ViewHolder vh;
	private CustomDialog dialog;
	private CustomProgressDialog progDialog;

	/**
	 * 1 hides the coach avatar; any other value shows it.
	 */
	private int hideAvatarFlag = 0;
	private int type = TYPE_COURSE;

	public void setData(ArrayList<ClassItemModel> list) {
		items = list;
	}

	public AdapterClasslist(Context mContext, Activity activity, int type) {
		context = mContext;
		this.activity = activity;
        this.type = type;
	}

	public AdapterClasslist() {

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
	 * index must lie in 0..size-1 or ArrayList throws; the refresh redraws the list right away.
	 */
	public void remove(int index) {
		items.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * index may range from 0 to size, where size appends at the end.
	 */
	public void insert(ClassItemModel data, int index) {
		items.add(index, data);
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

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class, null);
			vh = new ViewHolder();
			vh.favoriteCycleClassView = (FavoriteCycleClassView) convertView.findViewById(R.id.favoriteCycleClassView);
			vh.coachAvatar = (ImageView) convertView.findViewById(R.id.coachAvatar);
			vh.courseTime = (TextView) convertView.findViewById(R.id.courseTime);
			vh.coachName = (TextView) convertView.findViewById(R.id.coachName);
			vh.courseName = (TextView) convertView.findViewById(R.id.courseName);
			vh.btnStatus = (ReserveWaitButton) convertView.findViewById(R.id.btnStatus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ClassItemModel detail = items.get(position);
		// Both types format the same class time with different DataFormatUtil helpers; any other
		// type leaves the recycled text in place.
		if (type == TYPE_COURSE) {
			vh.courseTime.setText(DataFormatUtil.formatCourselistDate(detail.getClassTime()));
		}
		else if (type == TYPE_INSTRUCTOR) {
			vh.courseTime.setText(DataFormatUtil.formatCourseStartTime(detail.getClassTime()));
		}
		vh.coachName.setText(detail.getInstructorName());
		vh.courseName.setText(detail.getClassName());
		vh.favoriteCycleClassView.setData(activity, detail.getIsFav(), detail.getId());
		vh.favoriteCycleClassView.setChangeFavStatus(this);
		// The listener captures this row's detail, so a tap opens the detail screen for the
		// instructor currently shown; each rebind replaces it.
		vh.coachAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, ActivityCoachDetail.class);
				intent.putExtra("coachId", detail.getInstructorId());
				activity.startActivity(intent);
			}
		});

		// Without the avatar the time text may be up to 180dp wide instead of 120dp.
		if (hideAvatarFlag == 1) {
			vh.coachAvatar.setVisibility(View.GONE);
			vh.courseTime.setMaxWidth(Utils_6am.Dp2Px(context, 180));
		} else {
			vh.coachAvatar.setVisibility(View.VISIBLE);
			vh.courseTime.setMaxWidth(Utils_6am.Dp2Px(context, 120));

			// An empty avatar URL sets the circular placeholder directly, which also replaces a
			// previous coach's image left in a recycled view.
			if (!detail.getInstructorAvator().isEmpty()) {
				Glide.with(context)
						.load(detail.getInstructorAvator())
						.placeholder(R.drawable.place_holder_avatar_circle)
						.transform(new GlideCircleTransform(context))
						.into(vh.coachAvatar);
			} else {
				vh.coachAvatar.setImageResource(R.drawable.place_holder_avatar_circle);
			}
		}

		vh.btnStatus.setActivity(activity);
		// The button receives this row's full-schedule value and class id on every bind.
		vh.btnStatus.setStatus(detail.getIsFullSchdule(), detail.getId());

		return convertView;
	}

	@Override
	public void changeStatus(String classId, int status) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId().equals(classId)) {
				items.get(i).setIsFav(status);
			}
		}
		notifyDataSetChanged();
	}



	private void showLoginDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("您还尚未登录，请先登录")
				.setCloseButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setButtonText(context.getResources().getString(R.string.login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent _intetn = new Intent(activity,
										ActivityLogin.class);
								activity.startActivity(_intetn);

							}
						});
		dialog = customBuilder.create();
		dialog.show();
	}





	class ViewHolder {
		ImageView coachAvatar;
		TextView courseTime;
		TextView coachName;
		TextView courseName;
        ReserveWaitButton btnStatus;
        FavoriteCycleClassView favoriteCycleClassView;
	}


}
