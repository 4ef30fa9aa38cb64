// Stand-in for WMRouter (com.sankuai.waimai.router), not served by any registry: the router entry
// point. init() takes the root handler that opens routed pages and loads the generated tables.
package com.sankuai.waimai.router;

import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.service.ServiceLoader;

public class Router {

    private static DefaultRootUriHandler rootHandler;

    /** Keeps the root handler and runs the generated ServiceLoaderInit (every ServiceInit_*). */
    public static void init(DefaultRootUriHandler handler) {
        rootHandler = handler;
        ServiceLoader.lazyInit();
    }

    public static DefaultRootUriHandler getRootHandler() {
        if (rootHandler == null) {
            throw new IllegalStateException("Router.init has not been called");
        }
        return rootHandler;
    }

    /** The implementation registered for the interface under the key, or null if there is none. */
    public static <I, T extends I> T getService(Class<I> clazz, String key) {
        return ServiceLoader.load(clazz).get(key);
    }
}
