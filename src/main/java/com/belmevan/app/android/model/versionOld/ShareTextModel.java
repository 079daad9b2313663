/*
 * Keeps one shared set of share texts, all starting as empty strings: title, subtitle, detail
 * title and subtitle, and a title and content for friend and circle sharing. getInstance creates
 * the object on first use, and clearInstance and setShareTextModel replace the static reference.
 * getShareTextModel returns that reference as it stands. needUpdate reports whether the two main
 * titles are both still empty.
 */
package com.belmevan.app.android.model.versionOld;

public class ShareTextModel {
	private String title = "";
	private String subtitle = "";
	private String detailTitle = "";
	private String detailSubtitle = "";
	private String WXShareFriendTitle = "";
	private String WXShareFriendContent = "";
	private String WXShareCircleTitle = "";
	private String WXShareCircleContent = "";

	/**
	 * True only when both title and WXShareFriendTitle are empty. For example, title "" with
	 * friend title "Hi" gives false, so setting either one stops the update signal; no other field
	 * is checked.
	 */
	public boolean needUpdate() {
		if (title.isEmpty() && WXShareFriendTitle.isEmpty())
			return true;
		return false;
	}

	private ShareTextModel() {
	}

	private static ShareTextModel shareTextModel;

	public static ShareTextModel getInstance() {
		if (shareTextModel == null) {
			shareTextModel = new ShareTextModel();
		}
		return shareTextModel;
	}

	/**
	 * Resets only the static reference; the next getInstance returns a new object with all texts
	 * empty, on which needUpdate returns true.
	 */
	public void clearInstance() {
		ShareTextModel.shareTextModel = null;
	}

	/**
	 * Unlike getInstance, this returns null if nothing has been created yet or after
	 * clearInstance.
	 */
	public static ShareTextModel getShareTextModel() {
		return shareTextModel;
	}

	public static void setShareTextModel(ShareTextModel shareTextModel) {
		ShareTextModel.shareTextModel = shareTextModel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}

	public String getDetailSubtitle() {
		return detailSubtitle;
	}

	public void setDetailSubtitle(String detailSubtitle) {
		this.detailSubtitle = detailSubtitle;
	}

	public String getWXShareFriendTitle() {
		return WXShareFriendTitle;
	}

	public void setWXShareFriendTitle(String wXShareFriendTitle) {
		WXShareFriendTitle = wXShareFriendTitle;
	}

	public String getWXShareFriendContent() {
		return WXShareFriendContent;
	}

	public void setWXShareFriendContent(String wXShareFriendContent) {
		WXShareFriendContent = wXShareFriendContent;
	}

	public String getWXShareCircleTitle() {
		return WXShareCircleTitle;
	}

	public void setWXShareCircleTitle(String wXShareCircleTitle) {
		WXShareCircleTitle = wXShareCircleTitle;
	}

	public String getWXShareCircleContent() {
		return WXShareCircleContent;
	}

	public void setWXShareCircleContent(String wXShareCircleContent) {
		WXShareCircleContent = wXShareCircleContent;
	}

}
