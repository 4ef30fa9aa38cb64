/*
 * Serializable money-flow record: Gson fills four float in/out totals from the mainforce and
 * privateinvest keys, plus a list of dated values.
 */
package com.telrobex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Capital implements Serializable {

    @SerializedName("mainforcein")
    public float main_in;

    @SerializedName("mainforceout")
    public float main_out;

    @SerializedName("privateinvestout")
    public float sub_out;

    @SerializedName("privateinvestin")
    public float sub_in;

    public List<Day> list;

    /**
     * Double fields that read JSON keys of their own names, unlike the renamed floats above.
     */
    public double str_main_in;
    public double str_main_out;
    public double str_sub_out;
    public double str_sub_in;

    public static class Day implements Serializable {

        /**
         * Each day reads its label from the "date" key and its value from "val".
         */
        @SerializedName("date")
        public String label;

        @SerializedName("val")
        public float value;

    }

}
