/*
 * Lets the user pick one or more class time slots for a course filter. findView builds a list with
 * an all-day row at index 0 followed by four fixed slots, marks the slots whose ids appear in the
 * current FilterConditionModel time ids, and hands the list to AdapterMultichoice. On confirm the
 * checked slots are joined into comma-separated names and ids and returned to the caller with
 * RESULT_OK.
 */
package com.belmevan.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterMultichoice;
import com.belmevan.app.android.model.cycle.FilterConditionModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.HeaderTitleView;

import java.util.ArrayList;

/**
 * 筛选：选择上课时段（可多选，“全天”即不限时段）
 * 返回：timeNames、timeIds（逗号隔开，即课程筛选接口的timeStr）
 */
public class ActivityFilterTimes extends BaseActivity implements View.OnClickListener {

	public static final String ALL_DAY = "全天";
	// 时段名称及编号
	private static final String[] TIME_NAMES = new String[] { "上午 06:00-11:00", "中午 11:00-14:30",
			"下午 14:30-18:30", "晚上 18:30-23:30" };
	/**
	 * Parallel to TIME_NAMES: index i of each describes the same slot, and the loop in findView
	 * relies on both arrays having the same length.
	 */
	private static final String[] TIME_IDS = new String[] { "1", "2", "3", "4" };

	private HeaderTitleView head_title_view;
	private ListView lvTimes;
	private Button btnConfirm;
	private AdapterMultichoice adapter;
	private ArrayList<CityInfoModel> times = new ArrayList<CityInfoModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_times);
		findView();
	}

	public void findView() {
		head_title_view = (HeaderTitleView) findViewById(R.id.head_title_view);
		head_title_view.setActivity(this);
		head_title_view.setTitle("选择时段");
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		lvTimes = (ListView) findViewById(R.id.lvTimes);

		ArrayList<String> selectedIds = new ArrayList<String>();
		// The stored ids are a comma-separated string such as "1,3", which splits into "1" and
		// "3"; null or empty leaves selectedIds empty.
		String ids = FilterConditionModel.getInstance().getTimeIds();
		if (ids != null && !ids.isEmpty()) {
			for (String id : ids.split(",")) {
				selectedIds.add(id);
			}
		}
		// The all-day row carries ActivityFilter.ALL_CODE and sits at index 0, which the loop in
		// onClick skips.
		times.add(new CityInfoModel(ALL_DAY, ActivityFilter.ALL_CODE));
		for (int i = 0; i < TIME_IDS.length; i++) {
			CityInfoModel time = new CityInfoModel(TIME_NAMES[i], TIME_IDS[i]);
			time.setIsSelected(Utils_6am.containString(selectedIds, TIME_IDS[i]));
			times.add(time);
		}
		adapter = new AdapterMultichoice(times, this);
		// An empty selection means no time restriction, so every row, all-day included, starts
		// checked.
		if (selectedIds.isEmpty()) {
			// 未限定时段：全部选中
			adapter.selectAll();
		} else {
			adapter.setHasSelected(selectedIds.toArray(new String[selectedIds.size()]));
		}
		lvTimes.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			String names = "";
			String ids = "";
			// 第0行为“全天”
			if (!adapter.checkSelectAll()) {
				for (int i = 1; i < times.size(); i++) {
					if (times.get(i).isSelected()) {
						names += times.get(i).getCity_name() + ",";
						ids += times.get(i).getCity_code() + ",";
					}
				}
			}
			// Strips the trailing comma, e.g. morning and evening checked give ids "1,4". If
			// nothing was collected, whether all rows or no slot was checked, names becomes
			// ALL_DAY and ids stays empty, meaning no time filter.
			if (ids.length() > 0) {
				names = names.substring(0, names.length() - 1);
				ids = ids.substring(0, ids.length() - 1);
			} else {
				names = ALL_DAY;
			}
			Intent data = new Intent();
			data.putExtra("timeNames", names);
			data.putExtra("timeIds", ids);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
