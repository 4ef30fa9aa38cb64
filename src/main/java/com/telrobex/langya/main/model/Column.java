/*
 * Serializable column model with type constants. Each field accepts either of two JSON key names
 * through Gson alternates, so columnName also fills name.
 */
package com.telrobex.langya.main.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Column implements Serializable {

    public static final String TYPE_NORMAL = "normal";

    public static final String TYPE_CUSTOM = "custom";

    public static final String TYPE7x24 = "flashNews";

    @SerializedName(value = "id", alternate = "columnId")
    public String id;

    @SerializedName(value = "name", alternate = "columnName")
    public String name;

    @SerializedName(value = "desc", alternate = "columnBrief")
    public String desc;

    public String type;
    public String tags;

    @Override
    public String toString() {
        // Prints only id and name, e.g. Column{id:3,name:News}.
        return String.format("Column{id:%s,name:%s}", id, name);
    }

}
