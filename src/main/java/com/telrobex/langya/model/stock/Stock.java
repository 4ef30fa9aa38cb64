/*
 * A listed stock with its price, change, suspension state and a UI selection flag. The static
 * helpers sort a list in place by price or by change, in either direction. Entries with a NaN
 * value always go last, whichever direction is chosen.
 */
package com.telrobex.langya.model.stock;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 股票
 */

public class Stock implements Serializable {

    public String code;
    public String name;
    public String ngwId;
    public String status;
    public String state;

    public float price;
    public float vary;

    public boolean isSuspended() {
        return TextUtils.equals(state, "1");
    }

    public boolean selected; // 股票选中

    /**
     * NaN is the marker for a missing price or change.
     */
    private static boolean isNone(float price) {
        return Float.isNaN(price);
    }

    public static void withPrice(List<Stock> stocks, final boolean isAsc) {
        // Any exception thrown while sorting, such as from a null list, is caught and ignored, and
        // the list is left in whatever order it had reached.
        try {
            Collections.sort(stocks, new Comparator<Stock>() {
                @Override
                public int compare(Stock item, Stock another) {
                    // A known value always comes before a NaN. These first three checks do not
                    // depend on isAsc, so NaN entries stay at the end in both directions.
                    if (!isNone(item.price) && isNone(another.price)) {
                        return -1;
                    }

                    if (isNone(item.price) && !isNone(another.price)) {
                        return 1;
                    }

                    if (isNone(item.price) && isNone(another.price)) {
                        return 0;
                    }

                    if (isAsc) {
                        return Float.compare(item.price, another.price);
                    } else {
                        // Swapping the arguments gives descending order; Float.compare gives a
                        // total order that includes -0.0 and 0.0.
                        return Float.compare(another.price, item.price);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sorts by change: NaN entries go last, then suspended stocks, then the rest by vary in the
     * requested direction.
     */
    public static void withVary(List<Stock> stocks, final boolean isAsc) {
        try {
            Collections.sort(stocks, new Comparator<Stock>() {
                @Override
                public int compare(Stock item, Stock another) {
                    // The NaN check runs before the suspension check, so a suspended stock with a
                    // known change still ranks above one whose change is NaN.
                    if (!isNone(item.vary) && isNone(another.vary)) {
                        return -1;
                    }

                    if (isNone(item.vary) && !isNone(another.vary)) {
                        return 1;
                    }

                    if (isNone(item.vary) && isNone(another.vary)) {
                        return 0;
                    }
                    //停牌 垫底
                    if (!item.isSuspended() && another.isSuspended()) {
                        return -1;
                    }

                    if (item.isSuspended() && !another.isSuspended()) {
                        return 1;
                    }

                    // Two suspended stocks compare as equal, so among themselves they keep their
                    // existing order, since Collections.sort is stable.
                    if (item.isSuspended() && another.isSuspended()) {
                        return 0;
                    }

                    if (isAsc) {
                        return Float.compare(item.vary, another.vary);
                    } else {
                        return Float.compare(another.vary, item.vary);
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
