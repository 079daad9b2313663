/*
 * Holds one review: the reviewer, the text, a rank, date and time text and a head image, all as
 * strings.
 */
package com.belmevan.app.android.model.version3;

/**
 * 课程/团购的一条评价
 */
public class CourseCommentModel {
	/**
	 * Every field defaults to "", so the getters return "" rather than null for anything a setter
	 * has not filled.
	 */
	private String commentId = "";
	private String commentUserId = "";
	private String commentUserName = "";
	private String commentContent = "";
	/**
	 * The rank is text here, while the summary model keeps its average rank as a double.
	 */
	private String rank = "";
	private String commentDate = "";
	/**
	 * commentId, commentUserId and commentTime have setters but no getters, so commentDate is the
	 * readable timestamp text.
	 */
	private String commentTime = "";
	private String headImg = "";

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}
	public String getCommentUserName() {
		return commentUserName;
	}
	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getCommentDate() {
		return commentDate;
	}
	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
