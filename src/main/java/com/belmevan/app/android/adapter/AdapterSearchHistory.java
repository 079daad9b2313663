/*
 * Backs a list of saved search locations, where each row shows a location name and a delete
 * control. Rows come from the constructor or from setArrayParks. A SearchHistory_Service built
 * from the context deletes entries and reloads them, and type selects which history the reload
 * queries. Tapping the delete area or the delete button removes the entry by name, replaces points
 * with a fresh queryAll(type) result and calls notifyDataSetChanged so the list redraws. The
 * no-arg constructor leaves the context, service and list unset, so setParent and setArrayParks
 * must run before the list is shown.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.CoordinateModel;
import com.belmevan.app.android.service.SearchHistory_Service;

import java.util.ArrayList;

public class AdapterSearchHistory extends BaseAdapter {
    private ArrayList<CoordinateModel> points;
    private Context mContext;
    private ViewHolder vh;
    private int type;
	private SearchHistory_Service searchHistory_Service;
	
	
	public void setArrayParks(ArrayList<CoordinateModel> points){
		this.points = points;
	}
	
	/**
	 * Returns this so calls can be chained; on this path type keeps its default of 0.
	 */
	public AdapterSearchHistory setParent(Activity activity){
		this.mContext = activity;
		searchHistory_Service = new SearchHistory_Service(activity);
		return this;
	}
	
	public AdapterSearchHistory(ArrayList<CoordinateModel> points, Context mContext,int type){
		this.points = points;
		this.mContext = mContext;
		this.type = type;
		searchHistory_Service = new SearchHistory_Service(mContext);
	}
	
	public AdapterSearchHistory(){
	
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
			vh = new ViewHolder();
			vh.keyword = (TextView) convertView.findViewById(R.id.keyword);
			vh.delete_key = (ImageButton) convertView.findViewById(R.id.delete_key);
			vh.rl_delete_area = (RelativeLayout)convertView.findViewById(R.id.rl_delete_area);
			convertView.setTag(vh);
		}else{
			 vh = (ViewHolder) convertView.getTag();
		}
		
		// The position is copied into a final local so the anonymous listeners can capture it; a
		// recycled row gets new listeners on each bind, so it always deletes its current entry.
		final int posi = position;
		vh.keyword.setText(points.get(position).getLocationName());
		// Keeping the child views unfocusable lets the row itself still receive list item clicks,
		// since a focusable child stops the ListView from handling them.
		vh.keyword.setFocusable(false);
		vh.delete_key.setFocusable(false);
		vh.rl_delete_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchHistory_Service.delete(points.get(posi).getLocationName());
		    	// The list is reloaded from storage instead of being edited locally, so the rows
		    	// shown match what the service holds after the delete.
		    	points = searchHistory_Service.queryAll(type);
				notifyDataSetChanged();
			}
		});
		vh.delete_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchHistory_Service.delete(points.get(posi).getLocationName());
		    	points = searchHistory_Service.queryAll(type);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}


	class ViewHolder {
		TextView keyword;
		ImageButton delete_key;
		RelativeLayout rl_delete_area;
	}
}
