/*
 * Lists keyword search results, one text row per SearchResultModel showing its display name. Data
 * arrives through setData, and getCount is zero until then.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.version3.SearchResultModel;

import java.util.ArrayList;

/**
 * 关键字搜索结果列表
 */
public class AdapterSearchResult extends BaseAdapter {
	ArrayList<SearchResultModel> items;
	Context context;
	ViewHolder vh;

	public AdapterSearchResult(Context context) {
		this.context = context;
	}

	/**
	 * Stores the list only; the new rows appear after the caller refreshes the adapter, e.g. by
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<SearchResultModel> items) {
		this.items = items;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, null);
			vh = new ViewHolder();
			vh.tvResultName = (TextView) convertView.findViewById(R.id.tvResultName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SearchResultModel result = items.get(position);
		// Each row shows only the result's display name.
		vh.tvResultName.setText(result.getDisplayName());
		return convertView;
	}

	class ViewHolder {
		TextView tvResultName;
	}
}
