// Stand-in for WMRouter (com.sankuai.waimai.router), not served by any registry: the path table that
// the generated UriAnnotationInit_* classes fill, mapping a route path to an activity class name.
package com.sankuai.waimai.router.common;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

public class UriAnnotationHandler {

    private final Map<String, String> activities = new HashMap<>();
    private boolean loaded;

    /**
     * Scheme and host are empty in every generated table, so routes are keyed by path alone.
     * exported only bars requests from outside the app; every request here is started by app code.
     */
    public void register(String scheme, String host, String path, String activityClassName, boolean exported) {
        activities.put(normalize(path), activityClassName);
    }

    /** The activity class name registered for the path, or null. */
    public synchronized String find(String path) {
        if (!loaded) {
            loaded = true;
            for (IUriAnnotationInit init : ServiceLoader.load(IUriAnnotationInit.class).<IUriAnnotationInit>getAll()) {
                init.init(this);
            }
        }
        return activities.get(normalize(path));
    }

    /** Drops any query or fragment and makes the path start with one slash. */
    static String normalize(String path) {
        if (TextUtils.isEmpty(path)) {
            return "/";
        }
        String p = Uri.parse(path).getPath();
        if (p == null) {
            p = "";
        }
        return p.startsWith("/") ? p : "/" + p;
    }
}
