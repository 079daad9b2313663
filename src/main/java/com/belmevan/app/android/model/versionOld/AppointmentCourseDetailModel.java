/*
 * Holds the details of one booked course and its order as a mutable data holder. Every field is
 * public, and most also have a plain getter and setter, so callers may read or write a field
 * either way with no checks. The two constructors fill it differently: the no-argument one sets
 * most fields to empty strings or zero, while the twelve-argument one fills only a booking
 * summary. A static helper turns a status code into a display label, and toString prints a fixed
 * subset of the fields.
 */
package com.belmevan.app.android.model.versionOld;

public class AppointmentCourseDetailModel {
	public String courseTeacherHeadImg;
	public String courseTeacherName;
	public String 		courseId;
	public String 		courseTeacherMark;
	public String 		teacherName;
	public String startTime;           //预约时间
	public String 		courseTeacherId;
	public int  isMark ;		//是否已评论0=没评论   1=已经评论过
	public int  orderId;
	public int	 orderType;	//订单类型
	public String orderDate;	
	public String  teacherMobile;
	public String  mark;
	public String  courseDate;
	public String  teachingCount;
	public String  timeSlot;
	public String   teachingAddress;
	public String   coursePrice;
	public String   duration;
	public String   headImg;
	public String   price;
	public String  address;
	public String  typeIds;
	public String   typeNames;
	public String  teacherId;
	public String  courseTeacherTeachingCount;
	public String   courseName;
	public String   need;
	public String courseImage;
	public String    week;
	/**
	 * getOrderStatusString also maps 3 and 4 to labels, and any other value yields an empty label.
	 */
	public int       status;	//	课程状态	Int	0:已预约 1:已取消 2:已签到
	public String    checkinCode;//签到课程验证码
	/**
	 * There is no accessor for this field, so it is read and written directly; both constructors
	 * leave it at 0 unless the twelve-argument one is passed another value.
	 */
	public int      showCheckinFlag;// 是否显示签到按钮:1:显示
	/**
	 * This field is never set by either constructor, so it stays null until it is assigned, and
	 * getCommentsFlag then returns null.
	 */
	public String    commentsFlag;  //验证码判断完   是否  判断评价
	/**
	 * Like commentsFlag, this field is left null by both constructors until it is assigned.
	 */
	public String    isRedBag;   //判断否领取  红包
	/**
	 * There is no getter or setter for this field, and no constructor sets it, so it is null until
	 * it is assigned directly.
	 */
	public String    orderRemark;

	/**
	 * This field and instructorId have no accessors and are used only as public fields; the
	 * no-argument constructor sets both to 0.
	 */
	public int      isPtCourseTag;//判断约课详情是PT课还是 普通课
	public int      instructorId;//教练的id

	//取消课程优惠券参数
	public int 	cancelOrderId;
	
	
	
	
	public int getCancelOrderId() {
		return cancelOrderId;
	}

	public void setCancelOrderId(int cancelOrderId) {
		this.cancelOrderId = cancelOrderId;
	}
	
	// 只设置传入的字段，其余字段保持未初始化（null / 0）
	public AppointmentCourseDetailModel(int courseId, String orderDate,
			String startTime, String duration, String coursename,
			String gymname, String checkcode,String teacherId,int cancelOrderId,String checkinCode,int status, int showCheckinFlag) {
		// Unlike the no-argument constructor, this one leaves the remaining fields at their
		// defaults, so mark is null rather than "0.0" and strings such as address read back as
		// null rather than "".
		super();
		// The int id is stored as text, for example 42 becomes "42", so courseId is a String
		// whichever constructor is used.
		this.courseId = String.valueOf(courseId);
		this.orderDate = orderDate;
		this.startTime = startTime;
		this.duration = duration;
		this.courseName = coursename;
		// teacherName receives the gymname argument.
		this.teacherName = gymname;
		this.checkinCode=checkcode;
		this.teacherId=teacherId;
		this.cancelOrderId=cancelOrderId;
		this.checkinCode=checkinCode;
		this.status=status;
		this.showCheckinFlag = showCheckinFlag;
	}



	/**
	 * Sets the listed strings to "" and the ints to 0, so their getters return non-null values
	 * without any setter call. commentsFlag, isRedBag and orderRemark are not touched and stay
	 * null, and cancelOrderId stays 0.
	 */
	public AppointmentCourseDetailModel() {
		super();
		courseTeacherHeadImg="";
		courseTeacherName="";
		courseId="";
		courseTeacherMark="";
		teacherName="";
		startTime="";
		courseTeacherId="";
		isMark=0;
		orderId=0;
		orderType=0;
		orderDate="";
		teacherMobile="";
		// mark is the only string with a non-empty default; Double.parseDouble("0.0") gives 0.0,
		// whereas parsing "" would throw NumberFormatException.
		mark="0.0";
		courseDate="";
		teachingCount="";
		timeSlot="";
		teachingAddress="";
		coursePrice="";
		duration="";
		headImg="";
		price="";
		address="";
		typeIds="";
		typeNames="";
		teacherId="";
		courseTeacherTeachingCount="";
		courseName="";
		need="";
		courseImage="";
		week="";
		status=0;
		checkinCode="";
		showCheckinFlag=0;
		isPtCourseTag=0;
		instructorId=0;
	}

	public String getCourseTeacherHeadImg() {
		return courseTeacherHeadImg;
	}
	public void setCourseTeacherHeadImg(String courseTeacherHeadImg) {
		this.courseTeacherHeadImg = courseTeacherHeadImg;
	}
	public String getCourseTeacherName() {
		return courseTeacherName;
	}
	public void setCourseTeacherName(String courseTeacherName) {
		this.courseTeacherName = courseTeacherName;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseTeacherMark() {
		return courseTeacherMark;
	}
	public void setCourseTeacherMark(String courseTeacherMark) {
		this.courseTeacherMark = courseTeacherMark;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getCourseTeacherId() {
		return courseTeacherId;
	}
	public void setCourseTeacherId(String courseTeacherId) {
		this.courseTeacherId = courseTeacherId;
	}
	public int  getIsMark() {
		return isMark;
	}
	public void setIsMark(int isMark) {
		this.isMark = isMark;
	}
	public int  getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int  getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getTeacherMobile() {
		return teacherMobile;
	}
	public void setTeacherMobile(String teacherMobile) {
		this.teacherMobile = teacherMobile;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getCourseDate() {
		return courseDate;
	}
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}
	public String getTeachingCount() {
		return teachingCount;
	}
	public void setTeachingCount(String teachingCount) {
		this.teachingCount = teachingCount;
	}
	public String getTimeSlot() {
		return timeSlot;
	}
	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}
	public String getTeachingAddress() {
		return teachingAddress;
	}
	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
	}
	public String getCoursePrice() {
		return coursePrice;
	}
	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTypeIds() {
		return typeIds;
	}
	public void setTypeIds(String typeIds) {
		this.typeIds = typeIds;
	}
	public String getTypeNames() {
		return typeNames;
	}
	public void setTypeNames(String typeNames) {
		this.typeNames = typeNames;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getCourseTeacherTeachingCount() {
		return courseTeacherTeachingCount;
	}
	public void setCourseTeacherTeachingCount(String courseTeacherTeachingCount) {
		this.courseTeacherTeachingCount = courseTeacherTeachingCount;
	}
	
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getNeed() {
		return need;
	}
	public void setNeed(String need) {
		this.need = need;
	}
	public String getCourseImage() {
		return courseImage;
	}
	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	


	public String getCheckinCode() {
		return checkinCode;
	}

	public void setCheckinCode(String checkinCode) {
		this.checkinCode = checkinCode;
	}
	
	/**
	 * This returns null unless setCommentsFlag or a direct field write ran first, because neither
	 * constructor initialises the field.
	 */
	public String getCommentsFlag() {
		return commentsFlag;
	}

	public void setCommentsFlag(String commentsFlag) {
		this.commentsFlag = commentsFlag;
	}
	public String getIsRedBag() {
		return isRedBag;
	}

	public void setIsRedBag(String isRedBag) {
		this.isRedBag = isRedBag;
	}
	
	
	
	
	//根据订单状态返回订单类型
	public  static String  getOrderStatusString(int status){
		// The method is static and uses no instance state, so the status value must be passed in.
		// For example, 2 gives "已签到" and 3 gives "已评价", while -1 or 5 falls to default and returns
		// "".
		String statusString="";
		switch(status){
			case 0:
				statusString = "已预约";
				break;
			case 1:
				statusString = "已取消";
				break;
			case 2:
				statusString = "已签到";
				break;
			case 3:
				statusString = "已评价";
				break;
			case 4:
				statusString = "签到中";
				break;
			default:
				statusString="";
				break;
		}
		return statusString;
	}
	

	@Override
	public String toString() {
		// The output covers only the fields from courseTeacherHeadImg through week. status,
		// checkinCode, showCheckinFlag, commentsFlag, isRedBag, orderRemark, isPtCourseTag,
		// instructorId and cancelOrderId do not appear in it.
		return "HomePageDetailsInfo [courseTeacherHeadImg="
				+ courseTeacherHeadImg + ", courseTeacherName="
				+ courseTeacherName + ", courseId=" + courseId
				+ ", courseTeacherMark=" + courseTeacherMark + ", teacherName="
				+ teacherName + ", startTime=" + startTime
				+ ", courseTeacherId=" + courseTeacherId + ", isMark=" + isMark
				+ ", orderId=" + orderId + ", orderType=" + orderType
				+ ", orderDate=" + orderDate + ", teacherMobile="
				+ teacherMobile + ", mark=" + mark + ", courseDate="
				+ courseDate + ", teachingCount=" + teachingCount
				+ ", timeSlot=" + timeSlot + ", teachingAddress="
				+ teachingAddress + ", coursePrice=" + coursePrice
				+ ", duration=" + duration + ", headImg=" + headImg
				+ ", price=" + price + ", address=" + address + ", typeIds="
				+ typeIds + ", typeNames=" + typeNames + ", teacherId="
				+ teacherId + ", courseTeacherTeachingCount="
				+ courseTeacherTeachingCount + ", courseName=" + courseName
				+ ", need=" + need + ", courseImage=" + courseImage + ", week="
				+ week + "]";
	}
	
	
	
	
	

}
