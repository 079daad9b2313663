/*
 * Keeps one shared, mutable record of the price package being bought or upgraded: package and
 * order ids, upgrade flags, payment amount, mobile, channel, gift details, and the package period,
 * price and name. getInstance creates it on first use and returns the same object until
 * clearInstance drops the static reference. After that, the next call starts again from the
 * defaults. Values are written piece by piece through setters, so a reader sees whatever any
 * caller last set.
 */
package com.belmevan.app.android.model.versionOld;

public class PricePackageInfoModel {
	private static PricePackageInfoModel pricePackageInfo;
	private int packageId = 0;
	/**
	 * The upgrade flags are strings that default to "0" rather than booleans, so callers compare
	 * string values.
	 */
	private String upgrade = "0";//是否升级
	private String upgrade_flag = "0";//是否可以升级
	/**
	 * Order ids, the amount and mobile start as empty strings, while channel, gift_phone and
	 * gift_payAmount start null, so the latter need a null check before any string use.
	 */
	private String payOrderId = "";
	private String payMount = "";
	private String upgradePayOrderId = "";
	private String mobile = "";
	
	
	private String channel;
	private String gift_phone;
	private int gift_flag = 0;
	private String gift_payAmount;
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getGift_phone() {
		return gift_phone;
	}

	public void setGift_phone(String gift_phone) {
		this.gift_phone = gift_phone;
	}
	
	
	

	public int getGift_flag() {
		return gift_flag;
	}

	public void setGift_flag(int gift_flag) {
		this.gift_flag = gift_flag;
	}

	public String getGift_payAmount() {
		return gift_payAmount;
	}

	public void setGift_payAmount(String gift_payAmount) {
		this.gift_payAmount = gift_payAmount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUpgradePayOrderId() {
		return upgradePayOrderId;
	}

	public void setUpgradePayOrderId(String upgradePayOrderId) {
		this.upgradePayOrderId = upgradePayOrderId;
	}

	/**
	 * These period, price and name fields keep Java defaults (0, null, 0.0) until their setters
	 * are called.
	 */
	private int phId;
	private String beginTime;
	private String endTime;
	private double price;
	private String ppName;
	private int ppId;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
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

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getPayMount() {
		return payMount;
	}

	public void setPayMount(String payMount) {
		this.payMount = payMount;
	}

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	private PricePackageInfoModel(){

	}

	public String getUpgrade_flag() {
		return upgrade_flag;
	}

	public void setUpgrade_flag(String upgrade_flag) {
		this.upgrade_flag = upgrade_flag;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	/**
	 * Creates the shared object only when none exists; otherwise it returns the same one, so every
	 * caller reads and writes the same fields.
	 */
	public static PricePackageInfoModel getInstance() {
		if(pricePackageInfo == null){
			pricePackageInfo = new PricePackageInfoModel();
		}
		return pricePackageInfo ;
	}

	/**
	 * Nulls only the static reference; the current object and its values remain usable by anyone
	 * still holding it.
	 */
	public void clearInstance() {
		pricePackageInfo = null;

	}
}
