/*
 * Holds a page of stock picks with paging totals, the next session time and an H5 link.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class SharesInformation implements Serializable {

    public int page_total;
    public int item_total;
    /** 下一期开播时间 */
    public String close_date;
    public String h5_url;

    public List<Shares> list;


    public void copy(SharesInformation information) {
        // A null argument throws. The list is shared by reference rather than copied, so later
        // changes to it show in both objects.
        this.close_date = information.close_date;
        this.h5_url = information.h5_url;
        this.item_total = information.item_total;
        this.page_total = information.page_total;
        this.list = information.list;
    }
}
