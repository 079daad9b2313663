/*
 * A mutable holder for everything a course detail view shows: the institution and coach, the gym
 * and its amenity flags, the course description, booking counts, location, and a summary of
 * comments. Nearly every member is a plain field with a getter and setter that store and return
 * values unchanged. Many fields are also public, so they can be written directly as well as
 * through setters. The only computed member, getEndTime, works out a clock time from startTime and
 * duration, so both must hold parseable values before it is called.
 */
package com.belmevan.app.android.model.versionOld;

import java.util.ArrayList;

/*
 * 课程详情实体
 * */
public class CourseDetailsInfoModel {

    /**
     * The institution fields are private, so other classes read and write them only through the
     * accessors below; each int defaults to 0 and each String to null until set.
     */
    private int instid;
    private String instname;
    private String instheadimg;
    private String insttype;

    public int getIsTriggerCourse() {
        return isTriggerCourse;
    }

    public void setIsTriggerCourse(int isTriggerCourse) {
        this.isTriggerCourse = isTriggerCourse;
    }

    /**
     * An int flag stored as given; this class attaches no meaning to any value and checks no
     * range.
     */
    private int isTriggerCourse;

    public int getSurplusMinute() {
        return surplusMinute;
    }

    public void setSurplusMinute(int surplusMinute) {
        this.surplusMinute = surplusMinute;
    }

    public int getSurplusMillisecond() {
        return surplusMillisecond;
    }

    public void setSurplusMillisecond(int surplusMillisecond) {
        this.surplusMillisecond = surplusMillisecond;
    }

    /**
     * The two remaining-time fields are set independently; nothing here keeps the minute value and
     * the millisecond value consistent with each other.
     */
    private int surplusMinute;
    private int surplusMillisecond;

    public int getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public int getMakerNumber() {
        return makerNumber;
    }

    public void setMakerNumber(int makerNumber) {
        this.makerNumber = makerNumber;
    }

    private int minNumber;
    private int makerNumber;
    /**
     * Held as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String closingDuration;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    private String businessType;

    public String getClosingDuration() {
        return closingDuration;
    }

    public void setClosingDuration(String closingDuration) {
        this.closingDuration = closingDuration;
    }


    /*
     * 是否展示剩余额度
     * showRemaining={0:don't show;1:show}
     */
    public int getShowRemainFlag() {
        return showRemainFlag;
    }

    public void setShowRemainFlag(int showRemainFlag) {
        this.showRemainFlag = showRemainFlag;
    }

    /**
     * Public as well as wrapped by accessors, so it can bypass the setter; the 0 or 1 convention
     * noted on the getter is not enforced here.
     */
    public int showRemainFlag;

    public int getIsMN() {
        return isMN;
    }

    public void setIsMN(int isMN) {
        this.isMN = isMN;
    }

    /**
     * A public int stored as given, with no range check in this class.
     */
    public int isMN;


    public int getTeacherLimitNum() {
        return teacherLimitNum;
    }

    public void setTeacherLimitNum(int teacherLimitNum) {
        this.teacherLimitNum = teacherLimitNum;
    }

    public int teacherLimitNum;

    public int getInstid() {
        return instid;
    }

    public void setInstid(int instid) {
        this.instid = instid;
    }

    public String getInstname() {
        return instname;
    }

    public void setInstname(String instname) {
        this.instname = instname;
    }

    public String getInstheadimg() {
        return instheadimg;
    }

    public void setInstheadimg(String instheadimg) {
        this.instheadimg = instheadimg;
    }

    public String getInsttype() {
        return insttype;
    }

    public void setInsttype(String insttype) {
        this.insttype = insttype;
    }

    public String getInst_coursecount() {
        return inst_coursecount;
    }

    public void setInst_coursecount(String inst_coursecount) {
        this.inst_coursecount = inst_coursecount;
    }

    /**
     * A count kept as a String, so numeric comparisons need parsing first.
     */
    private String inst_coursecount;

    public String getEarlyTime() {
        return earlyTime;
    }

    public void setEarlyTime(String earlyTime) {
        this.earlyTime = earlyTime;
    }

    private String earlyTime; //预约最早时间


    public int getCourseTypeId() {
        return courseTypeId;
    }

    public void setCourseTypeId(int courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    /**
     * Declared apart from its accessors, but the field and getCourseId or setCourseId read and
     * write the same storage.
     */
    public int courseId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String teacherId;
    //课程评价 如："3.2"
    public String mark;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * The accessors for this field appear near the top of the class; like the other ints it reads
     * 0 until set.
     */
    public int courseTypeId;

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    /**
     * Kept as a String; no date format is checked or parsed anywhere in this class.
     */
    public String courseDate;
    //动感单车条数
    public String number;
    //商圈名称
    public String baName;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBaName() {
        return baName;
    }

    public void setBaName(String baName) {
        this.baName = baName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSurplusNumber() {
        return surplusNumber;
    }

    public void setSurplusNumber(String surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public String teacherName;
    //剩余约课名额
    public String surplusNumber;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    /**
     * Defaults to 0 until set, so 0 cannot tell an unset id from a real id of 0.
     */
    public int studentId;
    /*
    * 所属健身房头像
    * */
    public String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTeachingCount() {
        return teachingCount;
    }

    public void setTeachingCount(String teachingCount) {
        this.teachingCount = teachingCount;
    }

    public String teachingCount;

    public String getTeacherPrice() {
        return teacherPrice;
    }

    public void setTeacherPrice(String teacherPrice) {
        this.teacherPrice = teacherPrice;
    }

    /**
     * Kept as a String; no currency or number format is applied here.
     */
    public String teacherPrice;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String typeName;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * getEndTime splits this on ":" and parses the first two parts as hour and minute. A null
     * value throws NullPointerException, a value without a colon throws
     * ArrayIndexOutOfBoundsException, and any seconds part is ignored.
     */
    public String startTime;

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String resume;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * getEndTime reads this as a whole number of minutes, so "90" means one hour thirty. A
     * non-integer value makes Integer.parseInt throw NumberFormatException.
     */
    public String duration;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String headImg;//教练图像


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    //地理位置
    public double latitude;
    /**
     * Latitude and longitude default to 0.0 when never set, which is itself a valid coordinate.
     */
    public double longitude;

    public String getGymContactNumber() {
        return gymContactNumber;
    }

    public void setGymContactNumber(String gymContactNumber) {
        this.gymContactNumber = gymContactNumber;
    }

    //健身房联系电话
    public String gymContactNumber;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String img_url;
    public String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTypeNames() {
        return typeNames;
    }

    public void setTypeNames(String typeNames) {
        this.typeNames = typeNames;
    }

    public String typeNames;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String courseName;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Price, description and requirement text are stored as plain Strings with no formatting.
     */
    public String price;
    public String description;
    public String need;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String contact_mobile;

    /**
     * Returns the stored array reference itself, so changes a caller makes to its elements show up
     * in this model.
     */
    public String[] getPhoto_wall() {
        return photo_wall;
    }

    /**
     * Keeps the caller's array rather than a copy; later edits to that array change this field's
     * contents.
     */
    public void setPhoto_wall(String[] photo_wall) {
        this.photo_wall = photo_wall;
    }

    /**
     * Null until set, so callers must check before reading its length.
     */
    public String[] photo_wall;


    public String[] getHeadImgs() {
        return headImgs;
    }

    public void setHeadImgs(String[] headImgs) {
        this.headImgs = headImgs;
    }

    /**
     * Same reference sharing as photo_wall: the getter and setter pass the array itself.
     */
    public String[] headImgs;


/*
* 健身房信息
* */

    //健身房类型
    public String gymType;


    public String getGymType() {
        return gymType;
    }

    public void setGymType(String gymType) {
        this.gymType = gymType;
    }

    /**
     * The three amenity flags are ints stored as given; this class never interprets their values.
     */
    public int getHasEquWifi() {
        return hasEquWifi;
    }

    public void setHasEquWifi(int hasEquWifi) {
        this.hasEquWifi = hasEquWifi;
    }

    public int getHasEquShower() {
        return hasEquShower;
    }

    public void setHasEquShower(int hasEquShower) {
        this.hasEquShower = hasEquShower;
    }

    public int getHasEquLock() {
        return hasEquLock;
    }

    public void setHasEquLock(int hasEquLock) {
        this.hasEquLock = hasEquLock;
    }

    //是否有wifi
    public int hasEquWifi;
    //是否有淋浴
    public int hasEquShower;
    //是否有储物柜
    public int hasEquLock;


    /*
    * 详情信息
    * */
    //课程适合性别
    public int courseDesGender;

    /**
     * An int code kept as given; nothing here maps codes to labels.
     */
    public int getCourseDesGender() {
        return courseDesGender;
    }

    public void setCourseDesGender(int courseDesGender) {
        this.courseDesGender = courseDesGender;
    }

    public int getCourseDesLevel() {
        return courseDesLevel;
    }

    public void setCourseDesLevel(int courseDesLevel) {
        this.courseDesLevel = courseDesLevel;
    }

    public String getCourseDesCrowd() {
        return courseDesCrowd;
    }

    public void setCourseDesCrowd(String courseDesCrowd) {
        this.courseDesCrowd = courseDesCrowd;
    }

    public String getCourseDesTips() {
        return courseDesTips;
    }

    public void setCourseDesTips(String courseDesTips) {
        this.courseDesTips = courseDesTips;
    }


    //课程适合层次
    public int courseDesLevel;
    //课程适合人群
    public String courseDesCrowd;
    //上课建议
    public String courseDesTips;

    //课程是否随到随学 yes or no
    public String isAnytime;

    /**
     * Returns the raw String, so callers test its text rather than a boolean.
     */
    public String getIsAnytime() {
        return isAnytime;
    }

    public void setIsAnytime(String isAnytime) {
        this.isAnytime = isAnytime;
    }

    /*
    * 最新评论
    * */

    //最新评论
    private GymCommentModel nearCourseComment;
    /*
  * 健身房评论里的图片列表
  * */
    private ArrayList<String> commentsImgList;

    /**
     * Null until set, for example when a course has no recent comment.
     */
    public GymCommentModel getNearCourseComment() {
        return nearCourseComment;
    }

    public void setNearCourseComment(GymCommentModel nearCourseComment) {
        this.nearCourseComment = nearCourseComment;
    }

    /**
     * Hands back the live list, so adding or removing items through the result changes this model.
     */
    public ArrayList<String> getCommentsImgList() {
        return commentsImgList;
    }

    public void setCommentsImgList(ArrayList<String> commentsImgList) {
        this.commentsImgList = commentsImgList;
    }

    /**
     * 评论总条数
     */
    private int courseCommentsCount;
    /**
     * 平均评价分
     */
    private double avgMark;

    /**
     * The count and the average mark are set independently; avgMark is not computed from any
     * comment list here.
     */
    public int getCourseCommentsCount() {
        return courseCommentsCount;
    }

    public void setCourseCommentsCount(int courseCommentsCount) {
        this.courseCommentsCount = courseCommentsCount;
    }

    public double getAvgMark() {
        return avgMark;
    }

    public void setAvgMark(double avgMark) {
        this.avgMark = avgMark;
    }

    /*
* 获取课程结束时间
* endTime
*
*/
    public String getEndTime() {
        // The empty starting value is always replaced before the method returns.
        String result = "";
        // The first part becomes the hour and the second the minute.
        String[] times = startTime.split(":");

        // Duration is split into whole hours and leftover minutes, added separately. With
        // startTime "21:50" and duration "90": fmin = 50 + 30 = 80, fhour = 21 + 1 = 22.
        int fmin = (Integer.parseInt(times[1]) + (Integer.parseInt(duration) % 60));    //分钟
        int fhour = (Integer.parseInt(times[0]) + (Integer.parseInt(duration) / 60));   //小时

        //如果分钟往上进位
        if (fmin >= 60) {
            // The minute sum of two values below 60 is at most 118, so one carry brings it back
            // into 0 to 59. Continuing the example: 80 becomes 20 and 22 becomes 23.
            fmin -= 60;
            fhour += 1;
        }
        //判断到达或超过24点的时间
        if (fhour >= 24) {
            // Wraps past midnight so the hour reads as a clock time. "23:20" plus "60" gives fhour
            // 24, which becomes 0, giving "00:20".
            fhour -= 24;
        }

        // Zero-pads to two digits, so 0 becomes "00" and 9 becomes "09"; values of 10 and above
        // pass through unchanged.
        String hr = fhour < 10 ? ("0" + fhour) : ("" + fhour);
        String min = fmin < 10 ? ("0" + fmin) : ("" + fmin);
        // The result is joined as "HH:mm"; the example gives "23:20".
        result = hr + ":" + min;
        return result;
    }

}
