/*
 * A setter-only holder that pairs an int count and a String rank with one nested
 * DisplayCommentModel, which stays null until set.
 */
package com.belmevan.app.android.model.version3;

/**
 * 评价汇总
 */
public class CommentModel {
	private int count;
	private String rank;
	private DisplayCommentModel displayCommentModel;

	public void setCount(int count) {
		this.count = count;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setDisplayCommentModel(DisplayCommentModel displayCommentModel) {
		this.displayCommentModel = displayCommentModel;
	}
}
