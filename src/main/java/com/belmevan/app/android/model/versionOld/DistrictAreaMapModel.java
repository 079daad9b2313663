/*
 * Mirrors one district entry of a server reply, holding the district name, its id and the list of
 * business areas inside it, matching the JSON keys in the sample below.
 */
package com.belmevan.app.android.model.versionOld;

import java.util.ArrayList;

/*
* 区域商圈中转类
* */
public class DistrictAreaMapModel {


    public String getDistricName() {
        return districName;
    }

    public void setDistricName(String districName) {
        this.districName = districName;
    }

    public String getDistricId() {
        return districId;
    }

    public void setDistricId(String districId) {
        this.districId = districId;
    }

    public ArrayList<AreaMapModel> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<AreaMapModel> areas) {
        this.areas = areas;
    }

    /**
     *    "districName": "海淀区",
     districId": "3",
     "areas": [
     {
     "baId": 173,
     "baName": "五道口商圈"
     }*/
    private String  districName;
    private String districId;
    /**
     * The getter returns this same list, so changes made through it affect the model. It is null
     * until setAreas is called.
     */
    private ArrayList<AreaMapModel> areas;


}
