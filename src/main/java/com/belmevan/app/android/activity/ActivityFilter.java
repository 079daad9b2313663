/*
 * Edits the shared course filter held by the FilterConditionModel singleton. onCreate snapshots
 * its six studio, time and date strings and builds seven weekday toggles whose state lives in
 * selectWeeks. Studio and time choices come back from two child screens through onActivityResult
 * and are written to the model at once. Day toggles reach the model only when Search stores them
 * as date ids and sets the do-filter flag. Back writes the snapshot over the model, and Reset
 * clears the model and re-reads it.
 */
package com.belmevan.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.FilterConditionModel;
import com.umeng.analytics.MobclickAgent;

public class ActivityFilter extends BaseActivity implements View.OnClickListener {
	public static final String ALL_CODE = "-1";
	private RelativeLayout back_area;
	private ImageView back_button;
	private Button btnReset, btnSearch;
	private LinearLayout llWeeks;
	private RelativeLayout rlStudioFilter, rlTimeFilter;
	private TextView tvStudios, tvTimes;
	private int[] weeks = new int[] { R.string.monday, R.string.tuesday,
			R.string.wednesday, R.string.thursday, R.string.friday,
			R.string.saturday, R.string.sunday };
	/**
	 * Index 0 is Monday through index 6 Sunday, matching weeks; the date id of index i is (i+1)%7,
	 * so Monday is 1 and Sunday is 0.
	 */
	private int[] selectWeeks = new int[] { 1, 1, 1, 1, 1, 1, 1 }; // 每天是否选中，1为选中
	private static final int REQUEST_STUDIO = 0;
	private static final int REQUEST_TIME = 1;
	private FilterConditionModel filterConditionModel;
	/**
	 * Values taken in onCreate before any edit; the back handlers copy them into the model again.
	 */
	private String tempStudioNames, tempStudioIds, tempTimeName, tempTimeIds,
			tempDateNames, tempDateIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		filterConditionModel = FilterConditionModel.getInstance();
		tempStudioNames = filterConditionModel.getStudioNames();
		tempStudioIds = filterConditionModel.getStudioIds();
		tempTimeName = filterConditionModel.getTimeName();
		tempTimeIds = filterConditionModel.getTimeIds();
		tempDateNames = filterConditionModel.getDateNames();
		tempDateIds = filterConditionModel.getDateIds();
		findView();
		initWeeks();
		updateUI();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause, so the analytics page time covers only the span the
	    // screen is in front.
	    MobclickAgent.onPageStart("CourseFilterPage"); //统计页面
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();       
	    MobclickAgent.onPageEnd("CourseFilterPage"); 
	}

	public void findView() {
		back_area = (RelativeLayout) findViewById(R.id.back_area);
		back_area.setOnClickListener(this);
		back_button = (ImageView) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(this);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		llWeeks = (LinearLayout) findViewById(R.id.llWeeks);
		rlStudioFilter = (RelativeLayout) findViewById(R.id.rlStudioFilter);
		rlStudioFilter.setOnClickListener(this);
		tvStudios = (TextView) findViewById(R.id.tvStudios);
		rlTimeFilter = (RelativeLayout) findViewById(R.id.rlTimeFilter);
		rlTimeFilter.setOnClickListener(this);
		tvTimes = (TextView) findViewById(R.id.tvTimes);
	}

	public void initWeeks() {
		// Clearing first keeps repeated calls from stacking more than seven rows, which the Reset
		// loop relies on.
		llWeeks.removeAllViews();
		for (int i = 0; i < 7; i++) {
			View view = getLayoutInflater().inflate(R.layout.item_weekday, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			view.setLayoutParams(params);
			// Row ids are 0 to 6; each row has its own listener below, so the activity's onClick
			// never receives these clicks.
			view.setId(i);
			final int index = i;
			final TextView tv_week = (TextView) view.findViewById(R.id.tvWeek);
			tv_week.setText(getResources().getString(weeks[i]));
			// Tuesday (i=1) is looked up as "2"; the test is a substring match on the comma-joined
			// id string.
			if (filterConditionModel.getDateIds().contains((i+1)%7 + ""))
            {
                selectWeeks[i%7] = 1;
                tv_week.setTextColor(getResources().getColor(
                        R.color.text_title_color));
                
            } else
            {
                selectWeeks[i%7] = 0;
                tv_week.setTextColor(getResources().getColor(
                        R.color.divider_color_dark));
            }
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap only flips the flag and the label colour; the model is untouched until
					// Search.
					if (selectWeeks[index] == 0) {
						selectWeeks[index] = 1;
						tv_week.setTextColor(getResources().getColor(
								R.color.text_title_color));
					} else {
						selectWeeks[index] = 0;
						tv_week.setTextColor(getResources().getColor(
								R.color.divider_color_dark));
					}
				}
			});
			llWeeks.addView(view);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent_city, intent_time;
		switch (v.getId()) {
		case R.id.back_area:
		case R.id.back_button:
			// Restoring the snapshot makes Back drop studio and time picks already written by
			// onActivityResult; day toggles were never stored, so they are lost too.
			filterConditionModel.setStudioNames(tempStudioNames);
			filterConditionModel.setStudioIds(tempStudioIds);
			filterConditionModel.setDateIds(tempDateIds);
			filterConditionModel.setDateNames(tempDateNames);
			filterConditionModel.setTimeIds(tempTimeIds);
			filterConditionModel.setTimeName(tempTimeName);
			finish();
			overridePendingTransition(R.anim.push_bottom_none,
					R.anim.push_bottom_out);
			break;
		case R.id.btnReset:
			// getChildAt(i) expects the seven rows built by initWeeks to be present in order.
			for (int i = 0; i < 7; i++) {
				selectWeeks[i] = 1;
				TextView tv = (TextView) llWeeks.getChildAt(i).findViewById(
						R.id.tvWeek);
				tv.setTextColor(getResources().getColor(
						R.color.text_title_color));
			}
			filterConditionModel.clearInstance();
			// updateUI then rewrites selectWeeks from the date ids the model holds after clearing,
			// without recolouring the day labels.
			updateUI();
			break;
		case R.id.rlStudioFilter:
			intent_city = new Intent(this, ActivityFilterStudios.class);
			startActivityForResult(intent_city, REQUEST_STUDIO);
			break;
		case R.id.rlTimeFilter:
			intent_time = new Intent(this, ActivityFilterTimes.class);
			startActivityForResult(intent_time, REQUEST_TIME);
			break;
		case R.id.btnSearch:
			// Unlike Back, the snapshot is not restored, so studio and time picks stay in the
			// model with the new date ids.
			filterConditionModel.setDateIds(getSelectWeek());
			filterConditionModel.setDoFilterFlag(1);
			finish();
			break;
		}
	}

	/**
	 * 获取选中的weeks
	 * 
	 * @return 选中的天数，逗号隔开
	 */
	public String getSelectWeek() {
		// Trace: Monday, Wednesday and Sunday selected give "1,3,0"; with no day selected the
		// result is "".
		String result = "";
		for (int i = 0; i < selectWeeks.length; i++) {
			if (selectWeeks[i] == 1) {
				result += ((i+1)%7 + ",");
			}
		}
		if (result.length() > 0) {
			// Drops the trailing comma left by the loop.
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public void updateUI() {
		tvStudios.setText(FilterConditionModel.getInstance().getStudioNames());
		tvTimes.setText(FilterConditionModel.getInstance().getTimeName());
		for (int i = 0; i < 7; i++) {
			if (filterConditionModel.getDateIds().contains(i + "")) {
				// Inverse of (i+1)%7: id 0 lands on index 6 (Sunday), id 1 on index 0 (Monday).
				selectWeeks[(i+6)%7] = 1;
			}
			else{
				selectWeeks[(i+6)%7] = 0;
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
		super.onActivityResult(requestCode, resultCode, Data);
		// resultCode is not checked; a null Intent from a child screen leaves the model and labels
		// unchanged.
		switch (requestCode) {
		case REQUEST_STUDIO:
			if (Data != null) {
				filterConditionModel.setStudioNames(Data
						.getStringExtra("studioNames"));
				filterConditionModel.setStudioIds(Data
						.getStringExtra("studioIds"));
				tvStudios.setText(filterConditionModel.getStudioNames());
			}
			break;
		case REQUEST_TIME:
			if (Data != null) {
				filterConditionModel.setTimeName(Data
						.getStringExtra("timeNames"));
				filterConditionModel.setTimeIds(Data.getStringExtra("timeIds"));
				tvTimes.setText(filterConditionModel.getTimeName());
			}
			break;
		}

	}

}
