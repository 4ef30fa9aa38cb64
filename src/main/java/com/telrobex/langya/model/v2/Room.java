/*
 * Wraps a live room's details: stream and offline image links, like and online counts,
 * announcement and intro.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class Room implements Serializable {

    public Info roomInfo;


    public static class Info implements Serializable {

        public static final int LIVING = 1;

        public int id;
        public String url;
        public int zan_num;
        public int online_num;
        public int is_zan;
        public String bigCardName;
        public String offline_img_url;
        public String vhall;
        public String name;
        public String announce;
        public String intro;

        public int living;

        public boolean isLiving() {
            // Only living equal to LIVING (1) counts as live; 0 or any other value reads as
            // offline.
            return living == LIVING;
        }
    }
}
