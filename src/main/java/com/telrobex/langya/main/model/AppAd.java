/*
 * Serializable ad list whose entries reach their image through a nested img, origin, url chain.
 */
package com.telrobex.langya.main.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AppAd implements Serializable {

    public List<AdBean> ad;

    /**
     * A null list and an empty list both count as no ads.
     */
    public boolean isEmpty() {
        return ad == null || ad.size() == 0;
    }

    public static class AdBean implements Serializable {

        public int id;

        public int isForce;

        public int actionType;

        public ImgBean img;

        public String imageAction;

        public String createdAt;

        public int width;
        public int height;

        /**
         * Walks img, then origin, then url, and returns an empty string if any step is null or the
         * url is empty, so callers never get null.
         */
        public String getImgUrl() {

            if (null != img) {
                if (null != img.origin) {
                    if (!TextUtils.isEmpty(img.origin.url)) {
                        return img.origin.url;
                    }
                }
            }

            return "";

        }

    }

    public static class ImgBean implements Serializable {

        public OriginBean origin;

    }

    public static class OriginBean implements Serializable {

        public int width;
        public String url;
        public int height;

    }


}
