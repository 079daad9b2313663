/*
 * Keeps the filter choices from the home screen's side panel in one shared object. These are
 * course type and business area (each as a name and a code), distance, VIP option, date strings,
 * package type, start and end times, and several int positions. getInstance creates the object on
 * first use and returns it afterwards, so values written by one caller are seen by every other.
 * clearInstance discards it, and the next getInstance restores the defaults given in the field
 * initialisers.
 */
package com.belmevan.app.android.model.versionOld;

/*
 *在首页左滑筛选中转类型
 *
 * */
public class FilterConditionModelOld {


    //保存筛选条件的课程ID
    private String select_course_type_code = "";

    public String getDateShowString() {
        return dateShowString;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setDateShowString(String dateShowString) {
        this.dateShowString = dateShowString;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    private String dateShowString = "";
    private String dateString = "";

    //课程类型
    private String packageType = "";

    public int getD_position() {
        return d_position;
    }

    public void setD_position(int d_position) {
        this.d_position = d_position;
    }

    public int getT_position() {
        return t_position;
    }

    public void setT_position(int t_position) {
        this.t_position = t_position;
    }

    private int d_position;

    //开始时间位置、结束游标位置
    private int t_position;



    public String getShowVip() {
        return showVip;
    }

    public void setShowVip(String showVip) {
        this.showVip = showVip;
    }

    private String showVip = "";

    //保存筛选条件的商圈ID
    private String select_bAreas_code = "";

    /**
     * Holds the display name, separate from select_course_type_code. Until it is set, it returns
     * prompt text meaning "choose a course type", not a real type name.
     */
    public String getSelect_course_type() {
        return select_course_type;
    }

    public void setSelect_course_type(String select_course_type) {
        this.select_course_type = select_course_type;
    }

    public String getSelect_bAreas() {
        return select_bAreas;
    }

    /**
     * Holds the display name, separate from select_bAreas_code. Until it is set, it returns prompt
     * text asking the user to pick a business area.
     */
    public void setSelect_bAreas(String select_bAreas) {
        this.select_bAreas = select_bAreas;
    }

    //保存筛选条件的课程名称
    private String select_course_type = "选择课程类型";
    //保存筛选条件的商圈名称
    private String select_bAreas = "选择所在商圈";

    //筛选条件的距离
    private int filter_distance;

    /**
     * Starts at 0 until set; the shown code does not check its range.
     */
    public int getFilter_distance() {
        return filter_distance;
    }

    public void setFilter_distance(int filter_distance) {
        this.filter_distance = filter_distance;
    }


    //筛选的开课时间
    private String startTime = "06:00";
    //筛选的结课时间
    private String endTime = "23:30";

    private int select_position;

    /**
     * Stays null until getInstance or setFilterCondition assigns it. getFilterCondition returns it
     * as is, so it may be null.
     */
    private static FilterConditionModelOld filterCondition;

    private FilterConditionModelOld(){
    }

    public int getSelect_position() {
        return select_position;
    }

    public void setSelect_position(int select_position) {
        this.select_position = select_position;
    }

    public static FilterConditionModelOld getFilterCondition() {
        return filterCondition;
    }

    public static void setFilterCondition(FilterConditionModelOld filterCondition) {
        FilterConditionModelOld.filterCondition = filterCondition;
    }

    public String getSelect_course_type_code() {
        return select_course_type_code;
    }

    public void setSelect_course_type_code(String select_course_type_code) {
        this.select_course_type_code = select_course_type_code;
    }

    public String getSelect_bAreas_code() {
        return select_bAreas_code;
    }

    public void setSelect_bAreas_code(String select_bAreas_code) {
        this.select_bAreas_code = select_bAreas_code;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Builds the object on the first call. The 06:00 and 23:30 times, the prompt labels and the
     * empty codes come from field initialisers, so they apply again to each new object made after
     * clearInstance.
     */
    public static FilterConditionModelOld getInstance(){
        if(filterCondition==null){
            filterCondition=new FilterConditionModelOld();
        }
        return filterCondition;
    }

    /**
     * Clears the static reference even when called through an instance. Objects already held by
     * callers keep their values.
     */
    public void clearInstance(){
        filterCondition=null;
    }
}
