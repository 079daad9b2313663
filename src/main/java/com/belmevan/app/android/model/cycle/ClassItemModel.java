/*
 * Holds one course row as private state reached only through matching getter and setter pairs,
 * with no validation or derived values. The accessor names copy the field spelling exactly,
 * underscores included, as in getOrder_id and getCycle_number.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 课程列表项（课程、收藏、预约订单、历史课程）
 */
public class ClassItemModel {
	/**
	 * Starts as an empty string, so getId() returns "" rather than null before setId runs;
	 * order_id, studioId and the other String fields without an initializer start as null.
	 */
	private String id = "";// 课程id
	private String order_id;// 订单id
	private String studioId;
	private String className;
	private String studioLocatioinName;
	private int instructorId;
	private String instructorName;
	/**
	 * Like id and status, this starts as "", so reading the avatar before setInstructorAvator
	 * gives "" instead of null.
	 */
	private String instructorAvator = "";
	private String classTime;
	private String classDuration;
	/**
	 * Kept as a String, not an int, so callers compare the codes as text. A new object reports ""
	 * until setStatus runs, and "" matches none of the listed codes.
	 */
	private String status = "";// 订单状态 0已取消 1已预约 2已完成 4候补
	/**
	 * This flag and the two int flags below read 0 whenever the setter was never called.
	 */
	private int isFav;// 1 已收藏
	private int isFullSchdule;
	private int isExpired;
	/**
	 * An int, so an unset bike number reads as 0.
	 */
	private int cycle_number;// 单车号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStudioId() {
		return studioId;
	}

	public void setStudioId(String studioId) {
		this.studioId = studioId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStudioLocatioinName() {
		return studioLocatioinName;
	}

	public void setStudioLocatioinName(String studioLocatioinName) {
		this.studioLocatioinName = studioLocatioinName;
	}

	public int getInstructorId() {
		return instructorId;
	}

	public void setInstructorId(int instructorId) {
		this.instructorId = instructorId;
	}

	public String getInstructorName() {
		return instructorName;
	}

	public void setInstructorName(String instructorName) {
		this.instructorName = instructorName;
	}

	public String getInstructorAvator() {
		return instructorAvator;
	}

	public void setInstructorAvator(String instructorAvator) {
		this.instructorAvator = instructorAvator;
	}

	public String getClassTime() {
		return classTime;
	}

	public void setClassTime(String classTime) {
		this.classTime = classTime;
	}

	public String getClassDuration() {
		return classDuration;
	}

	public void setClassDuration(String classDuration) {
		this.classDuration = classDuration;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	public int getIsFullSchdule() {
		return isFullSchdule;
	}

	public void setIsFullSchdule(int isFullSchdule) {
		this.isFullSchdule = isFullSchdule;
	}

	public int getIsExpired() {
		return isExpired;
	}

	public void setIsExpired(int isExpired) {
		this.isExpired = isExpired;
	}

	public int getCycle_number() {
		return cycle_number;
	}

	public void setCycle_number(int cycle_number) {
		this.cycle_number = cycle_number;
	}
}
