/*
 * Binds past classes to item_history_class rows, showing the formatted start time, instructor
 * name, class name, a fixed status label and a circular instructor avatar. setData must run before
 * the list reads the adapter, as getCount and getView use the list without a null check. Rows are
 * recycled through a ViewHolder kept in each row's tag, and Glide loads the avatar asynchronously.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.views.GlideCircleTransform;

import java.util.ArrayList;

public class AdapterHistoryCourse extends BaseAdapter {

	ArrayList<ClassItemModel> items;
	Context context;
	/**
	 * Holds only the holder of the row being bound right now; each getView call overwrites it, so
	 * it carries nothing from one row to the next.
	 */
	ViewHolder vh;

	public void setData(ArrayList<ClassItemModel> items) {
		this.items = items;
	}

	public AdapterHistoryCourse(Context context) {
		this.context = context;
	}

	class ViewHolder {
		ImageView coachAvatar;
		TextView coachName;
		TextView courseName;
		TextView tvStatus;
		TextView courseTime;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_class, null);
			vh = new ViewHolder();
			vh.coachAvatar = (ImageView) convertView.findViewById(R.id.coachAvatar);
			vh.courseTime = (TextView) convertView.findViewById(R.id.courseTime);
			vh.coachName = (TextView) convertView.findViewById(R.id.coachName);
			vh.courseName = (TextView) convertView.findViewById(R.id.courseName);
			vh.tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ClassItemModel item = items.get(position);
		// Start time text comes from DataFormatUtil.formatCourseStartTime applied to the model's
		// raw class time.
		vh.courseTime.setText(DataFormatUtil.formatCourseStartTime(item.getClassTime()));
		vh.coachName.setText(item.getInstructorName());
		vh.courseName.setText(item.getClassName());
		// Every row gets the same fixed status text, whatever the item holds.
		vh.tvStatus.setText("已完成");

		// Glide loads only when a URL is present, cropping the image round and showing the
		// placeholder while it loads; getInstructorAvator must not return null, as isEmpty is
		// called on it.
		if (!item.getInstructorAvator().isEmpty()) {
			Glide.with(context).load(item.getInstructorAvator()).transform(new GlideCircleTransform(context)).placeholder(R.drawable.place_holder_avatar_circle).into(vh.coachAvatar);
		}
		return convertView;
	}
}
