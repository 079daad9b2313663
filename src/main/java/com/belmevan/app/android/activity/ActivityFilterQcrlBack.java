/*
 * Lets the user edit course search criteria held in the shared FilterConditionModel singleton, and
 * write them back to it. onCreate builds the widgets and the price range bar, copies the singleton
 * into a FilterConditionTempModel, then loads the singleton's values into the widgets. Taps on the
 * amenity icons only change local fields. Confirm copies widget state into the singleton and sets
 * its filter flag; Cancel restores the copy. Reset clears the singleton at once and reloads the
 * widgets from the fresh instance.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.version3.FilterConditionModel;
import com.belmevan.app.android.model.version3.FilterConditionTempModel;
import com.belmevan.app.android.model.versionOld.CityDistrictAreaMapModel;
import com.belmevan.app.android.model.versionOld.DistrictAreaMapModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.FilterCheckBoxItemView;
import com.belmevan.app.android.views.FilterSelectDoubleDimensionView;
import com.belmevan.app.android.views.FilterSelectSingleDimensionView;
import com.belmevan.app.android.views.RangeSeekBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityFilterQcrlBack extends BaseActivity implements View.OnClickListener {

	/**
	 * Amenity icons; a tap switches each between its yes and no drawable, and the matching
	 * hasWifi/hasLock/hasShower field keeps the state.
	 */
	private ImageView hasEquWifi;
	private ImageView hasEquLock;
	private ImageView hasEquShower;


	private ViewGroup layoutRangeBar;
	private RangeSeekBar seekBar;
	private TextView min, max;
	/**
	 * Start as the range bar's bounds, 1 to 1000. Once the user drags, the listener overwrites
	 * them with the chosen prices.
	 */
	private int minPrice = 1;
	private int maxPrice = 1000;
	/**
	 * Set to 1 by the range listener and back to 0 by initFilterCondition. Confirm writes a price
	 * only while its flag is 1, so untouched prices keep the model's values.
	 */
	private int changeMin = 0;
	private int changeMax = 0;
	private FilterCheckBoxItemView isAuto, isGroup, isTriger;

	private Button btnCancel, btnConfirm,btnReset;
	private ArrayList<SelectTypeCodeModel> itemsCourseTime;
	private ArrayList<DistrictAreaMapModel> itemsCourseArea;
	private ArrayList<SelectTypeCodeModel> itemsCourseType;
	private FilterSelectSingleDimensionView filterCourseType;// 课程类别
	private FilterSelectSingleDimensionView filterCourseTime;// 上课时段
	private FilterSelectDoubleDimensionView filterCourseArea;// 所在商圈

	private ScrollView filterScrollView;

	/** 全局筛选器的model */
	private FilterConditionModel filterConditionModel;
	/**
	 * Taken once in onCreate, before any edit. Cancel writes it back, which also undoes a Reset
	 * made on this screen.
	 */
	private FilterConditionTempModel tempModel;//复制全局筛选模型

	// 1 = 有, 2 = 无
	private int hasWifi = 2;
	private int hasLock = 2;
	private int hasShower = 2;
	
	private int clearFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		findView();
		initRangeBar();
		
		
		// The snapshot must be built from the singleton before any click can change it.
		filterConditionModel = FilterConditionModel.getInstance();
		tempModel = new FilterConditionTempModel(filterConditionModel);
		// Must run after findView and initRangeBar, because it fills the widgets and the seek bar
		// those two create.
		initFilterCondition();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("CourseFilterPage");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CourseFilterPage");
	}

	public void findView() {
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(this);

		hasEquWifi = (ImageView) findViewById(R.id.hasEquWifi);
		hasEquWifi.setOnClickListener(this);
		hasEquLock = (ImageView) findViewById(R.id.hasEquLock);
		hasEquLock.setOnClickListener(this);
		hasEquShower = (ImageView) findViewById(R.id.hasEquShower);
		hasEquShower.setOnClickListener(this);

		min = (TextView) findViewById(R.id.minPrice);
		max = (TextView) findViewById(R.id.maxPrice);

		isAuto = (FilterCheckBoxItemView) findViewById(R.id.isAuto);
		isAuto.setName("仅看随时约");
		isAuto.setHintText("随时约：预约后场馆课程后立即确认订单信息，订单确认后你可随时到达场馆进行健身");

		isGroup = (FilterCheckBoxItemView) findViewById(R.id.isGroup);
		isGroup.setName("仅看私教小团体");
		isGroup.setHintText("私教小团体课：由专业私教指导，多人参与，有趣的功能性团体训练");

		isTriger = (FilterCheckBoxItemView) findViewById(R.id.isTriger);
		isTriger.setName("仅看不限次");
		isTriger.setHintText("不限次：该场馆不对用户每自然月到达场馆次数进行限制，你可以根据自己锻炼计划到该场馆进行健身");
		
		
		filterScrollView = (ScrollView) findViewById(R.id.filterScrollView);

		filterCourseType = (FilterSelectSingleDimensionView) findViewById(R.id.filterCourseType);
		filterCourseType.setScrollView(filterScrollView);
		filterCourseType.setName("课程类别");
		itemsCourseType = new ArrayList<SelectTypeCodeModel>();
		// Copies the application-wide course types, so the view gets a list of its own.
		itemsCourseType.addAll(MainApplication.courseTypes);
		
		filterCourseType.setArrayList(itemsCourseType);

		filterCourseTime = (FilterSelectSingleDimensionView) findViewById(R.id.filterCourseTime);
		filterCourseTime.setScrollView(filterScrollView);
		filterCourseTime.setName("上课时段");

		// Each label is "start-end", which Confirm later splits on "-". The first slot spans the
		// whole day.
		SelectTypeCodeModel model1 = new SelectTypeCodeModel("06:00-23:30", "0");
		SelectTypeCodeModel model2 = new SelectTypeCodeModel("06:00-11:00", "1");
		SelectTypeCodeModel model3 = new SelectTypeCodeModel("11:00-14:30", "2");
		SelectTypeCodeModel model4 = new SelectTypeCodeModel("14:30-18:30", "3");
		SelectTypeCodeModel model5 = new SelectTypeCodeModel("18:30-23:30", "4");

		itemsCourseTime = new ArrayList<SelectTypeCodeModel>();
		itemsCourseTime.add(model1);
		itemsCourseTime.add(model2);
		itemsCourseTime.add(model3);
		itemsCourseTime.add(model4);
		itemsCourseTime.add(model5);

		filterCourseTime.setArrayList(itemsCourseTime);

		filterCourseArea = (FilterSelectDoubleDimensionView) findViewById(R.id.filterCourseArea);
		filterCourseArea.setScrollView(filterScrollView);
		filterCourseArea.setName("所在商圈");

		// Areas for the user's current city, or an empty list when none match.
		itemsCourseArea = getAreaMap(MainApplication.cityMaps);

		filterCourseArea.setArrayList(itemsCourseArea);
	}

	private void initFilterCondition() {

		/**** 筛选器属性初始化 ********/
		filterCourseType.setItemInfo(filterConditionModel.getCourseTypeName());
		filterCourseType.setTypeId(filterConditionModel.getCourseTypeCode());

		// An empty start time means no time filter. Otherwise the label is rebuilt in the same
		// "start-end" form that Confirm splits.
		if (!filterConditionModel.getCourseStartTime().isEmpty()) {
			filterCourseTime.setItemInfo(filterConditionModel.getCourseStartTime() + "-"
					+ filterConditionModel.getCourseEndTime());
		} else {
			filterCourseTime.setItemInfo("");
		}
		filterCourseArea.setItemInfo(filterConditionModel.getCourseAreaName());
		min.setText("￥" + filterConditionModel.getCourseMinPrice());
		// This local shadows the field. 1000 is the bar's top bound, so it is shown as "￥1000+",
		// meaning that price and above; 800 would show "￥800".
		int maxPrice = filterConditionModel.getCourseMaxPrice();
		
		if (maxPrice == 1000)
			max.setText("￥" + maxPrice + "+");
		else
			max.setText("￥" + maxPrice);

		// Only 1 counts as selected; any other stored value loads as 2 with the "no" icon.
		if (filterConditionModel.getCourseWifi() == 1) {
			hasWifi = 1;
			hasEquWifi.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.wifi_yes));
		} else {
			hasWifi = 2;
			hasEquWifi.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.wifi_no));
		}
		if (filterConditionModel.getCourseLock() == 1) {
			hasLock = 1;
			hasEquLock.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.lock_yes));
		} else {
			hasLock = 2;
			hasEquLock.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.lock_no));
		}
		if (filterConditionModel.getCourseShower() == 1) {
			hasShower = 1;
			hasEquShower.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.shower_yes));
		} else {
			hasShower = 2;
			hasEquShower.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.shower_no));
		}

		seekBar.setSelectedMinValue(filterConditionModel.getCourseMinPrice());
		seekBar.setSelectedMaxValue(filterConditionModel.getCourseMaxPrice());
		// Cleared after the bar is positioned, so a Confirm with no drag keeps the stored prices.
		changeMin = 0;
		changeMax = 0;

		if (filterConditionModel.getIsAuto() == 1)
			isAuto.setChecked(true);
		else
			isAuto.setChecked(false);

		if (filterConditionModel.getIsGroup() == 1)
			isGroup.setChecked(true);
		else
			isGroup.setChecked(false);

		if (filterConditionModel.getIsTriger() == 1)
			isTriger.setChecked(true);
		else
			isTriger.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReset:
			// The model is cleared and then fetched again as a new instance before the widgets
			// reload. tempModel is left unchanged, so Cancel can still restore the state from
			// before Reset.
			filterConditionModel.clearInstance();
			filterConditionModel = FilterConditionModel.getInstance();
			initFilterCondition();
			break;
		case R.id.btnCancel:
			//重新复制全局筛选器model
			filterConditionModel.setData(tempModel);
			ActivityFilterQcrlBack.this.finish();
			break;
		case R.id.hasEquWifi:
			// Flips between 2 (no) and 1 (yes); the model only sees it on Confirm.
			if (hasWifi == 2) {
				hasWifi = 1;
				hasEquWifi.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.wifi_yes));
			} else {
				hasWifi = 2;
				hasEquWifi.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.wifi_no));
			}
			break;
		case R.id.hasEquLock:
			if (hasLock == 2) {
				hasLock = 1;
				hasEquLock.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.lock_yes));
			} else {
				hasLock = 2;
				hasEquLock.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.lock_no));
			}
			break;
		case R.id.hasEquShower:
			if (hasShower == 2) {
				hasShower = 1;
				hasEquShower.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.shower_yes));
			} else {
				hasShower = 2;
				hasEquShower.setImageBitmap(Utils_6am.readBitMap_HighQuality(this, R.drawable.shower_no));
			}
			break;
		case R.id.btnConfirm:
			/**** 提交属性值 **********/
			filterConditionModel.setCourseTypeName(filterCourseType.getItemInfo());
			filterConditionModel.setCourseTypeCode(filterCourseType.getTypeId());

			// Runs only when a slot is chosen; otherwise start and end keep their earlier values.
			// "06:00-11:00" gives start "06:00" and end "11:00", and index 1 needs a "-" in the
			// text.
			if (filterCourseTime.getItemInfo() != null && !filterCourseTime.getItemInfo().isEmpty()) {
				filterConditionModel.setCourseStartTime(filterCourseTime.getItemInfo().split("-")[0]);
				filterConditionModel.setCourseEndTime(filterCourseTime.getItemInfo().split("-")[1]);

			}
			filterConditionModel.setCourseAreaName(filterCourseArea.getItemInfo());
			filterConditionModel.setCourseAreaCode(filterCourseArea.getTypeId());

			filterConditionModel.setCourseWifi(hasWifi);
			filterConditionModel.setCourseLock(hasLock);
			filterConditionModel.setCourseShower(hasShower);

			// Written only if the bar moved since the last load.
			if (changeMin == 1)// 筛选最小价格
				filterConditionModel.setCourseMinPrice(minPrice);
			if (changeMax == 1)// 筛选最大价格
				filterConditionModel.setCourseMaxPrice(maxPrice);

			filterConditionModel.setIsAuto(isAuto.getStatus());
			filterConditionModel.setIsGroup(isGroup.getStatus());
			filterConditionModel.setIsTriger(isTriger.getStatus());

			// Marks that the filter was applied through Confirm.
			filterConditionModel.setClickFilterButton(1);
			// The flag is 0 only when every criterion is at its default: type and area code "0",
			// no times, no amenity, the full 1–1000 price range and no toggle. For example,
			// turning on only Wi-Fi gives wifi 1, which fails this test, so the flag becomes 1.
			if (filterConditionModel.getCourseTypeCode().equals("0") && filterConditionModel.getCourseStartTime().isEmpty()
					&& filterConditionModel.getCourseEndTime().isEmpty() && filterConditionModel.getCourseAreaCode().equals("0")
					&& filterConditionModel.getCourseWifi() != 1
					&& filterConditionModel.getCourseLock() != 1
					&& filterConditionModel.getCourseShower() != 1
					&& filterConditionModel.getCourseMinPrice() <= 1
					&& filterConditionModel.getCourseMaxPrice() >= 1000
					&& filterConditionModel.getIsAuto() != 1
					&& filterConditionModel.getIsGroup() != 1
					&& filterConditionModel.getIsTriger() != 1
					) { // 非筛选状态
					filterConditionModel.setFilterFlag(0);
				
				}
			else {
				filterConditionModel.setFilterFlag(1);
			}

			ActivityFilterQcrlBack.this.finish();
			break;
		}
	}

	public void initRangeBar() {
		// Standalone RangeSeekBar
		seekBar = new RangeSeekBar<Integer>(minPrice, maxPrice, this, 0, 1);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				min.setText("￥" + minValue);
				max.setText("￥" + maxValue);

				changeMin = 1;
				minPrice = minValue.intValue();

				maxPrice = maxValue.intValue();
				changeMax = 1;
			}
		});
		// Add to layout
		layoutRangeBar = (ViewGroup) findViewById(R.id.layoutRangeBar);
		// The bar is created in code, so it only appears once it is added to this container.
		layoutRangeBar.addView(seekBar);
	}
	

	/**
	 * Returns the district list of the first entry whose city code matches the saved city config,
	 * or the default code when no config exists. Null input or no match gives a new empty list.
	 */
	public ArrayList<DistrictAreaMapModel> getAreaMap(ArrayList<CityDistrictAreaMapModel> maps) {
		if (maps != null) {
			String cityCode = SharePreferenceTools.DEFAULT_CITY_CODE;// 默认城市编码

			SharePreferenceTools tools = new SharePreferenceTools(this);
			if (tools.getCityConfig() != null) {
				cityCode = tools.getCityConfig().getCity_code();
			}
			for (CityDistrictAreaMapModel districtAreaMapModel : maps) {
				if (districtAreaMapModel.getCityCode().equals(cityCode)) {
					return districtAreaMapModel.getDistricts();
				}
			}
		}
		ArrayList<DistrictAreaMapModel> list = new ArrayList<DistrictAreaMapModel>();
		return list;
	}
}
