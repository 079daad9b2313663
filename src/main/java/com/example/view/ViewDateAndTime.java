/*
 * Builds a two-level date-and-slot picker: the left list shows four consecutive days starting
 * today, and the right list shows five fixed time slots for the chosen day. The slot adapter is
 * bound once to `childrenItem`, and each day change refills that same list in place. A day tap
 * stores its position in the `FilterConditionModelOld` singleton. A slot tap reads the day back
 * from that singleton and reports the day label, slot text, formatted date and weekday index to
 * the `OnSelectListener`. `setDefaultSelect` scrolls both lists to the singleton's stored
 * positions.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterDateText;
import com.belmevan.app.android.adapter.AdapterTimeText;
import com.belmevan.app.android.model.versionOld.FilterConditionModelOld;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

// 日期与时段两级选择视图
public class ViewDateAndTime extends RelativeLayout implements ViewBaseAction {
	
	private ListView weekDate; // 第一级
	private ListView dayTime; // 第二级

	private ArrayList<String> groups = new ArrayList<String>(); // 组元素数据列表
	/**
	 * The slot adapter holds this exact list object, so it must be changed with clear/addAll
	 * rather than reassigned.
	 */
	private LinkedList<String> childrenItem = new LinkedList<String>(); // 子元素数据列表
	/**
	 * Keyed 0 to 3 by day index; `init` gives every day the same five slot strings.
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>(); // 存储数据的集合
	private AdapterDateText earaListViewAdapter;
	private AdapterTimeText plateListViewAdapter;
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private int last_date_position = 0;

	private String showString = "不限"; // 这里是最终结果
	private String selectDate = "";
	private String selectTime = "";
	private String selectTimeInMills;
	/**
	 * Holds zero-padded year-month-day strings, one per day, at the same index as `groups`.
	 */
	private ArrayList<String> formatTimeInMills = new ArrayList<String>();
	/**
	 * `Calendar.DAY_OF_WEEK` minus one, so Sunday (1) is stored as 0 and Saturday (7) as 6.
	 */
	private ArrayList<Integer> weekIndex = new ArrayList<Integer>();
	private int selectWeek;
	private int flag = 0;

	public ViewDateAndTime(Context context) {
		super(context);

		init(context); // 初始化
	}

	public ViewDateAndTime(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context); // 初始化
	}
	/**
	 * Does nothing if either argument is null. The day must equal a group label exactly. The slot
	 * is matched after removing "不限" from each candidate and trimming `showBlock`. If no day
	 * matches, the slot search runs over whatever day `childrenItem` already holds.
	 */
	public void updateShowText(String showArea, String showBlock) {
		if (showArea == null || showBlock == null)
			return;

		// 如果父布局中匹配，则设置点击效果
		for (int i = 0; i < groups.size(); i++) { // 对父布局进行遍历
			if (groups.get(i).equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				// `children` has keys 0 to 3, so its size equals the number of groups and this
				// guard only skips a missing day.
				if(i < children.size()){
					childrenItem.addAll(children.get(i));
				}
				
				tEaraPosition = i;
				break;
			}
		}
		
		for (int x = 0; x < childrenItem.size(); x++) { 
			if (childrenItem.get(x).replace("不限", "").equals(showBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(x);
				tBlockPosition = x;
				break;
			}
		}
		setDefaultSelect();
	}

	// 初始化
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_date, this, true);

		weekDate = (ListView) findViewById(R.id.listView);
		dayTime = (ListView) findViewById(R.id.listView2);
		
		// With today on month 3, day 5, this produces "3月5日   今天", then "3月6日   明天", then two
		// labels ending in the weekday name. `MONTH` is zero-based, so the +1 runs as integer
		// addition before the string concatenation.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		for (int i = 0; i < 4; i++) {
			String s = cal.get(Calendar.MONTH)+1 + "月" + cal.get(Calendar.DATE) + "日";
			if(i == 0)
				s += "   今天";
			else if (i == 1)
				s += "   明天";
			else
				s += "   " + getChineseWeek(cal.get(Calendar.DAY_OF_WEEK));

			groups.add(s);
			weekIndex.add(cal.get(Calendar.DAY_OF_WEEK)-1);
			// Month 3, day 5 of a four-digit year becomes "YYYY-03-05", because the %02d fields
			// pad to two digits.
			formatTimeInMills.add(String.format("%1$04d-%2$02d-%3$02d", cal.get(Calendar.YEAR),(cal.get(Calendar.MONTH)+1),cal.get(Calendar.DATE)));
			LinkedList<String> tItem = new LinkedList<String>(); // 声明集合
			tItem.add("全天 (06:00 - 23:30)");
			tItem.add("上午 (06:00 - 11:00)");
			tItem.add("中午 (11:00 - 14:30)");
			tItem.add("下午 (14:30 - 18:00)");
			tItem.add("晚上 (18:00 - 23:30)");
			children.put(i, tItem); // 存储每组内部
			
			// `Calendar.add` rolls over month and year ends, so the four days stay consecutive.
			cal.add(Calendar.DATE, 1);
		}
		selectTimeInMills = formatTimeInMills.get(0);
		selectWeek = weekIndex.get(0);
		earaListViewAdapter = new AdapterDateText(context, groups,
				R.drawable.choose_eara_item_selector);
		//listView1设置字体大小
		earaListViewAdapter.setTextSize(14);
		// Marks the highlighted row without notifying, because the adapter is not attached to the
		// list yet.
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		weekDate.setAdapter(earaListViewAdapter);
		earaListViewAdapter
				.setOnItemClickListener(new AdapterDateText.OnItemClickListener() {

					@Override
					public void onItemClick(View tView, int position) {

						if (position < children.size()) {
							childrenItem.clear();
							childrenItem.addAll(children.get(position));
							plateListViewAdapter.notifyDataSetChanged();
							selectDate = groups.get(position);
							selectTimeInMills = formatTimeInMills.get(position);
							selectWeek = weekIndex.get(position);
							// The singleton is the shared record of the chosen day; the slot
							// handler and `setDefaultSelect` both read it back from there.
							FilterConditionModelOld.getInstance().setD_position(position);
						}
					}
				});

		// The slot list must be filled before the slot adapter below is built on this same list.
		if (tEaraPosition < children.size()) { 
			childrenItem.addAll(children.get(tEaraPosition));
		}

		plateListViewAdapter = new AdapterTimeText(context, childrenItem,
				R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(14);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		dayTime.setAdapter(plateListViewAdapter);

		// 二级的点击事件
		plateListViewAdapter
				.setOnItemClickListener(new AdapterTimeText.OnItemClickListener() {

					@Override
					public void onItemClick(View tView, int position) {
						FilterConditionModelOld.getInstance().setT_position(position);
						selectTime = childrenItem.get(position);
						// The day comes from the singleton, not from `selectDate`, so the reported
						// label follows whatever day position is stored there.
						showString = groups.get(FilterConditionModelOld.getInstance().getD_position());
						last_date_position = FilterConditionModelOld.getInstance().getD_position();
						if (mOnSelectListener != null) {
							// `selectWeek` was last set by a day tap or by `init`; the final
							// argument is always 1.
							mOnSelectListener.getValue(showString, selectTime,formatTimeInMills.get(FilterConditionModelOld.getInstance().getD_position()),selectWeek,1);
						}
					}
				});


		if (tBlockPosition < childrenItem.size()) // 开始的时候进来
			selectTime = childrenItem.get(tBlockPosition);

			// This runs whether or not the `if` above applies, so `selectDate` always starts as
			// today's label.
			selectDate = groups.get(tEaraPosition);
		
		// 第一次进来默认显示入口处的菜单名字的显示，就是刚进来时候有的东西
		
		if(!FilterConditionModelOld.getInstance().getDateShowString().isEmpty())
			showString =  FilterConditionModelOld.getInstance().getDateShowString();
		else
			showString =  selectDate ;
		// Removes "不限" from the label, so a saved label such as "不限" shows as an empty string.
		if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}
		
		setDefaultSelect();

	}
	
	/**
	 * Maps the `Calendar` constants 1 to 7 to Chinese weekday names and -1 to "今天"; any other
	 * value returns "". Only days at offsets 2 and 3 use it.
	 */
	private String getChineseWeek(int w)
	{
		String week = "";
		switch(w)
		{
			case Calendar.MONDAY:
				week = "周一";
				break;
			case Calendar.TUESDAY:
				week = "周二";
				break;				
			case Calendar.WEDNESDAY:
				week = "周三";
				break;				
			case Calendar.THURSDAY:
				week = "周四";
				break;				
			case Calendar.FRIDAY:
				week = "周五";
				break;				
			case Calendar.SATURDAY:
				week = "周六";
				break;
			case Calendar.SUNDAY:
				week = "周日";
				break;
			case -1:
				week = "今天";
				break;				
		}
		return week;
	}
	
	/**
	 * Selects a day and then a slot the way two taps would, and notifies the listener. It expects
	 * `date_position` in 0 to 3 and `hour_position` in 0 to 4, the ranges filled by `init`.
	 */
	public void performSelectDate(int date_position,int hour_position){
		childrenItem.clear();
		childrenItem.addAll(children.get(date_position));
		plateListViewAdapter.notifyDataSetChanged();
		selectDate = groups.get(date_position);
		selectTimeInMills = formatTimeInMills.get(date_position);
		selectWeek = weekIndex.get(date_position);
		FilterConditionModelOld.getInstance().setD_position(date_position);
		
		FilterConditionModelOld.getInstance().setT_position(hour_position);
		selectTime = childrenItem.get(hour_position);
		showString = groups.get(FilterConditionModelOld.getInstance().getD_position());
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(showString, selectTime,formatTimeInMills.get(FilterConditionModelOld.getInstance().getD_position()),selectWeek,1);
		}
	}

	/**
	 * Scrolls both lists to the singleton's stored positions; called at the end of `init` and of
	 * `updateShowText`.
	 */
	public void setDefaultSelect() {

		weekDate.setSelection(FilterConditionModelOld.getInstance().getD_position());
		dayTime.setSelection(FilterConditionModelOld.getInstance().getT_position());
	}

	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Both `ViewBaseAction` callbacks have empty bodies here.
	 */
	@Override
	public void hide() {

	}

	@Override
	public void show() {

	}

	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		/**
		 * Receives the day label, slot text, yyyy-MM-dd date, weekday index (Sunday is 0) and a
		 * fixed 1.
		 */
		void getValue(String area, String plate, String dateInMills, int week, int cityIndex);
	}

	public ArrayList<String> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<String> groups) {
		this.groups = groups;
	}

	/**
	 * Returns the live list behind the slot adapter, so changes to it show in the slot list after
	 * a notify.
	 */
	public LinkedList<String> getChildrenItem() {
		return childrenItem;
	}

	public void setChildrenItem(LinkedList<String> childrenItem) {
		this.childrenItem = childrenItem;
	}

	public int getLast_date_position() {
		return last_date_position;
	}

	public void setLast_date_position(int last_date_position) {
		this.last_date_position = last_date_position;
	}

	public ArrayList<String> getFormatTimeInMills() {
		return formatTimeInMills;
	}

	public void setFormatTimeInMills(ArrayList<String> formatTimeInMills) {
		this.formatTimeInMills = formatTimeInMills;
	}

	
}
