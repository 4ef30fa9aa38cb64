/*
 * Result holding entrusts grouped by contest; each EntrustsList carries the contest's name, ID and
 * begin time together with its Entrust list.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.util.List;

/**
 * 历史委托
 */
public class EntrustsResult extends Result {
    public List<EntrustsList> data;

    public static class EntrustsList implements Serializable {
        public String BeginTime;
        public String ContestName;
        public String ContestID;
        public List<Entrust> Datas;
    }
}
