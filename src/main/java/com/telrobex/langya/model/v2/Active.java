/*
 * Holds one promotional activity: its text, images, type and links.
 */
package com.telrobex.langya.model.v2;

import android.text.TextUtils;

import java.io.Serializable;

public class Active implements Serializable {

    public int id;
    public String content;
    public String shareImg;
    public String url;
    public String title;
    public String img;
    public int type;
    public String deepLink;
    public String created_at;

    public String link() {
        // A non-empty deepLink wins. Otherwise the plain url is returned, and that may itself be
        // null.
        return !TextUtils.isEmpty(deepLink) ? deepLink : url;
    }
}
