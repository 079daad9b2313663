/*
 * Groups a review count text, an average rank and the list of individual reviews.
 */
package com.belmevan.app.android.model.version3;

import java.util.ArrayList;

/**
 * 评价列表
 */
public class CourseCommentSumModel {
	/**
	 * The count is kept as text, and rank reads 0.0 when unset.
	 */
	private String counts = "";
	private double rank; // 平均评分
	/**
	 * Starts as an empty list, so callers can iterate getComments() before setComments runs.
	 * setComments swaps in the caller's list, and getComments returns the live list, so a caller's
	 * changes affect this object.
	 */
	private ArrayList<CourseCommentModel> comments = new ArrayList<CourseCommentModel>();

	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public double getRank() {
		return rank;
	}
	public void setRank(double rank) {
		this.rank = rank;
	}
	public ArrayList<CourseCommentModel> getComments() {
		return comments;
	}
	public void setComments(ArrayList<CourseCommentModel> comments) {
		this.comments = comments;
	}
}
