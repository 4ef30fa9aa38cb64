/*
 * Serializable ad model with placement alias constants, display text, a banner and a link.
 */
package com.telrobex.langya.main.model;

import java.io.Serializable;

public class Advert implements Serializable {

    public static final String LAUNCH = "hsqidongye";

    public static final String HOME = "huashengshouye";

    public static final String ACTICLE = "hsxiangqingye";

    public static final String LIVE = "shipinghudong";

    public String alias;

    public String title;

    public String content;

    public String banner;

    public String link;

    public Strategy stragegy;

    /**
     * Falls back to strategy type 1 when the server sent no stragegy object.
     */
    public int getStrategy() {
        return stragegy != null ? stragegy.type : 1;
    }

    public static class Strategy {

        public int type;

    }
}
