/*
 * Shows coupons with amount, name, description, validity text and a background chosen by status
 * and selection, and lets the user toggle selection by tapping a row. Selection is stored on each
 * coupon model, so a tap flips the flag and a redraw picks the selected background.
 * setClickFlag(false) stops new tap listeners from being attached in later binds.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.version3.CouponDetailModel;

import java.util.ArrayList;

public class AdapterCoupon extends BaseAdapter{
	Context mContext;
	ArrayList<CouponDetailModel> coupons;
	/**
	 * When true, usable rows get a tap listener that toggles their selection.
	 */
	private boolean  clickFlag=true;
	ViewHolder vh;
	
	public AdapterCoupon(Activity activity) {
		mContext=activity;
	}
	public AdapterCoupon(ArrayList<CouponDetailModel> coupons,Context mContext) {
		this.coupons=coupons;
		this.mContext=mContext;
	}
	//设置点击无效
	public void setClickFlag(boolean flag){
		clickFlag=flag;
	}
	
	public void setData(ArrayList<CouponDetailModel> coupons){
		this.coupons=coupons;
	}
	

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coupon_item, null);
			vh = new ViewHolder();
			vh.coupon_money = (TextView) convertView.findViewById(R.id.coupon_money);
			vh.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
			vh.coupon_description = (TextView) convertView.findViewById(R.id.coupon_description);
			vh.coupon_valid_date = (TextView) convertView.findViewById(R.id.coupon_valid_date);
			vh.coupon_bg = (LinearLayout) convertView.findViewById(R.id.coupon_bg);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final CouponDetailModel coupon=coupons.get(position);
		// Integer division drops the remainder: a ticket money of "1550" shows as "15", and a
		// non-numeric value makes parseInt throw.
		vh.coupon_money.setText(""+Integer.parseInt(coupon.getTicketMoney())/100);
		vh.coupon_name.setText(coupon.getCouponName());
		vh.coupon_description.setText(coupon.getCouponDescription());
		vh.coupon_valid_date.setText(coupon.getValidDateDescription());
		// Status 2 rows get the unusable background and lose their listener, so a recycled view
		// cannot keep a toggle set for an earlier row.
		if(coupon.getStatus()==2){
			vh.coupon_bg.setBackgroundResource(R.drawable.coupons_unusable);
			convertView.setOnClickListener(null);
		}else{
			if(coupon.isSelected()){
				vh.coupon_bg.setBackgroundResource(R.drawable.coupons_usable_selected);
			}else{
				vh.coupon_bg.setBackgroundResource(R.drawable.coupons_usable);
			}
			if(clickFlag){
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only status 1 toggles; the model is read at click time, and
						// notifyDataSetChanged redraws the row with its new background.
						if(coupons.get(position).getStatus()==1) {
							coupons.get(position).setIsSelected(!coupons.get(position).isSelected());
							notifyDataSetChanged();
						}
					}
				});
			}
		}
			
		return convertView;
	}
	
	class ViewHolder{
		TextView coupon_money,coupon_name,coupon_description,coupon_valid_date;
		LinearLayout coupon_bg;
	}

}
