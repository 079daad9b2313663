/*
 * Shows system messages in a list, each row holding the message text and its date from a
 * BalanceDetailModel. The list passed to the constructor is the one displayed, and getCount
 * reports zero when it is null.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.BalanceDetailModel;

import java.util.ArrayList;

/**
 * 消息中心的系统消息列表：消息内容与推送时间
 */
public class AdapterMessageList extends BaseAdapter {
	ArrayList<BalanceDetailModel> items;
	Context context;
	/**
	 * Holder of the row bound most recently; getView reloads it from the row's tag on each call.
	 */
	ViewHolder vh;

	public AdapterMessageList(ArrayList<BalanceDetailModel> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			vh = new ViewHolder();
			vh.itemName = (TextView) convertView.findViewById(R.id.itemName);// 消息内容
			vh.itemDate = (TextView) convertView.findViewById(R.id.itemDate);// 推送时间
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Rows are display-only; no click handling is set here.
		final BalanceDetailModel message = items.get(position);
		vh.itemName.setText(message.getItemName());
		vh.itemDate.setText(message.getItemDate());
		return convertView;
	}

	class ViewHolder {
		TextView itemName, itemDate;
	}
}
