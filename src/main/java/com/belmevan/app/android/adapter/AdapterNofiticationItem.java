/*
 * Shows a checkbox list of SelectTypeCodeModel entries, drawing a checked or unchecked box from
 * each item's isChecked flag. A click toggles the item, clearing all items first when
 * single-choice mode is on. It then calls the optional AllSelectNotify listener with the stored
 * type and redraws. setData must be called before the list reads the adapter, as items is used
 * without a null check.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.ArrayList;

public class AdapterNofiticationItem extends BaseAdapter {

	Context mContext;
	ArrayList<SelectTypeCodeModel> items;
	ViewHolder vh;
	
	private boolean singleChoiceFlag = false;

	public AdapterNofiticationItem() {
	}

	public AdapterNofiticationItem(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(ArrayList<SelectTypeCodeModel> packs) {
		this.items = packs;
	}

	public AdapterNofiticationItem setActivity(Activity activity) {
		this.mContext = activity;
		return this;
	}

	/**
	 * Called after every row click with the adapter's type value, so the owner can react to the
	 * new checked state.
	 */
	public interface AllSelectNotify {
		public void judgeSelectAll(int type);
	}

	private AllSelectNotify allSelectNotify;
	/**
	 * Set by the owner and passed unchanged to judgeSelectAll; the adapter uses it for nothing
	 * else.
	 */
	private int type;

	public AllSelectNotify getAllSelectNotify() {
		return allSelectNotify;
	}

	public void setAllSelectNotify(AllSelectNotify allSelectNotify) {
		this.allSelectNotify = allSelectNotify;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	class ViewHolder {
		TextView itemName;
		ImageView itemIv;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notification, null);
			vh = new ViewHolder();
			vh.itemName = (TextView) convertView.findViewById(R.id.itemName);
			vh.itemIv = (ImageView) convertView.findViewById(R.id.itemIv);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final int pos = position;
		SelectTypeCodeModel item = items.get(position);
		vh.itemName.setText(item.getTypeName());

		if (item.isChecked()) {					
			vh.itemIv.setImageBitmap(Utils_6am.readBitMap_HighQuality(mContext,
					R.drawable.check_box_btn_checked));
		} else {
			vh.itemIv.setImageBitmap(Utils_6am.readBitMap_HighQuality(mContext,
					R.drawable.check_box_btn_n));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In single-choice mode this clears every item, the clicked one included, before
				// the flip: clicking an unchecked row leaves only that row checked, while clicking
				// the checked row clears it and flips it back, so it stays checked. In
				// multi-choice mode the flip simply toggles the row.
				unSelectAll();
				items.get(pos).setIsChecked(!items.get(pos).isChecked());
				// The listener is optional; with none set, a click still toggles the row and
				// redraws.
				if (allSelectNotify != null) {
					allSelectNotify.judgeSelectAll(type);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	// only clears the other items in single choice mode
	public void unSelectAll() {		
		// Does nothing when single-choice mode is off, so calling it in multi-choice mode leaves
		// every check in place.
		if(singleChoiceFlag) {
			for (SelectTypeCodeModel selectTypeCodeModel : items) {
				selectTypeCodeModel.setIsChecked(false);
			}
		}
	}

	
	public boolean isSingleChoiceFlag() {
		return singleChoiceFlag;
	}

	/**
	 * Switching modes does not touch existing checks, so several items can stay checked until the
	 * next click in single-choice mode.
	 */
	public void setSingleChoiceFlag(boolean singleChoiceFlag) {
		this.singleChoiceFlag = singleChoiceFlag;
	}

	
}
