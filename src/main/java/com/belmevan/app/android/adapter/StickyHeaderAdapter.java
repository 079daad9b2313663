/*
 * Feeds class items into a sticky-header list, where consecutive rows form sections and each
 * section's header shows a formatted date. setData only swaps the list, so updateData must run
 * afterwards (and before the list first draws headers) to rebuild datelist and sectionIndex, which
 * getHeaderView, getHeaderId and getSectionForPosition all read. Each row shows time and location,
 * instructor, class name, a favorite toggle and a reserve/wait button. The favorite view calls
 * back into changeStatus, which updates every matching item and refreshes the list.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.views.FavoriteCycleClassView;
import com.belmevan.app.android.views.ReserveWaitButton;
import com.velvanex.stickylistheader.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class StickyHeaderAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer, FavoriteCycleClassView.OnChangeFavStatus {

	private ArrayList<ClassItemModel> classItemModels;
	/**
	 * One entry per section, in the order given by DataFormatUtil; getSections hands this same
	 * array out.
	 */
	private String[] datelist;
	/**
	 * sectionIndex[i] is the first position of section i, so section i covers sectionIndex[i] up
	 * to sectionIndex[i + 1] - 1; it needs at least as many entries as datelist.
	 */
	private int[] sectionIndex;
	private final Context mContext;
	private LayoutInflater mInflater;
	private Activity activity;

	public StickyHeaderAdapter(Context context, Activity activity) {
		mContext = context;
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
		classItemModels = new ArrayList<ClassItemModel>();
	}

	/**
	 * Keeps the caller's list reference, so later changes made by changeStatus are visible to the
	 * caller too; section arrays stay stale until updateData.
	 */
	public void setData(ArrayList<ClassItemModel> classItemModels) {
		this.classItemModels = classItemModels;
	}

	public void updateData() {
		datelist = DataFormatUtil.getDatesTransformData(classItemModels);
		sectionIndex = DataFormatUtil
				.getDatesIndexTransformData(classItemModels);
	}

	@Override
	public int getCount() {
		return classItemModels.size();
	}

	@Override
	public Object getItem(int position) {
		return classItemModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		if (null == convertView) {
			// Inflating with a null parent means the root layout params of item_class are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_class, null);
			vh = new ViewHolder();
			vh.favoriteCycleClassView = (FavoriteCycleClassView) convertView
					.findViewById(R.id.favoriteCycleClassView);
			vh.coachAvatar = (ImageView) convertView
					.findViewById(R.id.coachAvatar);
			vh.courseTime = (TextView) convertView
					.findViewById(R.id.courseTime);
			vh.coachName = (TextView) convertView.findViewById(R.id.coachName);
			vh.courseName = (TextView) convertView
					.findViewById(R.id.courseName);
			vh.btnStatus = (ReserveWaitButton) convertView
					.findViewById(R.id.btnStatus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ClassItemModel detail = classItemModels.get(position);
		vh.courseTime.setText(DataFormatUtil.formatCourselistDate(detail
				.getClassTime()) + " - " + detail.getStudioLocatioinName());
		// setMaxWidth takes pixels, so this limit does not scale with screen density.
		vh.courseTime.setMaxWidth(300);
		vh.coachName.setText(detail.getInstructorName());
		vh.courseName.setText(detail.getClassName());
		vh.favoriteCycleClassView.setData(activity, detail.getIsFav(),
				detail.getId());
		// Registered on every bind, so a recycled row always reports toggles to this adapter.
		vh.favoriteCycleClassView.setChangeFavStatus(this);
		vh.coachAvatar.setVisibility(View.GONE);
		vh.btnStatus.setActivity(activity);
		vh.btnStatus.setStatus(detail.getIsFullSchdule(), detail.getId());
		return convertView;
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
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// header shows the date of the section this position belongs to
		int section = getSectionForPosition(position);
		holder.text.setText(DataFormatUtil.formatYMD(datelist[section]));
		return convertView;
	}

	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public long getHeaderId(int position) {
		// Using the section number as the header id makes all rows of one section share a single
		// sticky header.
		return getSectionForPosition(position);
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionIndex[section];
	}

	@Override
	public int getSectionForPosition(int position) {

		boolean flag = false;
		int pos = 0;
		for (int i = 0; i < datelist.length; i++) {
			if (i < datelist.length - 1) {
				if (sectionIndex[i] <= position
						&& position < sectionIndex[i + 1]) {
					pos = i;
					flag = true;// 如果是不到最后一个，就输出pos
				}
			}
			if (flag == false)
				pos = datelist.length - 1;//如果在最后一个的下面，说明选中的位置在最后一个shiduan,就让pos=末尾的那个
		}
		return pos;
	}

	@Override
	public Object[] getSections() {
		return datelist;
	}

	/**
	 * Caches the row's child views once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		ReserveWaitButton btnStatus;
		FavoriteCycleClassView favoriteCycleClassView;
		ImageView coachAvatar;
		TextView courseTime;
		TextView coachName;
		TextView courseName;
	}

	@Override
	public void changeStatus(String classId, int status) {
		for (int i = 0; i < classItemModels.size(); i++) {
			if (classItemModels.get(i).getId().equals(classId)) {
				classItemModels.get(i).setIsFav(status);
			}
		}
		notifyDataSetChanged();

	}

}
