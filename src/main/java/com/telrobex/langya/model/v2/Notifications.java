/*
 * Holds one page of notices together with its paging counts.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class Notifications implements Serializable {

    /** 当前页码 */
    public int page_current;
    /** 总页数 */
    public int page_total;
    /** 总条数 */
    public int item_total;

    public List<Notification> list;


    public boolean isAll() {
        // True when the current page equals the total, e.g. page 3 of 3. A response with both
        // values at 0 also counts as complete.
        return page_current == page_total;
    }
}
