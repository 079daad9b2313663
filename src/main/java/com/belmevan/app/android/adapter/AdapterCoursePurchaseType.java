/*
 * Lists purchase packages and tracks one selected row. setData supplies the list, getView renders
 * name, price and duration, and tapping a row stores its position and redraws so that row turns
 * red. getSelectedItem lets the purchase screen read the current choice.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.PurchaseTypeModel;

import java.util.ArrayList;

/**
 * 购买套餐页的套餐类型列表，点击选中一个套餐
 */
public class AdapterCoursePurchaseType extends BaseAdapter {
	ArrayList<PurchaseTypeModel> items;
	Context context;
	ViewHolder vh;
	/**
	 * Starts at 0, so the first package counts as selected before any tap; setData does not reset
	 * it.
	 */
	private int selectedPos = 0;// 选中的套餐，默认第一个

	public AdapterCoursePurchaseType(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<PurchaseTypeModel> items) {
		this.items = items;
	}

	/**
	 * 当前选中的套餐，列表为空时返回null
	 */
	public PurchaseTypeModel getSelectedItem() {
		// Also returns null when a shorter list leaves selectedPos past its end, e.g. position 3
		// with a two-item list.
		if (items == null || selectedPos >= items.size()) {
			return null;
		}
		return items.get(selectedPos);
	}

	@Override
	public int getCount() {
		// Zero before setData, so the list shows no rows until data arrives.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_purchase_type, null);
			vh = new ViewHolder();
			vh.tvPurchaseName = (TextView) convertView.findViewById(R.id.tvPurchaseName);// 套餐名称
			vh.tvPurchasePrice = (TextView) convertView.findViewById(R.id.tvPurchasePrice);// 价格
			vh.tvPurchaseDuration = (TextView) convertView.findViewById(R.id.tvPurchaseDuration);// 有效期
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		PurchaseTypeModel item = items.get(position);
		// e.g. number 10 shows as "10节常规套餐".
		vh.tvPurchaseName.setText(item.getNumber() + "节常规套餐");
		// 价格由"分"转换为"元"
		vh.tvPurchasePrice.setText("¥ " + (Double.parseDouble(item.getPrice()) / 100));
		vh.tvPurchaseDuration.setText(item.getDuration());
		if (position == selectedPos) {
			vh.tvPurchaseName.setTextColor(Color.rgb(255, 64, 64));
			vh.tvPurchasePrice.setTextColor(Color.rgb(255, 64, 64));
		} else {
			vh.tvPurchaseName.setTextColor(Color.rgb(48, 48, 48));
			vh.tvPurchasePrice.setTextColor(Color.rgb(153, 153, 153));
		}
		// A fresh listener is set on each bind so it captures this row's position, also when the
		// view is reused for another row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvPurchaseName;// 套餐名称
		TextView tvPurchasePrice;// 价格
		TextView tvPurchaseDuration;// 有效期
	}
}
