package com.telrobex.langya.base;

import android.text.TextUtils;

/**
 * Links to the app's H5 pages on the web host ("web", GlobalConfigurations' WEB_RELEASE).
 */
public class PrimaryWebs {

    static final String HOST = "https://front.service.example";

    /**
     * An absolute http(s) link is returned as it is; a path is put on the web host.
     */
    public static String getUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return HOST;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return HOST + (path.startsWith("/") ? path : "/" + path);
    }
}
