/*
 * Binds a list of PkgListModel packages to rows showing a name, a discounted price, the original
 * price, a discount badge and a checkbox image. The caller supplies the list through setData and a
 * context through the constructor or setActivity, and getView reads both on every bind. Selection
 * lives in each model's selected flag: getView turns it into the checked or unchecked drawable,
 * and unselectAll clears it.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.PkgListModel;

import java.util.ArrayList;

public class AdapterSelectValidDate extends BaseAdapter{
	/**
	 * getCount, getItem and getView read this list directly, so setData must supply it before the
	 * adapter is attached.
	 */
	ArrayList<PkgListModel> packs;

	/**
	 * Shared across calls, it holds whichever row's holder was bound last; getView rewrites every
	 * field on each bind.
	 */
	ViewHolder vh;
	
	Context mContext;
	
	public void setData(ArrayList<PkgListModel> packs){
		this.packs = packs;
	}
	public AdapterSelectValidDate setActivity(Activity activity){
		mContext = activity;
		return this;
	}
	
	public AdapterSelectValidDate (Context context){
		mContext = context;
	}

	public AdapterSelectValidDate (){
	}

	@Override
	public int getCount() {
		return packs.size();
	}

	@Override
	public Object getItem(int position) {
		return packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_valid_date_package, null);
			
			vh = new ViewHolder();
			
			vh.valid_date = (TextView) convertView.findViewById(R.id.valid_date);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.before_discount = (TextView) convertView.findViewById(R.id.before_discount);
			vh.fl_discountl = (FrameLayout) convertView.findViewById(R.id.fl_discount);
			vh.select = (ImageView) convertView.findViewById(R.id.select);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.valid_date.setText(packs.get(position).getPackageName());
		// Both prices are divided by 100 before the suffix is appended.
		vh.price.setText(packs.get(position).getDiscountPrice() / 100 + "元");
		vh.before_discount.setText(packs.get(position).getPackagePrice() / 100 + "元");
		
		// The discount frame shows only when the two prices differ, for example 3000 against 5000;
		// equal prices hide it.
		if(packs.get(position).getDiscountPrice() == packs.get(position).getPackagePrice()) {
			vh.fl_discountl.setVisibility(View.GONE);
		}else {
			vh.fl_discountl.setVisibility(View.VISIBLE);
		}
		
		if(packs.get(position).isSelected()){
			vh.select.setImageResource(R.drawable.check_box_btn_checked);
		}else{
			vh.select.setImageResource(R.drawable.check_box_btn_n);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView valid_date;
		TextView price;
		TextView before_discount;
		FrameLayout fl_discountl;
		ImageView select;
	}
	
	/**
	 * Only clears the flags, so the caller must call notifyDataSetChanged for visible rows to lose
	 * their checked image.
	 */
	public void unselectAll(){
		for(PkgListModel list : packs){
			list.setSelected(false);
		}
	}
}
