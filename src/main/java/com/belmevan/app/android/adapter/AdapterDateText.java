/*
 * Single-choice list of text rows. One shared click listener reads the clicked row's position from
 * a tag, marks it selected and forwards the click to an optional OnItemClickListener. getView
 * draws the selected row with the given drawable and red text, and the rest transparent with grey
 * text, applying an optional text size in sp.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;

import java.util.List;

/**
 * 日期选择列表（第一级：今天、明天……），选中项显示选中背景；时段列表AdapterTimeText同此
 */
public class AdapterDateText extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	/**
	 * -1 means no selection, so no row is highlighted until a position is set.
	 */
	private int selectedPos = -1;
	private int selectedDrawableId;
	/**
	 * Zero keeps the text size from the layout; any positive value is applied in sp.
	 */
	private float textSize;
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;

	public AdapterDateText(Context context, List<String> listData, int selectedDrawableId) {
		mContext = context;
		mListData = listData;
		this.selectedDrawableId = selectedDrawableId;
		init();
	}

	private void init() {
		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				// The position comes from the TextView's tag, set on every bind in getView, so a
				// reused row reports the row it currently shows.
				int position = (Integer) viewHolder.text.getTag();
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		};
	}

	/**
	 * 设置选中的位置，并通知刷新
	 */
	public void setSelectedPosition(int pos) {
		// Positions at or past the end are ignored, and nothing changes without data; a negative
		// value is accepted and leaves no row highlighted.
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置选中的位置，但不通知刷新
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// No bounds check and no redraw; the change shows only after the list is refreshed, e.g.
		// by notifyDataSetChanged.
		selectedPos = pos;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the row's layout params
			// from XML without adding the row to the list directly.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.tvText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setTag(position);
		viewHolder.text.setText(mListData.get(position));
		if (textSize > 0) {
			viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		if (position == selectedPos) {
			convertView.setBackgroundResource(selectedDrawableId);
			viewHolder.text.setTextColor(Color.rgb(255, 64, 64));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.text.setTextColor(Color.rgb(153, 153, 153));
		}
		// All rows share one listener, which tells them apart by the tag set above.
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	private static class ViewHolder {
		TextView text;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
