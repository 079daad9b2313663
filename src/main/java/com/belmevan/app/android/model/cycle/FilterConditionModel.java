/*
 * Holds the class-list filter choices as one instance shared across the process: studio, time and
 * date selections, each kept as display names and comma-separated id strings. doFilterFlag says
 * whether the filter should be applied. The instance initializer and clearInstance set the same
 * defaults, including dateIds "0,1,2,3,4,5,6", so a change to the defaults must be made in both.
 */
package com.belmevan.app.android.model.cycle;

public class FilterConditionModel {

	private int doFilterFlag;// 0 不执行 1执行
	private static FilterConditionModel filterCondition = null;
	private String studioNames;
	private String studioIds;
	private String timeName;
	private String timeIds;
	private String dateNames;
	private String dateIds;

	private FilterConditionModel() {
		doFilterFlag = 0;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FilterConditionModel getInstance() {
		if (filterCondition == null) {
			filterCondition = new FilterConditionModel();
		}
		return filterCondition;
	}

	/**
	 * Resets every filter value to its default but leaves doFilterFlag unchanged.
	 */
	public void clearInstance() {
		studioNames = "全部场馆";
		studioIds = "";
		timeName = "全天";
		timeIds = "";
		dateNames = "";
		dateIds = "0,1,2,3,4,5,6";
	}

	public int getDoFilterFlag() {
		return doFilterFlag;
	}

	public void setDoFilterFlag(int doFilterFlag) {
		this.doFilterFlag = doFilterFlag;
	}

	public String getStudioNames() {
		return studioNames;
	}

	public void setStudioNames(String studioNames) {
		this.studioNames = studioNames;
	}

	public String getStudioIds() {
		return studioIds;
	}

	public void setStudioIds(String studioIds) {
		this.studioIds = studioIds;
	}

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public String getTimeIds() {
		return timeIds;
	}

	public void setTimeIds(String timeIds) {
		this.timeIds = timeIds;
	}

	public String getDateNames() {
		return dateNames;
	}

	public void setDateNames(String dateNames) {
		this.dateNames = dateNames;
	}

	public String getDateIds() {
		return dateIds;
	}

	public void setDateIds(String dateIds) {
		this.dateIds = dateIds;
	}

	{
		// Runs before the constructor body, so doFilterFlag is set to 0 here and then again in the
		// constructor.
		doFilterFlag = 0;
		studioNames = "全部场馆";
		studioIds = "";
		timeName = "全天";
		timeIds = "";
		dateNames = "";
		dateIds = "0,1,2,3,4,5,6";
	}

}
