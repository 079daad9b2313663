package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.BusinessAreaModel;
import com.belmevan.app.android.model.versionOld.CourseTypeModel;
import com.belmevan.app.android.model.versionOld.FilterConditionModelOld;
import com.belmevan.app.android.model.versionOld.ShowPackageTypeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 旧版筛选下拉框：商圈（行政区 + 商圈两列）与课程类别，两种建法（代码里 new、布局里写）；不连后台 */
@RunWith(RobolectricTestRunner.class)
public class FilterDropDownTest {

	private Activity screen;
	private final String[] picked = new String[2];

	@Before
	public void openScreen() {
		FilterConditionModelOld.getInstance().clearInstance();
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void clearFilter() {
		FilterConditionModelOld.getInstance().clearInstance();
	}

	private static LinkedHashMap<String, ArrayList<BusinessAreaModel>> districts() {
		LinkedHashMap<String, ArrayList<BusinessAreaModel>> map = new LinkedHashMap<String, ArrayList<BusinessAreaModel>>();
		ArrayList<BusinessAreaModel> chaoyang = new ArrayList<BusinessAreaModel>();
		chaoyang.add(new BusinessAreaModel("1", "朝阳区", "11", "三里屯"));
		chaoyang.add(new BusinessAreaModel("1", "朝阳区", "12", "国贸"));
		ArrayList<BusinessAreaModel> haidian = new ArrayList<BusinessAreaModel>();
		haidian.add(new BusinessAreaModel("2", "海淀区", "21", "中关村"));
		haidian.add(new BusinessAreaModel("2", "海淀区", "22", "五道口"));
		map.put("朝阳区", chaoyang);
		map.put("海淀区", haidian);
		return map;
	}

	/** 点右列第 pos 行，返回报出的文字和商圈编号 */
	private String choose(ViewBArea view, int pos) {
		ListView plates = (ListView) view.findViewById(R.id.listView2);
		plates.getAdapter().getView(pos, null, plates).performClick();
		return picked[0] + " " + picked[1];
	}

	private ViewBArea area(ViewBArea view) {
		view.setData(districts());
		view.setOnSelectListener(new ViewBArea.OnSelectListener() {
			public void getValue(String showText, String area_code, int distance) {
				picked[0] = showText;
				picked[1] = area_code;
			}
		});
		return view;
	}

	@Test
	public void businessAreaPicksDistrictRefreshesAndRestores() {
		ViewBArea fromLayout = area(new ViewBArea(screen, Robolectric.buildAttributeSet().build()));
		assertEquals("全部朝阳区 11,12", choose(fromLayout, 0));

		ViewBArea view = area(new ViewBArea(screen));
		ListView regions = (ListView) view.findViewById(R.id.listView);
		regions.getAdapter().getView(1, null, regions).performClick();
		assertEquals("全部海淀区 21,22", choose(view, 0));
		// 换城市等刷新后回到第一个行政区
		view.refreshArea(screen, districts());
		assertEquals("全部朝阳区 11,12", choose(view, 0));
		// 恢复上次的选择
		view.updateShowText("海淀区", "五道口");
		assertEquals("全部海淀区 21,22", choose(view, 0));
		assertEquals("五道口 22", choose(view, 2));
	}

	/** 类别行是否打勾 */
	private static boolean checked(ListView list, int pos) {
		return ((CheckedTextView) list.getAdapter().getView(pos, null, list)
				.findViewById(R.id.litsview_item_checkable_checkbox)).isChecked();
	}

	private ListView types(ViewCourseType view) {
		ArrayList<CourseTypeModel> courseTypes = new ArrayList<CourseTypeModel>();
		courseTypes.add(new CourseTypeModel("动感单车", "c1", "", "1"));
		courseTypes.add(new CourseTypeModel("燃脂骑行", "c2", "", "1"));
		view.setData(courseTypes, new ArrayList<ShowPackageTypeModel>());
		view.setOnSelectListener(new ViewCourseType.OnSelectListener() {
			public void getValue(String type, String type_code, String packageType) {
				picked[0] = type;
				picked[1] = type_code;
			}
		});
		return (ListView) view.findViewById(R.id.listView);
	}

	@Test
	public void courseTypeSwitchesFromStoredChoice() {
		ListView fromLayout = types(new ViewCourseType(screen, Robolectric.buildAttributeSet().build()));
		assertEquals("动感单车", ((TextView) fromLayout.getAdapter().getView(1, null, fromLayout)
				.findViewById(R.id.litsview_item_checkable_textview)).getText().toString());

		// 上次筛选选了动感单车，这次改选燃脂骑行
		FilterConditionModelOld.getInstance().setSelect_course_type_code("c1");
		ListView list = types(new ViewCourseType(screen));
		assertTrue(checked(list, 1));
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals("燃脂骑行 c2", picked[0] + " " + picked[1]);
		assertFalse(checked(list, 1));
		assertTrue(checked(list, 2));
	}
}
