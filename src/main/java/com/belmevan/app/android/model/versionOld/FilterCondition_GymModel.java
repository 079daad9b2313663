/*
 * Holds one process-wide set of gym filter choices: a course type and a business area, each kept
 * as a code plus a display label, along with a distance, a flag, two notification text parts and a
 * VIP flag. getInstance creates the shared object on first use and returns that same object on
 * later calls. clearInstance drops it, so the next getInstance starts again from the defaults.
 * setFilterCondition can also replace the shared object directly, and getFilterCondition returns
 * it without creating one.
 */
package com.belmevan.app.android.model.versionOld;

public class FilterCondition_GymModel {
	private static FilterCondition_GymModel filterCondition;
	/**
	 * The codes start empty while the labels below start as prompt text, so an untouched filter
	 * has no selected code but still shows a placeholder label.
	 */
	private String select_course_type_code = "";
	private String select_bAreas_code = "";
	
	private String select_course_type = "选择课程类型";
	private String select_bAreas = "选择所在商圈";
	
	private int filter_distance = 0;
	private int flag = 0;
	private String notify_part1 = "";
	private String notify_part2 = "";
	private String vip_flag = "";
	
	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

	public String getNotify_part1() {
		return notify_part1;
	}

	public void setNotify_part1(String notify_part1) {
		this.notify_part1 = notify_part1;
	}

	public String getNotify_part2() {
		return notify_part2;
	}

	public void setNotify_part2(String notify_part2) {
		this.notify_part2 = notify_part2;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFilter_distance() {
		return filter_distance;
	}

	public void setFilter_distance(int filter_distance) {
		this.filter_distance = filter_distance;
	}

	public String getSelect_course_type() {
		return select_course_type;
	}

	public void setSelect_course_type(String select_course_type) {
		this.select_course_type = select_course_type;
	}

	public String getSelect_bAreas() {
		return select_bAreas;
	}

	public void setSelect_bAreas(String select_bAreas) {
		this.select_bAreas = select_bAreas;
	}

	private FilterCondition_GymModel(){
		
	}

	/**
	 * Returns the shared field as it stands, which is null before the first getInstance and after
	 * clearInstance, unlike getInstance.
	 */
	public static FilterCondition_GymModel getFilterCondition() {
		return filterCondition;
	}

	public static void setFilterCondition(FilterCondition_GymModel filterCondition) {
		FilterCondition_GymModel.filterCondition = filterCondition;
	}

	public String getSelect_course_type_code() {
		return select_course_type_code;
	}

	public void setSelect_course_type_code(String select_course_type_code) {
		this.select_course_type_code = select_course_type_code;
	}

	public String getSelect_bAreas_code() {
		return select_bAreas_code;
	}

	public void setSelect_bAreas_code(String select_bAreas_code) {
		this.select_bAreas_code = select_bAreas_code;
	}

	/**
	 * Creates the shared object only when none exists; later calls return the same object until
	 * clearInstance or setFilterCondition replaces the reference.
	 */
	public static FilterCondition_GymModel getInstance(){
		if(filterCondition == null){
			filterCondition = new FilterCondition_GymModel();
		}
		return filterCondition;
	}
	
	/**
	 * Although called on an instance, this resets the static shared reference and not this
	 * object's fields; anyone holding the old object keeps its old values, while the next
	 * getInstance builds a fresh default one.
	 */
	public void clearInstance(){
		filterCondition	 = null;
	}
}
