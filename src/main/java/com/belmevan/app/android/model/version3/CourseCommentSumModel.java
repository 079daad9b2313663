package com.belmevan.app.android.model.version3;

import java.util.ArrayList;

/**
 * 评价列表
 */
public class CourseCommentSumModel {
	private String counts = "";
	private ArrayList<CourseCommentModel> comments = new ArrayList<CourseCommentModel>();

	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public ArrayList<CourseCommentModel> getComments() {
		return comments;
	}
	public void setComments(ArrayList<CourseCommentModel> comments) {
		this.comments = comments;
	}
}
