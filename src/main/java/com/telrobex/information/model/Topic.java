/*
 * Gson-mapped topic whose id, title, cover and desc are read from the JSON keys topicId, title,
 * coverLink and brief.
 */
package com.telrobex.information.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements Serializable {
    @SerializedName("topicId")
    public String id;

    public String title;

    @SerializedName(value = "coverLink")
    public String cover;

    @SerializedName("brief")
    public String desc;
}
