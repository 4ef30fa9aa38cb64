/*
 * Holds a strategy room's info response: the room, its selected stocks, its columns and its flash
 * news. Selected is one stock entry. Its time fields arrive in seconds and its getters return
 * milliseconds. Its stock getters return null instead of failing when no stock is attached.
 */
package com.telrobex.strategy.model;

import com.google.gson.annotations.SerializedName;
import com.telrobex.stock.model.Stock;

import java.io.Serializable;
import java.util.List;

public class Strategy implements Serializable {

    public static class Room implements Serializable {
        public String roomId;
        public String name;
        public String cover;
        public String desc;
        public String recordStatus;
        public boolean isHaveStock;
    }

    public static class Selected implements Serializable {
        /**
         * Several JSON keys are renamed here: "joinDate" to date, "createdTime" to timestamp and
         * "joinPrice" to price.
         */
        @SerializedName("joinDate")
        public String date;
        @SerializedName("createdTime")
        public long timestamp;
        public long createdAt;
        public long deletedAt;
        @SerializedName("joinPrice")
        public String price;
        public String position;
        public String upPrice;
        public String downPrice;
        public String defense;
        public String dangerPrice;
        public String target;
        public Stock stock;
        @SerializedName("deepLink")
        public String link;
        public long preJoinTime;
        public float maxPrice;
        public float maxPriceRate;
        /**
         * Gson fills id from either the "id" key or the "articleId" key.
         */
        @SerializedName(value = "id", alternate = "articleId")
        public String id;
        public String pullInLastPrice;
        public float grow;
        public String timeStatus;   // 时间提示语 加入与止盈之间的时间段

        /**
         * Each time getter multiplies seconds by 1000 in long arithmetic, so a preJoinTime of 3
         * gives 3000 ms.
         */
        public long getPreJoinTime() {
            return preJoinTime * 1000;
        }

        public long getTimestamp() {
            return timestamp * 1000;
        }

        public long getCreatedAt() {
            return createdAt * 1000;
        }

        public long getDeletedAt() {
            return deletedAt * 1000;
        }

        /**
         * This and the next three getters return null when no stock is attached.
         */
        public String getName() {
            return stock != null ? stock.name : null;
        }

        public String getCode() {
            return stock != null ? stock.code : null;
        }

        public String getSymbol() {
            return stock != null ? stock.symbol : null;
        }

        public String getChange() {
            return stock != null ? stock.percent_vary : null;
        }

        /**
         * Every "+" and "%" is stripped before parsing, so "+3.25%" gives 3.25 and "-1.5%" gives
         * -1.5. A null change or text that does not parse throws inside the try, and the method
         * then returns NaN.
         */
        public float getChangeValue() {
            float value = Float.NaN;
            try {
                value = Float.parseFloat(getChange().replaceAll("\\+", "").replaceAll("%", ""));
            } catch (Exception e) {
            }
            return value;
        }

    }

    public Room room;
    public List<Selected> stockList;
    public List<Column> columnList;
    public List<News> flashnews;

    /**
     * The JSON "cmsKey" value is stored in tags.
     */
    public static class Column implements Serializable {
        public String id;
        public String name;
        @SerializedName("cmsKey")
        public String tags;
    }

}
