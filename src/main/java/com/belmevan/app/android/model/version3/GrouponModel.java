/*
 * Carries one groupon as a single object: its id and name, two String lists (headImag and
 * transitionImag), text sections, its GymDetailModel, a CoursePropertyModel, prices, purchase,
 * drawback and favorite values, remaining time, a CommentModel and a date. Every member is a plain
 * accessor, so nothing here computes or validates a value. Int fields read 0 and reference fields
 * read null until their setters run.
 */
package com.belmevan.app.android.model.version3;

import java.util.ArrayList;

public class GrouponModel {
	private int grouponId;
	private String grouponName;
	/**
	 * The list getters return the stored ArrayList itself, so adding or removing entries through a
	 * returned list changes this model.
	 */
	private ArrayList<String> headImag;
	private ArrayList<String> transitionImag;
	private String introduction;
	private String introductionDetail;
	private String useTips;
	private GymDetailModel gym;
	private String needInstructor;
	/**
	 * Holds the isLimit, isAuto, isGroup and isTriger values for this groupon; it is null until
	 * setCoursePropertyModel runs.
	 */
	private CoursePropertyModel coursePropertyModel;
	/**
	 * costPrice and price are ints kept apart from displayCostPrice and displayPrice. Nothing here
	 * derives the display strings from the numbers, so setting one leaves the other unchanged.
	 */
	private int costPrice;
	/**
	 * canDrawback, canPurchase and isFavorite are ints with no range check, so any value a caller
	 * sets is stored.
	 */
	private int canDrawback;
	private String displayPrice;
	private String displayCostPrice;
	private String gourponRemainTime;
	private int price;
	private int canPurchase;
	private int isFavorite;
	private CommentModel comments;
	private String date;

	public String getIntroductionDetail() {
		return introductionDetail;
	}

	public void setIntroductionDetail(String introductionDetail) {
		this.introductionDetail = introductionDetail;
	}

	public ArrayList<String> getTransitionImag() {
		return transitionImag;
	}

	public String getGourponRemainTime() {
		return gourponRemainTime;
	}

	public void setGourponRemainTime(String gourponRemainTime) {
		this.gourponRemainTime = gourponRemainTime;
	}

	public void setTransitionImag(ArrayList<String> transitionImag) {
		this.transitionImag = transitionImag;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNeedInstructor() {
		return needInstructor;
	}

	public void setNeedInstructor(String needInstructor) {
		this.needInstructor = needInstructor;
	}

	public int getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(int costPrice) {
		this.costPrice = costPrice;
	}

	public String getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		this.displayPrice = displayPrice;
	}

	public String getDisplayCostPrice() {
		return displayCostPrice;
	}

	public void setDisplayCostPrice(String displayCostPrice) {
		this.displayCostPrice = displayCostPrice;
	}

	public int getCanDrawback() {
		return canDrawback;
	}

	public void setCanDrawback(int canDrawback) {
		this.canDrawback = canDrawback;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public CoursePropertyModel getCoursePropertyModel() {
		return coursePropertyModel;
	}

	public void setCoursePropertyModel(CoursePropertyModel coursePropertyModel) {
		this.coursePropertyModel = coursePropertyModel;
	}

	public int getGrouponId() {
		return grouponId;
	}

	public void setGrouponId(int grouponId) {
		this.grouponId = grouponId;
	}

	public String getGrouponName() {
		return grouponName;
	}

	public void setGrouponName(String grouponName) {
		this.grouponName = grouponName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCanPurchase() {
		return canPurchase;
	}

	public void setCanPurchase(int canPurchase) {
		this.canPurchase = canPurchase;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public ArrayList<String> getHeadImag() {
		return headImag;
	}

	public void setHeadImag(ArrayList<String> headImag) {
		this.headImag = headImag;
	}

	public String getUseTips() {
		return useTips;
	}

	public void setUseTips(String useTips) {
		this.useTips = useTips;
	}

	public GymDetailModel getGym() {
		return gym;
	}

	public void setGym(GymDetailModel gym) {
		this.gym = gym;
	}

	public CommentModel getComments() {
		return comments;
	}

	public void setComments(CommentModel comments) {
		this.comments = comments;
	}
	
	
}
