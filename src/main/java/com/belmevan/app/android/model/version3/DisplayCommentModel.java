/*
 * Carries one comment as a list shows it: its content, date, user and rank as Strings, plus an
 * ImageThumbModel, each read and written through plain accessors.
 */
package com.belmevan.app.android.model.version3;

public class DisplayCommentModel {
	private String commentContent;
	private String commentDate;
	private String commentUser;
	/**
	 * Stays null until setImageThumbModel runs, so a reader must check it before use.
	 */
	private ImageThumbModel imageThumbModel;
	/**
	 * Rank is kept as a String, so any numeric use needs parsing by the caller.
	 */
	private String rank;
	public String getCommentDate() {
		return commentDate;
	}
	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}
	public String getCommentUser() {
		return commentUser;
	}
	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}
	public ImageThumbModel getImageThumbModel() {
		return imageThumbModel;
	}
	public void setImageThumbModel(ImageThumbModel imageThumbModel) {
		this.imageThumbModel = imageThumbModel;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
}
