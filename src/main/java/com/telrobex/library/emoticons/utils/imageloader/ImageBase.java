/*
 * Names image sources by URI scheme. Scheme recognises the drawable, assets and file prefixes,
 * adds and strips them, and turns drawable names into resource ids. Only the drawable scheme is
 * resolved to an image here.
 */
package com.telrobex.library.emoticons.utils.imageloader;

import android.content.Context;

/**
 * Where an emoticon image comes from, written as "scheme://path".
 */
public interface ImageBase {

    enum Scheme {
        /**
         * UNKNOWN is skipped when matching, so it is only ever returned as the fallback.
         */
        DRAWABLE("drawable"), ASSETS("assets"), FILE("file"), UNKNOWN("");

        private final String scheme;
        private final String prefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.prefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme each : values()) {
                    if (each != UNKNOWN && uri.startsWith(each.prefix)) return each;
                }
            }
            return UNKNOWN;
        }

        public String toUri(String path) {
            return prefix + path;
        }

        public String crop(String uri) {
            // Does not check the prefix; callers confirm the scheme with ofUri first, as
            // drawableId does.
            return uri.substring(prefix.length());
        }

        /** The id of a "drawable://name" image, 0 when there is no such drawable. */
        public static int drawableId(Context context, String uri) {
            if (ofUri(uri) != DRAWABLE) return 0;
            return context.getResources().getIdentifier(DRAWABLE.crop(uri), "drawable", context.getPackageName());
        }
    }
}
