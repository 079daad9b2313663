/*
 * Holds one gym's listing data: identity, city and business area, type, image, address,
 * coordinates, promotion and rating values, plus three separate distance fields. Three
 * constructors fill different subsets, namely none, everything except vipTag and the distances, or
 * only id, name and city. Whatever a constructor does not set stays null or 0. Every field is
 * private with a plain getter and setter and no validation, so values are stored exactly as given.
 */
package com.belmevan.app.android.model.versionOld;

public class CityGymModel {

	private int gymId;
	private String gymName;
	private String cityCode;
	private String baName;
	private String gymImg;
	private String type;
	private String typeCode;
	/**
	 * longitude and latitude stay 0.0 under the no-argument and three-argument constructors.
	 * Because 0.0, 0.0 is itself a valid point, an unset location cannot be told apart from one at
	 * those coordinates.
	 */
	private double longitude;
	private double latitude;
	private String typeName;
	private int promotFlag;
	private int pkgRating;
	private int vipTag;
	private double  show_rl_distance;//显示器材馆距离这个字段
	private double  relative_distance;//相对距离 不是真是距离  只用来  对比
	private double  gym_list_distance;//获取器材馆列表的距离字段
	/**
	 * baCode is an int here, while the area models keep their codes as Strings, so comparing
	 * across them needs a conversion such as String.valueOf.
	 */
	private int     baCode;
	private String  gymAddress;
	/**
	 * All fields keep their Java defaults until setters run.
	 */
	public CityGymModel() {
		super();
	}
	/**
	 * The parameter order differs from the field order: type and typeCode come before baName, and
	 * baCode comes before gymImg. vipTag and the three distance fields are not parameters here and
	 * stay 0.
	 */
	public CityGymModel(int gymId, String gymName,
			String cityCode, String type,
			String typeCode, String baName, int baCode, String gymImg,
			double longitude, double latitude, String typeName, int promotFlag,
			int pkgRating,String gymAddress) {
		super();
		this.gymId = gymId;
		this.gymName = gymName;
		this.cityCode = cityCode;
		this.type = type;
		this.typeCode = typeCode;
		this.baName = baName;
		this.baCode = baCode;
		this.gymImg = gymImg;
		this.longitude = longitude;
		this.latitude = latitude;
		this.typeName = typeName;
		this.promotFlag = promotFlag;
		this.pkgRating = pkgRating;
		this.gymAddress=gymAddress;
	}
	public String getGymAddress() {
		return gymAddress;
	}

	public void setGymAddress(String gymAddress) {
		this.gymAddress = gymAddress;
	}

	public double getGym_list_distance() {
		return gym_list_distance;
	}
	public void setGym_list_distance(double gym_list_distance) {
		this.gym_list_distance = gym_list_distance;
	}
	public int getPkgRating() {
		return pkgRating;
	}
	public void setPkgRating(int pkgRating) {
		this.pkgRating = pkgRating;
	}
	public double getShow_rl_distance() {
		return show_rl_distance;
	}
	public void setShow_rl_distance(double show_rl_distance) {
		this.show_rl_distance = show_rl_distance;
	}
	public int getVipTag() {
		return vipTag;
	}
	public void setVipTag(int vipTag) {
		this.vipTag = vipTag;
	}
	public int getPromotFlag() {
		return promotFlag;
	}
	public void setPromotFlag(int promotFlag) {
		this.promotFlag = promotFlag;
	}
	public double getRelative_distance() {
		return relative_distance;
	}
	public void setRelative_distance(double relative_distance) {
		this.relative_distance = relative_distance;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	/**
	 * Only gymId, gymName and cityCode are set here. Every other getter returns null for strings
	 * or 0 for numbers until its setter is called.
	 */
	public CityGymModel( int gymId, String gymName,
			String cityCode) {
		super();
		this.gymId = gymId;
		this.gymName = gymName;
		this.cityCode = cityCode;

	}
	
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public int getBaCode() {
		return baCode;
	}

	public void setBaCode(int baCode) {
		this.baCode = baCode;
	}
	public int getGymId() {
		return gymId;
	}
	public void setGymId(int gymId) {
		this.gymId = gymId;
	}
	public String getGymName() {
		return gymName;
	}
	public void setGymName(String gymName) {
		this.gymName = gymName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getBaName() {
		return baName;
	}
	public void setBaName(String baName) {
		this.baName = baName;
	}
	public String getGymImg() {
		return gymImg;
	}
	public void setGymImg(String gymImg) {
		this.gymImg = gymImg;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
