/*
 * Holds an image and its link. getUrl prefers deepLink and falls back to url when deepLink is null
 * or empty.
 */
package com.telrobex.langya.model.trade;

import android.text.TextUtils;

import java.io.Serializable;

public class Encouragement implements Serializable {
    public String img;
    public String url;
    public String deepLink;

    public String getUrl() {
        return !TextUtils.isEmpty(deepLink) ? deepLink : url;
    }
}
