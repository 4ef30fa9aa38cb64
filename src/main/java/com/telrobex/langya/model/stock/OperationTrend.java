/*
 * Trend chart data: a list of Lines, each a named series of Day points. By position, index 0 is
 * the user's own line and index 1 is the HS300 line. toString() overrides make the nested contents
 * readable in logs.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.util.List;

/**
 * 运营走势图
 */

public class OperationTrend implements Serializable {

    public List<Line> items;

    /**
     * 获取自己的走势
     *
     * @return
     */
    public Line getMine() {
        // Returns null when the list is null or empty.
        return items != null && !items.isEmpty() ? items.get(0) : null;
    }
    /**
     * 获取300走势
     *
     * @return
     */
    public Line getHS300() {
        // Needs at least two lines; with one line or none, this returns null.
        return items != null && items.size() > 1 ? items.get(1) : null;
    }

    @Override
    public String toString() {
        return "OperationTrend{" +
                "items=" + items +
                '}';
    }

    /**
     * 每一条线 比如 HS300 和老喵都是一条线
     */
    public static class Line implements Serializable {

        /**
         * 走势名称
         */
        public String name; // 名称
        /**
         * 每一天的数据
         */
        public List<Day> items;

        @Override
        public String toString() {
            return "Line{" +
                    "name='" + name + '\'' +
                    ", items=" + items +
                    '}';
        }

        /**
         * A null items list counts as 0 points, not an error.
         */
        public int size() {
            return items != null ? items.size() : 0;
        }

    }

    /**
     * 每天的内容
     */
    public static class Day implements Serializable {
        public float value;
        public String date;

        @Override
        public String toString() {
            return "Day{" +
                    "value=" + value +
                    ", date='" + date + '\'' +
                    '}';
        }
    }


}
