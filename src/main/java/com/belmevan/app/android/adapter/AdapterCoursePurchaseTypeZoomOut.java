/*
 * Display-only list of purchase packages for a smaller popup layout: each row shows the class
 * count, price and duration, with no selection or click handling. Data comes in through setData,
 * and getCount is zero until then.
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

/**
 * 剩余课时弹框中的套餐列表（缩小版，只展示）
 */
public class AdapterCoursePurchaseTypeZoomOut extends BaseAdapter {
	ArrayList<PurchaseTypeModel> items;
	Context context;
	/**
	 * Holder of the row bound most recently; getView reloads it from the row's tag on each call.
	 */
	ViewHolder vh;

	public AdapterCoursePurchaseTypeZoomOut(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<PurchaseTypeModel> items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_purchase_type_zoom_out, null);
			vh = new ViewHolder();
			vh.tvPurchaseName = (TextView) convertView.findViewById(R.id.tvPurchaseName);// 套餐名称
			vh.tvPurchasePrice = (TextView) convertView.findViewById(R.id.tvPurchasePrice);// 价格
			vh.tvPurchaseDuration = (TextView) convertView.findViewById(R.id.tvPurchaseDuration);// 有效期
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		PurchaseTypeModel item = items.get(position);
		// e.g. number 10 shows as "10节".
		vh.tvPurchaseName.setText(item.getNumber() + "节");
		// 价格由"分"转换为"元"
		vh.tvPurchasePrice.setText("¥ " + (Double.parseDouble(item.getPrice()) / 100));
		vh.tvPurchaseDuration.setText(item.getDuration());
		return convertView;
	}

	class ViewHolder {
		TextView tvPurchaseName;// 套餐名称
		TextView tvPurchasePrice;// 价格
		TextView tvPurchaseDuration;// 有效期
	}
}
