/*
 * Gson shape of an ad response: a list of ad entries, each nesting an image whose origin holds the
 * URL.
 */
package com.telrobex.stock.model;

import java.util.List;

public class AdResult {

    public List<AdInfo> ad;

    public class AdInfo {
        public int actionType;
        public String imageAction;
        public Image img;

        /**
         * Returns an empty string when the image or its origin is null; otherwise returns
         * origin.url as is.
         */
        public String getUrl() {
            if (img == null || img.origin == null) {
                return "";
            }
            return img.origin.url;
        }
    }

    public class Image {
        public ImageOrigin origin;
    }

    public class ImageOrigin {
        public String url;
    }
}
