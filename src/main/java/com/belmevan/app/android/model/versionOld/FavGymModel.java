/*
 * Carries one gym from the user's favourites: id, name, image, business area, type, VIP tag and
 * distance, all filled by the single constructor. Three further int values are set only through
 * their setters.
 */
package com.belmevan.app.android.model.versionOld;

/*
* 我喜欢的健身房
* */
public class FavGymModel {

    public String getRelative_distance() {
        return relative_distance;
    }

    public void setRelative_distance(String relative_distance) {
        this.relative_distance = relative_distance;
    }

    /*
    * 距离
    * */
    private String relative_distance;

    /*
    * VIP标志
    * */
    private int vipTag;


    public int getVipTag() {
        return vipTag;
    }

    public void setVipTag(int vipTag) {
        this.vipTag = vipTag;
    }

    /*
    * 健身房类型
    * */
    private String gymType;


    public String getGymType() {
        return gymType;
    }

    public void setGymType(String gymType) {
        this.gymType = gymType;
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

    public String getGymFavImg() {
        return gymFavImg;
    }

    public void setGymFavImg(String gymFavImg) {
        this.gymFavImg = gymFavImg;
    }

    public String getBaName() {
        return baName;
    }

    public void setBaName(String baName) {
        this.baName = baName;
    }

    private int gymId;
    private String gymName;

    public int getShowRemainFlag() {
        return showRemainFlag;
    }

    public void setShowRemainFlag(int showRemainFlag) {
        this.showRemainFlag = showRemainFlag;
    }

    /*
    * 是否展示剩余额度
    * showRemaining={0:don't show;1:show}
    */
    private int showRemainFlag;
    public int getIsMN() {
        return isMN;
    }

    public void setIsMN(int isMN) {
        this.isMN = isMN;
    }
    /**
     * Like showRemainFlag and teacherLimitNum, this is not set by the constructor and reads 0
     * until its setter is called.
     */
    private int isMN;
    public int getTeacherLimitNum() {
        return teacherLimitNum;
    }

    public void setTeacherLimitNum(int teacherLimitNum) {
        this.teacherLimitNum = teacherLimitNum;
    }

    private int teacherLimitNum;

    private String gymFavImg;
    private String baName;

    /**
     * Arguments map onto differently named fields: gymHeaderImgUrl fills gymFavImg, and gymBArea
     * fills baName. The int vipTag comes before relative_distance in the argument order. The
     * distance is kept as text exactly as passed.
     */
    public FavGymModel(int gymID,String gymName,String gymHeaderImgUrl,String gymBArea,String gymType,int vipTag,String relative_distance){
        this.gymId=gymID;
        this.gymName=gymName;
        this.gymFavImg=gymHeaderImgUrl;
        this.baName=gymBArea;
        this.gymType=gymType;
        this.relative_distance=relative_distance;
        this.vipTag=vipTag;
    }
}
