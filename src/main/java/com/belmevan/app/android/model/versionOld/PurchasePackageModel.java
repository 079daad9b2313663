/*
 * Carries package data in one of several shapes, chosen by which constructor builds it. The shapes
 * are: a priced package with name, id and description; a held package with period, updateable
 * marker, description and name; a price package with id, name, description, city code, amount,
 * timespan, check state and extra name; a city-named price package; or just amount and timespan.
 * Each constructor fills only its own group of fields and leaves the rest at Java defaults (0,
 * null, false), so a reader must know which shape built the object. Setters let any field change
 * afterwards.
 */
package com.belmevan.app.android.model.versionOld;

public class PurchasePackageModel {
	/**
	 * Stored as an int, but getPrice widens it to double, so a stored 199 is read back as 199.0,
	 * while setPrice still takes an int.
	 */
	private int price;
	private String ppName;
	private int ppId;

	private int phId;
	private String phDescription;
	private String phName;

	/**
	 * An int marker rather than a boolean; its values come from whoever constructs or sets it.
	 */
	private int updateable;
	private String beginTime;
	private String endTime;

	private String packageDescription;
	

	private int pricePackageId;
	private String pricePackageName;
	private String pricePackageDescription;
	private String city_Code;
	private int pricePackageMount;// 套餐价格
	private int pricePackageTimespan;// 套餐有效期
	
	private boolean isChecked;//判断此套餐是否被选中
	private String pricePackageExtraName;//价格活动描述
	
	private String city_name;
	
	/**
	 * Leaves every field at its Java default, to be filled through setters.
	 */
	public PurchasePackageModel(){
		
	}
	
	/**
	 * Fills only the price, ppName, ppId and packageDescription group.
	 */
	public PurchasePackageModel(int price,String ppName,int ppId,String 
			packageDescription){
		this.price = price;
		this.ppName = ppName;
		this.ppId = ppId;
		this.packageDescription = packageDescription;
	}
	
	/**
	 * The argument order is phId, beginTime, endTime, updateable, then description and name.
	 * Swapping two arguments of the same type, such as the two times or the description and name,
	 * still compiles but stores the values in each other's fields.
	 */
	public PurchasePackageModel(int phId,String beginTime,String endTime,
			int updateable,String phDescription,String phName){
		this.phId = phId;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.updateable = updateable;
		this.phDescription = phDescription;
		this.phName = phName;
	}
	
	/**
	 * Fills the full price package group, including the initial check state; city_Code is set here
	 * while city_name stays null.
	 */
	public PurchasePackageModel(int pricePackageId,String pricePackageName,String
			pricePackageDescription,String city_Code,int pricePackageMount,int pricePackageTimespan
			,boolean isChecked,String pricePackageExtraName){
		this.pricePackageId = pricePackageId;
		this.pricePackageName = pricePackageName;
		this.pricePackageDescription = pricePackageDescription;
		this.city_Code = city_Code;
		this.pricePackageMount = pricePackageMount;
		this.pricePackageTimespan = pricePackageTimespan;
		this.isChecked = isChecked; 
		this.pricePackageExtraName = pricePackageExtraName;
	}
	
	/**
	 * Starts with the int amount and then three strings, while the constructor above starts with
	 * an int id; here pricePackageId stays 0 and city_Code stays null, so only city_name carries
	 * the city.
	 */
	public PurchasePackageModel(int pricePackageMount,String pricePackageName,String
			pricePackageDescription,String city_name){
		this.pricePackageDescription = pricePackageDescription;
		this.pricePackageMount = pricePackageMount;
		this.pricePackageName = pricePackageName;
		this.city_name = city_name;
	}
	
	
	/**
	 * The smallest shape: only amount and timespan are set, and every other field keeps its
	 * default.
	 */
	public PurchasePackageModel(int pricePackageMount,int pricePackageTimespan){
		this.pricePackageMount = pricePackageMount;
		this.pricePackageTimespan = pricePackageTimespan;
	}
	
	public String getPricePackageExtraName() {
		return pricePackageExtraName;
	}

	public void setPricePackageExtraName(String pricePackageExtraName) {
		this.pricePackageExtraName = pricePackageExtraName;
	}

	public String getPackageDescription() {
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}

	public int getUpdateable() {
		return updateable;
	}

	public void setUpdateable(int updateable) {
		this.updateable = updateable;
	}

	public String getPhDescription() {
		return phDescription;
	}

	public void setPhDescription(String phDescription) {
		this.phDescription = phDescription;
	}

	public String getPhName() {
		return phName;
	}

	public void setPhName(String phName) {
		this.phName = phName;
	}

	/**
	 * Returns the int field widened to double.
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPpName() {
		return ppName;
	}

	public void setPpName(String ppName) {
		this.ppName = ppName;
	}

	public int getPpId() {
		return ppId;
	}

	public void setPpId(int ppId) {
		this.ppId = ppId;
	}

	public int getPhId() {
		return phId;
	}

	public void setPhId(int phId) {
		this.phId = phId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getPricePackageId() {
		return pricePackageId;
	}

	public void setPricePackageId(int pricePackageId) {
		this.pricePackageId = pricePackageId;
	}

	public String getPricePackageName() {
		return pricePackageName;
	}

	public void setPricePackageName(String pricePackageName) {
		this.pricePackageName = pricePackageName;
	}

	public String getPricePackageDescription() {
		return pricePackageDescription;
	}

	public void setPricePackageDescription(String pricePackageDescription) {
		this.pricePackageDescription = pricePackageDescription;
	}

	public String getCity_Code() {
		return city_Code;
	}

	public void setCity_Code(String city_Code) {
		this.city_Code = city_Code;
	}

	public int getPricePackageMount() {
		return pricePackageMount;
	}

	public void setPricePackageMount(int pricePackageMount) {
		this.pricePackageMount = pricePackageMount;
	}

	public int getPricePackageTimespan() {
		return pricePackageTimespan;
	}

	public void setPricePackageTimespan(int pricePackageTimespan) {
		this.pricePackageTimespan = pricePackageTimespan;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	
}
