/*
 * Plain data holder for a class's detail screen: six String fields and a PlaceMapModel, each with
 * a getter and setter that store and return the value unchanged, so every field stays null until
 * it is set.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 课程详情（含座位图）
 */
public class ClassDetailModel {
	private String name;
	private String studioLocatioinName;
	private String instructorName;
	private String instructorAvatar;
	/**
	 * classTime and classDuration are kept as text; nothing here parses or checks their format.
	 */
	private String classTime;
	private String classDuration;
	/**
	 * Seat map for this class; it stays null until setPlaceMapModel is called.
	 */
	private PlaceMapModel placeMapModel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudioLocatioinName() {
		return studioLocatioinName;
	}

	public void setStudioLocatioinName(String studioLocatioinName) {
		this.studioLocatioinName = studioLocatioinName;
	}

	public String getInstructorName() {
		return instructorName;
	}

	public void setInstructorName(String instructorName) {
		this.instructorName = instructorName;
	}

	public String getInstructorAvatar() {
		return instructorAvatar;
	}

	public void setInstructorAvatar(String instructorAvatar) {
		this.instructorAvatar = instructorAvatar;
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

	public PlaceMapModel getPlaceMapModel() {
		return placeMapModel;
	}

	public void setPlaceMapModel(PlaceMapModel placeMapModel) {
		this.placeMapModel = placeMapModel;
	}
}
