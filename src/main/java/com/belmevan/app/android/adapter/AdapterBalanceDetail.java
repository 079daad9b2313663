/*
 * Binds a list of balance records to rows that show each record's name, date and amount. Each
 * row's views are found once and kept in a holder on the row, so recycled rows skip the lookups.
 * Amounts whose text contains "+" are shown in red and all others in the subtitle color. The list
 * must be set through the two-argument constructor or setData before the list asks for a count.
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

public class AdapterBalanceDetail extends BaseAdapter {
	/**
	 * Read directly by getCount and getView, so it must be non-null before the adapter is
	 * attached; setData only swaps the reference and does not notify the list.
	 */
	ArrayList<BalanceDetailModel> items;
	Context context;
	/**
	 * Holds the holder for the row most recently bound; getView sets it on each call before using
	 * it.
	 */
	ViewHolder vh;
	
	public void setData(ArrayList<BalanceDetailModel> items){
		this.items=items;
	}
	
	public AdapterBalanceDetail(ArrayList<BalanceDetailModel> items,Context context){
		this.items=items;
		this.context=context;
	}
	
	public AdapterBalanceDetail(){}
	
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
		if(convertView==null){
			// Inflating with a null parent means the root layout's size attributes are not applied
			// from a parent.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_balance_detail, null);
			vh=new ViewHolder();
			vh.itemName=(TextView) convertView.findViewById(R.id.itemName);
			vh.itemDate=(TextView) convertView.findViewById(R.id.itemDate);
			vh.itemAmount=(TextView) convertView.findViewById(R.id.itemAmount);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final BalanceDetailModel detail=items.get(position);
		vh.itemName.setText(detail.getItemName());
		vh.itemDate.setText(detail.getItemDate());
		vh.itemAmount.setText(detail.getItemAmount());
		
		// The sign is found anywhere in the amount text: "+12.00" takes the red color and "-12.00"
		// or "12.00" take the subtitle color. The color is set in both branches so a recycled row
		// never keeps its old color.
		if(detail.getItemAmount().contains("+")){
			vh.itemAmount.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			vh.itemAmount.setTextColor(context.getResources().getColor(R.color.text_subtitle_color));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView itemName,itemDate,itemAmount;
	}
}
