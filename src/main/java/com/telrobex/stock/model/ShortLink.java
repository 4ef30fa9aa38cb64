/*
 * Serializable list of shortcut links, with methods for the link count, a display count, and each
 * link's badge and flags.
 */
package com.telrobex.stock.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ShortLink implements Serializable{

    public List<ShortLinkBean> shortLink;

    public int getSize() {
        return (shortLink == null) ? 0 : shortLink.size();
    }

    /**
     * Five or fewer links give 5; six or more give 5.5, so 3 links yield 5 and 8 yield 5.5.
     */
    public float numDisplay() {
        if (getSize() > 5) {
            return 5.5f;
        }
        return Math.max(5, getSize());
    }

    public static class ShortLinkBean implements Serializable {
        public String name;
        public String link;
        public String desc;
        public String picUrl;
        public String is_member;
        public int cnt;
        public int canOpen;

        /**
         * True only when is_member is exactly "0".
         */
        public boolean isPublic() {
            return TextUtils.equals(is_member, "0");
        }

        public boolean canOpen() {
            // Only the value 1 counts as openable.
            return canOpen == 1;
        }

        /**
         * Clamps cnt to 0 through 99 as text, so -3 gives "0" and 150 gives "99".
         */
        public String getBadge() {
            return String.valueOf(Math.min(99, Math.max(0, cnt)));
        }
    }

}
