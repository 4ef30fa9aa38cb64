/*
 * Gson-mapped course entry for a teacher's course list, where SerializedName maps server keys such
 * as courseId, coverLink and brief onto shorter field names.
 */
package com.telrobex.langya.master.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Course implements Serializable {

    @SerializedName(value = "courseId")
    public String id;
    public String name;
    public int orderedNum;
    @SerializedName(value = "coverLink")
    public String cover;
    public String title;
    @SerializedName(value = "brief")
    public String desc;
    @SerializedName(value = "createTimeStamp")
    public long timestamp;
    @SerializedName(value = "createAt")
    public String time;

    /**
     * Returns orderedNum as text; a value missing from the JSON leaves the int at 0, giving "0".
     */
    public String getOrderNumber() {
        return String.valueOf(orderedNum);
    }
}
