/*
 * Describes one course type offered as a choice, with a display name, code, package type and
 * description given at construction, plus a checked flag for marking it as selected.
 */
package com.belmevan.app.android.model.versionOld;

public class CourseTypeModel {


    /**
     * typeName and typeCode have no setters, so the values passed here stay fixed. typeEnglishName
     * stays null and isChecked stays false until set.
     */
    public CourseTypeModel(String typeName,String typeCode,String description,String packageType){
        this.typeName=typeName;
        this.typeCode=typeCode;
        this.description=description;
        this.packageType=packageType;
    }

    //课程英文名称
    private String typeEnglishName;

    public String getTypeEnglishName() {
        return typeEnglishName;
    }

    public void setTypeEnglishName(String typeEnglishName) {
        this.typeEnglishName = typeEnglishName;
    }


    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    //课程类型
    private String packageType;


    private String typeCode;

    public String getTypeName(){
        return typeName;
    }

    private String typeName;

    public String getTypeCode(){
        return typeCode;
    }

    private boolean isChecked;

    public boolean isChecked(){
        return isChecked;
    }

    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    //课程介绍
    private String description;



    /**
     * Returns only the type name, so any code that displays this object through toString shows
     * that name.
     */
    @Override
    public String toString() {
        return typeName;
    }
}
