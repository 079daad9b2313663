/*
 * Supplies rows for an Android list of purchase packages; each row shows a title built from the
 * package count, a price converted from cents to yuan, and a validity duration. setData must be
 * called before the list asks for getCount, because items starts null. The Context constructor
 * must be used, since the no-arg one leaves context null and getView needs it to inflate rows.
 * getView inflates item_pay_info only for new rows and caches their three text views in a
 * ViewHolder kept as the view tag.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.PurchaseTypeModel;

import java.util.ArrayList;

public class AdapterPayInfo extends BaseAdapter {
	ArrayList<PurchaseTypeModel> items;
	Context context;
	ViewHolder vh;

	public void setData(ArrayList<PurchaseTypeModel> items) {
		this.items = items;
	}

	public AdapterPayInfo(Context context) {
		this.context = context;
	}

	public AdapterPayInfo() {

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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pay_info, null);
			vh = new ViewHolder();
			vh.orderName = (TextView) convertView.findViewById(R.id.orderName);	// 订单名称
			vh.sumAmount = (TextView) convertView.findViewById(R.id.sumAmount);// 价格
			vh.courseValidate = (TextView) convertView.findViewById(R.id.courseValidate);// 课程有效期
			convertView.setTag(vh);
		}else{
			 vh = (ViewHolder) convertView.getTag();
		}
		
		PurchaseTypeModel item = items.get(position);
		// The title is the package count followed by a fixed suffix; for example, number 10 gives
		// "10节常规套餐".
		vh.orderName.setText(item.getNumber()+"节常规套餐");// 订单名称
		// 价格由"分"转换为"元"
		vh.sumAmount.setText("¥ " + (Double.parseDouble(item.getPrice()) / 100) );// 单价
		vh.courseValidate.setText(item.getDuration());// 课程有效期
		return convertView;
	}

	class ViewHolder {
		TextView orderName;// 订单名称
		TextView sumAmount;// 价格
		TextView courseValidate;// 课程有效期
	}
}
