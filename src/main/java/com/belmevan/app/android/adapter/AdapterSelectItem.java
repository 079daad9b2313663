/*
 * Shows the type names of SelectTypeCodeModel items as plain text rows. It sets no click listener,
 * so taps reach the ListView's item click listener, and setData replaces the list without
 * refreshing the view.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

/**
 * 选择框（SelectItemDialog）中的选项列表，点击由ListView的OnItemClickListener处理
 */
public class AdapterSelectItem extends BaseAdapter {
	ArrayList<SelectTypeCodeModel> items;
	Context context;
	ViewHolder vh;

	public AdapterSelectItem(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<SelectTypeCodeModel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Zero when setData has not been called or was given null.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select, null);
			vh = new ViewHolder();
			vh.itemName = (TextView) convertView.findViewById(R.id.itemName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.itemName.setText(items.get(position).getTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView itemName;
	}
}
