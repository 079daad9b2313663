/*
 * Backs a multi-select list of business areas in which row 0 acts as a "select all" row and every
 * other row stands for one area code. The codes of the selected areas live in areas_code, a list
 * of strings. On every draw, getView replaces that list with the comma-separated codes held by a
 * shared filter-condition singleton, chosen by type_flag. A row click reads the row position from
 * the tag on the row's text view. Clicking row 0 selects all areas and clicking any other row
 * toggles that area. After either change checkSelectedState recomputes row 0 and the registered
 * OnItemClickListener is told the position.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.BusinessAreaModel;
import com.belmevan.app.android.model.versionOld.FilterConditionModelOld;
import com.belmevan.app.android.model.versionOld.FilterCondition_GymModel;

import java.util.ArrayList;

public class AdapterBusinessArea2_0 extends BaseAdapter {
	

	private ArrayList<BusinessAreaModel> mInfo;
	private LayoutInflater mInflater;
	/**
	 * Stays -1 until a row is clicked. The click handler overwrites it from the row tag before
	 * acting on it.
	 */
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;
	private ArrayList<String> areas_code;
	/**
	 * 1 reads codes from FilterCondition_GymModel and any other value reads them from
	 * FilterConditionModelOld.
	 */
	private int type_flag = 0;
	public AdapterBusinessArea2_0(Context context, ArrayList<BusinessAreaModel> datalist, ArrayList<String> areas_code) {
		mInfo = datalist;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.areas_code = areas_code;
		init();
	}
	
	/**
	 * type=1--使用健身房筛选条件
	 * 其他--使用FilterConditionModelOld
	 */
	public void setType(int type){
		this.type_flag = type; 
	}

	private void init() {
		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				// The position comes from the tag that getView puts on the text view, not from the
				// clicked row itself.
				selectedPos = (Integer) viewHolder.text.getTag();
				if (selectedPos == 0) {
					selectedAll();
					checkSelectedState();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(view, selectedPos);
					}
				} else if (selectedPos > 0) {
					setSelectedPosition(selectedPos);
					checkSelectedState();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(view, selectedPos);
					}
				}
			}
		};
	}
	public int checkSelectedState() {
		int flag = 0;
		// Starts at 1 so the "select all" row is never checked against the code list.
		for(int i = 1;i < mInfo.size();i++){
			if (!codes_contain(areas_code, mInfo.get(i).getBACode())) {
				flag = 1;
			}
		}
		// For rows [all, A, B] with areas_code [A], B is missing, so flag is 1 and row 0 is
		// unselected. With [A, B] the flag stays 0 and row 0 is selected.
		if (flag == 1) {
			mInfo.get(0).setIsSelected(false);
		} else {
			mInfo.get(0).setIsSelected(true);
		}
		notifyDataSetChanged();
		return flag;
	}
	/**
	 * 全选
	 */
	public void selectedAll() {
		// The list is cleared first, so after this call it holds exactly the codes of rows 1
		// onward, with duplicate codes added once.
		areas_code.clear();
		for (int i = 0; i < mInfo.size(); i++) {
			mInfo.get(i).setIsSelected(true);
			if (i != 0) {
				if (!isExist(mInfo.get(i).getBACode())) {
					areas_code.add(mInfo.get(i).getBACode());
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 判断是否只选中了部分
	 */
	public boolean isHalf(){
		int result = 0;
		for(int i = 1; i < mInfo.size();i++){
			if(isExist(mInfo.get(i).getBACode())){
				result++;
			}
		}
		// Row 0 is excluded from the count, so with four rows (one header and three areas), two
		// selected codes give 0 < 2 < 3 and return true. Zero or three selected codes return
		// false.
		if(result > 0 && result < mInfo.size() - 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断areas_code中是否存在code
	 * @param code 某个社区的值
	 * @return 不存在返回false,存在返回true
	 */
	public boolean isExist(String code){
		// This is a linear scan of areas_code using equals, and code must be non-null.
		for(int i = 0; i < areas_code.size() ;i++){
			if(code.equals(areas_code.get(i))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 反选
	 */
	public void unselectedAll() {
		
		// Each row's selection flag is cleared, and the codes of rows 1 onward are removed from
		// areas_code.
		for (int i = 0; i < mInfo.size(); i++) {
			mInfo.get(i).setIsSelected(false);
			if (i != 0) {
				for (int j = 0; j < areas_code.size(); j++) {
					if (areas_code.get(j).equals(mInfo.get(i).getBACode())) {
						areas_code.remove(j);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int pos) {
		// Positions at or beyond the list size are ignored, and no change or notify happens for
		// them.
		if (mInfo != null && pos < mInfo.size()) {
			selectedPos = pos;
			if (mInfo.get(pos).isIsSelected()) {
				mInfo.get(pos).setIsSelected(false);
				for (int i = 0; i < areas_code.size(); i++) {
					if (areas_code.get(i).equals(mInfo.get(pos).getBACode())) {
						areas_code.remove(i);
					}
				}

			} else {
				if (!mInfo.get(pos).isIsSelected()) {
					areas_code.add(mInfo.get(pos).getBACode());
					mInfo.get(pos).setIsSelected(true);
				}
			}
			
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mInfo == null ? 0 : mInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * The adapter's own list is returned, so a caller that changes it changes the adapter's
	 * selection.
	 */
	public ArrayList<String> getAreas_code() {
		return areas_code;
	}

	public void setAreas_code(ArrayList<String> areas_code) {
		this.areas_code = areas_code;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.business_area_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.litsview_item_checkable_textview);
			viewHolder.often_use = (ImageView) convertView.findViewById(R.id.often_use);
			viewHolder.checkbox = (CheckedTextView) convertView.findViewById(R.id.litsview_item_checkable_checkbox);
			viewHolder.all_area = (ImageView) convertView.findViewById(R.id.litsview_item_bArea_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Because areas_code is replaced here on every draw, codes that clicks added to it only
		// survive a redraw if they were also stored in the filter model.
		if(type_flag == 1){
			areas_code = getCode(FilterCondition_GymModel.getInstance()
					.getSelect_bAreas_code());
		}else{
			areas_code = getCode(FilterConditionModelOld.getInstance()
					.getSelect_bAreas_code());
		}
		viewHolder.text.setTag(position);
		BusinessAreaModel baInfo = mInfo.get(position);
		String baName = baInfo.getBAName();

		viewHolder.text.setText(baName);
		viewHolder.text.setTextColor(Color.rgb(128, 128, 128));
		// The header row gets red when every area is selected and lighter grey otherwise.
		// checkSelectedState is called twice here and notifies the list on each call.
		if(position == 0){
			if(checkSelectedState() == 0){
				viewHolder.text.setTextColor(Color.rgb(255, 64, 64));
			}
			if(checkSelectedState() == 1){
				viewHolder.text.setTextColor(Color.rgb(167, 167, 167));
			}
		}
		
		// For area rows, membership in areas_code sets both the color and the selection flag. The
		// header row is only changed here if its own code is in the list, so it otherwise keeps
		// the state checkSelectedState gave it.
		if (codes_contain(areas_code, baInfo.getBACode())) {
			viewHolder.text.setTextColor(Color.rgb(255, 64, 64));
			baInfo.setIsSelected(true);
		} else if (position != 0) {
			viewHolder.text.setTextColor(Color.rgb(167, 167, 167));
			baInfo.setIsSelected(false);
		}

		viewHolder.checkbox.setChecked(baInfo.isIsSelected());
		// An empty model string splits into [""], which isAreaEmpty treats as empty, so the row
		// whose code is "-10" shows as checked when no area is selected.
		if (mInfo.get(position).getBACode().equals("-10")
				&& isAreaEmpty(areas_code)) {
			viewHolder.checkbox.setChecked(true);
		}
		Log.d("Code", mInfo.get(position).getBACode());
		Log.d("Code", mInfo.get(position).getBAName());
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	public boolean isAreaEmpty(ArrayList<String> codes) {
		// An empty list, or a list made only of empty strings, counts as empty.
		for (String c : codes) {
			if (!c.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public boolean codes_contain(ArrayList<String> codes, String code) {

		for (String c : codes) {
			if (c.equals(code)) {
				return true;
			}
		}
		return false;
	}

	private static class ViewHolder {
		TextView text;
		ImageView often_use, all_area;
		CheckedTextView checkbox;
	}

	/**
	 * 根据string返回一个arraylist
	 * 
	 * @param code 以逗号分隔的字符串
	 */
	public ArrayList<String> getCode(String code) {
		// Java's split drops trailing empty pieces, so "a,b," gives [a, b], while "" gives a
		// single empty string.
		ArrayList<String> codes = new ArrayList<String>();

		for (String c : code.split(",")) {
			codes.add(c);
		}
		return codes;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
