/*
 * Shows a multiple-choice list of cities in which row 0 acts as a select-all entry. Chosen city
 * codes live in arSelected. Each getView call copies a row's membership in that list into its
 * isSelected flag, then works out row 0's state from the other rows. A click edits arSelected and
 * the flags, then calls notifyDataSetChanged to redraw. The list must not be empty, since row 0 is
 * read on every bind.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.ArrayList;

public class AdapterMultichoice extends BaseAdapter {
	private Context mContext;
	private ArrayList<CityInfoModel> mCity_Address;
	/**
	 * City codes of the chosen rows; getView reads this list for every row except 0, and it may
	 * hold duplicates, which the removal loop handles.
	 */
	private ArrayList<String> arSelected = new ArrayList<String>();
	private int type = 0;

	public AdapterMultichoice() {
	}

	public AdapterMultichoice(ArrayList<CityInfoModel> mCity_Address,
			Context mContext) {
		this.mCity_Address = mCity_Address;
		this.mContext = mContext;
	}

	public void setData(ArrayList<CityInfoModel> mCity_Address) {
		this.mCity_Address = mCity_Address;
	}

	public AdapterMultichoice setParent(Activity activity) {
		this.mContext = activity;
		return this;
	}

	class ViewHolder {
        TextView address;
        ImageView ivSelected;
    }

	/**
	 * Appends preselected codes without clearing earlier ones; call it before the list is shown so
	 * the first bind marks them.
	 */
	public void setHasSelected(String[] as) {
		for (String string : as) {
			arSelected.add(string);
		}
	}

    private ViewHolder holder;
    
	@Override
	public int getCount() {
		return mCity_Address.size();
	}

	@Override
	public Object getItem(int position) {
		return mCity_Address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.multichoice_item, null);

			holder = new ViewHolder(); 
			holder.address = (TextView) convertView.findViewById(R.id.tv_city_address);
			holder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CityInfoModel city = mCity_Address.get(position);
		holder.address.setText(city.getCity_name());

		// position 0 is the "select all" entry
		if (position != 0) {
			// Row 0 is skipped here because its state comes from the other rows just below.
			mCity_Address.get(position).setIsSelected(
					Utils_6am.containString(arSelected, city.getCity_code()));
		}
		// Row 0 is selected only when every other row is: with rows [all, A, B] and arSelected =
		// [A], B is unselected, so row 0 is cleared. A list holding only row 0 counts as all
		// selected, because the loop has nothing to check.
		if (checkSelectAll())
			mCity_Address.get(0).setIsSelected(true);
		else
			mCity_Address.get(0).setIsSelected(false);

		// Selected rows use 20sp dark text and show the tick; other rows use 15sp lighter text,
		// with the tick removed from the layout.
		if (city.isSelected()) {
			holder.address.setTextSize(20);
			holder.address.setTextColor(Color.rgb(48, 48, 48));
			holder.ivSelected.setVisibility(View.VISIBLE);
		} else {
			holder.address.setTextSize(15);
			holder.address.setTextColor(Color.rgb(153, 153, 153));
			holder.ivSelected.setVisibility(View.GONE);
		}

		final int pos = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pos == 0) {
					if (mCity_Address.get(0).isSelected) {
						unselectAll();
					} else {
						selectAll();
					}
				} else {
					if (mCity_Address.get(pos).isSelected) {
						mCity_Address.get(pos).setIsSelected(false);
						// Walks backward so that a removal does not shift the next index to be
						// checked, and removes every duplicate of the code.
						for (int i = arSelected.size() - 1; i >= 0; i--) {
							if (arSelected.get(i).equals(
									mCity_Address.get(pos).getCity_code())) {
								arSelected.remove(i);
							}
						}
					} else {
						// Marking a row adds its code; for example, clicking B while arSelected =
						// [A] gives [A, B], and the redraw then selects row 0 as well.
						mCity_Address.get(pos).setIsSelected(true);
						arSelected.add(mCity_Address.get(pos).getCity_code());
					}
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Adds every row's code, row 0's included, and sets each flag; it does not notify the adapter,
	 * so callers outside the click handler must call notifyDataSetChanged themselves.
	 */
	public void selectAll() {
		arSelected.clear();
		for (int i = 0; i < mCity_Address.size(); i++) {
			mCity_Address.get(i).setIsSelected(true);
			arSelected.add(mCity_Address.get(i).getCity_code());
		}
	}

	public void unselectAll() {
		arSelected.clear();
		for (int i = 0; i < mCity_Address.size(); i++) {
			mCity_Address.get(i).setIsSelected(false);

		}
	}

	/**
	 * Starts at index 1 so that the select-all row's own flag is ignored.
	 */
	public boolean checkSelectAll() {
		for (int i = 1; i < mCity_Address.size(); i++) {
			if (mCity_Address.get(i).isSelected == false)
				return false;
		}
		return true;
	}
}
