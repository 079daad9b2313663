/*
 * A setter-only holder of four counts kept as strings: a total plus course, gym and instructor.
 * Nothing here checks that the three parts add up to the total.
 */
package com.belmevan.app.android.model.version3;

/**
 * 收藏数量
 */
public class FavoritCountModel {
	private String total;
	private String course;
	private String gym;
	private String instructor;

	public void setTotal(String total) {
		this.total = total;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public void setGym(String gym) {
		this.gym = gym;
	}
	public void setInstructor(String instructor) {
		this.instructor = instructor;
	}
}
