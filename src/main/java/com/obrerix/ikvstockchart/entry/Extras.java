/*
 * Serializable holder of extra chart data: counts, ids, labels, float values and three lists, plus
 * two nested value types that each pair a number with a string. All fields are public and
 * unchecked, so callers set and read them directly, and lists may be null.
 */
package com.obrerix.ikvstockchart.entry;

import java.io.Serializable;
import java.util.List;

public class Extras implements Serializable {
    public int emptyNumber;
    public int moreNumber;
    public int count;
    public int isTrade;
    public int tradeId;
    public String emptyNumberString;
    public String moreNumberString;
    public String emptyString;
    public String moreString;
    public List<String> trends;
    public List<Moment> moments;
    public List<Level> levels;
    public float warning;
    public float unit;
    public float empty;
    public float more;
    /**
     * 移动时刻，例如午休时刻
     */
    public static class Moment implements Serializable {
        public Moment(int index, String time) {
            this.index = index;
            this.time = time;
        }

        public int index;
        public String time;
    }
    /**
     * Level pairs a float value with a name; it must be Serializable because Extras holds a list
     * of them.
     */
    public static class Level implements Serializable {
        public Level(float value, String name) {
            this.value = value;
            this.name = name;
        }

        public float value;
        public String name;
    }
}
