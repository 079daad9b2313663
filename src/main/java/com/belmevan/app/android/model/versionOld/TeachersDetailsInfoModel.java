/*
 * Plain holder of one teacher's details through public fields that are read and written directly;
 * only teacherId is numeric, and all the rest, price and counts included, are strings.
 */
package com.belmevan.app.android.model.versionOld;

public class TeachersDetailsInfoModel {
	public String address;
	public String gender;
	public String headImg;
	public String is_verified;
	public String mark;
	public String price;
	public String resume;
	public int teacherId;
	public String teacherName;
	public String teachingCount;
	public String typeIds;
	public String typeNames;
}
