/*
 * Holds the details of one course reservation in a single shared object, so values set in one
 * place (course, gym, dates, sign-in and cancellation data) can be read back in another. Callers
 * reach it through getInstance, which creates the object on first use. The private constructor
 * means no other copies can be made. clearInstance drops the shared object, and the next
 * getInstance starts again from defaults: empty strings, zero ints and false. setCourseReserveInfo
 * can also swap in or remove the shared object directly.
 */
package com.belmevan.app.android.model.versionOld;

/*
* 单车约课信息中转类
* */
public class CourseReserveInfoModel {

    //课程ID
    private int courseId;

    //预约课程时间
    private String courseDate = "";

    //预约时间
    private String orderDate = "";


    //选择的日期
    private int select_day;


    //预约状态
    private int reserve_state;

    //取消预约模式
    private boolean isCancelMode;

    //取消预约的Id
    private int cancelOrderId;

    //判断预约类型
    private String myCourse = "";
    private String courseName = "";

    public String getGymName() {
        return gymName;
    }

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. Like the
     * other String fields they start empty, so getters return a non-null value until a setter is
     * given null.
     */
    private String gymName = "";
    private String address = "";

    public String getGymId() {
        return gymId;
    }

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    private String gymId = "";


    /**
     * The one shared instance. It stays null until getInstance or setCourseReserveInfo assigns it,
     * so getCourseReserveInfo may return null while getInstance never does.
     */
    private static CourseReserveInfoModel courseReserveInfo;

    private CourseReserveInfoModel(){

    }

    public int getCancelId() {
        return cancelId;
    }

    public void setCancelId(int cancelId) {
        this.cancelId = cancelId;
    }

    /**
     * Kept separate from cancelOrderId; each has its own pair of accessors and starts at 0.
     */
    private int cancelId;

    public String getSign_code() {
        return sign_code;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    private String sign_code = "";

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    private int sign_status;

    public int getCourse_status() {
        return course_status;
    }

    public void setCourse_status(int course_status) {
        this.course_status = course_status;
    }

    private int course_status;

    public int getVipTag() {
        return vipTag;
    }

    public void setVipTag(int vipTag) {
        this.vipTag = vipTag;
    }

    private int vipTag;

    public String getIsAnytime() {
        return isAnytime;
    }

    public void setIsAnytime(String isAnytime) {
        this.isAnytime = isAnytime;
    }

    private String isAnytime = "";


    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getSelect_day() {
        return select_day;
    }

    public void setSelect_day(int select_day) {
        this.select_day = select_day;
    }

    public int getReserve_state() {
        return reserve_state;
    }

    public void setReserve_state(int reserve_state) {
        this.reserve_state = reserve_state;
    }

    public boolean isCancelMode() {
        return isCancelMode;
    }

    public void setCancelMode(boolean isCancelMode) {
        this.isCancelMode = isCancelMode;
    }

    public int getCancelOrderId() {
        return cancelOrderId;
    }

    public void setCancelOrderId(int cancelOrderId) {
        this.cancelOrderId = cancelOrderId;
    }


    public static CourseReserveInfoModel getCourseReserveInfo() {
        return courseReserveInfo;
    }

    public static void setCourseReserveInfo(CourseReserveInfoModel courseReserveInfo) {
        CourseReserveInfoModel.courseReserveInfo = courseReserveInfo;
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * until clearInstance or setCourseReserveInfo replaces it.
     */
    public static CourseReserveInfoModel getInstance(){
        if(courseReserveInfo==null){
            courseReserveInfo=new CourseReserveInfoModel();
        }
        return courseReserveInfo;
    }

    public String getMyCourse() {
        return myCourse;
    }

    public void setMyCourse(String myCourse) {
        this.myCourse = myCourse;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Although called on an instance, this clears the static reference. A caller still holding the
     * old object keeps its values, while the next getInstance builds a fresh one.
     */
    public void clearInstance(){
        courseReserveInfo=null;
    }

}
